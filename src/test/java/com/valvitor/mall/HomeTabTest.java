/*
 * Tests the home tab as SPMainActivity hosts it, against a local ShopServer. It checks which
 * sections the feature switches and the server's answers show, and which screen each tap starts.
 * open() shows a fresh main screen, grabs its home fragment, and waits until the recommend list
 * and the entrance grid have filled. Tests then change server.db rows or handlers and call
 * refresh() to make the fragment load again. Started screens are read one at a time from the
 * application's queue through next(), which skips implicit intents such as permission requests.
 */
package com.valvitor.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valvitor.mall.activity.common.SPCommonWebActivity;
import com.valvitor.mall.activity.common.SPSearchCommonActivity;
import com.valvitor.mall.activity.person.user.SPMessageCenterActivity;
import com.valvitor.mall.activity.person.user.WJLoginRegisterActivity;
import com.valvitor.mall.activity.shop.AllgoodsActivity;
import com.valvitor.mall.activity.shop.GroupBuyingPageActivity;
import com.valvitor.mall.activity.shop.IrregularactivitiesActivity;
import com.valvitor.mall.activity.shop.JDWarehouseActivity;
import com.valvitor.mall.activity.shop.SPProductDetailActivity;
import com.valvitor.mall.activity.shop.SPProductListActivity;
import com.valvitor.mall.activity.shop.SecondaryConsumptionActivity;
import com.valvitor.mall.fragment.WJFragmentOne;
import com.valvitor.mall.fragment.WJMiaoShaFragment;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.global.SPSaveData;
import com.valvitor.mall.model.OpenfunctionalModel;
import com.valvitor.mall.zxing.MipcaActivityCapture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.time.LocalTime;
import java.util.List;

import server.HomeApi;
import server.ShopServer;

