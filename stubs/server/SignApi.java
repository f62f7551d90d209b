// Sign-in and registration: SMS codes, registering, the two logins and setting a password.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SignApi {
    private static final Random random = new Random();

    public static void register(ShopServer s) {
        s.on("user", "send_validate_code", c -> {
            String mobile = c.param("mobile").trim();
            if (mobile.isEmpty()) throw new ShopServer.Fail(0, "请输入手机号");
            if (c.param("check_reg").equals("1") && !accounts(c, mobile).isEmpty()) {
                throw new ShopServer.Fail(-2, "该手机号已注册");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            JsonObject row = new JsonObject();
            row.addProperty("mobile", mobile);
            row.addProperty("code", code);
            JsonObject old = ShopServer.Call.find(c.table("sms_codes"), "mobile", mobile);
            if (old != null) c.table("sms_codes").remove(old);
            c.table("sms_codes").add(row);
            System.out.println("SMS to " + mobile + ": " + code);
            c.msg = "验证码已发送";
            return new JsonObject();
        });
        s.on("user", "reg", c -> {
            String mobile = c.param("mobile").trim();
            checkCode(c, mobile);
            if (!accounts(c, mobile).isEmpty()) throw new ShopServer.Fail(-2, "该手机号已注册");
            if (c.param("password").isEmpty()) throw new ShopServer.Fail(0, "请输入密码");
            JsonObject inviter = ShopServer.Call.find(c.table("users"), "user_id", c.param("agent").trim());
            if (inviter == null) throw new ShopServer.Fail(0, "邀请码不存在");
            int id = 0;
            for (JsonElement e : c.table("users")) id = Math.max(id, e.getAsJsonObject().get("user_id").getAsInt());
            JsonObject u = new JsonObject();
            u.addProperty("user_id", id + 1);
            u.addProperty("mobile", mobile);
            u.addProperty("nickname", mobile);
            u.addProperty("head_pic", "");
            u.addProperty("password", c.param("password"));
            u.addProperty("recommend_id", inviter.get("user_id").getAsString());
            if (!c.param("glusername").isEmpty()) u.addProperty("glusername", c.param("glusername"));
            c.table("users").add(u);
            useCode(c, mobile);
            c.msg = "注册成功";
            return answer(c, u, new ArrayList<>());
        });
        s.on("user", "login", c -> {
            String account = c.param("username").trim();
            List<JsonObject> matched = new ArrayList<>();
            for (JsonElement e : c.table("users")) {
                JsonObject u = e.getAsJsonObject();
                boolean named = account.equals(u.get("mobile").getAsString()) || account.equals(u.get("nickname").getAsString());
                if (named && !c.param("password").isEmpty() && c.param("password").equals(u.get("password").getAsString())) {
                    matched.add(u);
                }
            }
            if (matched.isEmpty()) throw new ShopServer.Fail(0, "账号或密码错误");
            c.msg = "登录成功";
            return answer(c, matched.get(0), matched);
        });
        s.on("user", "mobile_login", c -> {
            String mobile = c.param("mobile").trim();
            checkCode(c, mobile);
            List<JsonObject> matched = accounts(c, mobile);
            if (matched.isEmpty()) throw new ShopServer.Fail(0, "该手机号未注册");
            useCode(c, mobile);
            c.msg = "登录成功";
            return answer(c, matched.get(0), matched);
        });
        s.on("user", "setPassword", c -> {
            JsonObject u = c.needUser();
            if (c.param("password").isEmpty()) throw new ShopServer.Fail(0, "密码不可以为空");
            u.addProperty("password", c.param("password"));
            c.msg = "密码设置成功";
            return null;
        });
    }

    /** The users registered with the mobile. */
    static List<JsonObject> accounts(ShopServer.Call c, String mobile) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : c.table("users")) {
            if (mobile.equals(e.getAsJsonObject().get("mobile").getAsString())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    static void checkCode(ShopServer.Call c, String mobile) throws ShopServer.Fail {
        JsonObject sent = ShopServer.Call.find(c.table("sms_codes"), "mobile", mobile);
        if (sent == null || !sent.get("code").getAsString().equals(c.param("code").trim())) {
            throw new ShopServer.Fail(0, "验证码错误");
        }
    }

    static void useCode(ShopServer.Call c, String mobile) {
        c.table("sms_codes").remove(ShopServer.Call.find(c.table("sms_codes"), "mobile", mobile));
    }

    /**
     * The user with a new token, isset_pwd, and in recommend_id_arr every account to choose from
     * (each with its own new token) when there are several.
     */
    static JsonObject answer(ShopServer.Call c, JsonObject user, List<JsonObject> accounts) {
        c.server.newToken(user);
        JsonArray arr = new JsonArray();
        if (accounts.size() > 1) {
            for (JsonObject u : accounts) {
                if (u != user) c.server.newToken(u);
                JsonObject a = new JsonObject();
                for (String k : new String[]{"user_id", "token", "nickname", "head_pic", "recommend_id"}) a.add(k, u.get(k));
                arr.add(a);
            }
        }
        JsonObject o = user.deepCopy();
        o.remove("password");
        o.addProperty("isset_pwd", user.get("password").getAsString().isEmpty() ? 0 : 1);
        o.add("recommend_id_arr", arr);
        return o;
    }
}
