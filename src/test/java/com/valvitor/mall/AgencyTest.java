/*
 * Runs the pickup-store screens under Robolectric against a ShopServer whose JSON db holds the
 * seeded data and also receives the app's writes, so assertions read it back. Each test gets a
 * fresh server, the clock fixed in setUp and user 1 logged in, and tearDown closes everything. The
 * tests cover the path from the person menu through store management to the QR scanner, which is
 * fed a generated camera frame. They also cover the activity form's checks and submission, and the
 * record lists with their tabs and paging.
 */
package com.valvitor.mall;

import static com.valvitor.mall.TestSupport.list;
import static com.valvitor.mall.TestSupport.open;
import static com.valvitor.mall.TestSupport.openStarted;
import static com.valvitor.mall.TestSupport.pull;
import static com.valvitor.mall.TestSupport.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valvitor.mall.activity.person.user.ActivityRecordActivity;
import com.valvitor.mall.activity.person.user.ApplicationActivitiesActivity;
import com.valvitor.mall.activity.person.user.ApplicationActivitiesSuccessActivity;
import com.valvitor.mall.activity.person.user.StoreManagementActivity;
import com.valvitor.mall.activity.person.user.WriteOffRecordActivity;
import com.valvitor.mall.activity.shop.SPProductDetailActivity;
import com.valvitor.mall.widget.datepicker.DateFormatUtils;
import com.valvitor.mall.zxing.MipcaActivityCapture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import server.AgencyApi;
import server.ShopServer;

