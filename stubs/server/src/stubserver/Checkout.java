// Stand-in for the app's servers: the WooCommerce checkout (cart stock check, coupons, reward points,
// countries, checkout fields, payment gateways, shipping zones), orders and the order payment page.
package stubserver;

import static stubserver.Store.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Serves the app's checkout requests from the in-memory Store. The handlers check cart stock, look
 * up coupons, price reward points, and list payment gateways and shipping methods. createOrder
 * prices and validates the posted lines, then deducts stock, counts coupon use, takes the redeemed
 * points off the balance and appends the order. The pay page, through markPaid, later moves a
 * pending order on and credits earned points, or cancels it and returns its stock.
 */
final class Checkout {
    private static final List<String> ORDER_STATUSES = List.of("pending", "processing", "on-hold", "completed");

    private final Store store;
    private final Accounts accounts;
    private final Shop shop;

    Checkout(Store store, Accounts accounts, Shop shop) {
        this.store = store;
        this.accounts = accounts;
        this.shop = shop;
    }

    void register(StubServer s) {
        s.on("POST", "wc_post_verify_cart_items", this::verifyCart);
        s.on("GET", "wc_get_countries", r -> store.list("countries"));
        s.on("GET", "wc_get_coupon", this::coupon);
        s.on("GET", "wc_get_pr_settings", r -> o(store.db, "rewards"));
        s.on("POST", "wc_get_pr_effective_discount", this::pointsDiscount);
        s.on("GET", "wc_get_checkout_fields", r -> o(store.db, "checkout_fields"));
        s.on("GET", "wc_get_payment_gateways", this::paymentGateways);
        s.on("POST", "wc_get_shipping_methods", this::shippingMethods);
        s.on("POST", "wc_post_create_order", r -> createOrder(r, accounts.requireUser(r)));
        s.on("POST", "wc_post_create_guest_order", r -> createOrder(r, accounts.user(r)));
        s.on("POST", "wc_post_create_iap_order", r -> createOrder(r, accounts.requireUser(r)));
        s.on("POST", "wc_get_order_details", this::orderDetails);
        s.on("GET", "wc_get_orders", this::orders);
        // Purchase verification fails with 400 whatever is posted, because this stub never
        // contacts Google Play to check the purchase.
        s.on("POST", "wc_post_verify_purchase", r -> {
            throw new HttpError(400, "The purchase could not be verified with Google Play.");
        });
    }

