// The member area: the user's accounts and the moves between them (exchange, withdrawal, transfer), the member centre
// and the rankings.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static server.GoodsApi.num;
import static server.ShopServer.Call.find;

public class MemberApi {
    static final int PAGE = 6;

    public static void register(ShopServer s) {
        s.on("user", "get_account", c -> {
            JsonObject u = c.needUser();
            JsonArray out = new JsonArray();
            for (JsonElement e : c.table("accounts")) out.add(account(u, e.getAsJsonObject()));
            return out;
        });
        for (String kind : new String[]{"exchange", "withdrawal", "transfer"}) {
            s.on("user", kind, c -> moves(c, kind));
        }
        s.on("user", "submitonself", c -> move(c, "exchange"));
        s.on("user", "submitwithdrawal", c -> move(c, "withdrawal"));
        s.on("user", "submittransfer", c -> move(c, "transfer"));
        s.on("user", "user_info", c -> {
            JsonObject u = c.needUser(), info = new JsonObject(), next = new JsonObject(), out = new JsonObject();
            JsonObject level = null, up = null;
            for (JsonElement e : c.table("user_levels")) {
                JsonObject l = e.getAsJsonObject();
                if (num(l, "level") <= num(u, "level")) level = l;
                else if (up == null) up = l;
            }
            if (up == null) up = level;
            info.add("nickname", u.get("nickname"));
            info.add("head_pic", u.get("head_pic"));
            info.addProperty("pay_points", money(num(u, "pay_points")));
            info.add("logo", level.get("logo"));
            info.add("level_name", level.get("level_name"));
            next.add("level_name", up.get("level_name"));
            next.addProperty("ask_pv", money(Math.max(0, num(up, "pv") - num(u, "pv"))));
            out.add("user_info", info);
            out.add("next", next);
            out.add("banners", GoodsApi.filter(c.table("ads"), "position", "member_card"));
            out.add("user_equity", c.table("member_equity"));
            return out;
        });
        s.on("user", "get_goods", c -> {
            JsonArray all = c.table("goods");
            JsonObject out = new JsonObject();
            out.addProperty("amount_page", (all.size() + PAGE - 1) / PAGE);
            out.add("goods", c.page(all, PAGE));
            return out;
        });
        s.on("User", "Ranking", c -> {
            List<JsonObject> users = new ArrayList<>();
            for (JsonElement e : c.table("users")) users.add(e.getAsJsonObject());
            JsonArray share = new JsonArray(), spend = new JsonArray();
            users.sort(Comparator.comparingInt(u -> -shares(c, u)));
            for (JsonObject u : users) {
                JsonObject o = person(u);
                o.addProperty("share_num", shares(c, u));
                share.add(o);
            }
            // one point for each yuan spent
            users.sort(Comparator.comparingDouble(u -> -num(u, "total_amount")));
            for (JsonObject u : users) {
                JsonObject o = person(u);
                o.addProperty("amount", money(num(u, "total_amount")));
                o.addProperty("spend", (long) num(u, "total_amount"));
                spend.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("shareRanking", share);
            out.add("spendRanking", spend);
            out.add("rule", c.db.get("ranking_rule"));
            return out;
        });
    }

    /** The user's accounts money can leave by this kind of move, each with where it may go and at what ratio. */
    static JsonObject moves(ShopServer.Call c, String kind) throws ShopServer.Fail {
        JsonObject u = c.needUser(), out = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonElement e : c.table("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (!a.has(kind)) continue;
            JsonObject o = account(u, a);
            JsonArray to = new JsonArray();
            for (JsonElement r : a.getAsJsonArray(kind)) {
                JsonObject t = r.getAsJsonObject().deepCopy();
                if (!t.has("name")) t.add("name", find(c.table("accounts"), "account_id", t.get("account_id").getAsString()).get("name"));
                to.add(t);
            }
            o.add("list", to);
            list.add(o);
        }
        out.addProperty("payment_fee", c.db.getAsJsonObject("account_fee").get(kind).getAsString() + "%");
        out.add("allaccount", list);
        return out;
    }

    /**
     * Previews (act=check) or makes a move of money from cutaccount_id to addaccount_id. type 200: done (allowed, for a
     * check); 1001: not an amount; 1002: accounts or member not valid; 1003: more than the balance; 1004: no amount.
     */
    static JsonObject move(ShopServer.Call c, String kind) throws ShopServer.Fail {
        JsonObject u = c.needUser(), out = new JsonObject();
        JsonObject from = find(c.table("accounts"), "account_id", c.param("cutaccount_id"));
        JsonObject rule = from == null || !from.has(kind) ? null : find(from.getAsJsonArray(kind), "account_id", c.param("addaccount_id"));
        JsonObject to = kind.equals("transfer") ? member(c, c.param("to_user")) : u;
        out.addProperty("realmoney", "0");
        out.addProperty("nickname", to == null ? "" : to.get("nickname").getAsString());
        double money;
        try {
            money = c.param("money").trim().isEmpty() ? 0 : Double.parseDouble(c.param("money").trim());
        } catch (NumberFormatException e) {
            money = -1;
        }
        int type = 200;
        if (rule == null) {
            type = 1002;
            c.msg = "请选择账户";
        } else if (to == null || kind.equals("transfer") && to == u) {
            type = 1002;
            c.msg = to == null ? "会员不存在" : "不能转给自己";
        } else if (money == 0) {
            type = 1004;
        } else if (money < 0 || Double.isNaN(money) || Double.isInfinite(money)) {
            type = 1001;
            c.msg = "请输入正确的金额";
        } else if (money > num(u, from.get("field").getAsString())) {
            type = 1003;
            c.msg = from.get("name").getAsString() + "不足";
        }
        out.addProperty("type", type);
        if (type != 200) return out;
        String[] ratio = rule.get("onselfratio").getAsString().split(":");
        double fee = Double.parseDouble(c.db.getAsJsonObject("account_fee").get(kind).getAsString()) / 100;
        double real = money * (1 - fee) * Double.parseDouble(ratio[1]) / Double.parseDouble(ratio[0]);
        out.addProperty("realmoney", money(real));
        if (c.param("act").equals("check")) return out;
        String field = from.get("field").getAsString();
        u.addProperty(field, money(num(u, field) - money));
        if (kind.equals("withdrawal")) {
            JsonObject w = new JsonObject();
            w.add("user_id", u.get("user_id"));
            w.add("account_id", from.get("account_id"));
            w.add("way", rule.get("account_id"));
            w.addProperty("money", money(money));
            w.addProperty("realmoney", money(real));
            c.table("withdrawals").add(w);
            c.msg = "提现申请已提交";
        } else {
            String add = find(c.table("accounts"), "account_id", rule.get("account_id").getAsString()).get("field").getAsString();
            to.addProperty(add, money(num(to, add) + real));
            c.msg = kind.equals("transfer") ? "转账成功" : "转换成功";
        }
        return out;
    }

    static JsonObject account(JsonObject user, JsonObject a) {
        JsonObject o = new JsonObject();
        o.add("account_id", a.get("account_id"));
        o.add("name", a.get("name"));
        o.addProperty("money", money(num(user, a.get("field").getAsString())));
        return o;
    }

    /** The member with this mobile or user id, or null. */
    static JsonObject member(ShopServer.Call c, String key) {
        JsonObject m = find(c.table("users"), "mobile", key.trim());
        return m != null ? m : find(c.table("users"), "user_id", key.trim());
    }

    /** How many members the user brought in. */
    static int shares(ShopServer.Call c, JsonObject user) {
        int n = 0;
        for (JsonElement e : c.table("users")) {
            if (e.getAsJsonObject().get("recommend_id").getAsString().equals(user.get("user_id").getAsString())) n++;
        }
        return n;
    }

    static JsonObject person(JsonObject user) {
        JsonObject o = new JsonObject();
        o.add("head_pic", user.get("head_pic"));
        o.add("nickname", user.get("nickname"));
        return o;
    }

    /** Two decimals at most, no trailing zeros: 12.5, 1200. */
    static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