/** Pickup-store management: verifying pickup codes, applying for an activity, and the records. */
@RunWith(RobolectricTestRunner.class)
// The form's screen is instrumented, so System.currentTimeMillis there reads Robolectric's clock.
@Config(qualifiers = "w360dp-h4000dp", instrumentedPackages = "com.valvitor.mall.activity.person.user")
public class AgencyTest {

    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // before the fixed upper bound of the activity form's date pickers (2025-01-01)
        SystemClock.setCurrentTimeMillis(DateFormatUtils.str2Long("2024-12-30 10:00", true));
        // Login takes the running server, so it follows startServer.
        server = TestSupport.startServer();
        TestSupport.login(server, "1");
    }

    @After
    public void tearDown() {
        TestSupport.closeAll(server);
    }

    private JsonObject order(String id) {
        // Looks the order up afresh on each call, so polling sees the app's updates.
        return ShopServer.Call.find(server.db.getAsJsonArray("orders"), "orderID", id);
    }

    @Test
    public void thePersonMenuOpensStoreManagementWhoseScanVerifiesThePickup() throws Exception {
        SPMainActivity main = open(SPMainActivity.class, null);
        main.findViewById(R.id.fl_main_wode).performClick();
        // Lets the main looper run the tab switch so the person fragment's menu is populated.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = (RecyclerView) main.findViewById(R.id.rv_fragment_person_menu);
        // Finds the row by its label rather than by a fixed position.
        menu.getChildAt(texts(menu, R.id.tv_frame_text).indexOf("自提点管理")).performClick();
        StoreManagementActivity store = openStarted(main, StoreManagementActivity.class);
        assertEquals("门店管理", ((TextView) store.findViewById(R.id.tv_base_header_title)).getText().toString());

        store.findViewById(R.id.fl_store_management_active).performClick();
        // getNextStartedActivity consumes the intent, so each check sees only the launch from the
        // click just before it.
        assertEquals(ApplicationActivitiesActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
        store.findViewById(R.id.fl_store_management_scanner_activity_record).performClick();
        assertEquals(ActivityRecordActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());

        // the scanner reads the buyer's pickup code from a camera frame
        store.findViewById(R.id.fl_store_management_scanner_check).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(store).getNextStartedActivityForResult();
        assertEquals(1001, scan.requestCode);
        // Granted before the scanner opens, so openCamera goes straight to Camera.open instead of
        // requesting permission and returning.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MipcaActivityCapture scanner = open(MipcaActivityCapture.class, scan.intent);
        // With a calling activity set, the scanner only returns the text and does not open it as a
        // web page.
        shadowOf(scanner).setCallingActivity(store.getComponentName());
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scanner.findViewById(R.id.sv_capture_preview)).getFakeSurfaceHolder();
        // surfaceCreated is called by hand, which opens the camera and registers the preview
        // callback.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        // The frame decodes, so the scanner closes the camera, sets RESULT_OK with the text and
        // finishes.
        shadowOf(camera).invokePreviewCallback(frame("PK202"));
        assertTrue(scanner.isFinishing());
        // The scanner's result is handed to the store screen by hand, together with the original
        // request.
        shadowOf(store).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // A verified pickup sets orderStatus 2 and pickup_status 1.
        TestSupport.waitFor(() -> order("202").get("orderStatus").getAsInt() == 2);
        assertEquals(1, order("202").get("pickup_status").getAsInt());
        TestSupport.waitToast("核销成功");
        // the same code again is refused
        shadowOf(store).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        TestSupport.waitToast("该订单已提货");

        store.findViewById(R.id.fl_store_management_scanner_check_record).performClick();
        WriteOffRecordActivity records = openStarted(store, WriteOffRecordActivity.class);
        RecyclerView rows = list(records, R.id.write_off_record_superrefreshrecyclerview);
        // the first list's answer comes before the tab's
        TestSupport.settle();
        records.findViewById(R.id.bt_write_off_record_adopt).performClick();
        TestSupport.waitFor(() -> texts(rows, R.id.tv_item_write_off_record_shop_title).equals(asList("京东仓纸巾整箱", "冷萃咖啡液")));
        // The first row's time line is a count, two spaces, the date as yyyy-MM-dd, then 到店.
        assertEquals("0  " + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "到店", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_write_off_record_user_time)).getText().toString());
    }

    /** Opens the activity form with its first page of goods. */
    private ApplicationActivitiesActivity openForm() {
        ApplicationActivitiesActivity form = open(ApplicationActivitiesActivity.class, null);
        RecyclerView goods = list(form, R.id.application_activities_superrefresh_recyclerview);
        // The form is ready once the first page of five goods is shown.
        TestSupport.waitFor(() -> texts(goods, R.id.tv_item_application_activities_detail_shopname).size() == 5);
        return form;
    }

    private static void submitRefused(Activity form, String toast) {
        form.findViewById(R.id.bt_application_activities_commit).performClick();
        // Reads the latest toast right after the click, so the refusal must appear during the
        // click itself.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Taps a time row and confirms its picker, moved on by the given number of days. */
    private static void pickTime(Activity form, int row, int days) {
        form.findViewById(row).performClick();
        // The picker is found as the latest dialog, through the day picker id of
        // dialog_date_picker.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        NumberPicker day = picker.findViewById(R.id.np_date_picker_day);
        // Moves the day wheel directly; confirm then reads getValue, so no scroll is needed, and 0
        // keeps the day it opened on.
        day.setValue(day.getValue() + days);
        picker.findViewById(R.id.tv_date_picker_confirm).performClick();
    }

    @Test
    public void eachEmptyFieldOfTheActivityFormIsRefusedWithItsToast() {
        ApplicationActivitiesActivity form = openForm();
        submitRefused(form, "请填写活动主题");
        ((EditText) form.findViewById(R.id.et_view_header_application_activites_themename)).setText("新春特惠");
        submitRefused(form, "请输入开始时间");
        // The start is set on the opening day and the end one day later, so only the goods remain
        // empty.
        pickTime(form, R.id.csl_view_header_application_activities_starttime, 0);
        submitRefused(form, "请输入结束时间");
        pickTime(form, R.id.csl_view_header_application_activities_endtime, 1);
        submitRefused(form, "请选择活动商品");
        // The seven seeded activities are unchanged, so nothing was sent.
        assertEquals(7, server.db.getAsJsonArray("agency_activities").size());
        // No screen was started by any refused submit.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void applyingForAnActivityLeadsToTheSuccessPageAndTheRecords() {
        ApplicationActivitiesActivity form = openForm();
        RecyclerView goods = list(form, R.id.application_activities_superrefresh_recyclerview);
        assertEquals(asList("每日坚果礼盒", "冷萃咖啡液", "京东仓纸巾整箱", "京东仓洗衣凝珠", "会员专享蜂蜜"),
                texts(goods, R.id.tv_item_application_activities_detail_shopname).subList(0, 5));
        // A pull up of 300 at the list's end asks for the second page, bringing the goods to
        // seven.
        pull(form, R.id.application_activities_superrefresh_recyclerview, -300);
        TestSupport.waitFor(() -> texts(goods, R.id.tv_item_application_activities_detail_shopname).size() == 7);

        ((EditText) form.findViewById(R.id.et_view_header_application_activites_themename)).setText("新春特惠");
        pickTime(form, R.id.csl_view_header_application_activities_starttime, 0);
        pickTime(form, R.id.csl_view_header_application_activities_endtime, 2);
        // Two days on from 2024-12-30 is 2025-01-01, and the time there is held to the pickers'
        // upper bound, 00:00; the start keeps the 10:00 set in setUp.
        assertEquals("2024-12-30 10:00", ((TextView) form.findViewById(R.id.tv_view_header_application_activities)).getText().toString());
        assertEquals("2025-01-01 00:00", ((TextView) form.findViewById(R.id.tv_view_header_application_time_end_activities)).getText().toString());
        // rows follow the header; a second tap unticks
        goods.getChildAt(1).performClick();
        goods.getChildAt(3).performClick();
        goods.getChildAt(7).performClick();
        goods.getChildAt(7).performClick();
        form.findViewById(R.id.bt_application_activities_commit).performClick();
        // A successful submit finishes the form.
        TestSupport.waitFor(form::isFinishing);
        JsonArray applied = server.db.getAsJsonArray("agency_activities");
        // The new application is appended as the last row.
        JsonObject row = applied.get(applied.size() - 1).getAsJsonObject();
        assertEquals("新春特惠", row.get("theme").getAsString());
        assertEquals("1,3", row.get("pool_ids").getAsString());
        assertEquals("2025-01-01 00:00", row.get("end_time").getAsString());

        // The form starts the success page, whose button opens the records and finishes that page.
        ApplicationActivitiesSuccessActivity success = openStarted(form, ApplicationActivitiesSuccessActivity.class);
        success.findViewById(R.id.bt_application_activities_success).performClick();
        assertTrue(success.isFinishing());
        ActivityRecordActivity records = openStarted(success, ActivityRecordActivity.class);
        RecyclerView rows = list(records, R.id.record_superrefreshrecyclerview);
        // The first page has five rows, with the new application at the top and status 申请中.
        TestSupport.waitFor(() -> TestSupport.laidOut(rows).getChildCount() == 5);
        assertEquals("新春特惠", texts(rows, R.id.tv_record_theme).get(0));
        assertEquals("申请中", texts(rows, R.id.tv_record_theme_status).get(0));
    }

    @Test
    public void theRecordsShowBothTabsPageByPageAndAWriteOffOpensItsGoods() {
        ActivityRecordActivity records = open(ActivityRecordActivity.class, null);
        RecyclerView rows = list(records, R.id.record_superrefreshrecyclerview);
        TestSupport.waitFor(() -> TestSupport.laidOut(rows).getChildCount() == 5);
        assertEquals(asList("年货节预热", "会员日", "冬季暖饮", "周末特惠", "咖啡买一送一"), texts(rows, R.id.tv_record_theme));
        assertEquals(asList("申请中", "已通过", "申请中", "已通过", "审核未通过"), texts(rows, R.id.tv_record_theme_status));
        assertEquals("2024-12-26 09:00 2024-12-31 18:00", texts(rows, R.id.tv_record_theme_starttime_endtime).get(0));
        // The 审核未通过 row's status is drawn in grey, 0xFF999999.
        assertEquals(0xFF999999, ((TextView) rows.getChildAt(4).findViewById(R.id.tv_record_theme_status)).getCurrentTextColor());
        // Pulls up at the end of the records for the next page, which adds a sixth record, 元旦坚果节.
        pull(records, R.id.record_superrefreshrecyclerview, -300);
        TestSupport.waitFor(() -> TestSupport.laidOut(rows).getChildCount() == 6);
        assertEquals("元旦坚果节", texts(rows, R.id.tv_record_theme).get(5));
        // an answer without a list empties the tab
        server.on("Agency", "activityLog", c -> null);
        // With the stub answering null, the passed tab comes back with no list.
        records.findViewById(R.id.bt_record_adopt).performClick();
        TestSupport.settle();
        // Runs the main looper 50 ms further so the emptied list is laid out before counting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(0, rows.getChildCount());
        // Restores the real activity handlers in place of the stub.
        AgencyApi.register(server);
        records.findViewById(R.id.bt_record_adopt).performClick();
        TestSupport.waitFor(() -> texts(rows, R.id.tv_record_theme).equals(asList("会员日", "周末特惠", "元旦坚果节")));
        // The passed tab lists only approved applications.
        assertEquals(asList("已通过", "已通过", "已通过"), texts(rows, R.id.tv_record_theme_status));

        // five more picked-up orders, so the picked-up tab has a second page
        for (int i = 0; i < 5; i++) {
            JsonObject copy = order("302").deepCopy();
            // Each copy gets its own orderID and pickup_code, 400 to 404 and PK400 to PK404.
            copy.addProperty("orderID", "40" + i);
            copy.addProperty("pickup_code", "PK40" + i);
            server.db.getAsJsonArray("orders").add(copy);
        }
        // Opened so the last assertion can check that starting the goods page leaves it running.
        SPMainActivity main = open(SPMainActivity.class, null);
        WriteOffRecordActivity writeOffs = open(WriteOffRecordActivity.class, null);
        RecyclerView pickups = list(writeOffs, R.id.write_off_record_superrefreshrecyclerview);
        TestSupport.waitFor(() -> texts(pickups, R.id.tv_item_write_off_record_shop_title).equals(asList("京东仓纸巾整箱")));
        // pickup_time is in seconds, so it is multiplied by 1000 before formatting.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(order("202").get("pickup_time").getAsLong() * 1000));
        assertEquals("0  " + date + "到店", texts(pickups, R.id.tv_write_off_record_user_time).get(0));
        writeOffs.findViewById(R.id.bt_write_off_record_adopt).performClick();
        // The other tab's first page holds five rows.
        TestSupport.waitFor(() -> TestSupport.laidOut(pickups).getChildCount() == 5);
        // a failed page is asked for again by the next pull
        ShopServer.Call.find(server.db.getAsJsonArray("users"), "user_id", "1").addProperty("token", "other");
        // With the stored token changed, the next page is refused as an expired login and nothing
        // is appended.
        pull(writeOffs, R.id.write_off_record_superrefreshrecyclerview, -300);
        TestSupport.waitToast("登录已过期，请重新登录");
        TestSupport.login(server, "1");
        // After logging in again, the same page is requested and a sixth row arrives.
        pull(writeOffs, R.id.write_off_record_superrefreshrecyclerview, -300);
        TestSupport.waitFor(() -> TestSupport.laidOut(pickups).getChildCount() == 6);
        assertEquals("1  2025-01-06到店", texts(pickups, R.id.tv_write_off_record_user_time).get(5));

        pickups.getChildAt(0).performClick();
        Intent goods = shadowOf(writeOffs).getNextStartedActivity();
        assertEquals(SPProductDetailActivity.class.getName(), goods.getComponent().getClassName());
        // The row opens the goods detail for goods 2 as a shop item, with agencyUser 1.
        assertEquals("2", goods.getStringExtra("goodsID"));
        assertTrue(goods.getBooleanExtra("isShopGoods", false));
        assertEquals(1, goods.getIntExtra("agencyUser", 0));
        assertFalse(main.isFinishing());
    }

    /** A preview frame (YUV 4:2:0, 640x480) whose luminance holds the code on white. */
    private static byte[] frame(String text) throws Exception {
        // A 640x480 frame is 640*480*3/2 = 460800 bytes: 307200 luminance bytes, then chroma.
        int w = 640, h = 480;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        byte[] frame = new byte[w * h * 3 / 2];
        // 128 is neutral chroma, and the luminance part is overwritten below.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The 400x400 code sits centred: (640-400)/2 = 120 across and (480-400)/2 = 40
                // down.
                int cx = x - 120, cy = y - 40;
                // Dark modules become 0, and everything else, including the border around the
                // code, becomes 255.
                frame[y * w + x] = (byte) (cx >= 0 && cy >= 0 && cx < 400 && cy < 400 && code.get(cx, cy) ? 0 : 255);
            }
        }
        return frame;
    }
}
