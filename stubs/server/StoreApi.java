// The pickup stores (agencies): the store list and search, a store's profile and goods, the user's favourite stores.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class StoreApi {
    static final int PAGE = 5;

    public static void register(ShopServer s) {
        s.on("Agency", "agencyList", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : c.table("agencies")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("agency_name").getAsString().contains(c.param("agency_name"))) {
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"agency_id", "agency_name", "face_img", "latitude", "longitude"}) o.add(k, a.get(k));
                    out.add(o);
                }
            }
            return c.page(out, PAGE);
        });
        s.on("Agency", "agencyDetail", c -> {
            JsonObject o = agency(c).deepCopy();
            o.addProperty("star_status", star(c, c.user()) == null ? 0 : 1);
            return o;
        });
        s.on("Agency", "agencyStar", c -> {
            JsonObject u = c.needUser(), a = agency(c), row = star(c, u);
            boolean on = row == null;
            if (on) {
                row = new JsonObject();
                row.add("user_id", u.get("user_id"));
                row.add("agency_id", a.get("agency_id"));
                c.table("agency_stars").add(row);
            } else {
                c.table("agency_stars").remove(row);
            }
            c.msg = on ? "收藏成功" : "已取消收藏";
            JsonObject o = new JsonObject();
            o.addProperty("star_status", on ? 1 : 0);
            return o;
        });
        s.on("Agency", "agencyGoodsList", c -> {
            JsonObject a = agency(c);
            String name = c.param("goods_name").trim(), cat = c.param("cat_id1");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : GoodsApi.filter(c.table("agency_goods"), "agency_id", a.get("agency_id").getAsString())) {
                JsonObject row = e.getAsJsonObject();
                JsonObject g = ShopServer.Call.find(c.table("goods"), "goods_id", row.get("goods_id").getAsString());
                if (g.get("goods_name").getAsString().contains(name) && (cat.isEmpty() || cat.equals(topCategory(c, g.get("cat_id").getAsString())))) {
                    JsonObject o = row.deepCopy();
                    o.add("agency_user", a.get("agency_user"));
                    o.add("goods_name", g.get("goods_name"));
                    o.add("original_img", g.get("original_img"));
                    list.add(o);
                }
            }
            // recommended goods first, the newest first, or by price
            Comparator<JsonObject> order = c.param("is_new").equals("1") ? Comparator.comparingDouble(o -> -GoodsApi.num(o, "add_time"))
                    : c.param("is_recommend").equals("1") ? Comparator.comparingDouble(o -> -GoodsApi.num(o, "is_recommend"))
                    : Comparator.comparingDouble(o -> GoodsApi.num(o, "price"));
            if (c.param("price_sort").equals("desc")) order = order.reversed();
            list.sort(order);
            JsonArray out = new JsonArray();
            list.forEach(out::add);
            return c.page(out, PAGE);
        });
    }

    static JsonObject agency(ShopServer.Call c) throws ShopServer.Fail {
        JsonObject a = ShopServer.Call.find(c.table("agencies"), "agency_id", c.param("agency_id"));
        if (a == null) throw new ShopServer.Fail(0, "自提点不存在");
        return a;
    }

    /** The user's favourite row of the agency, or null. */
    static JsonObject star(ShopServer.Call c, JsonObject user) {
        for (JsonElement e : c.table("agency_stars")) {
            JsonObject row = e.getAsJsonObject();
            if (user != null && row.get("user_id").equals(user.get("user_id")) && row.get("agency_id").getAsString().equals(c.param("agency_id"))) return row;
        }
        return null;
    }

    /** The category at the top of the tree the category id sits in. */
    static String topCategory(ShopServer.Call c, String id) {
        JsonObject cat = ShopServer.Call.find(c.table("goods_category"), "id", id);
        while (cat != null && GoodsApi.num(cat, "parent_id") > 0) {
            id = cat.get("parent_id").getAsString();
            cat = ShopServer.Call.find(c.table("goods_category"), "id", id);
        }
        return id;
    }
}