    private Object verifyCart(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject line : firstArray(r.json())) {
            JsonObject[] item = shop.lineItem(line);
            String status = item == null ? "outofstock" : item[1] == item[0] ? shop.productStock(item[0]) : Shop.stockStatus(item[1]);
            Object quantity = item == null ? (Object) 0L : b(item[1], "manage_stock") ? (Object) l(item[1], "stock_quantity") : null;
            out.add(obj("product_id", s(line, "product_id"), "variation_id", s(line, "variation_id"), "quantity", l(line, "quantity"),
                    "stock_quantity", quantity, "stock_status", status));
        }
        return obj("line_items", out);
    }

    private JsonObject findCoupon(String code) {
        for (JsonObject c : store.all("coupons")) if (s(c, "code").equalsIgnoreCase(code.trim())) return c;
        return null;
    }

    /** .../wc_get_coupon/{code}: the coupon in a list; an unknown code is an error (the app reads the first element). */
    private Object coupon(Req r) {
        JsonObject c = r.rest.isEmpty() ? null : findCoupon(r.rest.get(0));
        if (c == null) throw new HttpError(404, "Invalid coupon code.");
        JsonArray out = new JsonArray();
        out.add(c);
        return out;
    }

    /** Money a redeemed point is worth: wc_points_rewards_redeem_points_ratio "points:money". */
    private double pointValue() {
        String[] ratio = s(o(store.db, "rewards"), "wc_points_rewards_redeem_points_ratio").split(":");
        return ratio.length == 2 && num(ratio[0]) > 0 ? num(ratio[1]) / num(ratio[0]) : 0;
    }

    private Object pointsDiscount(Req r) {
        JsonObject b = r.json();
        long points = (long) num(valueLike(b, "point"));
        if (points <= 0) throw new HttpError(400, "Please enter the number of points to redeem.");
        JsonObject customer = store.byId("users", (long) num(valueLike(b, "customer")));
        if (customer != null && points > l(customer, "ams_rewards_points_balance"))
            throw new HttpError(400, "You do not have enough points.");
        double cartTotal = 0;
        for (JsonObject line : firstArray(b)) {
            JsonObject[] item = shop.lineItem(line);
            if (item != null) cartTotal += Shop.activePrice(item[1]) * Math.max(1, l(line, "quantity"));
        }
        JsonArray out = new JsonArray();
        out.add(obj("effective_discount_value", money(pointsWorth(points, cartTotal)), "points", points));
        return out;
    }

    /** What points take off a cart of this total: their worth, at most the cart maximum discount (money or "n%"). */
    private double pointsWorth(long points, double cartTotal) {
        double value = Math.min(points * pointValue(), cartTotal);
        String max = s(o(store.db, "rewards"), "wc_points_rewards_cart_max_discount").trim();
        if (max.endsWith("%")) value = Math.min(value, cartTotal * num(max.substring(0, max.length() - 1)) / 100);
        else if (num(max) > 0) value = Math.min(value, num(max));
        return value;
    }

    /** ?shipping_method=<method_id>:<id>: the gateways, less those limited to other shipping methods. */
    private Object paymentGateways(Req r) {
        String methodId = r.q("shipping_method").split(":")[0];
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : store.all("payment_gateways")) {
            JsonArray only = a(g, "enable_for_methods");
            if (only.isEmpty() || strs(only).contains(methodId)) out.add(g);
        }
        return toArray(sort(out, Comparator.comparingLong(g -> l(g, "order")), true));
    }

    private JsonObject zoneFor(String country) {
        JsonObject fallback = null;
        for (JsonObject z : store.all("shipping_zones")) {
            if (a(z, "countries").isEmpty()) fallback = z;
            else if (strs(a(z, "countries")).contains(country)) return z;
        }
        return fallback;
    }

    /** The enabled methods of the shipping zone of the posted address's country. */
    private Object shippingMethods(Req r) {
        JsonObject b = r.json();
        String country = s(b, "country");
        for (String part : List.of("shipping", "billing")) if (country.isEmpty()) country = s(o(b, part), "country");
        JsonObject zone = zoneFor(country);
        return toArray(zone == null ? List.of() : filter(objs(a(zone, "methods")), m -> !s(m, "enabled").equals("false")));
    }

    private JsonObject shippingMethod(String methodId, String id) {
        for (JsonObject z : store.all("shipping_zones"))
            for (JsonObject m : objs(a(z, "methods"))) if (s(m, "method_id").equals(methodId) && s(m, "id").equals(id)) return m;
        return null;
    }

    // ---- orders -------------------------------------------------------------------------------

    private double couponDiscount(JsonObject c, List<JsonObject[]> lines, List<Long> quantities, double subtotal, String email) {
        String code = s(c, "code");
        if (!s(c, "date_expires").isEmpty() && s(c, "date_expires").compareTo(Instant.now().toString()) < 0)
            throw new HttpError(400, "Coupon \"" + code + "\" has expired.");
        if (l(c, "usage_limit") > 0 && l(c, "usage_count") >= l(c, "usage_limit"))
            throw new HttpError(400, "Coupon \"" + code + "\" has reached its usage limit.");
        long usedByMe = strs(a(c, "used_by")).stream().filter(e -> e.equalsIgnoreCase(email)).count();
        if (l(c, "usage_limit_per_user") > 0 && usedByMe >= l(c, "usage_limit_per_user"))
            throw new HttpError(400, "Coupon \"" + code + "\" has reached its usage limit for you.");
        if (!a(c, "email_restrictions").isEmpty() && strs(a(c, "email_restrictions")).stream().noneMatch(e -> e.equalsIgnoreCase(email)))
            throw new HttpError(400, "Coupon \"" + code + "\" is not valid for your email address.");
        if (d(c, "minimum_amount") > 0 && subtotal < d(c, "minimum_amount"))
            throw new HttpError(400, "The minimum spend for coupon \"" + code + "\" is " + s(c, "minimum_amount") + ".");
        if (d(c, "maximum_amount") > 0 && subtotal > d(c, "maximum_amount"))
            throw new HttpError(400, "The maximum spend for coupon \"" + code + "\" is " + s(c, "maximum_amount") + ".");
        double eligibleTotal = 0, discount = 0;
        for (int i = 0; i < lines.size(); i++) {
            JsonObject product = lines.get(i)[0], item = lines.get(i)[1];
            List<String> ids = List.of(s(product, "id"), s(item, "id"));
            List<String> cats = strs(a(product, "categories"));
            boolean eligible = (a(c, "product_ids").isEmpty() || ids.stream().anyMatch(id -> containsValue(a(c, "product_ids"), id)))
                    && ids.stream().noneMatch(id -> containsValue(a(c, "excluded_product_ids"), id))
                    && (a(c, "product_categories").isEmpty() || cats.stream().anyMatch(x -> containsValue(a(c, "product_categories"), x)))
                    && cats.stream().noneMatch(x -> containsValue(a(c, "excluded_product_categories"), x))
                    && !(b(c, "exclude_sale_items") && Shop.onSale(item));
            if (!eligible) continue;
            double lineTotal = Shop.activePrice(item) * quantities.get(i);
            eligibleTotal += lineTotal;
            if (s(c, "discount_type").equals("fixed_product")) discount += Math.min(lineTotal, d(c, "amount") * quantities.get(i));
        }
        if (eligibleTotal == 0) throw new HttpError(400, "Coupon \"" + code + "\" is not applicable to the selected products.");
        if (s(c, "discount_type").equals("percent")) discount = eligibleTotal * d(c, "amount") / 100;
        else if (!s(c, "discount_type").equals("fixed_product")) discount = Math.min(d(c, "amount"), eligibleTotal);
        return discount;
    }

    /** An order from the posted lines, priced, discounted and stock-checked by the server. */
    private JsonObject createOrder(Req r, JsonObject user) {
        JsonObject b = r.json(), config = store.config();
        List<JsonObject[]> lines = new ArrayList<>();
        List<Long> quantities = new ArrayList<>();
        JsonArray items = new JsonArray();
        double subtotal = 0;
        for (JsonObject line : objs(a(b, "line_items"))) {
            JsonObject[] item = shop.lineItem(line);
            if (item == null) throw new HttpError(400, "Invalid product ID " + s(line, "product_id") + ".");
            JsonObject product = item[0], stock = item[1];
            long qty = Math.max(1, l(line, "quantity"));
            if (stock == product && !shop.variationsOf(product).isEmpty())
                throw new HttpError(400, "Please choose product options for \"" + s(product, "name") + "\".");
            boolean shortOfStock = b(stock, "manage_stock") && l(stock, "stock_quantity") < qty && s(stock, "backorders").matches("|no");
            if (Shop.stockStatus(stock).equals("outofstock") || shortOfStock)
                throw new HttpError(400, "Sorry, \"" + s(product, "name") + "\" does not have enough stock to fill your order.");
            if (b(product, "sold_individually") && qty > 1)
                throw new HttpError(400, "You can only buy one \"" + s(product, "name") + "\" per order.");
            double total = Shop.activePrice(stock) * qty;
            subtotal += total;
            JsonArray meta = new JsonArray();
            List<String> options = new ArrayList<>();
            for (JsonObject va : stock == product ? List.<JsonObject>of() : objs(a(stock, "attributes"))) {
                meta.add(obj("key", s(va, "name"), "value", s(va, "option"), "display_key", s(va, "name"), "display_value", s(va, "option")));
                options.add(s(va, "option"));
            }
            String image = stock != product && !s(o(stock, "image"), "src").isEmpty() ? s(o(stock, "image"), "src")
                    : objs(a(product, "images")).stream().map(i -> s(i, "src")).findFirst().orElse("");
            items.add(obj("id", items.size() + 1, "product_id", l(product, "id"), "variation_id", stock == product ? 0 : l(stock, "id"),
                    "name", s(product, "name") + (options.isEmpty() ? "" : " - " + String.join(", ", options)),
                    "parent_name", stock == product ? null : s(product, "name"), "sku", s(stock, "sku"), "quantity", qty,
                    "price", Shop.activePrice(stock), "subtotal", money(total), "total", money(total), "image", obj("src", image),
                    "ams_order_thumbnail", image, "meta_data", meta));
            lines.add(item);
            quantities.add(qty);
        }
        if (lines.isEmpty()) throw new HttpError(400, "An order needs at least one line item.");

        JsonObject billing = o(b, "billing").deepCopy();
        String email = user != null ? s(user, "email") : s(billing, "email");
        double discount = 0;
        JsonArray couponLines = new JsonArray();
        List<JsonObject> coupons = new ArrayList<>();
        List<JsonObject> couponLinesIn = objs(a(b, "coupon_lines"));
        for (JsonObject cl : couponLinesIn) {
            JsonObject c = findCoupon(s(cl, "code"));
            if (c == null) throw new HttpError(400, "Coupon \"" + s(cl, "code") + "\" does not exist!");
            if (b(c, "individual_use") && couponLinesIn.size() > 1)
                throw new HttpError(400, "Coupon \"" + s(c, "code") + "\" cannot be used with other coupons.");
            double amount = couponDiscount(c, lines, quantities, subtotal, email);
            discount += amount;
            couponLines.add(obj("code", s(c, "code"), "discount", money(amount)));
            coupons.add(c);
        }
        discount = Math.min(discount, subtotal);
        long points = objs(a(b, "meta_data")).stream().filter(m -> s(m, "key").equals("_ams_wc_points_redeemed"))
                .mapToLong(m -> l(m, "value")).sum();
        if (points > 0) {
            if (user == null) throw new HttpError(400, "Log in to redeem points.");
            if (points > l(user, "ams_rewards_points_balance")) throw new HttpError(400, "You do not have enough points.");
            discount += Math.min(pointsWorth(points, subtotal), subtotal - discount);
        }
        double shippingTotal = 0;
        JsonArray shippingLines = new JsonArray();
        for (JsonObject sl : objs(a(b, "shipping_lines"))) {
            JsonObject m = shippingMethod(s(sl, "method_id"), s(sl, "id"));
            if (m == null) throw new HttpError(400, "Invalid shipping method " + s(sl, "method_id") + ":" + s(sl, "id") + ".");
            shippingTotal += d(m, "cost");
            shippingLines.add(obj("method_id", s(m, "method_id"), "instance_id", s(m, "id"), "method_title", s(m, "title"), "total", money(d(m, "cost"))));
        }
        String method = s(b, "payment_method");
        JsonObject gateway = store.find("payment_gateways", "id", method);
        if (!method.isEmpty() && (gateway == null || !b(gateway, "enabled"))) throw new HttpError(400, "Invalid payment method.");
        String status = ORDER_STATUSES.contains(s(b, "status")) ? s(b, "status") : "pending";

        long id = store.nextId("orders", "id");
        String key = "wc_order_" + store.randomHex(6);
        String payUrl = status.equals("pending") ? r.base + "/pay/" + id + "?key=" + key : "";
        JsonObject shipping = o(b, "shipping").entrySet().isEmpty() ? billing.deepCopy() : o(b, "shipping").deepCopy();
        shipping.remove("email");
        shipping.remove("phone");
        // Every address field comes back, empty when unset, as the store's API returns them.
        for (String f : List.of("first_name", "last_name", "company", "address_1", "address_2", "city", "state", "postcode", "country")) {
            if (!billing.has(f) || billing.get(f).isJsonNull()) billing.addProperty(f, "");
            if (!shipping.has(f) || shipping.get(f).isJsonNull()) shipping.addProperty(f, "");
        }
        for (String f : List.of("email", "phone")) if (!billing.has(f) || billing.get(f).isJsonNull()) billing.addProperty(f, "");
        // total_tax is fixed at 0.00 and the total leaves tax out, unlike WooCommerce, which adds
        // tax from the store's configured tax rates.
        JsonObject order = obj("id", id, "order_key", key, "customer_id", user == null ? 0 : l(user, "id"), "status", status,
                "currency", s(config, "currency"), "currency_symbol", s(config, "currency_symbol"),
                "date_created", Instant.now().toString(), "date_paid", null, "payment_method", method,
                "payment_method_title", s(b, "payment_method_title").isEmpty() ? s(gateway, "title") : s(b, "payment_method_title"),
                "customer_note", s(b, "customer_note"), "billing", billing, "shipping", shipping, "line_items", items,
                "coupon_lines", couponLines, "shipping_lines", shippingLines, "meta_data", a(b, "meta_data"),
                "discount_total", money(discount), "shipping_total", money(shippingTotal), "total_tax", "0.00",
                "total", money(subtotal - discount + shippingTotal), "payment_url", payUrl, "order_checkout_payment_url", payUrl,
                "ams_order_thumbnail", s(o(items.get(0).getAsJsonObject(), "image"), "src"));
        for (int i = 0; i < lines.size(); i++) {
            JsonObject product = lines.get(i)[0], stock = lines.get(i)[1];
            if (b(stock, "manage_stock")) stock.addProperty("stock_quantity", l(stock, "stock_quantity") - quantities.get(i));
            product.addProperty("total_sales", l(product, "total_sales") + quantities.get(i));
        }
        for (JsonObject c : coupons) {
            c.addProperty("usage_count", l(c, "usage_count") + 1);
            if (!c.has("used_by")) c.add("used_by", new JsonArray());
            c.getAsJsonArray("used_by").add(email);
        }
        if (user != null) user.addProperty("ams_rewards_points_balance", l(user, "ams_rewards_points_balance") - points);
        store.list("orders").add(order);
        if (status.equals("completed") || (status.equals("processing") && !method.equals("cod"))) markPaid(order);
        return order;
    }

    /** Payment received: the order moves on and its customer earns points (wc_points_rewards_earn_points_ratio). */
    private void markPaid(JsonObject order) {
        order.addProperty("date_paid", Instant.now().toString());
        if (s(order, "status").equals("pending")) order.addProperty("status", "processing");
        order.addProperty("payment_url", "");
        order.addProperty("order_checkout_payment_url", "");
        JsonObject customer = store.byId("users", l(order, "customer_id"));
        JsonObject rewards = o(store.db, "rewards");
        String[] ratio = s(rewards, "wc_points_rewards_earn_points_ratio").split(":");
        if (customer == null || ratio.length != 2 || num(ratio[1]) == 0) return;
        double earned = d(order, "total") * num(ratio[0]) / num(ratio[1]);
        long points = switch (s(rewards, "wc_points_rewards_earn_points_rounding")) {
            case "floor" -> (long) Math.floor(earned);
            case "ceil" -> (long) Math.ceil(earned);
            default -> Math.round(earned);
        };
        customer.addProperty("ams_rewards_points_balance", l(customer, "ams_rewards_points_balance") + points);
    }

    /**
     * The page order_checkout_payment_url opens: shows the amount due (GET) and takes the payment (POST), or
     * cancels the order (POST cancel=1, its stock returned). A customer's order asks for its customer's login cookie.
     */
    StubServer.Reply payPage(Req r, String id) {
        JsonObject order = store.byId("orders", (long) num(id));
        if (order == null || !r.q("key").equals(s(order, "order_key")))
            return StubServer.Reply.html("<html><body><p>This payment link is invalid.</p></body></html>");
        JsonObject payer = accounts.cookieUser(r);
        if (l(order, "customer_id") != 0 && (payer == null || l(payer, "id") != l(order, "customer_id")))
            return StubServer.Reply.html("<html><body><p>Please log in to your account to pay for this order.</p></body></html>");
        String title = "Order #" + id + " - " + s(order, "currency_symbol") + s(order, "total");
        if (r.method.equals("POST") && s(order, "status").equals("pending") && Req.parseForm(r.body).containsKey("cancel")) {
            order.addProperty("status", "cancelled");
            for (JsonObject line : objs(a(order, "line_items"))) {
                JsonObject[] item = shop.lineItem(line);
                if (item != null && b(item[1], "manage_stock"))
                    item[1].addProperty("stock_quantity", l(item[1], "stock_quantity") + l(line, "quantity"));
            }
            return StubServer.Reply.html("<html><body><h1>" + title + "</h1><p>The order was cancelled.</p></body></html>");
        }
        if (r.method.equals("POST") && List.of("pending", "failed").contains(s(order, "status"))) {
            markPaid(order);
            return StubServer.Reply.html("<html><body><h1>" + title + "</h1><p>Payment received. Thank you!</p></body></html>");
        }
        if (!s(order, "date_paid").isEmpty())
            return StubServer.Reply.html("<html><body><h1>" + title + "</h1><p>This order has been paid.</p></body></html>");
        return StubServer.Reply.html("<html><body><h1>" + title + "</h1><p>Status: " + s(order, "status") + "</p>"
                + "<form method=\"post\"><button type=\"submit\">Pay now</button>"
                + "<button type=\"submit\" name=\"cancel\" value=\"1\">Cancel order</button></form></body></html>");
    }

    private Object orderDetails(Req r) {
        JsonObject order = store.byId("orders", (long) num(valueLike(r.json(), "order")));
        if (order == null) throw new HttpError(404, "Invalid order ID.");
        return order;
    }

    private Object orders(Req r) {
        JsonObject u = accounts.requireUser(r);
        List<JsonObject> mine = filter(store.all("orders"), o -> l(o, "customer_id") == l(u, "id"));
        return toArray(r.page(sort(mine, Comparator.comparingLong(o -> l(o, "id")), false)));
    }
}
