// The main screen: the update check, the sign-in screens' logos and agreement, the top categories.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class MainApi {

    public static void register(ShopServer s) {
        s.on("Index", "update_info", c -> {
            JsonObject latest = c.db.getAsJsonObject("app_version");
            JsonObject o = new JsonObject();
            o.addProperty("isNew", newer(latest.get("version").getAsString(), c.param("version")) ? 1 : 0);
            o.add("log", latest.get("log"));
            o.addProperty("url", "http://127.0.0.1:" + c.server.port() + latest.get("path").getAsString());
            return o;
        });
        s.on("user", "getLoginmess", c -> c.db.get("login_mess"));
        s.on("Goods", "goodsCategoryList", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : c.table("goods_category")) {
                JsonObject cat = e.getAsJsonObject();
                if ((cat.has("parent_id") ? cat.get("parent_id").getAsInt() : 0) == c.intParam("parent_id", 0)) {
                    JsonObject o = new JsonObject();
                    o.add("id", cat.get("id"));
                    o.add("name", cat.get("mobile_name"));
                    out.add(o);
                }
            }
            return out;
        });
    }

    /** True when version a is newer than b, comparing the dotted numbers in turn. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = part(x, i) - part(y, i);
            if (d != 0) return d > 0;
        }
        return false;
    }

    private static int part(String[] v, int i) {
        try {
            return i < v.length ? Integer.parseInt(v[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
