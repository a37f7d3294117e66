// Stand-in for the app's servers: customer accounts (verify, e-mail OTP, login, register, profile,
// auth cookies, password change and reset, deletion), the user token check, and the builder's admin API.
package stubserver;

import static stubserver.Store.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.List;
import java.util.Map;

final class Accounts {
    static final String TOKEN_TYPE = "Bearer";
    static final List<String> SHIPPING_KEYS = List.of("first_name", "last_name", "company", "address_1", "address_2",
            "city", "state", "postcode", "country");
    static final List<String> BILLING_KEYS = List.of("first_name", "last_name", "company", "address_1", "address_2",
            "city", "state", "postcode", "country", "email", "phone");
    private static final long OTP_MILLIS = 10 * 60 * 1000;

    private final Store store;

    Accounts(Store store) { this.store = store; }

    void register(StubServer s) {
        s.on("POST", "wc_verify_user", this::verifyUser);
        s.on("POST", "verify_otp", this::verifyOtp);
        s.on("POST", "wc_login", this::login);
        s.on("POST", "wc_register", this::registerUser);
        s.on("GET", "wc_get_user_profile", r -> profile(requireUser(r)));
        s.on("POST", "wc_get_user_profile", this::editProfile);
        s.on("GET", "wc_get_user_auth_cookies", this::authCookies);
        s.on("POST", "wc_post_user_profile_change_password", this::changePassword);
        s.on("POST", "wc_post_send_password_reset_link", this::sendResetLink);
        s.on("DELETE", "wc_delete_user", this::deleteUser);
    }

    // ---- who is asking ------------------------------------------------------------------------

    /** The user whose token ends the Authorization value ("<token_type> <token>", maybe after a URL). */
    JsonObject user(Req r) {
        String token = bearer(r, TOKEN_TYPE);
        if (token == null) return null;
        for (JsonObject u : store.all("users")) if (strs(a(u, "tokens")).contains(token)) return u;
        return null;
    }

    JsonObject requireUser(Req r) {
        JsonObject u = user(r);
        if (u == null) throw new HttpError(401, "Invalid or expired token. Please log in again.");
        return u;
    }

    /** The user of the browser's WordPress login cookie, wordpress_logged_in_<hash>=<username>|<expiration>|<token>. */
    JsonObject cookieUser(Req r) {
        for (String c : r.header("Cookie").split(";\\s*")) {
            String[] v = c.startsWith("wordpress_logged_in_") ? c.substring(c.indexOf('=') + 1).split("\\|") : new String[0];
            // WordPress core's logged_in cookie has four parts, username|expiration|token|hmac,
            // and is refused without a valid HMAC; this stub takes exactly three parts and checks
            // only the expiry and that the token is one of the user's API tokens.
            if (v.length != 3 || num(v[1]) < Instant.now().getEpochSecond()) continue;
            for (JsonObject u : store.all("users")) if (s(u, "username").equals(v[0]) && strs(a(u, "tokens")).contains(v[2])) return u;
        }
        return null;
    }

    private static String bearer(Req r, String type) {
        String auth = r.header("Authorization").trim();
        int space = auth.lastIndexOf(' ');
        if (space < 0 || !auth.substring(0, space).trim().toLowerCase().endsWith(type.toLowerCase())) return null;
        return auth.substring(space + 1);
    }

    JsonObject findUser(String login) {
        for (JsonObject u : store.all("users"))
            if (s(u, "email").equalsIgnoreCase(login.trim()) || s(u, "username").equals(login.trim())) return u;
        return null;
    }

    static JsonObject profile(JsonObject u) {
        String name = (s(u, "first_name") + " " + s(u, "last_name")).trim();
        return obj("id", l(u, "id"), "email", s(u, "email"), "username", s(u, "username"),
                "first_name", s(u, "first_name"), "last_name", s(u, "last_name"),
                "name", name.isEmpty() ? s(u, "username") : name, "date_created", s(u, "date_created"),
                "billing", o(u, "billing"), "shipping", o(u, "shipping"),
                "ams_wishlist", a(u, "ams_wishlist"), "ams_bookmarks", a(u, "ams_bookmarks"),
                "ams_rewards_points_balance", l(u, "ams_rewards_points_balance"));
    }

    // ---- login and registration ---------------------------------------------------------------

    private Object verifyUser(Req r) {
        String login = s(r.json(), "username").trim();
        JsonObject u = findUser(login);
        if (l(store.config(), "service") == 6) {
            if (!validEmail(login)) throw new HttpError(400, "Please enter a valid email address.");
            int code = store.randomDigits(6);
            store.otps.put(login.toLowerCase(), new long[]{code, System.currentTimeMillis() + OTP_MILLIS});
            store.mail(login, "Your login code is " + code + ". It expires in 10 minutes.");
        }
        return obj("user_login", u == null ? "" : s(u, "username"), "user_email", u == null ? "" : s(u, "email"));
    }

