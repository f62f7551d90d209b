// My shop (the logged-in user's distribution store and its goods) and the seller's store pages: profile, goods, favourites.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.ShopServer.Call.find;

public class ShopApi {
    static final int PAGE = 4, STORE_PAGE = 10;

    public static void register(ShopServer s) {
        // waitAdd: the goods not yet in my shop; hadAdd: the goods in it.
        s.on("Distribut", "store_info", c -> {
            JsonObject store = myStore(c), pic = new JsonObject(), out = new JsonObject();
            int had = store.getAsJsonArray("goods_ids").size();
            out.addProperty("waitAdd", c.table("goods").size() - had);
            out.addProperty("hadAdd", had);
            pic.add("storeName", store.get("store_name"));
            pic.add("storeImg", store.get("store_img"));
            out.add("storePic", pic);
            return out;
        });
        s.on("Distribut", "store_goods", c -> c.page(goods(c, myStore(c)), PAGE));
        s.on("Store", "about", c -> about(c, store(c)));
        s.on("Store", "goods", c -> c.page(goods(c, store(c)), STORE_PAGE));
        s.on("Store", "collect", c -> {
            JsonObject u = c.needUser(), store = store(c), row = collect(c, u, store);
            if (row == null) {
                row = new JsonObject();
                row.add("user_id", u.get("user_id"));
                row.add("store_id", store.get("store_id"));
                c.table("store_collects").add(row);
                c.msg = "收藏成功";
            } else {
                c.table("store_collects").remove(row);
                c.msg = "已取消收藏";
            }
            return about(c, store);
        });
    }

    static JsonObject myStore(ShopServer.Call c) throws ShopServer.Fail {
        JsonObject store = find(c.table("distribut_stores"), "user_id", c.needUser().get("user_id").getAsString());
        if (store == null) throw new ShopServer.Fail(0, "您还没有开通微店");
        return store;
    }

    static JsonObject store(ShopServer.Call c) throws ShopServer.Fail {
        JsonObject store = find(c.table("stores"), "store_id", c.param("store_id"));
        if (store == null) throw new ShopServer.Fail(0, "店铺不存在");
        return store;
    }

    static JsonObject collect(ShopServer.Call c, JsonObject user, JsonObject store) {
        for (JsonElement e : c.table("store_collects")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("user_id").equals(user.get("user_id")) && row.get("store_id").equals(store.get("store_id"))) return row;
        }
        return null;
    }

    static boolean flag(JsonObject goods, String key) {
        return goods.has(key) && goods.get(key).getAsInt() == 1;
    }

    /** The store's goods, of category cat_id and of type new or hot when given. */
    static JsonArray goods(ShopServer.Call c, JsonObject store) {
        JsonArray out = new JsonArray();
        String cat = c.param("cat_id"), type = c.param("type");
        for (JsonElement id : store.getAsJsonArray("goods_ids")) {
            JsonObject g = find(c.table("goods"), "goods_id", id.getAsString()), o = new JsonObject();
            if (!cat.isEmpty() && !cat.equals(g.get("cat_id").getAsString())) continue;
            if (!type.isEmpty() && !flag(g, "is_" + type)) continue;
            o.add("goodsID", g.get("goods_id"));
            o.add("goodsName", g.get("goods_name"));
            o.add("originalImg", g.get("original_img"));
            o.add("shopPrice", g.get("shop_price"));
            out.add(o);
        }
        return out;
    }

    /** The store's profile with its goods counts, categories, favourite count and whether the user keeps it. */
    static JsonObject about(ShopServer.Call c, JsonObject store) {
        JsonObject out = store.deepCopy();
        out.remove("goods_ids");
        JsonArray categories = new JsonArray();
        int newCount = 0, hotCount = 0, collects = 0;
        for (JsonElement id : store.getAsJsonArray("goods_ids")) {
            JsonObject g = find(c.table("goods"), "goods_id", id.getAsString());
            if (flag(g, "is_new")) newCount++;
            if (flag(g, "is_hot")) hotCount++;
            if (find(categories, "id", g.get("cat_id").getAsString()) == null) {
                JsonObject cat = new JsonObject();
                cat.add("id", g.get("cat_id"));
                cat.add("name", find(c.table("goods_category"), "id", g.get("cat_id").getAsString()).get("mobile_name"));
                categories.add(cat);
            }
        }
        for (JsonElement e : c.table("store_collects")) {
            if (e.getAsJsonObject().get("store_id").equals(store.get("store_id"))) collects++;
        }
        JsonObject u = c.user();
        out.addProperty("goodsCount", store.getAsJsonArray("goods_ids").size());
        out.addProperty("newCount", newCount);
        out.addProperty("hotCount", hotCount);
        out.addProperty("storeCollect", collects);
        out.addProperty("isCollect", u != null && collect(c, u, store) != null ? 1 : 0);
        out.add("categories", categories);
        return out;
    }
}
