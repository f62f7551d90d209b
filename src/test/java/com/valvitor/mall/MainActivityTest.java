/*
 * Robolectric tests drive SPMainActivity against a ShopServer started fresh for each test and
 * released afterwards. Most tests open the activity through TestSupport and click a tab frame.
 * They then idle the main looper so fragment transactions and posted work run, and check the
 * visible fragment, the lit label and the tab icon through assertTab. Other tests cover the launch
 * screen's extras, the back key, the update and install flow, location saving, saved sign-in
 * settings, and the local broadcasts for envelopes and login changes. A test that edits the
 * server's db, a server handler or the application model does so before opening the activity, so
 * that onCreate's requests see the change.
 */
package com.valvitor.mall;

import static com.valvitor.mall.TestSupport.open;
import static com.valvitor.mall.TestSupport.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.valvitor.mall.activity.person.user.WJLoginRegisterActivity;
import com.valvitor.mall.activity.shop.AllgoodsActivity;
import com.valvitor.mall.activity.shop.ExchangeCouponsActivity;
import com.valvitor.mall.activity.shop.MutualRewardPoolActivity;
import com.valvitor.mall.activity.shop.RedEnvelopesRecoderActivity;
import com.valvitor.mall.activity.shop.SPProductListActivity;
import com.valvitor.mall.entity.EnvelopeModelChild;
import com.valvitor.mall.fragment.MembershipUpgradeFragment;
import com.valvitor.mall.fragment.SPCategoryFragment;
import com.valvitor.mall.fragment.SPFindFragment;
import com.valvitor.mall.fragment.SPShoppingCartFragment;
import com.valvitor.mall.fragment.WJFragmentOne;
import com.valvitor.mall.fragment.WJPersonFragment;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.global.SPSaveData;
import com.valvitor.mall.utils.DownFileUtils;
import com.valvitor.mall.utils.FileUtils;
import com.valvitor.mall.utils.LocationNotificationUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Replaced in every setUp, so a test's edits to its handlers or db never leak into the next
     * test.
     */
    private ShopServer server;
    /**
     * Assigned by openMain or taken from a controller; click, shown and assertTab all read it, so
     * it must be set before any of them is called.
     */
    private SPMainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Each test starts from the server's default data, such as a newer app version and the
        // is_toreport setting of "0".
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.closeAll(server);
    }

    /**
     * A null intent gives the plain launch path, with no tab or report-area extras.
     */
    private void openMain() {
        activity = open(SPMainActivity.class, null);
    }

    /**
     * Idling after the click runs the queued fragment transaction; without it, shown() could still
     * see the previous tab.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The one tab fragment on show. */
    private Class<?> shown() {
        // Hidden tab fragments stay in the manager, so only isVisible separates them. Requiring
        // exactly one visible fragment also catches a duplicate set of tabs.
        List<Class<?>> visible = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                visible.add(fragment.getClass());
            }
        }
        assertEquals(1, visible.size());
        return visible.get(0);
    }

    /** The fragment on show, the one lit label (0 for none) and the icon of the chosen tab. */
    private void assertTab(Class<?> fragment, int label, int icon, int drawable) {
        assertEquals(fragment, shown());
        // Each of the four labels must have the theme colour exactly when it is the chosen one.
        // With label 0, as the find tab passes, all four must be off.
        int theme = activity.getResources().getColor(R.color.app_theme_color_sysm);
        for (int tv : new int[]{R.id.tv_main_shouye, R.id.tv_main_chanpin, R.id.tv_main_shangxueyuan, R.id.tv_main_wode}) {
            assertEquals(tv == label, ((TextView) activity.findViewById(tv)).getCurrentTextColor() == theme);
        }
        // The shadow's creating resource id is compared, so the check holds for whichever drawable
        // object the activity set.
        assertEquals(drawable, shadowOf(((ImageView) activity.findViewById(icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void opensOnHomeWithItsDataAndSwitchesTabs() {
        openMain();
        // Waits until the home data from the server has been rendered before it checks the first
        // tab.
        TestSupport.waitFor(() -> StartApp.texts(activity.getWindow().getDecorView()).contains("普通区"));
        assertTab(WJFragmentOne.class, R.id.tv_main_shouye, R.id.iv_main_shouye, R.drawable.icon_shouye);
        click(R.id.fl_main_chanpin);
        assertTab(SPCategoryFragment.class, R.id.tv_main_chanpin, R.id.iv_main_chanpin, R.drawable.icon_chanpin);
        // Leaving home must also swap its icon to the unselected drawable, not only light the new
        // label.
        assertEquals(R.drawable.icon_shouye_un, shadowOf(((ImageView) activity.findViewById(R.id.iv_main_shouye)).getDrawable()).getCreatedFromResId());
        // is_toreport is "0" in the settings: the stores, no label lit.
        click(R.id.fl_main_faxian);
        assertTab(SPFindFragment.class, 0, R.id.iv_main_faxian, R.drawable.icon_logo);
        click(R.id.fl_main_shangxueyuan);
        assertTab(SPShoppingCartFragment.class, R.id.tv_main_shangxueyuan, R.id.iv_main_shangxueyuan, R.drawable.icon_shangxueyuan);
        click(R.id.fl_main_wode);
        assertTab(WJPersonFragment.class, R.id.tv_main_wode, R.id.iv_main_wode, R.drawable.icon_me);
        click(R.id.fl_main_shouye);
        assertTab(WJFragmentOne.class, R.id.tv_main_shouye, R.id.iv_main_shouye, R.drawable.icon_shouye);
    }

    @Test
    public void theLaunchScreenHandsTheReportAreaNameAndColourToTheMainScreen() {
        // The launch screen finishes itself; its started intent to the main screen carries the
        // area title and colour from the goods_position reply.
        SPLaunchActivity launch = open(SPLaunchActivity.class, null);
        TestSupport.waitFor(launch::isFinishing);
        Intent main = TestSupport.started(launch, SPMainActivity.class);
        assertEquals("报单中心", main.getStringExtra("rePortAreaTitle"));
        assertEquals("#F7F7F7", main.getStringExtra("rePortAreaBgColor"));
        // Once goods_position fails, the launch screen must still start the main screen, just
        // without the extras.
        server.on("index", "goods_position", c -> {
            throw new ShopServer.Fail(0, "");
        });
        launch = open(SPLaunchActivity.class, null);
        TestSupport.waitFor(launch::isFinishing);
        assertFalse(TestSupport.started(launch, SPMainActivity.class).hasExtra("rePortAreaTitle"));
    }

    @Test
    public void theFindTabHoldsTheReportAreaWhenSwitchedOn() {
        // Set on the application model before openMain, so the find tab is built holding
        // MembershipUpgradeFragment instead of the stores.
        SPMobileApplication.getInstance().getOpenfunctionalModel().setIs_toreport("1");
        openMain();
        click(R.id.fl_main_faxian);
        assertTab(MembershipUpgradeFragment.class, 0, R.id.iv_main_faxian, R.drawable.icon_logo);
    }

    @Test
    public void aCategoryOpensItsGoods() {
        openMain();
        click(R.id.fl_main_chanpin);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_fragment_category);
        // Waits for the category list to hold four rows loaded from the server.
        TestSupport.waitFor(() -> TestSupport.laidOut(list).getChildCount() == 4);
        assertEquals("饮品", ((TextView) list.getChildAt(1).findViewById(R.id.tv_item_wjfragmentone_sml_title)).getText().toString());
        list.getChildAt(1).performClick();
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(SPProductListActivity.class.getName(), goods.getComponent().getClassName());
        // The default 0 makes a missing extra fail the test. The second row, 饮品, must carry id
        // 102.
        assertEquals(102, goods.getIntExtra("category_id", 0));
    }

    @Test
    public void anotherScreenReopensItOnTheCartTab() {
        // Keeping the controller lets the cart intent below reach this same instance through
        // newIntent rather than through a new activity.
        ActivityController<SPMainActivity> main = show(SPMainActivity.class, null);
        activity = main.get();
        AllgoodsActivity goods = open(AllgoodsActivity.class, null);
        goods.findViewById(R.id.rl_online_retail_car).performClick();
        // The intent that the goods screen's cart button started is delivered to the existing main
        // screen, which must switch to the cart tab.
        main.newIntent(shadowOf(goods).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertTab(SPShoppingCartFragment.class, R.id.tv_main_shangxueyuan, R.id.iv_main_shangxueyuan, R.drawable.icon_shangxueyuan);
    }

    @Test
    public void backGoesHomeThenAsksOnceBeforeLeaving() {
        openMain();
        String again = activity.getString(R.string.exit_again_press);
        click(R.id.fl_main_wode);
        // The first back press on a non-home tab only returns home and shows no exit prompt.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WJFragmentOne.class, shown());
        assertNotEquals(again, ShadowToast.getTextOfLatestToast());
        // On home, a back press shows the prompt and keeps the activity open.
        activity.onBackPressed();
        assertEquals(again, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Idling just past 2000 ms lets the first press expire, so the next press prompts again
        // rather than leaving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        // Clearing the toasts proves that the next prompt is a new toast and not the old one still
        // recorded.
        ShadowToast.reset();
        activity.onBackPressed();
        assertEquals(again, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A second press inside the window finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesAFullScreenVideoBeforeTheTab() {
        openMain();
        click(R.id.fl_main_wode);
        // A full-screen player registered as the current one must take the back press first. The
        // press clears CURRENT_JZVD and leaves the person tab in place instead of going home.
        JzvdStd video = new JzvdStd(activity);
        video.setUp("http://mall.example/intro.mp4", "");
        ((ViewGroup) activity.getWindow().getDecorView()).addView(video);
        video.setScreenFullscreen();
        Jzvd.setCurrentJzvd(video);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Jzvd.CURRENT_JZVD);
        assertEquals(WJPersonFragment.class, shown());
    }

    @Test
    public void aRecreatedScreenKeepsOneSetOfTabsAndANewOneGetsItsOwnHome() {
        ActivityController<SPMainActivity> main = show(SPMainActivity.class, null);
        activity = main.get();
        // Kept to compare against the home fragment of a later, separate activity.
        WJFragmentOne home = activity.mHomeFragment;
        click(R.id.fl_main_wode);
        // After recreation the restored state must still show the person tab, and shown() checks
        // that only one set of tabs is visible.
        activity = main.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTab(WJPersonFragment.class, R.id.tv_main_wode, R.id.iv_main_wode, R.drawable.icon_me);
        TestSupport.close(main);
        // A new activity must build its own home fragment instead of reusing the earlier instance.
        assertNotSame(home, open(SPMainActivity.class, null).mHomeFragment);
    }

    @Test
    public void aNewerVersionOffersTheUpdate() {
        // The storage permission and mounted storage let the update download run once it is
        // chosen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        openMain();
        // The server's version is newer by default, so startup shows the update dialog carrying
        // the server's release notes.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1. 首页改版\n2. 修复已知问题", ((TextView) dialog.findViewById(R.id.tv_dialog_update_message)).getText().toString());
        dialog.findViewById(R.id.bt_dialog_update_cancel).performClick();
        assertFalse(dialog.isShowing());

        // What onCreate started for a result (the permission request) is set aside first.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
        }
        // Reopens the dialog directly rather than through another version check.
        activity.showUpdataDialog();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.bt_dialog_update_download).performClick();
        assertFalse(again.isShowing());
        // Downloaded; installs from this app must be allowed first, then it goes to the installer.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult allow = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, allow.intent.getAction());
        assertEquals(SPMainActivity.REQUEST_CODE_APP_INSTALL, allow.requestCode);
        // Allowing installs and returning RESULT_OK for REQUEST_CODE_APP_INSTALL makes the
        // activity start the package installer on the downloaded apk.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(activity).receiveResult(allow.intent, Activity.RESULT_OK, null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("mall-1.1.0.apk"));
    }

    @Test
    public void aDownloadNamedByItsPathAndAFailedCompressionCrashNothing() throws Exception {
        // a disposition header without a filename names the file by its path
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Port 0 lets the system pick a free port, which is read back for the URL.
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", ex -> {
            // This header has no filename parameter, so the file must be named from the last
            // segment of the URL path, a.mp3.
            ex.getResponseHeaders().set("Content-Disposition", "inline");
            // The declared length of 2 matches the two bytes written.
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("ok".getBytes());
            ex.close();
        });
        files.start();
        try {
            File song = DownFileUtils.getInstance().getFileFromServer("http://127.0.0.1:" + files.getAddress().getPort() + "/a.mp3", new Handler(Looper.getMainLooper()));
            assertEquals("a.mp3", song.getName());
        } finally {
            // In finally, so a failed assertion still frees the port.
            files.stop(0);
        }
        // compressing a missing picture (undecodable, as on a device) leaves the app's error handler alone
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        List<Throwable> uncaught = new ArrayList<>();
        // Collects any error that reaches RxJava's global handler; the compression must handle its
        // own failure, so the list stays empty.
        RxJavaPlugins.setErrorHandler(uncaught::add);
        try {
            Disposable compress = FileUtils.getInstance().commPressPic(Collections.singletonList("/no/such.jpg"), null);
            TestSupport.waitFor(compress::isDisposed);
            assertEquals(0, uncaught.size());
        } finally {
            // Restores the default handler so that later tests are unaffected.
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    @Test
    public void anUpToDateVersionShowsNothing() {
        // Set before openMain, so the version check receives 1.0.0 and must show no dialog.
        server.db.getAsJsonObject("app_version").addProperty("version", "1.0.0");
        openMain();
        // The saved doc_title shows that the startup requests have returned; the extra 500 ms
        // gives any late dialog time to appear.
        TestSupport.waitFor(() -> !SPSaveData.getString(activity, "doc_title").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theLocationFixIsSavedAndClearedOnFailure() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        openMain();
        // The notification with id NOTICE carries the locating title while it waits for a fix.
        Notification notice = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(LocationNotificationUtil.NOTICE);
        assertEquals("正在定位...", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Takes the best enabled provider, so the simulated fix arrives where the activity
        // listens.
        String provider = manager.getBestProvider(new Criteria(), true);
        Location fix = new Location(provider);
        fix.setLongitude(106.55);
        fix.setLatitude(29.56);
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // Coordinates are saved as strings, 106.55 and 29.56, while location_key stays empty.
        assertEquals("106.55", SPSaveData.getString(activity, "longitude"));
        assertEquals("29.56", SPSaveData.getString(activity, "latitude"));
        assertEquals("", SPSaveData.getString(activity, "location_key"));
        // Disabling the provider counts as a failure and clears both saved coordinates to empty
        // strings.
        shadowOf(manager).setProviderEnabled(provider, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", SPSaveData.getString(activity, "longitude"));
        assertEquals("", SPSaveData.getString(activity, "latitude"));
    }

    @Test
    public void theSignInLogosAndAgreementAreSaved() {
        openMain();
        TestSupport.waitFor(() -> !SPSaveData.getString(activity, "doc_content").isEmpty());
        // Logo URLs are stored as the configured host joined to the server's upload paths.
        String host = System.getProperty("mall.host");
        assertEquals(host + "/public/upload/logo/login.png", SPSaveData.getString(activity, "app_login_logo"));
        assertEquals(host + "/public/upload/logo/register.png", SPSaveData.getString(activity, "app_register_logo"));
        assertEquals("用户服务协议", SPSaveData.getString(activity, "doc_title"));
    }

    @Test
    public void noEnvelopeOverTheSignInScreensAndTheSignUpEnvelopeAfterRegistering() {
        TestSupport.login(server, "2");
        openMain();
        // With the sign-in screen on top, an envelope broadcast must not open the popup, so
        // TestSupport.shown returns null.
        ActivityController<WJLoginRegisterActivity> hub = show(WJLoginRegisterActivity.class, null);
        ArrayList<EnvelopeModelChild> envelopes = new ArrayList<>();
        // Gson parses these unquoted names leniently into one envelope that needs login.
        envelopes.add(new Gson().fromJson("{envelope_activity_id:1,signv:envelope,status:1,needlogin:1}", EnvelopeModelChild.class));
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(SPMainActivity.START_REDENVELOPES_ACTION)
                .putExtra(SPMainActivity.REDENLOPES_BEAN, envelopes));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(TestSupport.shown(R.id.fl_popuwindow_red_envelopes_hongbao_close));

        TestSupport.close(hub);
        // Once the sign-in screen is closed, the registration broadcast brings up the sign-up
        // envelope. Clicking it opens the envelope and shows the amount from the server.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(SPMainActivity.REGISTER_SUCCESS_ACTION));
        TestSupport.waitFor(() -> TestSupport.shown(R.id.fl_popuwindow_red_envelopes_hongbao_close) != null);
        TestSupport.shown(R.id.fl_popuwindow_red_envelopes_hongbao_close).performClick();
        TestSupport.waitFor(() -> TestSupport.shown(R.id.fl_popuwindow_red_envelopes_hongbao_open) != null);
        assertEquals("10.00余额", ((TextView) TestSupport.shown(R.id.tv_red_envelopes_hongbaomiaoshu_money)).getText().toString());
    }

    @Test
    public void thePersonTabOffersSignInThenShowsTheUserAndMenu() {
        openMain();
        click(R.id.fl_main_wode);
        // A signed-out person tab shows the login button, which opens WJLoginRegisterActivity.
        View login = activity.findViewById(R.id.bt_fragment_person_login);
        assertTrue(login.isShown());
        login.performClick();
        assertEquals(WJLoginRegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TestSupport.login(server, "1");
        // The login_change broadcast makes the tab reload and show the signed-in user "1" instead
        // of the button.
        activity.sendBroadcast(new Intent("com.valvitor.mall.login_change"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isShown());
        assertEquals("张三", ((TextView) activity.findViewById(R.id.tv_fragment_person_name)).getText().toString());
        RecyclerView menu = (RecyclerView) activity.findViewById(R.id.rv_fragment_person_menu);
        Map<String, String> screens = new HashMap<>();
        // Clicks each laid-out row and records its label against the screen it started. A row that
        // starts nothing makes getNextStartedActivity return null and fail.
        for (int i = 0; i < menu.getChildCount(); i++) {
            menu.getChildAt(i).performClick();
            screens.put(((TextView) menu.getChildAt(i).findViewById(R.id.tv_frame_text)).getText().toString(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // The map matching the adapter count means every item was laid out and no two labels
        // repeat.
        assertEquals(menu.getAdapter().getItemCount(), screens.size());
        assertEquals(MutualRewardPoolActivity.class.getName(), screens.get("互助奖池"));
        assertEquals(RedEnvelopesRecoderActivity.class.getName(), screens.get("红包记录"));
        assertEquals(ExchangeCouponsActivity.class.getName(), screens.get("优惠券"));
    }
}
