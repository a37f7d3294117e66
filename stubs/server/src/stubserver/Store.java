// Stand-in for the app's servers: the in-memory state, seeded from the JSON data file, and the small
// JSON helpers the endpoint classes share.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Store {
    /** Everything the servers hold: config, settings, posts, products, users, orders, ... */
    final JsonObject db;
    /** Mails the servers "send" (OTP codes, reset links, generated passwords), oldest first. */
    final List<String[]> mails = Collections.synchronizedList(new ArrayList<>());
    /** One-time codes issued for e-mail login: email -> {code, expiry millis}. */
    final Map<String, long[]> otps = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** A data file naming a "base" data file holds only what it changes in it (objects merged, other values replaced). */
    Store(Path dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        db = data.has("base") ? merge(new Store(dataFile.resolveSibling(data.remove("base").getAsString())).db, data) : data;
    }

    private static JsonObject merge(JsonObject into, JsonObject changes) {
        for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
            boolean both = into.get(e.getKey()) instanceof JsonObject && e.getValue().isJsonObject();
            into.add(e.getKey(), both ? merge(into.getAsJsonObject(e.getKey()), e.getValue().getAsJsonObject()) : e.getValue());
        }
        return into;
    }

    JsonObject config() { return o(db, "config"); }

    /** A top-level list of the data, created empty when the data file has none. */
    JsonArray list(String name) {
        if (!db.has(name) || !db.get(name).isJsonArray()) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    List<JsonObject> all(String name) { return objs(list(name)); }

    JsonObject find(String name, String field, Object value) {
        for (JsonObject item : all(name)) if (s(item, field).equals(String.valueOf(value))) return item;
        return null;
    }

    JsonObject byId(String name, long id) { return find(name, "id", id); }

    long nextId(String name, String field) {
        long max = 0;
        for (JsonObject item : all(name)) max = Math.max(max, l(item, field));
        return max + 1;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    int randomDigits(int count) { return (int) Math.pow(10, count - 1) + random.nextInt(9 * (int) Math.pow(10, count - 1)); }

    void mail(String to, String text) {
        mails.add(new String[]{to, text});
        System.out.println("[mail to " + to + "] " + text);
    }

    /** The setting value of the store's settings list (woocommerce_*), "" when absent. */
    String setting(String id) {
        JsonObject item = find("settings", "id", id);
        return item == null || !item.get("value").isJsonPrimitive() ? "" : s(item, "value");
    }

    // ---- JSON helpers -------------------------------------------------------------------------

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long l(JsonObject o, String k) {
        try { return (long) Double.parseDouble(s(o, k).trim()); } catch (NumberFormatException e) { return 0; }
    }

    static double d(JsonObject o, String k) { return num(s(o, k)); }

    static double num(String v) {
        try { return Double.parseDouble(v.trim()); } catch (NumberFormatException e) { return 0; }
    }

    /** true for true, 1, "1", "yes", "true". */
    static boolean b(JsonObject o, String k) { return truthy(s(o, k)); }

    static boolean truthy(String v) { return v.equals("true") || v.equals("yes") || num(v) == 1; }

    static JsonObject o(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static JsonArray a(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static List<JsonObject> objs(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        return out;
    }

    static List<String> strs(JsonArray array) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : array) if (e.isJsonPrimitive()) out.add(e.getAsString());
        return out;
    }

    static boolean containsValue(JsonArray array, String value) {
        for (String v : strs(array)) if (v.equals(value) || (num(v) != 0 && num(v) == num(value))) return true;
        return false;
    }

    static JsonArray toArray(List<? extends JsonElement> items) {
        JsonArray out = new JsonArray();
        items.forEach(out::add);
        return out;
    }

    static JsonArray toIdArray(List<String> ids) {
        JsonArray out = new JsonArray();
        for (String id : ids) out.add(new JsonPrimitive(Long.parseLong(id)));
        return out;
    }

    static JsonObject obj(Object... keyValues) {
        JsonObject out = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) out.add((String) keyValues[i], json(keyValues[i + 1]));
        return out;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v.toString());
    }

    /** The first array in a body (cart lines, points lines), whatever key the app's model gives it. */
    static List<JsonObject> firstArray(JsonObject body) {
        for (Map.Entry<String, JsonElement> e : body.entrySet()) if (e.getValue().isJsonArray()) return objs(e.getValue().getAsJsonArray());
        return List.of();
    }

    /** The first value whose key contains the given word (for bodies whose key names the app does not fix). */
    static String valueLike(JsonObject body, String word) {
        for (Map.Entry<String, JsonElement> e : body.entrySet())
            if (e.getKey().toLowerCase().contains(word) && e.getValue().isJsonPrimitive()) return e.getValue().getAsString();
        return "";
    }

    static JsonObject rendered(String html) { return obj("rendered", html); }

    static String money(double v) { return String.format(java.util.Locale.ROOT, "%.2f", v); }

    static <T> List<T> filter(List<T> items, Predicate<T> keep) {
        List<T> out = new ArrayList<>();
        for (T t : items) if (keep.test(t)) out.add(t);
        return out;
    }

    /** Orders by the given key, descending unless order=asc. */
    static <T> List<T> sort(List<T> items, Comparator<T> key, boolean ascending) {
        List<T> out = new ArrayList<>(items);
        out.sort(ascending ? key : key.reversed());
        return out;
    }
}
