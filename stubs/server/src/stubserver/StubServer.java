// Stand-in for the app's servers: the config host (/api/default), every feature URL the config names in
// api_version_info (served under /ams/<key>), the image host (aws_url), the order payment page, the
// builder's admin API and the site's pages at their links. Runs on 127.0.0.1 with its state in memory, seeded
// from a JSON data file.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public final class StubServer {
    interface Handler { Object handle(Req r) throws Exception; }

    /** A non-JSON answer (HTML pages, images). */
    record Reply(int status, String type, byte[] bytes) {
        static Reply html(String html) { return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8)); }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Store store;
    private final Accounts accounts;
    private final Checkout checkout;
    private final Content content;
    private final HttpServer http;
    /** "GET wc_get_blogs" -> handler; the keys are api_version_info keys without the api_ams_ prefix. */
    private final Map<String, Handler> routes = new LinkedHashMap<>();

    private StubServer(int port, Path dataFile) throws IOException {
        store = new Store(dataFile);
        accounts = new Accounts(store);
        accounts.register(this);
        Shop shop = new Shop(store, accounts);
        shop.register(this);
        checkout = new Checkout(store, accounts, shop);
        checkout.register(this);
        content = new Content(store, accounts, shop);
        content.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port, Path dataFile) {
        try {
            return new StubServer(port, dataFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() { http.stop(0); }

    /** The mails sent to an address (OTP codes, password reset links, generated passwords), oldest first. */
    public List<String> mailsTo(String email) {
        List<String> out = new ArrayList<>();
        synchronized (store.mails) {
            for (String[] m : store.mails) if (m[0].equalsIgnoreCase(email)) out.add(m[1]);
        }
        return out;
    }

    public static void main(String[] args) {
        int port = 8089;
        Path data = Path.of("stubs/server/data.json");
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[++i]);
            else data = Path.of(args[i]);
        }
        StubServer server = start(port, data);
        System.out.println(server.baseUrl());
    }

    void on(String method, String key, Handler handler) { routes.put(method + " " + key, handler); }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        String base = baseUrl();
        try {
            Object result = route(new Req(ex, base));
            reply = result instanceof Reply ? (Reply) result : json(200, (JsonElement) result, base);
        } catch (HttpError e) {
            reply = json(e.status, error(e.status, e.getMessage()), base);
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(500, error(500, e.toString()), base);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.status(), reply.bytes().length == 0 ? -1 : reply.bytes().length);
        try (OutputStream out = ex.getResponseBody()) { out.write(reply.bytes()); }
    }

    private Object route(Req r) throws Exception {
        List<String> seg = r.segments;
        String first = seg.isEmpty() ? "" : seg.get(0);
        if (seg.size() == 2 && first.equals("api") && seg.get(1).equals("default") && r.method.equals("GET")) return config(r);
        if (first.equals("media") && r.method.equals("GET")) return image(String.join("/", seg));
        if (first.equals("pay") && seg.size() == 2) return checkout.payPage(r, seg.get(1));
        if (first.equals("reset-password")) return accounts.resetPage(r);
        if (first.equals("ams") && seg.size() >= 2) {
            Handler h = routes.get(r.method + " " + seg.get(1));
            if (h != null) {
                r.rest = seg.subList(2, seg.size());
                return h.handle(r);
            }
        } else if (seg.size() >= 2 && seg.get(seg.size() - 2).equals("user") && r.method.equals("POST")) {
            return accounts.admin(r, seg.get(seg.size() - 1));
        } else if (r.method.equals("GET")) {
            StubServer.Reply page = content.webPage(r, "/" + String.join("/", seg));
            if (page != null) return page;
        }
        throw new HttpError(404, "No route was found matching the URL and request method.");
    }

    /** The stored config with the URLs the app goes on to call pointing back at this server. */
    private JsonObject config(Req r) {
        String base = r.base;
        JsonObject config = store.config().deepCopy();
        // Asked with a connected store's credentials, the config host answers for that store.
        for (JsonObject site : Store.objs(Store.a(config, "multisite_connected_stores")))
            if (Store.s(site, "client_id").equals(r.header("AmsClientID"))) {
                config.add("app_id", site.get("app_id"));
                config.add("app_name", site.get("app_name"));
            }
        JsonObject info = new JsonObject();
        for (String route : routes.keySet()) {
            String key = route.substring(route.indexOf(' ') + 1);
            info.add("api_ams_" + key, Store.obj("apiUrl", base + "/ams/" + key));
        }
        config.add("api_version_info", info);
        config.addProperty("aws_url", base + "/media");
        config.addProperty("api_v1_baseurl", base);
        config.addProperty("api_v2_baseurl", base + "/api");
        return config;
    }

    /** The image host: every picture is a small PNG whose colour follows from its path. */
    private static Reply image(String path) throws IOException {
        int[] pixels = new int[96 * 96];
        Arrays.fill(pixels, Color.HSBtoRGB((path.hashCode() & 0xffff) / 65535f, 0.45f, 0.9f));
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, 96, 96, pixels, 0, 96);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    static JsonObject error(int status, String message) {
        return Store.obj("message", message, "data", Store.obj("status", status));
    }

    /** Data strings may name this server as {base} (image and page links); it is filled in here. */
    private static Reply json(int status, JsonElement body, String base) {
        String text = GSON.toJson(body).replace("{base}", base);
        return new Reply(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }
}
