// Orders: the user's order list and details, cancel, confirm receipt, the after-sales status of an
// order's goods, the token check, the payment service, whose stand-in never takes a payment, the web
// pages the order screens open and the pickup orders' QR codes.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class OrderApi {
    static final int PAGE = 5;

    public static void register(ShopServer s) {
        // By type (the state's code, all when empty); prom_type 8 lists the pickup-store orders instead.
        s.on("Order", "order_list", c -> {
            JsonObject u = c.needUser();
            boolean pickup = c.param("prom_type").equals("8");
            String type = c.param("type");
            JsonArray out = new JsonArray();
            for (JsonElement e : c.table("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (mine(o, u) && isPickup(o) == pickup && (type.isEmpty() || type.equals(code(o)))) {
                    out.add(view(c, o));
                }
            }
            return c.page(out, PAGE);
        });
        s.on("Order", "order_detail", c -> view(c, order(c, c.param("id"))));
        s.on("Order", "cancel_order", c -> {
            JsonObject o = order(c, c.param("order_id"));
            if (num(o, "orderStatus") != 0) throw new ShopServer.Fail(0, "订单不能取消");
            if (num(o, "payStatus") == 1) throw new ShopServer.Fail(0, "已支付的订单请申请退款");
            o.addProperty("orderStatus", 3);
            c.msg = "订单已取消";
            return null;
        });
        s.on("Order", "order_confirm", c -> {
            JsonObject o = order(c, c.param("order_id"));
            if (num(o, "orderStatus") != 1) throw new ShopServer.Fail(0, "订单还未发货");
            o.addProperty("orderStatus", 2);
            c.msg = "已确认收货";
            return null;
        });
        // -1 once the order is finished: its goods then go through the store's after-sales service.
        s.on("Order", "return_goods_status", c -> {
            JsonObject u = c.needUser();
            for (JsonElement e : c.table("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (mine(o, u) && ShopServer.Call.find(o.getAsJsonArray("products"), "recId", c.param("rec_id")) != null) {
                    return num(o, "orderStatus") == 4 ? -1 : 0;
                }
            }
            throw new ShopServer.Fail(0, "订单商品不存在");
        });
        // The web pages the order screens open. A WebView sends no token, so they find their order,
        // store or return by its id alone (the customer service page is the platform's).
        s.on("Order", "express", c -> {
            JsonObject o = byId(c, "orders", "orderID", c.param("order_id"));
            return new ShopServer.Page("查看物流", "订单编号：" + o.get("orderSN").getAsString(),
                    "快递公司：" + text(o, "shippingName"), "快递单号：" + text(o, "invoiceNo"));
        });
        s.on("Order", "cancel_order_info", c -> {
            JsonObject o = byId(c, "orders", "orderID", c.param("order_id"));
            return new ShopServer.Page("取消详情", "订单编号：" + o.get("orderSN").getAsString(),
                    "取消原因：" + text(o, "cancelReason"), "取消时间：" + (o.has("cancelTime") ? EnvelopeApi.time(o, "cancelTime") : "暂无"),
                    (num(o, "payStatus") == 3 ? "已退款：￥" : "待退款：￥") + o.get("orderAmount").getAsString());
        });
        s.on("Order", "return_error", c -> {
            JsonObject store = byId(c, "stores", "store_id", c.param("store_id"));
            return new ShopServer.Page("售后客服", store.get("storeName").getAsString() + "的订单已完成，售后请联系店铺：",
                    "售后电话：" + text(store, "sellerTel"), "客服QQ：" + text(store, "storeQQ"), "服务时间：" + text(store, "storeTime"));
        });
        s.on("Order", "return_goods_info", c -> {
            JsonObject r = byId(c, "returns", "id", c.param("id"));
            JsonObject o = byId(c, "orders", "orderID", r.get("order_id").getAsString());
            JsonObject goods = ShopServer.Call.find(o.getAsJsonArray("products"), "recId", r.get("rec_id").getAsString());
            int status = num(r, "status");
            return new ShopServer.Page("退款进度", "退款商品：" + goods.get("goodsName").getAsString(), "退款原因：" + text(r, "reason"),
                    "申请时间：" + EnvelopeApi.time(r), "退款金额：￥" + r.get("refund_money").getAsString(),
                    "进度：" + (status < 0 ? "已驳回" : status == 0 ? "审核中" : status == 1 ? "已同意，等待退款" : "已退款"));
        });
        s.on("Index", "customer_service", c -> {
            JsonObject service = c.db.getAsJsonObject("customer_service");
            return new ShopServer.Page("联系客服", "客服QQ " + text(service, "qq"), "客服电话 " + text(service, "tel"),
                    "服务时间 " + text(service, "hours"));
        });
        s.on("user", "token_status", c -> {
            c.needUser();
            return null;
        });
        // The payment service: its stand-in answers unpaid and leaves the order as it is.
        s.on("Payment", "pay", c -> {
            order(c, c.param("order_id"));
            throw new ShopServer.Fail(0, "支付未完成，订单仍待支付");
        });
    }

    static JsonObject order(ShopServer.Call c, String id) throws ShopServer.Fail {
        JsonObject u = c.needUser(), o = ShopServer.Call.find(c.table("orders"), "orderID", id);
        if (o == null || !mine(o, u)) throw new ShopServer.Fail(0, "订单不存在");
        return o;
    }

    static JsonObject byId(ShopServer.Call c, String table, String key, String id) throws ShopServer.Fail {
        JsonObject o = ShopServer.Call.find(c.table(table), key, id);
        if (o == null) throw new ShopServer.Fail(0, "没有这条记录");
        return o;
    }

    /** The value as text, 暂无 when it is missing or empty. */
    static String text(JsonObject o, String key) {
        return !o.has(key) || o.get(key).getAsString().isEmpty() ? "暂无" : o.get(key).getAsString();
    }

    /** A pickup order's QR code (/public/upload/qrcode/<pickup_code>.png) as a PNG that encodes its code, or null. */
    static InputStream qrCode(JsonObject db, String path) throws IOException {
        String prefix = "/public/upload/qrcode/", code = path.startsWith(prefix) && path.endsWith(".png") ? path.substring(prefix.length(), path.length() - 4) : "";
        if (code.isEmpty() || ShopServer.Call.find(db.getAsJsonArray("orders"), "pickup_code", code) == null) return null;
        try {
            BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return new ByteArrayInputStream(png.toByteArray());
        } catch (WriterException e) {
            throw new IOException(e);
        }
    }

    static boolean mine(JsonObject o, JsonObject user) {
        return o.get("user_id").getAsString().equals(user.get("user_id").getAsString());
    }

    static int num(JsonObject o, String key) {
        return o.get(key).getAsInt();
    }

    static boolean isPickup(JsonObject o) {
        return o.has("promType") && num(o, "promType") == 8;
    }

    static final String[] CODES = {"WAITPAY", "WAITSEND", "WAITRECEIVE", "WAITCOMMENT", "CANCEL", "FINISH"};
    static final String[] TEXTS = {"待付款", "待发货", "待收货", "待评价", "已取消", "已完成"};

    /** The index of the order's state in CODES: orderStatus 0 placed (unpaid or paid), 1 shipped, 2 received, 3 cancelled, 4 finished. */
    static int state(JsonObject o) {
        int status = num(o, "orderStatus");
        return status > 0 ? status + 1 : num(o, "payStatus") == 0 ? 0 : 1;
    }

    static String code(JsonObject o) {
        return CODES[state(o)];
    }

    /** The order as the app reads it: its state's code and text, its buttons, and a pickup order's pickup block. */
    static JsonObject view(ShopServer.Call c, JsonObject o) {
        JsonObject v = o.deepCopy(), b = new JsonObject();
        int status = num(o, "orderStatus");
        boolean paid = num(o, "payStatus") == 1, pickup = isPickup(o);
        v.addProperty("orderStatusCode", code(o));
        v.addProperty("orderStatusDesc", pickup && paid && status < 2 ? "待提货" : TEXTS[state(o)]);
        b.addProperty("payBtn", state(o) == 0 ? 1 : 0);
        b.addProperty("cancelBtn", status == 0 ? 1 : 0);
        b.addProperty("receiveBtn", status == 1 && !pickup ? 1 : 0);
        b.addProperty("shippingBtn", !pickup && num(o, "orderType") != 5 && (status == 1 || status == 2 || status == 4) ? 1 : 0);
        v.add("buttom", b);
        if (pickup) {
            JsonObject a = ShopServer.Call.find(c.table("agencies"), "agency_id", o.get("agency_id").getAsString()), m = new JsonObject();
            m.add("agency_name", a.get("agency_name"));
            m.add("address", a.get("address_detail"));
            for (String k : new String[]{"pickup_code", "pickup_status", "pickup_mobile", "pickup_time"}) m.add(k, o.get(k));
            long remain = o.get("pickup_end").getAsLong() - System.currentTimeMillis() / 1000;
            m.addProperty("pickup_time_remain", num(o, "pickup_status") == 0 ? Math.max(0, remain) : 0);
            m.addProperty("qr_code", "/public/upload/qrcode/" + o.get("pickup_code").getAsString() + ".png");
            v.add("pickupMsg", m);
        }
        return v;
    }
}
