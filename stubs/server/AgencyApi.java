// Store management of the pickup store (agency) the logged-in user runs: its goods to apply for an
// activity with, its activity applications, and verifying pickup codes with their records.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AgencyApi {
    static final int PAGE = 5;

    public static void register(ShopServer s) {
        s.on("Agency", "selectGoods", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : GoodsApi.filter(c.table("agency_goods"), "agency_id", mine(c))) {
                JsonObject row = e.getAsJsonObject(), o = new JsonObject();
                JsonObject g = ShopServer.Call.find(c.table("goods"), "goods_id", row.get("goods_id").getAsString());
                o.add("pool_id", row.get("goods_id"));
                o.add("goods_name", g.get("goods_name"));
                o.add("original_img", g.get("original_img"));
                o.add("price", row.get("price"));
                o.add("pv", row.get("pv"));
                out.add(o);
            }
            return c.page(out, PAGE);
        });
        s.on("Agency", "applyActivity", c -> {
            String agency = mine(c);
            JsonArray pool = GoodsApi.filter(c.table("agency_goods"), "agency_id", agency);
            for (String id : c.param("pool_ids").split(",")) {
                if (ShopServer.Call.find(pool, "goods_id", id) == null) throw new ShopServer.Fail(0, "请选择本店的商品");
            }
            JsonObject row = new JsonObject();
            row.addProperty("agency_id", Integer.parseInt(agency));
            for (String k : new String[]{"theme", "start_time", "end_time", "pool_ids"}) row.addProperty(k, c.param(k));
            row.addProperty("apply_status", 0);
            c.table("agency_activities").add(row);
            c.msg = "申请已提交";
            return null;
        });
        // The newest first; apply_status 1 keeps the adopted ones (above 0), 0 all that were submitted.
        s.on("Agency", "activityLog", c -> {
            JsonArray all = GoodsApi.filter(c.table("agency_activities"), "agency_id", mine(c)), out = new JsonArray();
            boolean adopted = c.param("apply_status").equals("1");
            for (int i = all.size() - 1; i >= 0; i--) {
                if (!adopted || all.get(i).getAsJsonObject().get("apply_status").getAsInt() > 0) out.add(all.get(i));
            }
            return c.page(out, PAGE);
        });
        s.on("Order", "pickup", c -> {
            JsonObject o = ShopServer.Call.find(GoodsApi.filter(c.table("orders"), "agency_id", mine(c)), "pickup_code", c.param("code"));
            if (o == null || !OrderApi.isPickup(o)) throw new ShopServer.Fail(0, "提货码无效");
            if (OrderApi.num(o, "payStatus") != 1) throw new ShopServer.Fail(0, "订单未支付");
            if (OrderApi.num(o, "pickup_status") != 0) throw new ShopServer.Fail(0, "该订单已提货");
            o.addProperty("pickup_status", 1);
            o.addProperty("pickup_time", System.currentTimeMillis() / 1000);
            o.addProperty("orderStatus", 2);
            c.msg = "核销成功";
            return null;
        });
        // The paid pickup orders of the store that wait (pickup_status 0) or were picked up (1).
        s.on("Agency", "verificationLog", c -> {
            String agency = mine(c);
            JsonObject a = ShopServer.Call.find(c.table("agencies"), "agency_id", agency);
            JsonArray out = new JsonArray();
            for (JsonElement e : GoodsApi.filter(c.table("orders"), "agency_id", agency)) {
                JsonObject o = e.getAsJsonObject();
                if (OrderApi.isPickup(o) && OrderApi.num(o, "payStatus") == 1 && c.param("pickup_status").equals(o.get("pickup_status").getAsString())) {
                    JsonObject buyer = ShopServer.Call.find(c.table("users"), "user_id", o.get("user_id").getAsString());
                    JsonObject goods = o.getAsJsonArray("products").get(0).getAsJsonObject(), r = new JsonObject();
                    r.add("head_pic", buyer.get("head_pic"));
                    r.add("recommend_id", buyer.get("recommend_id"));
                    r.add("goods_id", goods.get("goodsID"));
                    r.add("goods_name", goods.get("goodsName"));
                    r.addProperty("pickup_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(o.get("pickup_time").getAsLong() * 1000)));
                    r.add("agency_user", a.get("agency_user"));
                    out.add(r);
                }
            }
            return c.page(out, PAGE);
        });
    }

    /** The id of the pickup store the logged-in user runs. */
    static String mine(ShopServer.Call c) throws ShopServer.Fail {
        JsonObject a = ShopServer.Call.find(c.table("agencies"), "agency_user", c.needUser().get("user_id").getAsString());
        if (a == null) throw new ShopServer.Fail(0, "您还不是自提点管理员");
        return a.get("agency_id").getAsString();
    }
}
