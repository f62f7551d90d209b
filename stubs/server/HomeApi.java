// The home tab: banners, entrances and their power check, flash sales, ads, floors, recommended goods, the message badge.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

public class HomeApi {

    public static void register(ShopServer s) {
        s.on("Index", "home", c -> {
            JsonArray banners = new JsonArray();
            for (JsonElement e : GoodsApi.filter(c.table("ads"), "position", "index_banner")) {
                JsonObject ad = e.getAsJsonObject(), b = new JsonObject();
                b.add("mediaType", ad.get("media_type"));
                b.add("adName", ad.get("ad_name"));
                b.add("adLink", ad.get("ad_link"));
                b.add("adCode", ad.get("ad_code"));
                b.add("pid", ad.get("pid"));
                banners.add(b);
            }
            JsonObject o = new JsonObject();
            o.add("banners", banners);
            return o;
        });
        s.on("index", "goods_position", c -> c.table("goods_position"));
        s.on("Goods", "power", c -> power(c.table("area_power"), c.param("signv"), c.user()));
        s.on("index", "getindexinfo", c -> c.db.get("index_info"));
        s.on("Index", "planting", c -> GoodsApi.filter(c.table("ads"), "position", "index"));
        s.on("activity", "promote_list", c -> GoodsApi.filter(c.table("goods"), "is_hot", "1"));
        s.on("activity", "flash_sale_time", c -> flashSaleTime(c.table("flash_sale_hours"), System.currentTimeMillis() / 1000));
        s.on("activity", "flash_sale_list", c -> flashSaleList(c, System.currentTimeMillis() / 1000));
        s.on("index", "homeactive", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : c.table("home_floors")) {
                JsonObject floor = new JsonObject();
                JsonArray goods = new JsonArray();
                for (JsonElement id : e.getAsJsonObject().getAsJsonArray("goods_ids")) {
                    goods.add(ShopServer.Call.find(c.table("goods"), "goods_id", id.getAsString()));
                }
                floor.add("prom_img", e.getAsJsonObject().get("prom_img"));
                floor.add("list", goods);
                out.add(floor);
            }
            return out;
        });
        s.on("index", "recommend", c -> {
            List<JsonObject> list = new ArrayList<>();
            c.table("goods").forEach(e -> list.add(e.getAsJsonObject()));
            list.sort((a, b) -> Double.compare(GoodsApi.num(b, "is_recommend"), GoodsApi.num(a, "is_recommend")));
            JsonArray all = new JsonArray();
            list.forEach(all::add);
            return c.page(all, c.intParam("pageNum", 10));
        });
        s.on("user", "message_count", c -> {
            JsonObject u = c.user();
            int n = 0;
            for (JsonElement e : c.table("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (u != null && m.get("user_id").equals(u.get("user_id")) && GoodsApi.num(m, "is_read") == 0) n++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("message_count", n);
            return o;
        });
    }

    /** An area with no rule is open to all; need_login asks a guest to sign in; min_level is the lowest user level let in. */
    static JsonObject power(JsonArray rules, String sign, JsonObject user) {
        JsonObject rule = ShopServer.Call.find(rules, "sign", sign);
        JsonObject o = new JsonObject();
        o.addProperty("needlogin", rule != null && GoodsApi.num(rule, "need_login") == 1 && user == null ? 1 : 0);
        double level = user == null ? 0 : GoodsApi.num(user, "level");
        o.addProperty("power", rule == null || level >= GoodsApi.num(rule, "min_level") ? 1 : 0);
        return o;
    }

    /** Today's slots, one from each starting hour to the next (the last to midnight): 1 ended, 2 running, 3 upcoming at now (seconds). */
    static JsonObject flashSaleTime(JsonArray hours, long now) {
        long midnight = LocalDate.now(ZoneId.systemDefault()).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        JsonArray slots = new JsonArray();
        for (int i = 0; i < hours.size(); i++) {
            int hour = hours.get(i).getAsInt();
            long start = midnight + hour * 3600L;
            long end = i + 1 < hours.size() ? midnight + hours.get(i + 1).getAsInt() * 3600L : midnight + 24 * 3600L;
            int type = now >= end ? 1 : now >= start ? 2 : 3;
            JsonObject slot = new JsonObject();
            slot.addProperty("type", type);
            slot.addProperty("start_time", String.valueOf(start));
            slot.addProperty("end_time", String.valueOf(end));
            slot.addProperty("font", String.format("%02d:00", hour));
            slot.addProperty("msg", new String[]{"", "已结束", "抢购中", "即将开始"}[type]);
            slots.add(slot);
        }
        JsonObject o = new JsonObject();
        o.addProperty("timemsg", "本场还剩");
        o.addProperty("nowtime", now);
        o.add("time", slots);
        return o;
    }

    /** The goods of the slot starting at start_time, with what is sold so far. */
    static JsonArray flashSaleList(ShopServer.Call c, long now) {
        long start = Long.parseLong(c.param("start_time")), end = Long.parseLong(c.param("end_time"));
        int hour = java.time.Instant.ofEpochSecond(start).atZone(ZoneId.systemDefault()).getHour();
        JsonArray out = new JsonArray();
        for (JsonElement e : GoodsApi.filter(c.table("flash_sale_goods"), "hour", String.valueOf(hour))) {
            JsonObject sale = e.getAsJsonObject();
            JsonObject goods = ShopServer.Call.find(c.table("goods"), "goods_id", sale.get("goods_id").getAsString());
            int total = sale.get("total").getAsInt(), sold = sale.get("sold").getAsInt();
            JsonObject o = new JsonObject();
            for (String k : new String[]{"goods_id", "goods_name", "original_img", "shop_price"}) o.add(k, goods.get(k));
            o.add("goods_remark", sale.get("goods_remark"));
            o.add("price", sale.get("price"));
            o.addProperty("percent", sold * 100 / total);
            o.addProperty("remainder", total - sold);
            o.addProperty("type", now >= end ? 1 : now >= start ? 2 : 3);
            out.add(o);
        }
        return out;
    }
}
