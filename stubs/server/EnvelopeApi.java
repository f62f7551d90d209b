// Red envelopes, the running-light log of claims and the mutual reward pool (互享奖).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.GoodsApi.num;
import static server.ShopServer.Call.find;

public class EnvelopeApi {

    public static void register(ShopServer s) {
        s.on("Envelope", "envelope_list", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : c.table("envelopes")) {
                JsonObject env = e.getAsJsonObject(), o = new JsonObject();
                for (String k : new String[]{"envelope_activity_id", "signv", "needlogin", "name"}) o.add(k, env.get(k));
                o.addProperty("status", status(c, env));
                list.add(o);
            }
            // the user's pool bonuses not claimed yet
            for (JsonObject b : bonuses(c, c.user(), false)) {
                JsonObject o = new JsonObject();
                o.add("envelope_activity_id", b.get("id"));
                o.addProperty("signv", "bonus_hxj");
                o.addProperty("needlogin", 1);
                o.addProperty("status", 1);
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
        s.on("Envelope", "give_envelope", c -> {
            String id = c.param("envelope_activity_id"), signv = c.param("signv");
            JsonObject u = c.user(), claim = new JsonObject();
            if (signv.equals("bonus_hxj")) {
                u = c.needUser();
                JsonObject b = find(c.table("hxj_bonus"), "id", id);
                if (b == null || !same(b, u)) throw new ShopServer.Fail(0, "红包不存在");
                if (num(b, "claimed") == 1) throw new ShopServer.Fail(0, "您已领取过该红包");
                b.addProperty("claimed", 1);
                JsonObject hxj = c.db.getAsJsonObject("hxj");
                claim.add("name", hxj.get("name"));
                claim.add("reward", b.get("reward"));
                claim.add("account", hxj.get("account"));
                claim.addProperty("link", "");
            } else {
                JsonObject env = find(c.table("envelopes"), "envelope_activity_id", id);
                if (env == null || !signv.equals(env.get("signv").getAsString())) throw new ShopServer.Fail(0, "红包不存在");
                if (status(c, env) != 1) throw new ShopServer.Fail(0, "红包活动已结束");
                if (num(env, "needlogin") == 1) u = c.needUser();
                if (u != null && claimed(c, u, id, signv)) throw new ShopServer.Fail(0, "您已领取过该红包");
                for (String k : new String[]{"name", "reward", "account", "link"}) claim.add(k, env.get(k));
            }
            if (u != null) add(c, u, claim.get("account").getAsString(), num(claim, "reward"));
            claim.addProperty("user_id", u == null ? 0 : u.get("user_id").getAsInt());
            claim.addProperty("envelope_activity_id", Integer.parseInt(id));
            claim.addProperty("signv", signv);
            claim.addProperty("addtime", now());
            c.table("envelope_claims").add(claim);
            c.msg = "恭喜您获得" + claim.get("name").getAsString();
            JsonObject o = new JsonObject();
            o.add("reward", claim.get("reward"));
            o.add("name", claim.get("account"));
            o.addProperty("status", 200);
            return o;
        });
        s.on("Envelope", "user_envelope", c -> {
            JsonObject u = c.needUser();
            JsonArray mine = new JsonArray();
            Map<String, Double> sums = new LinkedHashMap<>();
            JsonArray claims = c.table("envelope_claims");
            for (int i = claims.size() - 1; i >= 0; i--) {
                JsonObject cl = claims.get(i).getAsJsonObject();
                if (!same(cl, u)) continue;
                JsonObject o = new JsonObject();
                o.add("name", cl.get("name"));
                o.addProperty("reward", cl.get("reward").getAsString() + cl.get("account").getAsString());
                o.addProperty("addtime", time(cl));
                mine.add(o);
                sums.merge(cl.get("account").getAsString(), num(cl, "reward"), Double::sum);
            }
            int left = bonuses(c, u, false).size();
            for (JsonElement e : c.table("envelopes")) {
                JsonObject env = e.getAsJsonObject();
                String id = env.get("envelope_activity_id").getAsString();
                if (env.get("signv").getAsString().equals("envelope") && status(c, env) == 1 && !claimed(c, u, id, "envelope")) left++;
            }
            JsonArray accounts = new JsonArray();
            sums.forEach((name, money) -> {
                JsonObject a = new JsonObject();
                a.addProperty("name", name);
                a.addProperty("money", money(money));
                accounts.add(a);
            });
            JsonObject out = new JsonObject();
            out.addProperty("num", String.valueOf(left));
            out.add("list", c.page(mine, 10));
            // The rewards summed up come with the first page only: the app appends each page's.
            if (c.intParam("p", 1) <= 1) out.add("account_list", accounts);
            return out;
        });
        s.on("user", "user_horse_log", c -> {
            JsonArray out = new JsonArray();
            JsonArray claims = c.table("envelope_claims");
            for (int i = claims.size() - 1; i >= 0 && out.size() < 10; i--) {
                JsonObject cl = claims.get(i).getAsJsonObject(), u = find(c.table("users"), "user_id", cl.get("user_id").getAsString());
                if (u == null) continue;
                JsonObject o = new JsonObject();
                o.add("head_pic", u.get("head_pic"));
                o.addProperty("desc", u.get("nickname").getAsString() + "领取了" + cl.get("name").getAsString() + "，获得"
                        + cl.get("reward").getAsString() + cl.get("account").getAsString());
                o.add("target", cl.get("link"));
                out.add(o);
            }
            return out;
        });
        s.on("Envelope", "hxj_index", c -> {
            JsonObject u = c.user(), out = new JsonObject();
            JsonArray queue = c.table("hxj_queue"), list = new JsonArray(), bonus = new JsonArray();
            out.addProperty("sort", "未参与");
            out.addProperty("is_line", 0);
            for (int i = 0; i < queue.size(); i++) {
                JsonObject q = queue.get(i).getAsJsonObject(), r = new JsonObject();
                r.add("nickname", nickname(c, q));
                r.addProperty("timestamp", time(q, "join_time"));
                list.add(r);
                if (u != null && same(q, u)) {
                    out.addProperty("sort", String.valueOf(i + 1));
                    out.addProperty("is_line", 1);
                }
            }
            JsonArray all = c.table("hxj_bonus");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject b = all.get(i).getAsJsonObject(), o = new JsonObject();
                JsonObject winner = find(c.table("users"), "user_id", b.get("user_id").getAsString());
                o.add("head_pic", winner.get("head_pic"));
                o.addProperty("text", winner.get("nickname").getAsString() + "获得互享奖" + b.get("reward").getAsString() + "元");
                o.addProperty("addtime", time(b));
                bonus.add(o);
            }
            out.addProperty("count_users", String.valueOf(queue.size()));
            out.add("list", list);
            out.add("hxj_bonus", bonus);
            return out;
        });
        s.on("Envelope", "hxj_description", c -> {
            JsonObject hxj = c.db.getAsJsonObject("hxj"), o = new JsonObject();
            o.add("logo", hxj.get("logo"));
            o.add("description", hxj.get("description"));
            return o;
        });
        s.on("Envelope", "planting", c -> c.db.getAsJsonObject("hxj").get("planting"));
        s.on("Envelope", "join", c -> {
            JsonObject u = c.needUser(), hxj = c.db.getAsJsonObject("hxj");
            JsonObject pwd = find(c.table("pay_passwords"), "user_id", u.get("user_id").getAsString());
            String account = hxj.get("account").getAsString();
            if (c.param("act").equals("submit")) {
                if (pwd == null) throw new ShopServer.Fail(10, "请先设置支付密码");
                if (!pwd.get("paypwd").getAsString().equals(c.param("paypwd"))) throw new ShopServer.Fail(0, "支付密码错误");
                if (line(c, u) != null) throw new ShopServer.Fail(0, "您已参与" + hxj.get("name").getAsString());
                long amount;
                try {
                    amount = Long.parseLong(c.param("join_num").trim());
                } catch (NumberFormatException e) {
                    throw new ShopServer.Fail(0, "请输入整数金额");
                }
                if (amount < num(hxj, "join_min") || amount > num(hxj, "join_max")) {
                    throw new ShopServer.Fail(0, "参与金额需在" + hxj.get("join_min") + "-" + hxj.get("join_max") + "之间");
                }
                if (amount > add(c, u, account, 0)) throw new ShopServer.Fail(0, account + "不足");
                add(c, u, account, -amount);
                int id = 0;
                for (JsonElement e : c.table("hxj_queue")) id = Math.max(id, e.getAsJsonObject().get("hxj_id").getAsInt());
                JsonObject q = new JsonObject();
                q.addProperty("hxj_id", id + 1);
                q.add("user_id", u.get("user_id"));
                q.addProperty("num", money(amount));
                q.addProperty("join_time", now());
                c.table("hxj_queue").add(q);
                c.msg = "参与成功";
            }
            JsonObject o = new JsonObject();
            for (String k : new String[]{"join_min", "join_max", "join_text", "account"}) o.add(k, hxj.get(k));
            o.addProperty("num", money(add(c, u, account, 0)));
            o.addProperty("is_line", line(c, u) == null ? 0 : 1);
            return o;
        });
        s.on("Envelope", "join_detail", c -> {
            JsonObject u = c.needUser(), q = line(c, u), hxj = c.db.getAsJsonObject("hxj");
            if (q == null) throw new ShopServer.Fail(0, "您还未参与" + hxj.get("name").getAsString());
            JsonObject o = new JsonObject();
            o.add("hxj_id", q.get("hxj_id"));
            o.add("name", hxj.get("name"));
            o.add("num", q.get("num"));
            o.addProperty("reward_num", bonuses(c, u, true).size());
            o.addProperty("out_time", 0);
            o.addProperty("join_time", time(q, "join_time"));
            o.addProperty("sort", indexOf(c.table("hxj_queue"), q) + 1);
            o.addProperty("time_text", now() - q.get("join_time").getAsLong());
            o.add("out_description", hxj.get("out_description"));
            return o;
        });
        s.on("Envelope", "hxj_out", c -> {
            JsonObject u = c.needUser(), q = find(c.table("hxj_queue"), "hxj_id", c.param("hxj_id"));
            if (q == null || !same(q, u)) throw new ShopServer.Fail(0, "参与记录不存在");
            c.table("hxj_queue").remove(q);
            JsonObject hxj = c.db.getAsJsonObject("hxj");
            add(c, u, hxj.get("account").getAsString(), num(q, "num"));
            c.msg = "您已退出" + hxj.get("name").getAsString() + "，参与金额" + q.get("num").getAsString() + "已退回" + hxj.get("account").getAsString();
            JsonObject o = new JsonObject();
            o.add("num", q.get("num"));
            return o;
        });
    }

