// Stand-in for the app's servers: the WordPress side (posts, pages, custom post types, categories, tags
// and other taxonomies, menus, bookmarks) plus the store settings and the home dashboard.
package stubserver;

import static stubserver.Store.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Content {
    private final Store store;
    private final Accounts accounts;
    private final Shop shop;

    Content(Store store, Accounts accounts, Shop shop) {
        this.store = store;
        this.accounts = accounts;
        this.shop = shop;
    }

    void register(StubServer s) {
        s.on("GET", "wc_get_all_settings", r -> store.list("settings"));
        s.on("GET", "wc_get_async_dashboard", this::dashboard);
        s.on("GET", "wc_get_menu", this::menu);
        s.on("GET", "wc_get_blogs", r -> views(r.page(posts("post", r))));
        s.on("GET", "wc_get_pages", r -> views(r.page(posts("page", r))));
        s.on("GET", "wc_get_all_blog_categories", this::termTree);
        s.on("GET", "wc_get_custom_posts", this::custom);
        s.on("GET", "wc_get_bookmarks", this::bookmarks);
        s.on("POST", "wc_post_bookmarks_add", r -> changeBookmarks(r, true));
        s.on("POST", "wc_post_bookmarks_remove", r -> changeBookmarks(r, false));
    }

    // ---- post types, taxonomies, terms --------------------------------------------------------

    private JsonObject postType(String key) {
        JsonObject t = store.find("post_types", "rest_base", key);
        return t != null ? t : store.find("post_types", "type", key);
    }

    private JsonObject taxonomy(String key) {
        JsonObject t = store.find("taxonomies", "rest_base", key);
        return t != null ? t : store.find("taxonomies", "taxonomy", key);
    }

    /** The taxonomies a post type uses, each named by its rest_base (the key posts list term ids under). */
    private List<JsonObject> taxonomiesOf(String type) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject t = postType(type);
        for (String base : strs(a(t, "taxonomies"))) if (taxonomy(base) != null) out.add(taxonomy(base));
        return out;
    }

    private List<JsonObject> terms(JsonObject taxonomy) {
        return filter(store.all("terms"), t -> s(t, "taxonomy").equals(s(taxonomy, "taxonomy")));
    }

    private JsonObject termView(JsonObject t) {
        JsonObject tax = taxonomy(s(t, "taxonomy"));
        String key = s(tax, "rest_base");
        long count = filter(store.all("posts"), p -> s(p, "status").equals("publish") && containsValue(a(p, key), s(t, "id"))).size();
        return obj("id", l(t, "id"), "term_id", l(t, "id"), "name", s(t, "name"), "title", rendered(s(t, "name")),
                "slug", s(t, "slug"), "taxonomy", s(t, "taxonomy"), "type", s(t, "taxonomy"), "parent", l(t, "parent"),
                "description", s(t, "description"), "count", count,
                "link", "{base}/" + s(t, "taxonomy") + "/" + s(t, "slug"));
    }

    private JsonObject termWithChildren(JsonObject t, List<JsonObject> all) {
        JsonObject v = termView(t);
        List<JsonObject> children = new ArrayList<>();
        for (JsonObject c : all) if (l(c, "parent") == l(t, "id")) children.add(termWithChildren(c, all));
        v.add("children", toArray(children));
        return v;
    }

    /** .../wc_get_all_blog_categories[/rest_base]: the taxonomy's terms as a tree (categories by default). */
    private Object termTree(Req r) {
        JsonObject tax = taxonomy(r.rest.isEmpty() ? "categories" : r.rest.get(0));
        if (tax == null) throw new HttpError(404, "Invalid taxonomy.");
        List<JsonObject> all = terms(tax), roots = new ArrayList<>();
        for (JsonObject t : all) if (l(t, "parent") == 0) roots.add(termWithChildren(t, all));
        return toArray(roots);
    }

    // ---- posts of any type --------------------------------------------------------------------

    /** Published items of one post type after the list filters the app sends, newest first unless order=asc. */
    List<JsonObject> posts(String type, Req r) {
        List<JsonObject> posts = filter(store.all("posts"), p -> s(p, "type").equals(type) && s(p, "status").equals("publish"));
        List<String> include = r.ids("include", "include[]", "blog_id", "page_id");
        if (!include.isEmpty()) posts = filter(posts, p -> include.contains(s(p, "id")));
        String search = r.q("search").toLowerCase();
        if (!search.isEmpty())
            posts = filter(posts, p -> (s(p, "title") + " " + s(p, "excerpt") + " " + s(p, "content")).toLowerCase().contains(search));
        if (!r.q("sticky").isEmpty()) posts = filter(posts, p -> b(p, "sticky") == truthy(r.q("sticky")));
        List<String> authors = r.ids("author");
        if (!authors.isEmpty()) posts = filter(posts, p -> authors.contains(s(p, "author")));
        for (JsonObject tax : taxonomiesOf(type)) {
            String key = s(tax, "rest_base");
            List<String> ids = r.ids(key);
            if (!ids.isEmpty()) posts = filter(posts, p -> ids.stream().anyMatch(id -> containsValue(a(p, key), id)));
        }
        return sort(posts, Comparator.comparing((JsonObject p) -> s(p, "date")), r.q("order").equalsIgnoreCase("asc"));
    }

    JsonObject postView(JsonObject p) {
        // Every post reports the standard format and unprotected content and excerpt, whereas
        // WordPress gives each post its own format and marks password-protected content as
        // protected.
        JsonObject v = obj("id", l(p, "id"), "date", s(p, "date"),
                "modified", s(p, "modified").isEmpty() ? s(p, "date") : s(p, "modified"),
                "slug", s(p, "slug"), "status", s(p, "status"), "type", s(p, "type"), "link", s(p, "link"),
                "title", rendered(s(p, "title")), "content", obj("rendered", s(p, "content"), "protected", false),
                "excerpt", obj("rendered", s(p, "excerpt"), "protected", false), "author", l(p, "author"),
                "parent", l(p, "parent"), "sticky", b(p, "sticky"), "format", "standard",
                "featuredImageSource", s(p, "image"), "source_url", s(p, "image"));
        JsonArray termGroups = new JsonArray();
        for (JsonObject tax : taxonomiesOf(s(p, "type"))) {
            String key = s(tax, "rest_base");
            v.add(key, a(p, key));
            List<JsonObject> group = new ArrayList<>();
            for (String id : strs(a(p, key))) {
                JsonObject t = store.find("terms", "id", id);
                if (t != null) group.add(termView(t));
            }
            termGroups.add(toArray(group));
        }
        JsonObject author = store.byId("authors", l(p, "author"));
        JsonArray authors = new JsonArray();
        if (author != null) authors.add(obj("id", l(author, "id"), "name", s(author, "name"), "slug", s(author, "slug")));
        v.add("_embedded", obj("author", authors, "wp_term", termGroups));
        return v;
    }

    private JsonArray views(List<JsonObject> posts) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : posts) out.add(postView(p));
        return toArray(out);
    }

    /**
     * .../wc_get_custom_posts/{post type}[/{id}]: the type's posts (filtered by ?{taxonomy}=id, search, order)
     * or one post (also asked as .../{post type}?{its rest_base}={id}); .../wc_get_custom_posts/{taxonomy}[/{parent id}]:
     * the taxonomy's terms (children of the id).
     */
    private Object custom(Req r) {
        if (r.rest.isEmpty()) throw new HttpError(404, "No route was found matching the URL and request method.");
        String key = r.rest.get(0), id = r.rest.size() > 1 ? r.rest.get(1) : "";
        JsonObject type = postType(key);
        if (type != null) {
            String one = id.isEmpty() ? r.q(s(type, "rest_base")) : id;
            if (one.isEmpty()) return views(r.page(posts(s(type, "type"), r)));
            JsonObject p = store.byId("posts", (long) num(one));
            if (p == null || !s(p, "type").equals(s(type, "type")) || !s(p, "status").equals("publish"))
                throw new HttpError(404, "Invalid post ID.");
            return postView(p);
        }
        JsonObject tax = taxonomy(key);
        if (tax == null) throw new HttpError(404, "No route was found matching the URL and request method.");
        List<JsonObject> terms = terms(tax);
        if (!id.isEmpty()) terms = filter(terms, t -> l(t, "parent") == num(id));
        String search = r.q("search").toLowerCase();
        terms = filter(terms, t -> s(t, "name").toLowerCase().contains(search));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : r.page(terms)) out.add(termView(t));
        return toArray(out);
    }

    /** The site itself: a published post, page or custom post at its link (what the in-app web view loads). */
    StubServer.Reply webPage(Req r, String path) {
        // Only the title and content of a matching post are returned, as bare HTML without the
        // theme, header or menus that WordPress would render; a path with no published post gives
        // null.
        for (JsonObject p : store.all("posts"))
            if (s(p, "status").equals("publish") && s(p, "link").equals("{base}" + path))
                return StubServer.Reply.html("<html><head><title>" + s(p, "title") + "</title></head><body><h1>" + s(p, "title")
                        + "</h1>" + s(p, "content").replace("{base}", r.base) + "</body></html>");
        return null;
    }

    // ---- bookmarks ----------------------------------------------------------------------------

    private Object bookmarks(Req r) {
        JsonObject u = accounts.requireUser(r);
        List<String> ids = strs(a(u, "ams_bookmarks"));
        Collections.reverse(ids);
        List<JsonObject> posts = new ArrayList<>();
        for (String id : ids) {
            JsonObject p = store.find("posts", "id", id);
            if (p != null && s(p, "status").equals("publish")) posts.add(p);
        }
        return views(r.page(posts));
    }

    private Object changeBookmarks(Req r, boolean add) {
        JsonObject u = accounts.requireUser(r);
        if (!u.has("ams_bookmarks")) u.add("ams_bookmarks", new JsonArray());
        JsonArray marks = u.getAsJsonArray("ams_bookmarks");
        for (String id : strs(a(r.json(), "post_ids"))) {
            JsonObject p = store.find("posts", "id", (long) num(id));
            if (p == null) throw new HttpError(404, "Invalid post ID " + id + ".");
            JsonPrimitive value = new JsonPrimitive(l(p, "id"));
            if (add && !marks.contains(value)) marks.add(value);
            if (!add) marks.remove(value);
        }
        return marks;
    }

    // ---- menus and home dashboard -------------------------------------------------------------

    /** ?menu_name=12, 15: the items of those menus, in that order. */
    private Object menu(Req r) {
        JsonArray items = new JsonArray();
        for (String id : r.ids("menu_name")) {
            JsonObject menu = store.find("menus", "id", id);
            if (menu != null) items.addAll(a(menu, "items"));
        }
        return items;
    }

    /** Each section's value is filled from the current state by its source and query. */
    private Object dashboard(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject section : store.all("dashboard")) {
            JsonObject v = section.deepCopy();
            v.remove("source");
            v.remove("query");
            Map<String, String> query = new LinkedHashMap<>();
            o(section, "query").entrySet().forEach(e -> query.put(e.getKey(), e.getValue().getAsString()));
            Req q = new Req(query, r.base);
            switch (s(section, "source")) {
                case "products" -> v.add("value", shop.productViews(q.page(shop.products(q))));
                case "product_categories" -> v.add("value", shop.categoryCards(q));
                case "posts" -> {
                    // A dashboard post carries no term id lists: the section's value items are read
                    // as one model with the products, whose categories are objects.
                    JsonArray posts = views(q.page(posts("post", q)));
                    for (JsonElement e : posts) for (JsonObject tax : taxonomiesOf("post")) e.getAsJsonObject().remove(s(tax, "rest_base"));
                    v.add("value", posts);
                }
                case "pages" -> v.add("value", views(q.page(posts("page", q))));
                case "post_categories" -> {
                    List<JsonObject> cards = new ArrayList<>();
                    for (JsonObject t : q.page(terms(taxonomy("categories")))) cards.add(termView(t));
                    v.add("value", toArray(cards));
                }
                default -> { if (!v.has("value")) v.add("value", new JsonArray()); }
            }
            out.add(v);
        }
        return out;
    }
}
