/*
 * Robolectric tests for the order screens and for SPOrderUtils. The screens are the paged order
 * list in its all, by-state and store variants, and the delivery and pickup order details, with
 * what their buttons start or change. Helpers collect the cards, their status texts and button
 * rows; tests click buttons by label, confirm dialogs and then read the server's orders array to
 * see whether the stored state moved. Web pages the buttons open are fetched by URL without the
 * login token, and a pickup QR image is decoded with ZXing. The 4000dp height lets a list lay out
 * all eight cards, so cards can be indexed by child position.
 */
package com.valvitor.mall;

import static com.valvitor.mall.TestSupport.open;
import static com.valvitor.mall.TestSupport.pull;
import static com.valvitor.mall.TestSupport.started;
import static com.valvitor.mall.TestSupport.text;
import static com.valvitor.mall.TestSupport.toast;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valvitor.mall.activity.common.SPCommonWebActivity;
import com.valvitor.mall.activity.person.order.SPApplySeriverActivity;
import com.valvitor.mall.activity.person.order.SPOrderDetailActivity;
import com.valvitor.mall.activity.person.order.SPOrderListActivity;
import com.valvitor.mall.activity.person.order.SPRefundOrderActivity;
import com.valvitor.mall.activity.person.user.WJLoginRegisterActivity;
import com.valvitor.mall.activity.shop.SPCommentOrderActivity;
import com.valvitor.mall.activity.shop.SPGroupConfirmOrderActivity;
import com.valvitor.mall.activity.shop.SPGroupOrderDetailActivity;
import com.valvitor.mall.activity.shop.SPGroupProductDetailActivity;
import com.valvitor.mall.activity.shop.SPProductDetailActivity;
import com.valvitor.mall.activity.shop.SPStoreHomeActivity;
import com.valvitor.mall.activity.shop.StoreOrderDetailActivity;
import com.valvitor.mall.model.OpenfunctionalModel;
import com.valvitor.mall.model.OrderButtonModel;
import com.valvitor.mall.model.SPCommentData;
import com.valvitor.mall.model.order.SPOrder;
import com.valvitor.mall.utils.SPOrderUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import javax.imageio.ImageIO;

import server.ShopServer;