    /** 1 while the envelope runs and has envelopes left, else 0. */
    static int status(ShopServer.Call c, JsonObject env) {
        int taken = 0;
        for (JsonElement e : c.table("envelope_claims")) {
            if (e.getAsJsonObject().get("envelope_activity_id").equals(env.get("envelope_activity_id"))
                    && e.getAsJsonObject().get("signv").equals(env.get("signv"))) taken++;
        }
        long now = now();
        return num(env, "start_time") <= now && now < num(env, "end_time") && taken < num(env, "total") ? 1 : 0;
    }

    /** Adds money to the user's account of this name (its field in the accounts table); the new balance. */
    static double add(ShopServer.Call c, JsonObject u, String account, double money) {
        String field = find(c.table("accounts"), "name", account).get("field").getAsString();
        u.addProperty(field, money(num(u, field) + money));
        return num(u, field);
    }

    static boolean claimed(ShopServer.Call c, JsonObject u, String id, String signv) {
        for (JsonElement e : c.table("envelope_claims")) {
            JsonObject cl = e.getAsJsonObject();
            if (same(cl, u) && cl.get("envelope_activity_id").getAsString().equals(id) && cl.get("signv").getAsString().equals(signv)) return true;
        }
        return false;
    }

    /** The user's pool bonuses, all of them or the unclaimed ones. */
    static List<JsonObject> bonuses(ShopServer.Call c, JsonObject u, boolean all) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : c.table("hxj_bonus")) {
            JsonObject b = e.getAsJsonObject();
            if (u != null && same(b, u) && (all || num(b, "claimed") == 0)) out.add(b);
        }
        return out;
    }

    /** The user's place in the pool's queue, or null. */
    static JsonObject line(ShopServer.Call c, JsonObject u) {
        for (JsonElement e : c.table("hxj_queue")) {
            if (same(e.getAsJsonObject(), u)) return e.getAsJsonObject();
        }
        return null;
    }

    static int indexOf(JsonArray table, JsonObject row) {
        for (int i = 0; i < table.size(); i++) if (table.get(i) == row) return i;
        return -1;
    }

    static boolean same(JsonObject row, JsonObject user) {
        return row.get("user_id").getAsString().equals(user.get("user_id").getAsString());
    }

    static JsonElement nickname(ShopServer.Call c, JsonObject row) {
        return find(c.table("users"), "user_id", row.get("user_id").getAsString()).get("nickname");
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String time(JsonObject row) {
        return time(row, "addtime");
    }

    static String time(JsonObject row, String key) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(row.get(key).getAsLong() * 1000));
    }
}