    private Object verifyOtp(Req r) {
        JsonObject b = r.json();
        String email = s(b, "email").trim().toLowerCase();
        long[] issued = store.otps.get(email);
        if (issued == null || issued[1] < System.currentTimeMillis() || issued[0] != num(s(b, "otp")))
            throw new HttpError(400, "OTP is invalid or has expired.");
        store.otps.remove(email);
        JsonObject u = findUser(email);
        if (u == null) u = createUser(email, store.randomHex(8), new JsonObject());
        return loginData(u);
    }

    private Object login(Req r) {
        JsonObject b = r.json();
        // login_type "2" is a Google sign-in: the account is the one with the signed-in e-mail, no password.
        boolean google = s(b, "login_type").equals("2");
        if (!s(b, "login_type").isEmpty() && !s(b, "login_type").equals("0") && !google)
            throw new HttpError(400, "Social login is not available on this server.");
        JsonObject u = findUser(s(b, "username"));
        if (u == null) throw new HttpError(403, "Unknown email address. Check again or try your username.");
        if (!google && !s(u, "password").equals(s(b, "password")))
            throw new HttpError(403, "The password you entered for the email address " + s(u, "email") + " is incorrect.");
        return loginData(u);
    }

    private Object registerUser(Req r) {
        JsonObject b = r.json();
        String email = s(b, "email").trim().toLowerCase();
        if (!validEmail(email)) throw new HttpError(400, "Please provide a valid email address.");
        if (findUser(email) != null)
            throw new HttpError(400, "An account is already registered with your email address. Please log in.");
        String password = s(b, "password");
        if (password.isEmpty()) {
            password = store.randomHex(6);
            store.mail(email, "Your account has been created. Your password is " + password);
        }
        return loginData(createUser(email, password, b));
    }

    private JsonObject createUser(String email, String password, JsonObject b) {
        String username = email.substring(0, email.indexOf('@'));
        while (findUser(username) != null) username += store.randomDigits(1);
        JsonObject u = obj("id", store.nextId("users", "id"), "email", email, "username", username, "password", password,
                "first_name", s(b, "first_name"), "last_name", s(b, "last_name"), "date_created", Instant.now().toString(),
                "ams_wishlist", new JsonArray(), "ams_bookmarks", new JsonArray(), "ams_rewards_points_balance", 0,
                "tokens", new JsonArray());
        JsonObject billing = obj("first_name", s(b, "first_name"), "last_name", s(b, "last_name"), "email", email,
                "phone", s(b, "phone"));
        u.add("billing", merge(billing, o(b, "billing"), BILLING_KEYS));
        u.add("shipping", merge(obj("first_name", s(b, "first_name"), "last_name", s(b, "last_name")), o(b, "shipping"), SHIPPING_KEYS));
        store.list("users").add(u);
        return u;
    }

    private JsonObject loginData(JsonObject u) {
        String token = store.randomHex(20);
        if (!u.has("tokens")) u.add("tokens", new JsonArray());
        u.getAsJsonArray("tokens").add(token);
        return obj("token_type", TOKEN_TYPE, "access_token", token, "expires_in", 7 * 24 * 3600,
                "user_id", l(u, "id"), "user_email", s(u, "email"), "user_display_name", profile(u).get("name"));
    }

    // ---- the signed-in user -------------------------------------------------------------------

    private Object editProfile(Req r) {
        JsonObject u = requireUser(r), b = r.json();
        for (String k : List.of("first_name", "last_name")) if (b.has(k)) u.addProperty(k, s(b, k));
        if (b.has("email") && !s(b, "email").equalsIgnoreCase(s(u, "email"))) {
            if (!validEmail(s(b, "email")) || findUser(s(b, "email")) != null)
                throw new HttpError(400, "This email address is invalid or already in use.");
            u.addProperty("email", s(b, "email").toLowerCase());
        }
        if (b.has("billing")) u.add("billing", merge(o(u, "billing"), o(b, "billing"), BILLING_KEYS));
        if (b.has("shipping")) u.add("shipping", merge(o(u, "shipping"), o(b, "shipping"), SHIPPING_KEYS));
        return profile(u);
    }

    private static JsonObject merge(JsonObject into, JsonObject from, List<String> keys) {
        for (String k : keys) {
            if (from.has(k)) into.addProperty(k, s(from, k));
            else if (!into.has(k)) into.addProperty(k, "");
        }
        return into;
    }

