// Stand-in for the shop server the app talks to: a small in-memory server, seeded from seed.json.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class ShopServer {

    public interface Handler {
        Object handle(Call call) throws Fail;
    }

    public static class Fail extends Exception {
        final int status;

        public Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** One request: its params, the state and the user its token names. */
    public static class Call {
        public final ShopServer server;
        public final JsonObject db;
        public final Map<String, String> params;
        public String msg = "操作成功";

        Call(ShopServer server, Map<String, String> params) {
            this.server = server;
            this.db = server.db;
            this.params = params;
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public JsonArray table(String name) {
            if (!db.has(name)) db.add(name, new JsonArray());
            return db.getAsJsonArray(name);
        }

        /** The user whose token came with the request, or null. */
        public JsonObject user() {
            String token = param("token");
            if (token.isEmpty()) return null;
            for (JsonElement e : table("users")) {
                JsonObject u = e.getAsJsonObject();
                if (u.has("token") && token.equals(u.get("token").getAsString())) return u;
            }
            return null;
        }

        public JsonObject needUser() throws Fail {
            JsonObject u = user();
            if (u == null) throw new Fail(-100, "登录已过期，请重新登录");
            return u;
        }

        /** Page p (or page), from 1, of size items. */
        public JsonArray page(JsonArray all, int size) {
            int p = intParam("p", intParam("page", 1));
            JsonArray out = new JsonArray();
            for (int i = (Math.max(p, 1) - 1) * size; i < all.size() && out.size() < size; i++) out.add(all.get(i));
            return out;
        }

        public static JsonObject find(JsonArray table, String key, String value) {
            for (JsonElement e : table) {
                JsonObject o = e.getAsJsonObject();
                if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value)) return o;
            }
            return null;
        }
    }

    /** A web page for the app's WebView: a title and lines of text. */
    public static class Page {
        final String html;

        public Page(String title, String... lines) {
            StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + escape(title) + "</title></head>"
                    + "<body style=\"font-size:16px;color:#333333;padding:8px\"><h3>" + escape(title) + "</h3>");
            for (String line : lines) b.append("<p>").append(escape(line)).append("</p>");
            html = b.append("</body></html>").toString();
        }

        private static String escape(String s) {
            return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        }
    }

    public final JsonObject db;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Gson gson = new Gson();
    private HttpServer http;

    public ShopServer() {
        db = loadSeed();
        MainApi.register(this);
        HomeApi.register(this);
        SignApi.register(this);
        GoodsApi.register(this);
        EnvelopeApi.register(this);
        StoreApi.register(this);
        MemberApi.register(this);
        AgencyApi.register(this);
        OrderApi.register(this);
        ShopApi.register(this);
    }

    private static JsonObject loadSeed() {
        InputStream in = ShopServer.class.getResourceAsStream("/server/seed.json");
        if (in == null) throw new IllegalStateException("server/seed.json not on the class path");
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public void on(String controller, String action, Handler handler) {
        routes.put(controller.toLowerCase() + "/" + action, handler);
    }

    /** A new token for the user, stored with it. */
    public String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        user.addProperty("token", token);
        return token;
    }

    public static ShopServer start(int port) throws IOException {
        ShopServer s = new ShopServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::serve);
        s.http.setExecutor(Executors.newSingleThreadExecutor());
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        InputStream file = ShopServer.class.getResourceAsStream("/server" + ex.getRequestURI().getPath());
        if (ex.getRequestURI().getPath().startsWith("/public/")) {
            if (file == null) file = OrderApi.qrCode(db, ex.getRequestURI().getPath());
            if (file == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            ex.sendResponseHeaders(200, 0);
            try (OutputStream os = ex.getResponseBody()) {
                byte[] b = new byte[8192];
                for (int n; (n = file.read(b)) > 0; ) os.write(b, 0, n);
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        InputStream in = ex.getRequestBody();
        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parse(body.toString("UTF-8"), params);
        }
        JsonObject answer = new JsonObject();
        Handler h = routes.get(params.getOrDefault("c", "").toLowerCase() + "/" + params.getOrDefault("a", ""));
        Call call = new Call(this, params);
        try {
            if (h == null) throw new Fail(-1, "没有这个接口");
            Object handled = h.handle(call);
            if (handled instanceof Page) {
                send(ex, "text/html; charset=utf-8", ((Page) handled).html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonElement result = gson.toJsonTree(handled);
            answer.addProperty("status", 1);
            answer.addProperty("msg", call.msg);
            answer.add("result", result);
        } catch (Fail f) {
            answer.addProperty("status", f.status);
            answer.addProperty("msg", f.getMessage());
        }
        send(ex, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    /** Runs the stand-in as a process: java server.ShopServer [port]. */
    public static void main(String[] args) throws IOException {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop server stand-in on http://127.0.0.1:" + s.port());
    }
}