/** The home tab, hosted by SPMainActivity as the app does, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * Started per test. Tests change its tables and handlers directly, then refresh the fragment.
     */
    private ShopServer server;
    /**
     * Set by open(). A test that reopens the screen must close this controller first.
     */
    private ActivityController<SPMainActivity> main;
    private SPMainActivity activity;
    private WJFragmentOne home;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.closeAll(server);
    }

    private void open() {
        main = TestSupport.show(SPMainActivity.class, null);
        activity = main.get();
        // The fragment is read from the activity's own field rather than looked up in the fragment
        // manager.
        home = activity.mHomeFragment;
        // the recommend grid is the last answer to fill in
        TestSupport.waitFor(() -> list().getAdapter().getItemCount() > 1 && TestSupport.laidOut(recycler(R.id.header_wj_fragmentone_gridlayout)).getChildCount() > 0);
    }

    private RecyclerView list() {
        // The recommend list is the fragment's main list. Its item 0 holds all the header
        // sections, so goods start at position 1.
        return ((com.valvitor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView) view(R.id.fragment_wj_one_superrefreshrecyclerview)).getRecyclerView();
    }

    private View view(int id) {
        return home.getView().findViewById(id);
    }

    private RecyclerView recycler(int id) {
        return (RecyclerView) view(id);
    }

    /** The item view at position, laid out. */
    private View item(RecyclerView recycler, int position) {
        // Scrolls first and runs the main looper, because the holder at a position exists only
        // once it is laid out. An index past the adapter's count fails with a
        // NullPointerException.
        recycler.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Walks every grid cell, laying each out in turn, and returns the first one whose label
     * matches. A missing label fails with the name as the message.
     */
    private View gridEntrance(String name) {
        RecyclerView grid = recycler(R.id.header_wj_fragmentone_gridlayout);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View v = item(grid, i);
            if (name.equals(((TextView) v.findViewById(R.id.tv_item_wjfragmentone_glid_name)).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError(name);
    }

    /** The next screen started; permission requests are skipped. */
    private Intent next() {
        // Implicit intents, such as the one a permission request starts, have no component and are
        // skipped. Returns null once the queue is empty.
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    private Intent waitNext() {
        // A one-slot array lets the lambda keep the intent it popped, since a lambda may only
        // capture effectively final locals.
        Intent[] found = new Intent[1];
        TestSupport.waitFor(() -> (found[0] = next()) != null);
        return found[0];
    }

    /**
     * Returns the live JSON row, so property changes made through it affect later server answers.
     */
    private JsonObject row(String table, String key, String value) {
        return ShopServer.Call.find(server.db.getAsJsonArray(table), key, value);
    }

    private void refresh() {
        home.onRefresh();
    }

    @Test
    public void sectionsFollowTheFeatureSwitches() {
        OpenfunctionalModel flags = SPMobileApplication.getInstance().getOpenfunctionalModel();
        // The switches are set before open(), so the first load already applies them.
        flags.setIs_index_classify("0");
        flags.setIs_index_seckill("0");
        // A null switch counts as on, as the visibility check below shows.
        flags.setIs_index_activity(null);
        flags.setIs_index_sellwell("0");
        open();
        // the hot-selling answer (three goods) leaves its section hidden
        TestSupport.waitFor(() -> recycler(R.id.header_recycler_wj_fragmentone_recyclerview_haohuo).getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, view(R.id.ll_header_recycler_wj_fragmentone_holder_titlebar).getVisibility());
        assertEquals(View.GONE, view(R.id.csl_header_recycler_wj_fragmentone_miaoshashop).getVisibility());
        assertEquals(View.GONE, view(R.id.csl_header_recycler_wj_fragmentone_miaosha).getVisibility());
        assertEquals(View.GONE, view(R.id.ll_header_recycler_wj_fragmentone_rexiaohaohuo).getVisibility());
        // a switch never set shows its section
        assertEquals(View.VISIBLE, view(R.id.header_recycler_wj_fragmentone_floor_activity).getVisibility());
        flags.setIs_index_seckill("1");
        // The section appears right after refresh() with no wait, so refresh() re-applies the
        // switches before it returns.
        refresh();
        assertEquals(View.VISIBLE, view(R.id.csl_header_recycler_wj_fragmentone_miaosha).getVisibility());
    }

    @Test
    public void bannerPageOpensItsTarget() {
        open();
        ViewGroup banner = (ViewGroup) view(R.id.header_wj_fragmentone_cbanner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        TestSupport.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        // the seeded banners: goods 2, then a page
        pager.setCurrentItem(pager.getCurrentItem() - pager.getCurrentItem() % 2, false);
        shadowOf(Looper.getMainLooper()).idle();
        currentPage(pager).performClick();
        Intent intent = next();
        assertEquals(SPProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("goodsID"));
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        currentPage(pager).performClick();
        intent = next();
        assertEquals(SPCommonWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://mall.example/guide.html", intent.getStringExtra("web_url"));
        assertEquals("新人指南", intent.getStringExtra("web_title"));
    }

    /**
     * The page in view is the child whose left edge matches the pager's scroll position. Throws
     * when none lines up, unlike the copy in the goods-area test.
     */
    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() - pager.getScrollX() == 0) {
                return child;
            }
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void entranceOpensItsAreaAfterThePowerCheck() {
        open();
        // needlogin: a guest goes to the sign-in hub
        gridEntrance("二次消费").performClick();
        assertEquals(WJLoginRegisterActivity.class.getName(), waitNext().getComponent().getClassName());
        // signed in below the area's level: refused
        TestSupport.login(server, "1");
        gridEntrance("二次消费").performClick();
        // User 1 starts below the area's level, so the tap only shows a refusal toast and starts
        // nothing.
        TestSupport.waitToast("没有权限");
        assertNull(next());
        // Raising the live user row to level 1 is enough for the next check to pass.
        row("users", "user_id", "1").addProperty("level", 1);
        gridEntrance("二次消费").performClick();
        Intent intent = waitNext();
        assertEquals(SecondaryConsumptionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("二次消费", intent.getStringExtra("titleName"));
        assertEquals("#FFF3E0", intent.getStringExtra("bgcolor"));

        // 京东仓 opens its own activity and passes the sign along.
        gridEntrance("京东仓").performClick();
        intent = waitNext();
        assertEquals(JDWarehouseActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("jd_area", intent.getStringExtra("sign"));
        gridEntrance("海外购").performClick();
        // 海外购 shows a toast and starts nothing.
        TestSupport.waitToast("正在开发中");
        assertNull(next());
    }

    @Test
    public void promoImagesOpenTheirAreaOrTarget() {
        open();
        // With the seeded index_info, the top promo image opens the group-buying page and the
        // bottom one opens the full-reduction activity.
        view(R.id.iv_header_recycler_wj_fragmentone_miaosharight_top).performClick();
        assertEquals(GroupBuyingPageActivity.class.getName(), waitNext().getComponent().getClassName());
        view(R.id.iv_header_recycler_wj_fragmentone_miaosharight_bottom).performClick();
        Intent intent = waitNext();
        assertEquals(IrregularactivitiesActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("满减活动", intent.getStringExtra("titleName"));

        JsonObject info = server.db.getAsJsonObject("index_info");
        // A team link of type 1 turns the top image into a link to goods 3.
        info.addProperty("team_link_type", 1);
        info.addProperty("team_link_id", "3");
        info.addProperty("index_keywords", "纸巾");
        refresh();
        TextView hint = (TextView) view(R.id.tv_rl_header_wj_fragmentone_searchre);
        // The new search hint shows that the refreshed index answer has been applied before the
        // image is tapped again.
        TestSupport.waitFor(() -> "纸巾".equals(hint.getText().toString()));
        view(R.id.iv_header_recycler_wj_fragmentone_miaosharight_top).performClick();
        intent = next();
        assertEquals(SPProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("goodsID"));
    }

    @Test
    public void categoryChipOpensItsProductListAndAllOpensAllGoods() {
        open();
        RecyclerView chips = recycler(R.id.header_wj_fragmentone_hor_smltitle_recyclerview);
        TestSupport.waitFor(() -> chips.getAdapter().getItemCount() == 4);
        // Chip 1 is 饮品, category 102 in the seed.
        View drinks = item(chips, 1);
        assertEquals("饮品", ((TextView) drinks).getText().toString());
        drinks.performClick();
        Intent intent = next();
        assertEquals(SPProductListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(102, intent.getIntExtra("category_id", 0));
        TextView all = (TextView) view(R.id.tv_header_recycler_wj_fragmentone_consta_quanbu);
        // Before any click, 全部 is pink. After it opens all goods it turns white.
        assertEquals(0xFFF79FB9, all.getCurrentTextColor());

        all.performClick();
        intent = next();
        assertEquals(AllgoodsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("all_area", intent.getStringExtra("sign"));
        assertEquals("全部商品", intent.getStringExtra("titleName"));
        assertEquals("#F7F7F7", intent.getStringExtra("bgcolor"));
        assertEquals(0xFFFFFFFF, all.getCurrentTextColor());
        // The check-all link beside the chips opens the same all-goods screen.
        assertEquals(AllgoodsActivity.class.getName(), clickAndNext(R.id.tv_header_recycler_wj_fragmentone_right_checkall));
    }

    private String clickAndNext(int id) {
        view(id).performClick();
        return next().getComponent().getClassName();
    }

    @Test
    public void flashSaleShowsTheRunningSlotAndItsGoods() {
        open();
        RecyclerView titles = recycler(R.id.miaosha_header_recycler_wj_recyclerview);
        TestSupport.waitFor(() -> titles.getAdapter().getItemCount() == 5);
        int hour = LocalTime.now().getHour();
        // Slots end at 8, 12, 16, 20 and 24. For example, at 13:00 the hour falls under 16, so
        // slot 2 is running.
        int running = hour < 8 ? 0 : hour < 12 ? 1 : hour < 16 ? 2 : hour < 20 ? 3 : 4;
        ViewPager pager = (ViewPager) view(R.id.fl_header_recycler_wj_fragmentone_viewpager);
        assertEquals(running, pager.getCurrentItem());
        assertEquals(0xFFFFFFFF, ((TextView) item(titles, running).findViewById(R.id.item_wjfragment_miaosha_title_desc)).getCurrentTextColor());
        // counts down from the slot's end minus now, not its whole length
        String left = ((TextView) view(R.id.iv_header_recycler_wj_fragmentone_miaoshaleft_countdownview)).getText().toString();
        int endHour = new int[]{8, 12, 16, 20, 24}[running];
        // Seconds left are the slot's end minus the current second of the day. For example, at
        // 13:00:00 in slot 2 that is 57600 − 46800 = 10800, shown as 3:00:00.
        long expected = endHour * 3600L - LocalTime.now().toSecondOfDay();
        String[] hms = left.split(":");
        long shown = Long.parseLong(hms[0]) * 3600 + Long.parseLong(hms[1]) * 60 + Long.parseLong(hms[2]);
        // The timer is read after the page loads, so up to a minute of drift is allowed.
        assertTrue(left, Math.abs(shown - expected) < 60);

        // the 08:00 slot: goods 2 (30 of 100 sold) and 3
        item(titles, 1).performClick();
        assertEquals(1, pager.getCurrentItem());
        // The slot fragments are only reachable through the private list field, read here by
        // reflection.
        WJMiaoShaFragment slot = (WJMiaoShaFragment) ((List<?>) ReflectionHelpers.getField(home, "wjMiaoShaFragmentList")).get(1);
        RecyclerView goods = (RecyclerView) slot.getView().findViewById(R.id.fragment_wj_miaosha_recyclerview);
        TestSupport.waitFor(() -> goods.getAdapter().getItemCount() == 2 && TestSupport.laidOut(goods).getChildCount() == 2);
        // Runs the main looper 1.1 seconds ahead so the progress animation reaches its end value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(30f, slot.hisToryPercentArray[0], 0.01f);
        View card = item(goods, 0);
        // The remaining count is stock minus sold, 100 − 30 = 70.
        assertEquals("剩下70件", ((TextView) card.findViewById(R.id.tv_item_fragment_wj_miaosha_relaseseian)).getText().toString());
        card.performClick();
        Intent intent = next();
        assertEquals(SPProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("goodsID"));
        // the second row's holder rebound to the first row, whose bar already reached 30, shows 30
        RecyclerView.ViewHolder second = goods.findViewHolderForAdapterPosition(1);
        ((RecyclerView.Adapter) goods.getAdapter()).onBindViewHolder(second, 0);
        // The bar's private currentProgress is read by reflection. A holder rebound to a row whose
        // bar already finished must start at 30, not animate up from zero.
        assertEquals(30f, (float) ReflectionHelpers.getField(second.itemView.findViewById(R.id.jin_item_fragment_wj_miaosha_jinduprogressbar), "currentProgress"), 0.01f);
        // the slot reloads to no goods while that bar still moves
        server.on("activity", "flash_sale_list", c -> null);
        // A null answer empties the slot while the rebound bar may still be animating. The test
        // only requires that finishing the animation afterwards does not fail.
        slot.readFlashSaleList();
        TestSupport.waitFor(() -> goods.getAdapter().getItemCount() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    @Test
    public void plantingHotSellingFloorsAndRecommendOpenTheirGoods() {
        open();
        LinearLayout planting = (LinearLayout) view(R.id.ll_header_recycler_wj_fragmentone_bigpic);
        // Two planting ads are seeded. The first opens goods 5.
        TestSupport.waitFor(() -> planting.getChildCount() == 2);
        planting.getChildAt(0).performClick();
        assertEquals("5", next().getStringExtra("goodsID"));

        RecyclerView hot = recycler(R.id.header_recycler_wj_fragmentone_recyclerview_haohuo);
        assertEquals(3, hot.getAdapter().getItemCount());
        // Hot item 1 is goods 5 as well.
        item(hot, 1).performClick();
        assertEquals("5", next().getStringExtra("goodsID"));

        LinearLayout floors = (LinearLayout) view(R.id.header_recycler_wj_fragmentone_floor_activity);
        TestSupport.waitFor(() -> floors.getChildCount() == 2);
        RecyclerView floor = (RecyclerView) floors.getChildAt(0).findViewById(R.id.iv_child_view_recyclerview);
        // The first floor has four cells, and the last is an invisible blank that starts nothing.
        assertEquals(4, floor.getAdapter().getItemCount());
        View blank = item(floor, 3);
        assertEquals(View.INVISIBLE, blank.getVisibility());
        blank.performClick();
        assertNull(next());
        item(floor, 0).performClick();
        assertEquals("1", next().getStringExtra("goodsID"));

        // recommended goods: 10 a page of the 18, recommended ones first
        RecyclerView.Adapter recommend = list().getAdapter();
        // Item 0 is the header, so 1 + 10 is one page of goods. Goods 4 comes first as a
        // recommended one.
        assertEquals(1 + 10, recommend.getItemCount());
        item(list(), 1).performClick();
        Intent intent = next();
        assertEquals(SPProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("4", intent.getStringExtra("goodsID"));
        home.onLoadMore();
        // The second page adds the remaining eight of the 18.
        TestSupport.waitFor(() -> recommend.getItemCount() == 1 + 18);

        // fewer than 3 hot goods hide the carousel
        row("goods", "goods_id", "2").remove("is_hot");
        refresh();
        TestSupport.waitFor(() -> view(R.id.ll_header_recycler_wj_fragmentone_rexiaohaohuo).getVisibility() == View.GONE);
        // A refresh also resets the recommend list to its first page.
        TestSupport.waitFor(() -> recommend.getItemCount() == 1 + 10);

        // the next main screen of the process asks for page 1 again
        home.onLoadMore();
        TestSupport.waitFor(() -> recommend.getItemCount() == 1 + 18);
        TestSupport.close(main);
        // A new main screen starts over at page 1 and shows only ten goods.
        open();
        assertEquals(1 + 10, list().getAdapter().getItemCount());
    }

    @Test
    public void aFailedLoadMoreStopsAndTheNextAsksForTheSamePage() {
        open();
        // Every recommend request now fails with this message.
        server.on("index", "recommend", c -> {
            throw new ShopServer.Fail(0, "稍后再试");
        });
        loadMore();
        TestSupport.waitToast("稍后再试");
        // Restores the seeded index handlers. The retry must fetch the same second page, bringing
        // the list to 18.
        HomeApi.register(server);
        loadMore();
        TestSupport.waitFor(() -> list().getAdapter().getItemCount() == 1 + 18);
    }

    private void loadMore() {
        // Scrolls to the last row and runs the looper before pulling, so the pull starts at the
        // list's end.
        list().scrollToPosition(list().getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.pull(activity, R.id.fragment_wj_one_superrefreshrecyclerview, -300);
    }

    @Test
    public void flashSaleAnswersWithNoSlotsOrAKeyMissingShowNoSlots() {
        // no slots at all, then an answer without its timemsg
        server.db.add("flash_sale_hours", new JsonArray());
        open();
        TestSupport.settle();
        assertEquals(0, recycler(R.id.miaosha_header_recycler_wj_recyclerview).getAdapter().getItemCount());
        TestSupport.close(main);
        // This answer carries nowtime and an empty time array but no timemsg. The slot titles must
        // still be empty, with no failure.
        server.on("activity", "flash_sale_time", c -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("nowtime", 0);
            answer.add("time", new JsonArray());
            return answer;
        });
        open();
        TestSupport.settle();
        assertEquals(0, recycler(R.id.miaosha_header_recycler_wj_recyclerview).getAdapter().getItemCount());
    }

    @Test
    public void unreadBadgeAndBell() {
        open();
        TextView badge = (TextView) view(R.id.tv_header_wj_fragmentone_number);
        // Signed out, the badge is hidden and the bell leads to the sign-in hub.
        assertEquals(View.GONE, badge.getVisibility());
        view(R.id.iv_header_wj_fragmentone_lingdang).performClick();
        assertEquals(WJLoginRegisterActivity.class.getName(), next().getComponent().getClassName());

        TestSupport.login(server, "1");
        refresh();
        TestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE && "2".equals(badge.getText().toString()));
        JsonArray messages = server.db.getAsJsonArray("messages");
        // Two seeded unread messages plus 98 more make 100. At that count the badge shows 100+.
        for (int i = 0; i < 98; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("user_id", 1);
            m.addProperty("is_read", 0);
            messages.add(m);
        }
        refresh();
        TestSupport.waitFor(() -> "100+".equals(badge.getText().toString()));
        // Marking every message read hides the badge. The bell then opens the message centre,
        // since user 1 is signed in.
        messages.forEach(m -> m.getAsJsonObject().addProperty("is_read", 1));
        refresh();
        TestSupport.waitFor(() -> badge.getVisibility() == View.GONE);
        view(R.id.iv_header_wj_fragmentone_lingdang).performClick();
        assertEquals(SPMessageCenterActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void searchScanTitleBarAndPullToRefresh() {
        open();
        view(R.id.rl_header_wj_fragmentone_seachre).performClick();
        assertEquals(SPSearchCommonActivity.class.getName(), next().getComponent().getClassName());
        // without the camera permission it is asked for first
        view(R.id.iv_header_wj_fragmentone_sacanner).performClick();
        assertNull(next());
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        view(R.id.iv_header_wj_fragmentone_sacanner).performClick();
        assertEquals(MipcaActivityCapture.class.getName(), next().getComponent().getClassName());

        ColorDrawable titleBar = (ColorDrawable) view(R.id.fl_wi_one_headerView).getBackground();
        // The title bar starts fully clear. Scrolling over the 550 px fade raises its alpha, and
        // scrolling past it leaves 255.
        assertEquals(0, titleBar.getAlpha());
        list().scrollBy(0, 275);
        shadowOf(Looper.getMainLooper()).idle();
        // half of the 550 px fade: alpha 127, which the drawable keeps as 126
        assertEquals(126, titleBar.getAlpha());
        // 275 + 600 = 875 px, past the 550 px fade.
        list().scrollBy(0, 600);
        assertEquals(255, titleBar.getAlpha());

        LinearLayout planting = (LinearLayout) view(R.id.ll_header_recycler_wj_fragmentone_bigpic);
        // Deleting one planting ad row leaves one child after refresh, so the strip is rebuilt
        // from each answer.
        server.db.getAsJsonArray("ads").remove(row("ads", "ad_code", "/public/upload/ad/plant_2.jpg"));
        refresh();
        TestSupport.waitFor(() -> planting.getChildCount() == 1);
    }

    @Test
    public void loginAndRegisterLogosAreDownloadedOnceAndTheirPathsSaved() throws Exception {
        // A mounted external storage state lets the logos be written to files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        open();
        SPMobileApplication app = SPMobileApplication.getInstance();
        TestSupport.waitFor(() -> !SPSaveData.getString(app, "login_logo").isEmpty()
                && !SPSaveData.getString(app, "reg_logo").isEmpty() && !SPSaveData.getString(app, "reg_login_logo").isEmpty());
        File login = new File(SPSaveData.getString(app, "login_logo"));
        assertEquals("login.png", login.getName());
        assertEquals("register.png", new File(SPSaveData.getString(app, "reg_logo")).getName());
        assertTrue(login.exists());
        // Sets a known modification time. If the file were downloaded again after the refresh, the
        // time would change.
        assertTrue(login.setLastModified(1000000L));

        server.db.getAsJsonObject("index_info").addProperty("index_keywords", "再来");
        refresh();
        TextView hint = (TextView) view(R.id.tv_rl_header_wj_fragmentone_searchre);
        TestSupport.waitFor(() -> "再来".equals(hint.getText().toString()));
        // Waits a real second so background work from the refresh can finish, then runs the looper
        // before the file is checked.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // The file was not rewritten and the saved path is kept. Each logo is downloaded once.
        assertEquals(1000000L, login.lastModified());
        assertFalse(SPSaveData.getString(app, "login_logo").isEmpty());
    }

    @Test
    public void fadingTheTitleBarLeavesOtherThemeBackgroundsAlone() {
        open();
        // Opens the 我的 tab. Its header must still show the full theme colour after the home title
        // bar has been faded.
        activity.findViewById(R.id.fl_main_wode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View personHeader = (View) activity.findViewById(R.id.tv_fragment_person_name).getParent();
        assertEquals(activity.getResources().getColor(R.color.app_theme_color_sysm), ((ColorDrawable) personHeader.getBackground()).getColor());
    }
}
