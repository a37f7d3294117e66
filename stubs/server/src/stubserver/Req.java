// Stand-in for the app's servers: one request as the endpoint classes see it (method, path, query,
// headers, body).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {
    final String method;
    /** Path segments after the endpoint key, e.g. ["12", "variations"] for .../wc_get_products/12/variations. */
    List<String> rest = new ArrayList<>();
    final List<String> segments;
    final Map<String, String> query;
    final Map<String, String> headers = new LinkedHashMap<>();
    final String body;
    final String base;

    Req(HttpExchange ex, String base) throws IOException {
        this.method = ex.getRequestMethod();
        this.base = base;
        this.segments = split(ex.getRequestURI().getRawPath());
        this.query = parseForm(ex.getRequestURI().getRawQuery());
        ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
        this.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A request made up inside the server (dashboard sections reuse the list queries). */
    Req(Map<String, String> query, String base) {
        this.method = "GET";
        this.base = base;
        this.segments = List.of();
        this.query = query;
        this.body = "";
    }

    String q(String key) { return query.getOrDefault(key, "").trim(); }

    int qi(String key, int fallback) {
        try { return Integer.parseInt(q(key)); } catch (NumberFormatException e) { return fallback; }
    }

    String header(String name) { return headers.getOrDefault(name.toLowerCase(), ""); }

    /** The JSON body as an object; a bare JSON array comes back as {"items": [...]}. */
    JsonObject json() {
        if (body.isBlank()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(body);
            if (e.isJsonObject()) return e.getAsJsonObject();
            JsonObject wrap = new JsonObject();
            wrap.add("items", e);
            return wrap;
        } catch (RuntimeException e) {
            throw new HttpError(400, "The request body is not valid JSON.");
        }
    }

    /** Pages a list by per_page (or limit) and 1-based page, as the app's paging sources ask. */
    <T> List<T> page(List<T> items) {
        int perPage = Math.max(1, qi("per_page", qi("limit", 10)));
        int page = Math.max(1, qi("page", 1));
        int from = Math.min(items.size(), (page - 1) * perPage);
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + perPage)));
    }

    /** Comma-separated values of one or more query keys, e.g. include and include[]. */
    List<String> ids(String... keys) {
        List<String> out = new ArrayList<>();
        for (String key : keys)
            for (String v : q(key).split(",")) if (!v.isBlank()) out.add(v.trim());
        return out;
    }

    static List<String> split(String rawPath) {
        List<String> out = new ArrayList<>();
        for (String part : rawPath.split("/")) if (!part.isEmpty()) out.add(decode(part));
        return out;
    }

    /** Query strings and form bodies; a repeated key (include[]=1&include[]=2) joins its values with ",". */
    static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            String k = decode(kv[0]), v = kv.length > 1 ? decode(kv[1]) : "";
            out.merge(k, v, (a, b) -> a.isEmpty() ? b : b.isEmpty() ? a : a + "," + b);
        }
        return out;
    }

    static String decode(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }
}