/** The orders: the list by state, the delivery and pickup details, and what their buttons do. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class OrderTest {

    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.login(server, "1");
    }

    @After
    public void tearDown() {
        TestSupport.closeAll(server);
    }

    /**
     * Opens the list and waits until the given number of cards is laid out, so callers can index
     * cards by child position straight away.
     */
    private SPOrderListActivity openList(Intent intent, int cards) {
        SPOrderListActivity list = open(SPOrderListActivity.class, intent);
        TestSupport.waitFor(() -> TestSupport.laidOut(cards(list)).getChildCount() == cards);
        return list;
    }

    /**
     * An explicit intent for a screen; openDetail adds the orderId extra to it.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    private <T extends Activity> T openDetail(Class<T> screen, String orderId) {
        T detail = open(screen, intent(screen).putExtra("orderId", orderId));
        // The wait ends when the detail body turns visible, which the tests take as the order
        // having loaded.
        TestSupport.waitFor(() -> detail.findViewById(R.id.order_detail_rl).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static RecyclerView cards(Activity list) {
        return TestSupport.list(list, R.id.super_recyclerview);
    }

    /**
     * Status labels of the laid-out cards in child order; cards not laid out are left out, which
     * is why the tall qualifier matters.
     */
    private static List<String> statuses(Activity list) {
        List<String> out = new ArrayList<>();
        RecyclerView cards = cards(list);
        for (int i = 0; i < cards.getChildCount(); i++) {
            out.add(text(cards.getChildAt(i), R.id.tv_order_list_status));
        }
        return out;
    }

    /** The texts of the buttons in a button row. */
    private static List<String> buttons(ViewGroup row) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            // Each child of a row wraps one button, whose text sits on
            // id_index_gallery_item_button.
            out.add(text(row.getChildAt(i), R.id.id_index_gallery_item_button));
        }
        return out;
    }

    /**
     * Clicks the first button whose text equals name, and fails with an AssertionError when none
     * matches, so a missing button cannot pass unnoticed.
     */
    private static void clickButton(ViewGroup row, String name) {
        for (int i = 0; i < row.getChildCount(); i++) {
            View button = row.getChildAt(i).findViewById(R.id.id_index_gallery_item_button);
            if (((TextView) button).getText().toString().equals(name)) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + name);
    }

    private static ViewGroup card(Activity list, int position) {
        return (ViewGroup) cards(list).getChildAt(position);
    }

    private static void clickCardButton(Activity list, int position, String name) {
        clickButton((ViewGroup) card(list, position).findViewById(R.id.ll_order_list_buttons), name);
        // Runs the main looper so whatever the click posts, such as a dialog or a started screen,
        // is done before the test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A goods row of a detail screen, laid out by its list. */
    private static View goodsRow(Activity detail, int position) {
        // getView builds the row through the adapter instead of reading a laid-out child, so the
        // row exists even if the ListView has not laid it out.
        ListView goods = (ListView) detail.findViewById(R.id.product_list_layout);
        return goods.getAdapter().getView(position, null, goods);
    }

    private static void confirmDialog() {
        // The latest dialog must be an AlertDialog that is showing; its positive button confirms.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private JsonObject stored(String orderId) {
        // The server's stored order, found by orderID, used both for checks on orderStatus and
        // payStatus and for edits before a screen loads.
        return ShopServer.Call.find(server.db.getAsJsonArray("orders"), "orderID", orderId);
    }

    /** The screen opened the web page, which shows the given texts when fetched as a WebView does: without a token. */
    private static void assertWeb(Activity screen, String title, String url, String... onPage) throws IOException {
        Intent web = started(screen, SPCommonWebActivity.class);
        assertEquals(title, web.getStringExtra("web_title"));
        assertEquals(url, web.getStringExtra("web_url"));
        // With no texts given, only the intent is checked.
        if (onPage.length == 0) return;
        // The \\A delimiter matches only the start of input, so next returns the whole page as one
        // string.
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            String page = in.useDelimiter("\\A").next();
            for (String text : onPage) assertTrue(page, page.contains(text));
        }
    }

    /** The text of the QR code in the picture at the url, read as the scanner reads it. */
    private static String qrCode(String url) throws Exception {
        // Loads the PNG from the server, turns its ARGB pixels into a luminance source and decodes
        // that as a QR code; decode throws if no code is found.
        BufferedImage png = ImageIO.read(new URL(url));
        int w = png.getWidth(), h = png.getHeight();
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, png.getRGB(0, 0, w, h, null, 0, w))))).getText();
    }

    private static boolean loadingMore(Activity list) {
        ViewGroup refresh = (ViewGroup) list.findViewById(R.id.super_recyclerview);
        for (int i = 0; i < refresh.getChildCount(); i++) {
            View child = refresh.getChildAt(i);
            // The load-more indicator is the refresh layout's TextView child with the loading
            // text; whether it is shown tells if a load is still running.
            if (child instanceof TextView && ((TextView) child).getText().toString().equals("正在加载...")) {
                return child.isShown();
            }
        }
        throw new AssertionError("no load-more indicator");
    }

    @Test
    public void theListShowsOrdersByStatePagesRefreshesAndOpensTheRightDetail() {
        // The first page has five cards, one for each state from unpaid to finished.
        SPOrderListActivity list = openList(null, 5);
        assertEquals("全部订单", text(list, R.id.tv_base_header_title));
        assertEquals(asList("待付款", "待发货", "待收货", "待评价", "已完成"), statuses(list));
        // A card sums its goods count and amount: one item, 79.00.
        assertEquals("共1件商品 合计：￥79.00", text(card(list, 0), R.id.order_product_count_txtv));
        // Pulling up by 400 px loads page two, bringing the list to eight cards: cancelled,
        // awaiting comment and presale.
        pull(list, R.id.super_recyclerview, -400);
        TestSupport.waitFor(() -> TestSupport.laidOut(cards(list)).getChildCount() == 8);
        assertEquals(asList("已取消", "待评价", "预售订单"), statuses(list).subList(5, 8));
        // A second pull finds no more orders; the wait ends when the indicator hides, and the
        // count stays at eight.
        pull(list, R.id.super_recyclerview, -400);
        TestSupport.waitFor(() -> !loadingMore(list));
        assertEquals(8, cards(list).getAdapter().getItemCount());
        // Pulling down refreshes back to page one's five cards.
        pull(list, R.id.super_recyclerview, 400);
        TestSupport.waitFor(() -> TestSupport.laidOut(cards(list)).getChildCount() == 5);

        // Card 1, order 102, opens the delivery detail with its id.
        card(list, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("102", started(list, SPOrderDetailActivity.class).getStringExtra("orderId"));

        // orderStatus 1 lists the unpaid orders, the plain one and the presale one, and sets the
        // title.
        SPOrderListActivity toPay = openList(intent(SPOrderListActivity.class).putExtra("orderStatus", 1), 2);
        assertEquals("待付款", text(toPay, R.id.tv_base_header_title));
        assertEquals(asList("待付款", "预售订单"), statuses(toPay));
        // orderStatus 4 lists the two orders awaiting comment.
        SPOrderListActivity toComment = openList(intent(SPOrderListActivity.class).putExtra("orderStatus", 4), 2);
        assertEquals("待评价", text(toComment, R.id.tv_base_header_title));

        // isStoreOrder lists the pickup orders, and their cards open StoreOrderDetailActivity
        // instead.
        SPOrderListActivity stores = openList(intent(SPOrderListActivity.class).putExtra("isStoreOrder", true), 3);
        assertEquals("门店订单", text(stores, R.id.tv_base_header_title));
        assertEquals(asList("待付款", "待提货", "待评价"), statuses(stores));
        card(stores, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("202", started(stores, StoreOrderDetailActivity.class).getStringExtra("orderId"));
    }

    @Test
    public void thePersonTabOpensTheOrders() {
        SPMainActivity main = open(SPMainActivity.class, null);
        main.findViewById(R.id.fl_main_wode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = (RecyclerView) main.findViewById(R.id.rv_fragment_person_menu);
        // The first six menu entries are the order shortcuts.
        assertEquals(asList("我的订单", "待付款", "待发货", "待收货", "待评价", "门店订单"), TestSupport.texts(menu, R.id.tv_frame_text).subList(0, 6));
        // Entry i gives orderStatus i for 0 to 4; entry 5, the store orders, reads as 0 (5 % 5)
        // with isStoreOrder true.
        for (int i = 0; i < 6; i++) {
            menu.getChildAt(i).performClick();
            Intent list = started(main, SPOrderListActivity.class);
            assertEquals(i % 5, list.getIntExtra("orderStatus", 0));
            assertEquals(i == 5, list.getBooleanExtra("isStoreOrder", false));
        }
    }

    @Test
    public void anEmptyListShowsTheEmptyView() {
        // Moving every order to user 2 makes user 1's first load come back empty.
        for (com.google.gson.JsonElement e : server.db.getAsJsonArray("orders")) {
            e.getAsJsonObject().addProperty("user_id", 2);
        }
        SPOrderListActivity list = open(SPOrderListActivity.class, null);
        TestSupport.waitFor(() -> list.findViewById(R.id.empty_lstv).isShown());
        assertFalse(cards(list).isShown());
        // orders come in after all: a pull up shows the next page
        for (com.google.gson.JsonElement e : server.db.getAsJsonArray("orders")) {
            e.getAsJsonObject().addProperty("user_id", 1);
        }
        // Pulling up after the empty view loads again and shows the list, now with four cards.
        pull(list, R.id.super_recyclerview, -400);
        TestSupport.waitFor(() -> cards(list).isShown() && TestSupport.laidOut(cards(list)).getChildCount() == 4);
    }

    @Test
    public void cancellingOrConfirmingChangesTheOrderAndReloadsTheList() {
        SPOrderListActivity list = openList(null, 5);
        // An unpaid order offers pay and cancel.
        assertEquals(asList("支付", "取消订单"), buttons((ViewGroup) card(list, 0).findViewById(R.id.ll_order_list_buttons)));
        clickCardButton(list, 0, "取消订单");
        // Cancelling asks for confirmation; afterwards the stored order has orderStatus 3 and its
        // card reads cancelled.
        confirmDialog();
        TestSupport.waitFor(() -> statuses(list).get(0).equals("已取消"));
        assertEquals(3, stored("101").get("orderStatus").getAsInt());

        // a paid order is refunded instead
        clickCardButton(list, 1, "取消订单");
        // Card 1, order 102, opens the refund screen with the whole order as a serializable extra,
        // while the stored status stays 0.
        Intent refund = started(list, SPRefundOrderActivity.class);
        assertEquals("102", ((SPOrder) refund.getSerializableExtra("order")).getOrderID());
        // The refund header shows the order number.
        assertTrue(text(open(SPRefundOrderActivity.class, refund), R.id.tv_header_text).contains("2025010102"));
        assertEquals(0, stored("102").get("orderStatus").getAsInt());

        // receipt is confirmed on the detail screen; the list under it reloads
        SPOrderDetailActivity detail = openDetail(SPOrderDetailActivity.class, "103");
        clickButton((ViewGroup) detail.findViewById(R.id.order_button_gallery_lyaout), "确认收货");
        confirmDialog();
        TestSupport.waitFor(() -> text(detail, R.id.order_status_txtv).equals("待评价"));
        assertEquals(2, stored("103").get("orderStatus").getAsInt());
        TestSupport.waitFor(() -> statuses(list).get(2).equals("待评价"));
    }

    @Test
    public void payingLeavesTheOrderUnpaid() {
        SPOrderListActivity list = openList(null, 5);
        // The pay button ends with the unfinished-payment toast, and payStatus stays 0.
        clickCardButton(list, 0, "支付");
        assertEquals("支付未完成，订单仍待支付", toast());
        assertEquals(0, stored("101").get("payStatus").getAsInt());
        assertEquals("待付款", statuses(list).get(0));

        // a group order is paid on the group screen
        SPOrderDetailActivity group = openDetail(SPOrderDetailActivity.class, "108");
        // Group order 108 pays on the group confirm screen, with group_pay set and its order
        // number passed.
        clickButton((ViewGroup) group.findViewById(R.id.order_button_gallery_lyaout), "支付");
        Intent groupPay = started(group, SPGroupConfirmOrderActivity.class);
        assertTrue(groupPay.getBooleanExtra("group_pay", false));
        assertEquals("2025010108", groupPay.getStringExtra("order_sn"));
    }

    @Test
    public void theDetailsShowAddressOrPickupPricesGoodsDeductionsCodesAndButtons() throws Exception {
        SPOrderDetailActivity detail = openDetail(SPOrderDetailActivity.class, "101");
        assertEquals("张三  13800000001", text(detail, R.id.order_consignee_txtv));
        assertEquals("上海市黄浦区南京东路1号", text(detail, R.id.order_address_txtv));
        assertEquals("优选自营店", text(detail, R.id.store_name_txtv));
        // Goods of 89.00 less a points deduction of 10 give the 79.00 amount below.
        assertEquals("￥89.00", text(detail, R.id.fee_goodsfee_txtv));
        assertEquals("个人", text(detail, R.id.fee_invoce_txtv));
        assertEquals("8", text(detail, R.id.fee_getpoint_txtv));
        // The amount is a Spanned whose colour span starts at index 1, after the currency sign.
        Spanned amount = (Spanned) ((TextView) detail.findViewById(R.id.fee_amount_txtv)).getText();
        assertEquals("￥79.00", amount.toString());
        assertEquals(1, amount.getSpanStart(amount.getSpans(0, amount.length(), ForegroundColorSpan.class)[0]));
        // There is a single deduction row, for 10 paid with points.
        ViewGroup deductions = (ViewGroup) detail.findViewById(R.id.ll_order_detail_footer_deduction);
        assertEquals(1, deductions.getChildCount());
        assertEquals("积分抵扣￥10", text(deductions.getChildAt(0), R.id.title_point_txtv) + text(deductions.getChildAt(0), R.id.fee_point_txtv));
        assertEquals("每日坚果礼盒", text(goodsRow(detail, 0), R.id.tv_order_product_name));
        assertEquals(asList("支付", "取消订单"), buttons((ViewGroup) detail.findViewById(R.id.order_button_gallery_lyaout)));
        // The phone line is hidden for this delivery order and shown for the virtual one below.
        assertFalse(detail.findViewById(R.id.phone_number_txtv).isShown());

        // Order 107 is virtual: it has no address, shows the buyer's phone and lists its redeem
        // codes.
        SPOrderDetailActivity virtual = openDetail(SPOrderDetailActivity.class, "107");
        assertFalse(virtual.findViewById(R.id.address_rl).isShown());
        assertEquals("13800000001", text(virtual, R.id.phone_number_txtv));
        ViewGroup codes = (ViewGroup) virtual.findViewById(R.id.code_ll);
        // Two codes; the second one is used and shows its expiry.
        assertEquals(2, codes.getChildCount());
        assertEquals("VR0002", text(codes.getChildAt(1), R.id.title_getcode_txtv));
        assertTrue(text(codes.getChildAt(1), R.id.title_getcode_status).startsWith("已使用,有效期至20"));
        assertEquals(asList("联系客服"), buttons((ViewGroup) virtual.findViewById(R.id.order_button_gallery_lyaout)));

        // pickup orders: placed and waiting with a running countdown, not yet paid, picked up
        stored("202").addProperty("orderAmount", "5");
        StoreOrderDetailActivity waiting = openDetail(StoreOrderDetailActivity.class, "202");
        assertEquals("已下单", text(waiting, R.id.tv_store_order_detail_order_form));
        assertEquals("商品待提货", text(waiting, R.id.tv_store_order_detail_commodity_status));
        assertTrue(waiting.findViewById(R.id.fl_store_order_detail_qrcode).isShown());
        // The QR image arrives later, so the test polls for it; the decode below reads the same
        // image from the server.
        TestSupport.waitFor(() -> ((ImageView) waiting.findViewById(R.id.iv_store_order_detail_erqrcode)).getDrawable() != null);
        assertEquals("PK202", qrCode(System.getProperty("mall.host") + "/public/upload/qrcode/PK202.png"));
        assertEquals("人民广场自提点", text(waiting, R.id.tv_store_order_detail_storename));
        assertEquals("上海市黄浦区人民大道100号", text(waiting, R.id.tv_store_order_detail_location));
        // One second lets the countdown tick so that its text is set.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(text(waiting, R.id.tv_store_order_detail_time).startsWith("剩余:"));
        assertEquals("￥5", text(waiting, R.id.fee_amount_txtv));
        assertEquals(asList("取消订单"), buttons((ViewGroup) waiting.findViewById(R.id.order_button_gallery_lyaout)));
        waiting.findViewById(R.id.store_name_txtv).performClick();
        // The store name opens store 1's home, passed as an int extra.
        assertEquals(1, started(waiting, SPStoreHomeActivity.class).getIntExtra("storeId", 0));

        // Order 201 is not yet paid and has no QR block.
        StoreOrderDetailActivity unpaid = openDetail(StoreOrderDetailActivity.class, "201");
        assertEquals("未下单", text(unpaid, R.id.tv_store_order_detail_order_form));
        assertFalse(unpaid.findViewById(R.id.fl_store_order_detail_qrcode).isShown());
        StoreOrderDetailActivity picked = openDetail(StoreOrderDetailActivity.class, "203");
        assertEquals("已提货", text(picked, R.id.tv_store_order_detail_delivery_status));
        // a group order whose founder is not known buys its goods again
        StoreOrderDetailActivity group = open(StoreOrderDetailActivity.class, intent(StoreOrderDetailActivity.class).putExtra("orderId", "203").putExtra("isGroup", true));
        // Waits as openDetail does, since openDetail cannot add the isGroup extra.
        TestSupport.waitFor(() -> group.findViewById(R.id.order_detail_rl).getVisibility() == View.VISIBLE);
        // With isGroup set, buy again opens the group product screen with the goods id.
        goodsRow(group, 0).findViewById(R.id.btn_order_product_buy_again).performClick();
        assertEquals("4", started(group, SPGroupProductDetailActivity.class).getStringExtra("goods_id"));
    }

    @Test
    public void theSellerStoreLogisticsAndGoodsActionsOpenWhatTheyOffer() throws Exception {
        SPOrderListActivity list = openList(null, 5);
        // The card's store name passes store 1.
        card(list, 0).findViewById(R.id.tv_order_list_store).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = started(list, SPStoreHomeActivity.class);
        assertEquals(1, store.getIntExtra("storeId", 0));
        // Card 2, order 103, shows its logistics as a web page whose tracking can be read without
        // the token.
        clickCardButton(list, 2, "查看物流");
        assertWeb(list, "查看物流", System.getProperty("mall.host") + "/index.php?m=api&c=Order&a=express&order_id=103", "顺丰速运", "SF1000000001");

        // comment and buy-again are the detail screen's only
        assertFalse(card(list, 3).findViewById(R.id.btn_order_product_comment).isShown());
        assertFalse(card(list, 3).findViewById(R.id.btn_order_product_buy_again).isShown());
        // after-sales from the list: goods of a received order
        card(list, 3).findViewById(R.id.btn_order_product_apply_return).performClick();
        // The start comes later than the click, so the test polls for it.
        TestSupport.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent apply = started(list, SPApplySeriverActivity.class);
        // rec_id names the goods row applied for.
        assertEquals("1004", apply.getStringExtra("rec_id"));
        // an application made there reloads the list
        stored("101").addProperty("orderStatus", 3);
        shadowOf(list).receiveResult(apply, Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> statuses(list).get(0).equals("已取消"));
        // Product row 1 of card 3 has a return in progress: apply is hidden, and check opens the
        // progress page.
        ViewGroup refunded = (ViewGroup) ((ViewGroup) card(list, 3).findViewById(R.id.ll_order_list_products)).getChildAt(1);
        assertFalse(refunded.findViewById(R.id.btn_order_product_apply_return).isShown());
        refunded.findViewById(R.id.btn_order_product_check_return).performClick();
        assertWeb(list, "退款进度", System.getProperty("mall.host") + "/index.php?m=api&c=order&a=return_goods_info&id=31", "会员专享蜂蜜", "已同意，等待退款");

        // Order 104 has been received, so its goods rows offer comment and buy again.
        SPOrderDetailActivity received = openDetail(SPOrderDetailActivity.class, "104");
        View goods = goodsRow(received, 0);
        goods.findViewById(R.id.btn_order_product_comment).performClick();
        // The comment data travels as one serializable object holding the goods name and order id.
        SPCommentData comment = (SPCommentData) started(received, SPCommentOrderActivity.class).getSerializableExtra("comment");
        assertEquals("京东仓洗衣凝珠", comment.getGoodsName());
        assertEquals("104", comment.getOrderId());
        goods.findViewById(R.id.btn_order_product_buy_again).performClick();
        Intent again = started(received, SPProductDetailActivity.class);
        // Buy again passes the goods and item ids as strings.
        assertEquals("4", again.getStringExtra("goodsID"));
        assertEquals("40", again.getStringExtra("itemID"));
        received.findViewById(R.id.contact_customer_btn).performClick();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800001", shadowOf(received).getNextStartedActivity().getDataString());
        shadowOf(Looper.getMainLooper()).idle(); // the bound clicks are debounced until the next frame
        received.findViewById(R.id.store_name_txtv).performClick();
        assertEquals(1, started(received, SPStoreHomeActivity.class).getIntExtra("storeId", 0));

        // a finished order's goods go to the store's after-sales page
        SPOrderDetailActivity finished = openDetail(SPOrderDetailActivity.class, "105");
        // Order 105 is finished; its goods' return button opens the store's after-sales page with
        // the store's contacts.
        goodsRow(finished, 0).findViewById(R.id.btn_order_product_apply_return).performClick();
        TestSupport.waitFor(() -> shadowOf(finished).peekNextStartedActivity() != null);
        assertWeb(finished, "售后客服", System.getProperty("mall.host") + "/index.php?m=api&c=order&a=return_error&store_id=1", "021-55550001", "800001");

        // a store without QQ or phone
        ShadowToast.reset();
        // Order 103's store has neither a chat number nor a phone.
        SPOrderDetailActivity noContact = openDetail(SPOrderDetailActivity.class, "103");
        noContact.findViewById(R.id.contact_customer_btn).performClick();
        assertEquals("暂无卖家联系方式", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        noContact.findViewById(R.id.call_phone_btn).performClick();
        assertEquals("暂无卖家联系电话", ShadowToast.getTextOfLatestToast());

        // Order 108's look-group button opens the group detail with found_id.
        SPOrderDetailActivity group = openDetail(SPOrderDetailActivity.class, "108");
        group.findViewById(R.id.look_group_btn).performClick();
        assertEquals("71", started(group, SPGroupOrderDetailActivity.class).getStringExtra("found_id"));

        // an order without buttons: the list contacts the seller, the detail the customer service
        SPOrderDetailActivity virtual = openDetail(SPOrderDetailActivity.class, "107");
        // The detail's button opens the customer service page with its hours and phone.
        clickButton((ViewGroup) virtual.findViewById(R.id.order_button_gallery_lyaout), "联系客服");
        assertWeb(virtual, "联系客服", System.getProperty("mall.host") + "/index.php?m=api&c=Index&a=customer_service", "客服QQ 800000", "400-000-0000", "9:00-21:00");
        // Page two holds card 6, order 107, whose list button contacts the seller.
        pull(list, R.id.super_recyclerview, -400);
        TestSupport.waitFor(() -> TestSupport.laidOut(cards(list)).getChildCount() == 8);
        clickCardButton(list, 6, "联系卖家");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800001", shadowOf(list).getNextStartedActivity().getDataString());
        // After the store's chat number is blanked, both pages are reloaded because the card binds
        // from loaded data; the same button then shows the no-contact toast.
        stored("107").getAsJsonObject("store").addProperty("storeQQ", "");
        pull(list, R.id.super_recyclerview, 400);
        TestSupport.waitFor(() -> TestSupport.laidOut(cards(list)).getChildCount() == 5);
        pull(list, R.id.super_recyclerview, -400);
        TestSupport.waitFor(() -> TestSupport.laidOut(cards(list)).getChildCount() == 8);
        clickCardButton(list, 6, "联系卖家");
        assertEquals("暂无联系方式", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancellationDetailsNeedAValidToken() throws Exception {
        SPOrderListActivity list = openList(null, 5);
        pull(list, R.id.super_recyclerview, -400);
        TestSupport.waitFor(() -> TestSupport.laidOut(cards(list)).getChildCount() == 8);
        // Card 5 is cancelled order 106, whose details page opens while the token is still valid.
        clickCardButton(list, 5, "取消详情");
        TestSupport.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertWeb(list, "取消详情", System.getProperty("mall.host") + "/index.php?m=api&c=Order&a=cancel_order_info&order_id=106", "不想要了", "2025-01-04");
        // The detail for 106 is opened before the token changes.
        SPOrderDetailActivity detail = openDetail(SPOrderDetailActivity.class, "106");

        // newToken gives user 1 a token the app does not hold, so the next requests are refused.
        server.newToken(ShopServer.Call.find(server.db.getAsJsonArray("users"), "user_id", "1"));
        clickCardButton(list, 5, "取消详情");
        TestSupport.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        // The list and the detail both send the user to login, tagged with where they came from.
        assertEquals("OrderList", started(list, WJLoginRegisterActivity.class).getStringExtra(WJLoginRegisterActivity.KEY_FROM));
        clickButton((ViewGroup) detail.findViewById(R.id.order_button_gallery_lyaout), "取消详情");
        TestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals("OrderDetail", started(detail, WJLoginRegisterActivity.class).getStringExtra(WJLoginRegisterActivity.KEY_FROM));
    }

    @Test
    public void orderStatesHaveTheirTitleAndType() {
        // Values outside 1 to 4 map to all: 0, 9 and -1 alike.
        assertEquals(SPOrderUtils.OrderStatus.all, SPOrderUtils.getOrderStatusByValue(0));
        assertEquals(SPOrderUtils.OrderStatus.all, SPOrderUtils.getOrderStatusByValue(9));
        assertEquals(SPOrderUtils.OrderStatus.all, SPOrderUtils.getOrderStatusByValue(-1));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            SPOrderUtils.OrderStatus status = SPOrderUtils.getOrderStatusByValue(i);
            // Joins title and type with a colon; all has an empty type.
            shown.add(SPOrderUtils.getOrderTitlteWithOrderStatus(status) + ":" + SPOrderUtils.getOrderTypeWithOrderStatus(status));
        }
        assertEquals(asList("全部订单:", "待付款:WAITPAY", "待发货:WAITSEND", "待收货:WAITRECEIVE", "待评价:WAITCOMMENT"), shown);
    }

    /**
     * Builds an order from JSON with Gson and lists its buttons as text plus tag, with "!" marking
     * a light button; cancelSwitch is set as the model's cancell_order value.
     */
    private static List<String> buttons(String order, String cancelSwitch) {
        OpenfunctionalModel open = new OpenfunctionalModel();
        open.setCancell_order(cancelSwitch);
        List<String> out = new ArrayList<>();
        for (OrderButtonModel button : SPOrderUtils.getOrderButtons(new Gson().fromJson(order, SPOrder.class), open)) {
            out.add(button.getText() + button.getTag() + (button.isLight() ? "!" : ""));
        }
        return out;
    }

    @Test
    public void theButtonsFollowTheOrderFlagsTheCancelSwitchAndThePayState() {
        // The buttom flags turn each button on; the JSON is left open so each call closes it with
        // "}".
        String all = "{buttom:{payBtn:1,cancelBtn:1,receiveBtn:1,shippingBtn:1}";
        assertEquals(asList("支付667!", "取消订单666", "确认收货668!", "查看物流669!"), buttons(all + "}", "1"));
        // Switch "0" drops cancel even when the order's own flag is on.
        assertEquals(asList("支付667!", "确认收货668!", "查看物流669!"), buttons(all + "}", "0"));
        // Cancellation details show for orderStatus 3 with payStatus 1, and also for payStatus 3
        // with orderStatus 0.
        assertEquals(asList("取消详情703!"), buttons("{buttom:{},orderStatus:3,payStatus:1}", "1"));
        assertEquals(asList("取消详情703!"), buttons("{buttom:{},orderStatus:0,payStatus:3}", "1"));
        // A cancelled order that was never paid (payStatus 0) gets no buttons.
        assertEquals(asList(), buttons("{buttom:{},orderStatus:3,payStatus:0}", "1"));
    }
}
