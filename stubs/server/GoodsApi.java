// The goods areas: goods by area, the report area, group buying, the cart (count, adding) and coupon codes.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class GoodsApi {
    static final int PAGE = 6;

    public static void register(ShopServer s) {
        s.on("cart", "cart_num", c -> {
            String uid = c.needUser().get("user_id").getAsString();
            int n = 0;
            for (JsonElement e : c.table("cart")) {
                JsonObject row = e.getAsJsonObject();
                if (uid.equals(row.get("user_id").getAsString())) n += row.get("goods_num").getAsInt();
            }
            JsonObject o = new JsonObject();
            o.addProperty("cart_num", n);
            return o;
        });
        s.on("cart", "addCart", c -> {
            JsonObject u = c.needUser();
            if (ShopServer.Call.find(c.table("goods"), "goods_id", c.param("goods_id")) == null) throw new ShopServer.Fail(0, "商品不存在");
            int num = Math.max(1, c.intParam("goods_num", 1));
            for (JsonElement e : c.table("cart")) {
                JsonObject row = e.getAsJsonObject();
                if (row.get("user_id").equals(u.get("user_id")) && row.get("goods_id").getAsString().equals(c.param("goods_id"))) {
                    row.addProperty("goods_num", row.get("goods_num").getAsInt() + num);
                    num = 0;
                }
            }
            if (num > 0) {
                JsonObject row = new JsonObject();
                row.add("user_id", u.get("user_id"));
                row.addProperty("goods_id", c.intParam("goods_id", 0));
                row.addProperty("goods_num", num);
                c.table("cart").add(row);
            }
            c.msg = "已加入购物车";
            return null;
        });
        s.on("Goods", "goodsThirdCategoryList", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : c.table("goods_category")) {
                // the categories no other category sits under
                if (ShopServer.Call.find(c.table("goods_category"), "parent_id", e.getAsJsonObject().get("id").getAsString()) == null) out.add(e);
            }
            return out;
        });
        s.on("All_area", "all_area", c -> c.page(areaGoods(c), PAGE));
        s.on("Report_area", "report_area", c -> c.page(filter(c.table("goods"), "signv", "report_area"), PAGE));
        s.on("Report_area", "planting", c -> filter(c.table("ads"), "position", "report_area"));
        s.on("Team", "planting", c -> filter(c.table("ads"), "position", "team"));
        s.on("Team", "AjaxTeamList", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : c.page(c.table("teams"), PAGE)) {
                JsonObject team = e.getAsJsonObject().deepCopy();
                JsonObject goods = ShopServer.Call.find(c.table("goods"), "goods_id", team.get("goods_id").getAsString());
                for (String k : new String[]{"goods_name", "original_img"}) team.add(k, goods.get(k));
                out.add(team);
            }
            return out;
        });
        s.on("user", "getExchangecode", c -> {
            JsonObject u = c.needUser();
            JsonObject code = ShopServer.Call.find(c.table("exchange_codes"), "code", c.param("code").trim());
            if (code == null) throw new ShopServer.Fail(0, "兑换码不存在");
            if (code.has("user_id")) throw new ShopServer.Fail(0, "兑换码已被使用");
            code.add("user_id", u.get("user_id"));
            c.msg = "兑换成功，获得" + code.get("name").getAsString();
            return null;
        });
    }

    /** The goods of area signv (all of them for all_area), by key_word or by cat_id1 and goods_type, ordered by orderby. */
    static JsonArray areaGoods(ShopServer.Call c) {
        String sign = c.param("signv");
        JsonArray all = sign.isEmpty() || sign.equals("all_area") ? c.table("goods") : filter(c.table("goods"), "signv", sign);
        String key = c.param("key_word");
        String cat = c.param("cat_id1");
        String flag = new String[]{"", "", "is_new", "is_hot", "is_recommend"}[Math.max(0, Math.min(4, c.intParam("goods_type", 1)))];
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : all) {
            JsonObject g = e.getAsJsonObject();
            if (!key.isEmpty() ? g.get("goods_name").getAsString().contains(key)
                    : (cat.isEmpty() || cat.equals(g.get("cat_id").getAsString())) && (flag.isEmpty() || num(g, flag) == 1)) {
                list.add(g);
            }
        }
        String orderby = c.param("orderby");
        if (!orderby.isEmpty()) {
            list.sort((a, b) -> Double.compare(num(b, orderby), num(a, orderby)));
        }
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    static double num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsDouble() : 0;
    }

    static JsonArray filter(JsonArray table, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : table) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && value.equals(o.get(key).getAsString())) out.add(o);
        }
        return out;
    }
}
