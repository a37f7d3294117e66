// Stand-in for the app's servers: the WooCommerce catalog (products with attributes, variations, stock and
// reviews, categories, attribute filters) and the customer's wishlist.
package stubserver;

import static stubserver.Store.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Shop {
    private static final Pattern FILTER = Pattern.compile("filter\\[(.+)]");

    private final Store store;
    private final Accounts accounts;

    Shop(Store store, Accounts accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(StubServer s) {
        s.on("GET", "wc_get_all_categories", this::categoryTree);
        s.on("GET", "wc_get_search_products", r -> productViews(r.page(products(r))));
        s.on("GET", "wc_get_products", this::productsPath);
        s.on("GET", "wc_get_product_details", r -> productView(publishedProduct(r.rest.isEmpty() ? "" : r.rest.get(0))));
        s.on("GET", "wc_get_product_attributes_and_terms", this::attributeFilters);
        s.on("GET", "wc_get_product_reviews", this::reviews);
        s.on("GET", "wc_get_product_reviews_star_ratings", this::starRatings);
        s.on("POST", "wc_post_product_reviews", this::addReview);
        s.on("GET", "wc_get_wishlist", this::wishlist);
        s.on("POST", "wc_post_wishlist_add", r -> changeWishlist(r, true));
        s.on("POST", "wc_post_wishlist_remove", r -> changeWishlist(r, false));
    }

    // ---- products -----------------------------------------------------------------------------

    private JsonObject publishedProduct(String id) {
        JsonObject p = store.byId("products", (long) num(id));
        if (p == null || !s(p, "status").equals("publish")) throw new HttpError(404, "Invalid product ID.");
        return p;
    }

    List<JsonObject> variationsOf(JsonObject p) {
        return filter(store.all("variations"), v -> l(v, "parent_id") == l(p, "id"));
    }

    static boolean onSale(JsonObject item) {
        return !s(item, "sale_price").isEmpty() && num(s(item, "sale_price")) < num(s(item, "regular_price"));
    }

    /** The price a customer pays for a simple product or a variation. */
    static double activePrice(JsonObject item) {
        return num(onSale(item) ? s(item, "sale_price") : s(item, "regular_price"));
    }

    static String stockStatus(JsonObject item) {
        if (!b(item, "manage_stock")) return s(item, "stock_status").isEmpty() ? "instock" : s(item, "stock_status");
        if (l(item, "stock_quantity") > 0) return "instock";
        return s(item, "backorders").equals("yes") || s(item, "backorders").equals("notify") ? "onbackorder" : "outofstock";
    }

    /** Variable products take the price of their cheapest variation and are in stock if any variation is. */
    private JsonObject pricedItem(JsonObject p) {
        List<JsonObject> vars = variationsOf(p);
        return vars.isEmpty() ? p : Collections.min(vars, Comparator.comparingDouble(Shop::activePrice));
    }

    String productStock(JsonObject p) {
        List<JsonObject> vars = variationsOf(p);
        if (vars.isEmpty()) return stockStatus(p);
        return vars.stream().anyMatch(v -> !stockStatus(v).equals("outofstock")) ? "instock" : "outofstock";
    }

    private List<JsonObject> approvedReviews(long productId) {
        return filter(store.all("reviews"), rv -> l(rv, "product_id") == productId && s(rv, "status").equals("approved"));
    }

    private double averageRating(JsonObject p) {
        List<JsonObject> reviews = filter(approvedReviews(l(p, "id")), rv -> l(rv, "rating") > 0);
        return reviews.stream().mapToLong(rv -> l(rv, "rating")).average().orElse(0);
    }

    JsonObject productView(JsonObject p) {
        JsonObject v = p.deepCopy();
        JsonObject priced = pricedItem(p);
        List<JsonObject> vars = variationsOf(p);
        boolean sale = vars.isEmpty() ? onSale(p) : vars.stream().anyMatch(Shop::onSale);
        double regular = num(s(priced, "regular_price")), price = activePrice(priced);
        v.addProperty("price", s(priced, "regular_price").isEmpty() ? "" : money(price));
        v.addProperty("regular_price", s(priced, "regular_price"));
        v.addProperty("sale_price", onSale(priced) ? s(priced, "sale_price") : "");
        v.addProperty("ams_price_to_display", money(price));
        v.addProperty("on_sale", sale);
        v.addProperty("ams_product_discount_percentage", onSale(priced) && regular > 0 ? Math.round((regular - price) / regular * 100) : 0);
        v.addProperty("purchasable", !s(priced, "regular_price").isEmpty());
        v.addProperty("manage_stock", b(p, "manage_stock"));
        if (!b(p, "manage_stock")) v.add("stock_quantity", null);
        v.addProperty("stock_status", productStock(p));
        v.add("title", rendered(s(p, "name")));
        if (s(p, "permalink").isEmpty()) v.addProperty("permalink", "{base}/product/" + s(p, "slug"));
        v.addProperty("average_rating", money(averageRating(p)));
        v.addProperty("rating_count", approvedReviews(l(p, "id")).size());
        JsonArray categories = new JsonArray();
        for (String id : strs(a(p, "categories"))) {
            JsonObject c = store.find("product_categories", "id", id);
            if (c != null) categories.add(obj("id", l(c, "id"), "name", s(c, "name"), "slug", s(c, "slug")));
        }
        v.add("categories", categories);
        List<String> variationIds = new ArrayList<>(), related = new ArrayList<>();
        vars.forEach(x -> variationIds.add(s(x, "id")));
        v.add("variations", toIdArray(variationIds));
        // Related products are the first four other published products, in store order, that share
        // a category with this one, while WooCommerce picks related products at random and also
        // matches them by tag.
        for (JsonObject other : store.all("products"))
            if (l(other, "id") != l(p, "id") && s(other, "status").equals("publish") && related.size() < 4
                    && strs(a(other, "categories")).stream().anyMatch(c -> containsValue(a(p, "categories"), c)))
                related.add(s(other, "id"));
        v.add("related_ids", toIdArray(related));
        long defaultVariation = 0;
        for (JsonObject x : vars)
            if (!a(p, "default_attributes").isEmpty() && objs(a(p, "default_attributes")).stream().allMatch(d ->
                    objs(a(x, "attributes")).stream().anyMatch(xa -> s(xa, "name").equals(s(d, "name")) && s(xa, "option").equals(s(d, "option")))))
                defaultVariation = l(x, "id");
        v.addProperty("ams_default_variation_id", defaultVariation);
        return v;
    }

    JsonArray productViews(List<JsonObject> products) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : products) out.add(productView(p));
        return toArray(out);
    }

    /** The category with this id or slug and all categories below it. */
    private Set<String> categoryAndBelow(String idOrSlug) {
        Set<String> out = new HashSet<>();
        JsonObject c = store.find("product_categories", "id", idOrSlug);
        if (c == null) c = store.find("product_categories", "slug", idOrSlug);
        if (c == null) return out;
        out.add(s(c, "id"));
        for (JsonObject child : store.all("product_categories"))
            if (l(child, "parent") == l(c, "id")) out.addAll(categoryAndBelow(s(child, "id")));
        return out;
    }

    /** Published products after the list's filters and sort order (category, search, include, featured, ...). */
    List<JsonObject> products(Req r) {
        List<JsonObject> list = filter(store.all("products"), p -> s(p, "status").equals("publish"));
        List<String> include = r.ids("include", "include[]");
        if (!include.isEmpty()) list = filter(list, p -> include.contains(s(p, "id")));
        String search = r.q("search").toLowerCase();
        if (!search.isEmpty()) list = filter(list, p -> (s(p, "name") + " " + s(p, "sku") + " " + s(p, "short_description")
                + " " + s(p, "description")).toLowerCase().contains(search));
        if (!r.q("category").isEmpty()) {
            Set<String> cats = categoryAndBelow(r.q("category"));
            list = filter(list, p -> strs(a(p, "categories")).stream().anyMatch(c -> cats.contains(String.valueOf((long) num(c)))));
        }
        if (!r.q("featured").isEmpty()) list = filter(list, p -> b(p, "featured") == truthy(r.q("featured")));
        if (!r.q("on_sale").isEmpty()) list = filter(list, p -> productView(p).get("on_sale").getAsBoolean() == truthy(r.q("on_sale")));
        if (!r.q("stock_status").isEmpty()) list = filter(list, p -> productStock(p).equals(r.q("stock_status")));
        for (Map.Entry<String, String> e : r.query.entrySet()) {
            Matcher m = FILTER.matcher(e.getKey());
            if (m.matches() && !e.getValue().isBlank()) list = filter(list, p -> hasAttributeTerm(p, m.group(1), e.getValue()));
        }
        String orderBy = r.q("orderby").isEmpty() ? "date" : r.q("orderby");
        boolean ascending = r.q("order").isEmpty() ? List.of("title", "name", "menu_order", "include").contains(orderBy)
                : r.q("order").equalsIgnoreCase("asc");
        Comparator<JsonObject> key = switch (orderBy) {
            case "price" -> Comparator.comparingDouble(p -> activePrice(pricedItem(p)));
            case "popularity" -> Comparator.comparingLong(p -> l(p, "total_sales"));
            case "rating" -> Comparator.comparingDouble(this::averageRating);
            case "title", "name" -> Comparator.comparing(p -> s(p, "name").toLowerCase());
            case "menu_order" -> Comparator.comparingLong((JsonObject p) -> l(p, "menu_order")).thenComparing(p -> s(p, "name"));
            case "id" -> Comparator.comparingLong(p -> l(p, "id"));
            case "include" -> Comparator.comparingInt(p -> include.indexOf(s(p, "id")));
            default -> Comparator.comparing(p -> s(p, "date_created"));
        };
        return sort(list, key, ascending);
    }

    /** filter[<attribute id or slug>]=<term ids>: the product offers one of those terms. */
    private boolean hasAttributeTerm(JsonObject p, String attribute, String termIds) {
        JsonObject attr = store.find("attributes", "id", attribute);
        if (attr == null) attr = store.find("attributes", "slug", attribute);
        if (attr == null) return false;
        Set<String> names = new HashSet<>();
        for (JsonObject t : objs(a(attr, "terms")))
            for (String id : termIds.split(",")) if (s(t, "id").equals(id.trim())) names.add(s(t, "name"));
        for (JsonObject pa : objs(a(p, "attributes")))
            if (l(pa, "id") == l(attr, "id") && strs(a(pa, "options")).stream().anyMatch(names::contains)) return true;
        return false;
    }

    /** .../wc_get_products[?search|include], .../wc_get_products/{id}, .../wc_get_products/{id}/variations */
    private Object productsPath(Req r) {
        if (r.rest.isEmpty()) return productViews(r.page(products(r)));
        JsonObject p = publishedProduct(r.rest.get(0));
        if (r.rest.size() == 1) return productView(p);
        if (!r.rest.get(1).equals("variations")) throw new HttpError(404, "No route was found matching the URL and request method.");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : r.page(variationsOf(p))) {
            JsonObject v = x.deepCopy();
            v.addProperty("status", s(x, "status").isEmpty() ? "publish" : s(x, "status"));
            v.addProperty("price", money(activePrice(x)));
            v.addProperty("sale_price", onSale(x) ? s(x, "sale_price") : "");
            v.addProperty("on_sale", onSale(x));
            v.addProperty("manage_stock", b(x, "manage_stock"));
            if (!b(x, "manage_stock")) v.add("stock_quantity", null);
            v.addProperty("stock_status", stockStatus(x));
            v.addProperty("purchasable", !s(x, "regular_price").isEmpty());
            out.add(v);
        }
        return toArray(out);
    }

    // ---- categories and attribute filters ------------------------------------------------------

    private JsonObject categoryNode(JsonObject c) {
        long count = filter(store.all("products"), p -> s(p, "status").equals("publish") && containsValue(a(p, "categories"), s(c, "id"))).size();
        List<JsonObject> children = new ArrayList<>();
        for (JsonObject child : store.all("product_categories")) if (l(child, "parent") == l(c, "id")) children.add(categoryNode(child));
        return obj("id", l(c, "id"), "term_id", l(c, "id"), "name", s(c, "name"), "slug", s(c, "slug"), "parent", l(c, "parent"),
                "description", s(c, "description"), "count", count, "image", obj("src", s(c, "image")), "children", toArray(children));
    }

    /** ?category=: the category tree below that category (the whole tree when empty). */
    private Object categoryTree(Req r) {
        long parent = 0;
        if (!r.q("category").isEmpty()) {
            JsonObject c = store.find("product_categories", "id", r.q("category"));
            if (c == null) c = store.find("product_categories", "slug", r.q("category"));
            parent = c == null ? -1 : l(c, "id");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : store.all("product_categories")) if (l(c, "parent") == parent) out.add(categoryNode(c));
        return toArray(out);
    }

    /** Home-screen category tiles: every category, flat. */
    JsonArray categoryCards(Req q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : q.page(store.all("product_categories"))) out.add(categoryNode(c));
        return toArray(out);
    }

    /** ?category=: each attribute with the terms the products of that category offer. */
    private Object attributeFilters(Req r) {
        Map<String, String> query = r.q("category").isEmpty() ? Map.of() : Map.of("category", r.q("category"));
        List<JsonObject> products = products(new Req(query, r.base));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject attr : store.all("attributes")) {
            JsonArray values = new JsonArray();
            for (JsonObject t : objs(a(attr, "terms")))
                if (products.stream().anyMatch(p -> objs(a(p, "attributes")).stream().anyMatch(pa ->
                        l(pa, "id") == l(attr, "id") && containsValue(a(pa, "options"), s(t, "name")))))
                    values.add(obj("term_id", l(t, "id"), "label", s(t, "name"), "slug", s(t, "slug")));
            if (!values.isEmpty()) out.add(obj("id", l(attr, "id"), "label", s(attr, "name"), "slug", s(attr, "slug"), "values", values));
        }
        return toArray(out);
    }

    // ---- reviews ------------------------------------------------------------------------------

    private Object reviews(Req r) {
        List<JsonObject> reviews = approvedReviews((long) num(r.q("product_id")));
        return toArray(r.page(sort(reviews, Comparator.comparing(rv -> s(rv, "date_created")), false)));
    }

    private Object starRatings(Req r) {
        long[] stars = new long[6];
        for (JsonObject rv : approvedReviews((long) num(r.q("product_id")))) stars[(int) Math.max(0, Math.min(5, l(rv, "rating")))]++;
        return obj("product_id", (long) num(r.q("product_id")), "total_star_ratings", stars[1] + stars[2] + stars[3] + stars[4] + stars[5],
                "one_star_ratings", stars[1], "two_star_ratings", stars[2], "three_star_ratings", stars[3],
                "four_star_ratings", stars[4], "five_star_ratings", stars[5]);
    }

    private Object addReview(Req r) {
        JsonObject b = r.json();
        JsonObject p = publishedProduct(s(b, "product_id"));
        if (store.setting("woocommerce_enable_reviews").equals("no")) throw new HttpError(403, "Reviews are closed for this store.");
        String email = s(b, "reviewer_email").trim(), text = s(b, "review").trim();
        if (text.isEmpty() || s(b, "reviewer").isBlank() || !Accounts.validEmail(email))
            throw new HttpError(400, "Please fill in your name, a valid email address and your review.");
        long rating = l(b, "rating");
        if (rating < 0 || rating > 5 || (rating == 0 && store.setting("woocommerce_review_rating_required").equals("yes")))
            throw new HttpError(400, "Please select a rating from 1 to 5.");
        boolean verified = store.all("orders").stream().anyMatch(o -> List.of("processing", "completed").contains(s(o, "status"))
                && (s(o(o, "billing"), "email").equalsIgnoreCase(email) || customerEmail(o).equalsIgnoreCase(email))
                && objs(a(o, "line_items")).stream().anyMatch(li -> l(li, "product_id") == l(p, "id")));
        if (!verified && store.setting("woocommerce_review_rating_verification_required").equals("yes"))
            throw new HttpError(403, "Only logged in customers who have purchased this product may leave a review.");
        for (JsonObject rv : store.all("reviews"))
            if (l(rv, "product_id") == l(p, "id") && s(rv, "reviewer_email").equalsIgnoreCase(email) && s(rv, "review").equals(text))
                throw new HttpError(409, "Duplicate review detected; it looks as though you've already said that!");
        // The review is stored as approved straight away, whereas WordPress may hold a new review
        // for moderation according to the site's discussion settings.
        JsonObject review = obj("id", store.nextId("reviews", "id"), "product_id", l(p, "id"), "date_created", Instant.now().toString(),
                "reviewer", s(b, "reviewer"), "reviewer_email", email, "review", text, "rating", rating, "verified", verified,
                "status", "approved");
        store.list("reviews").add(review);
        return review;
    }

    private String customerEmail(JsonObject order) {
        JsonObject u = store.byId("users", l(order, "customer_id"));
        return u == null ? "" : s(u, "email");
    }

    /** A cart line's product and the item that holds its price and stock (the variation when there is one). */
    JsonObject[] lineItem(JsonObject line) {
        JsonObject product = store.byId("products", l(line, "product_id"));
        JsonObject variation = l(line, "variation_id") > 0 ? store.byId("variations", l(line, "variation_id")) : null;
        if (product == null && (variation = store.byId("variations", l(line, "product_id"))) != null)
            product = store.byId("products", l(variation, "parent_id"));
        if (product == null || !s(product, "status").equals("publish")) return null;
        if (variation != null && l(variation, "parent_id") != l(product, "id")) return null;
        return new JsonObject[]{product, variation != null ? variation : product};
    }

    // ---- wishlist -----------------------------------------------------------------------------

    private Object wishlist(Req r) {
        JsonObject u = accounts.requireUser(r);
        List<String> ids = strs(a(u, "ams_wishlist"));
        Collections.reverse(ids);
        List<JsonObject> products = new ArrayList<>();
        for (String id : ids) {
            JsonObject p = store.find("products", "id", id);
            if (p != null && s(p, "status").equals("publish")) products.add(p);
        }
        return productViews(r.page(products));
    }

    private Object changeWishlist(Req r, boolean add) {
        JsonObject u = accounts.requireUser(r);
        JsonObject p = publishedProduct(valueLike(r.json(), "id"));
        if (!u.has("ams_wishlist")) u.add("ams_wishlist", new JsonArray());
        JsonArray list = u.getAsJsonArray("ams_wishlist");
        boolean listed = containsValue(list, s(p, "id"));
        if (add == listed) throw new HttpError(409, add ? "Product is already in the wishlist." : "Product is not in the wishlist.");
        if (add) list.add(s(p, "id"));
        else for (int i = list.size() - 1; i >= 0; i--) if (num(list.get(i).getAsString()) == l(p, "id")) list.remove(i);
        return list;
    }
}