    private Object authCookies(Req r) throws Exception {
        JsonObject u = requireUser(r);
        long expiration = Instant.now().getEpochSecond() + 14 * 24 * 3600;
        String token = bearer(r, TOKEN_TYPE);
        String cookie = s(u, "username") + "|" + expiration + "|" + token;
        byte[] hash = MessageDigest.getInstance("MD5").digest(r.base.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte x : hash) hex.append(String.format("%02x", x));
        return obj("cookie_hash", hex.toString(), "wordpress_logged_in_", cookie, "wordpress_", cookie, "expiration", expiration);
    }

    private Object changePassword(Req r) {
        JsonObject u = requireUser(r), b = r.json();
        if (!s(u, "password").equals(s(b, "old_password"))) throw new HttpError(400, "Your current password is incorrect.");
        if (s(b, "new_password").isBlank()) throw new HttpError(400, "Please enter a new password.");
        if (!s(b, "new_password").equals(s(b, "confirm_password"))) throw new HttpError(400, "New passwords do not match.");
        u.addProperty("password", s(b, "new_password"));
        return obj("message", "Password changed successfully.");
    }

    private Object sendResetLink(Req r) {
        String email = s(r.json(), "email").trim();
        JsonObject u = findUser(email);
        if (u == null) throw new HttpError(404, "There is no account with that username or email address.");
        String key = store.randomHex(10);
        u.addProperty("reset_key", key);
        store.mail(s(u, "email"), "Reset your password: " + r.base + "/reset-password?login="
                + URLEncoder.encode(s(u, "email"), StandardCharsets.UTF_8) + "&key=" + key);
        return obj("message", "A password reset link has been sent to your email address.");
    }

    /** The page the reset mail links to: shows a form (GET) and sets the new password (POST). */
    StubServer.Reply resetPage(Req r) {
        JsonObject u = findUser(r.q("login"));
        if (u == null || r.q("key").isEmpty() || !r.q("key").equals(s(u, "reset_key")))
            return StubServer.Reply.html("<html><body><p>This password reset link is invalid or has expired.</p></body></html>");
        if (r.method.equals("POST")) {
            String password = Req.parseForm(r.body).getOrDefault("password", "");
            if (!password.isBlank()) {
                u.addProperty("password", password);
                u.remove("reset_key");
                u.add("tokens", new JsonArray());
                return StubServer.Reply.html("<html><body><p>Your password has been reset. You can now log in.</p></body></html>");
            }
        }
        return StubServer.Reply.html("<html><body><form method=\"post\"><label>New password <input type=\"password\" "
                + "name=\"password\"></label><button type=\"submit\">Reset password</button></form></body></html>");
    }

    private Object deleteUser(Req r) {
        JsonObject u = requireUser(r);
        String clientId = r.header("client_id");
        if (!clientId.isEmpty() && num(clientId) != l(u, "id")) throw new HttpError(403, "You can only delete your own account.");
        store.list("users").remove(u);
        return profile(u);
    }

    static boolean validEmail(String email) { return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"); }

    // ---- the builder's admin API (ADMIN_BASE_URL user/user-app, user/logout) ------------------

    Object admin(Req r, String action) {
        String token = bearer(r, "Bearer");
        JsonObject admin = null;
        for (JsonObject candidate : store.all("admins"))
            if (token != null && strs(a(candidate, "tokens")).contains(token)) admin = candidate;
        if (admin == null) throw new HttpError(401, "Unauthenticated.");
        if (action.equals("logout")) {
            a(admin, "tokens").remove(new JsonPrimitive(token));
            return new JsonObject();
        }
        if (!action.equals("user-app")) throw new HttpError(404, "No route was found matching the URL and request method.");
        JsonObject b = r.json();
        String search = s(b, "search_field").toLowerCase(), product = s(b, "product");
        List<JsonObject> apps = filter(objs(a(admin, "apps")), app -> s(app, "app_name").toLowerCase().contains(search)
                && (product.isEmpty() || s(app, "product").equalsIgnoreCase(product)));
        Map<String, String> paging = Map.of("page", s(b, "page"), "per_page", s(b, "limit").isEmpty() ? "20" : s(b, "limit"));
        JsonArray data = new JsonArray();
        for (JsonObject app : new Req(paging, r.base).page(apps)) {
            JsonObject view = app.deepCopy();
            view.remove("product");
            data.add(view);
        }
        return obj("code", 200, "message", "Apps fetched successfully.", "total", apps.size(), "data", data);
    }
}
