package com.valvitor.mall;

import static com.valvitor.mall.TestSupport.list;
import static com.valvitor.mall.TestSupport.open;
import static com.valvitor.mall.TestSupport.pull;
import static com.valvitor.mall.TestSupport.text;
import static com.valvitor.mall.TestSupport.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.valvitor.mall.activity.common.SPCommonWebActivity;
import com.valvitor.mall.activity.common.SPSearchCommonActivity;
import com.valvitor.mall.activity.person.user.SPMessageCenterActivity;
import com.valvitor.mall.activity.person.user.WJLoginRegisterActivity;
import com.valvitor.mall.activity.shop.SPProductDetailActivity;
import com.valvitor.mall.activity.shop.SearchStoreActivity;
import com.valvitor.mall.activity.shop.StoreDetailActivity;
import com.valvitor.mall.global.SPSaveData;
import com.valvitor.mall.utils.OpenOtherAppUtils;
import com.valvitor.mall.zxing.MipcaActivityCapture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ShopServer;
import server.StoreApi;

/** The pickup stores: the find tab's list, the store search and a store's page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class StoreTest {

    /**
     * Fresh for each test; its db holds the seeded rows that the assertions compare with, such as
     * users and agency_stars.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // Must run before any screen opens: it sets mall.host to the server's port and counts the
        // app's requests, which settle and closeAll wait on.
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Settles first, so answers still on their way reach live screens rather than the next
        // test.
        TestSupport.closeAll(server);
    }

    /** The main screen on its find tab. */
    private SPMainActivity openFindTab() {
        // With a null intent Robolectric builds one for the class; open also records the screen so
        // tearDown destroys it.
        SPMainActivity main = open(SPMainActivity.class, null);
        // The tab switch is posted work, and the idle runs it before the list is looked up.
        main.findViewById(R.id.fl_main_faxian).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The first store of the find tab, opened as its row opens it. */
    private StoreDetailActivity openFirstStore() {
        SPMainActivity main = openFindTab();
        // The id names the SuperRefreshRecyclerView wrapper; list returns the RecyclerView inside
        // it.
        RecyclerView stores = list(main, R.id.fragment_store_superrefreshrecyclerview);
        TestSupport.waitFor(() -> TestSupport.laidOut(stores).getChildCount() == 5);
        stores.getChildAt(0).performClick();
        // The row's click only records the intent, so it is built here as a real screen.
        return open(StoreDetailActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** The goods of a store page, in order (its header comes first). */
    private static List<String> goods(RecyclerView list) {
        List<String> out = new ArrayList<>();
        TestSupport.laidOut(list);
        // Starts at 1 because adapter position 0 is the page header.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            // A position without a holder adds null, so the comparison fails and is retried
            // instead of throwing.
            out.add(row == null ? null : text(row.itemView, R.id.tv_item_store_detail_shopname));
        }
        return out;
    }

    private static void waitForGoods(RecyclerView list, String... names) {
        // The whole list must match in order, so five names never match once a load-more has made
        // it seven.
        TestSupport.waitFor(() -> goods(list).equals(asList(names)));
    }

    /** Pulls the list's end while the stand-in fails this call, then lets the call through again. */
    private void failedPull(Activity screen, int id, String action) {
        server.on("Agency", action, c -> {
            // Code 0 turns this call into an error answer carrying the given message.
            throw new ShopServer.Fail(0, "稍后再试");
        });
        // A drag of -300 pulls past the list's end, which starts a load-more.
        pull(screen, id, -300);
        // The failing handler is kept until the failed answer has run; registering earlier could
        // let that pull succeed.
        TestSupport.settle();
        StoreApi.register(server);
    }

    /** Types the key on the search screen and searches; returns the screen it opens. */
    private Intent search(Intent searchScreen, String key) {
        // The fromActivity extra in searchScreen decides which screen the search opens.
        SPSearchCommonActivity screen = open(SPSearchCommonActivity.class, searchScreen);
        ((EditText) screen.findViewById(R.id.et_search_common_key)).setText(key);
        screen.findViewById(R.id.tv_search_common_search).performClick();
        // The started intent is returned unopened, so the caller can open it or pass it to
        // newIntent.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static int icon(Activity screen, int id) {
        // Compared with R.drawable ids, because the shadow keeps the resource id that the drawable
        // was made from.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theFindTabListsTheStoresWithDistancesAndOpensWhatItOffers() {
        // A saved place makes the rows show distances; the values are stored as strings.
        SPSaveData.putValue(RuntimeEnvironment.getApplication(), "latitude", "31.2304");
        SPSaveData.putValue(RuntimeEnvironment.getApplication(), "longitude", "121.4737");
        SPMainActivity main = openFindTab();
        RecyclerView stores = list(main, R.id.fragment_store_superrefreshrecyclerview);
        TestSupport.waitFor(() -> TestSupport.laidOut(stores).getChildCount() == 5);
        assertEquals(asList("人民广场自提点", "陆家嘴自提点", "徐家汇自提点", "静安寺自提点", "五角场便利店"),
                texts(stores, R.id.tv_item_fragment_store_agency));
        // metres from the saved place: the first store stands on it, the second about 2.7 km away
        assertEquals("0m", text(stores.getChildAt(0), R.id.tv_item_fragment_find_store_distance));
        // The "m" suffix is stripped before parsing, and the range allows for rounding in the
        // distance formula.
        int metres = Integer.parseInt(text(stores.getChildAt(1), R.id.tv_item_fragment_find_store_distance).replace("m", ""));
        assertTrue(metres > 2600 && metres < 2800);
        pull(main, R.id.fragment_store_superrefreshrecyclerview, -300);
        // The load-more adds two stores, making seven rows.
        TestSupport.waitFor(() -> TestSupport.laidOut(stores).getChildCount() == 7);
        assertEquals("世纪公园便利店", text(stores.getChildAt(6), R.id.tv_item_fragment_store_agency));

        stores.getChildAt(1).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(StoreDetailActivity.class.getName(), store.getComponent().getClassName());
        // The second row carries id 2, so the extra comes from the store's own data and not from
        // its position.
        assertEquals(2, store.getIntExtra("agency_id", 0));
        assertEquals("陆家嘴自提点", store.getStringExtra("agency_name"));

        main.findViewById(R.id.iv_fragment_store_scanner).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MipcaActivityCapture.class.getName(), scan.intent.getComponent().getClassName());
        // Stands in for the scanner returning; the scanned text is opened as a web page.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("resultString", "https://mall.example/agency/1"));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(SPCommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://mall.example/agency/1", web.getStringExtra("web_url"));

        main.findViewById(R.id.iv_fragment_store_message).performClick();
        // With no login user the message button leads to login.
        assertEquals(WJLoginRegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        TestSupport.login(server, "1");
        // The same button, clicked again after login, now opens the message centre.
        main.findViewById(R.id.iv_fragment_store_message).performClick();
        assertEquals(SPMessageCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.ll_fragment_store_search).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SPSearchCommonActivity.class.getName(), search.getComponent().getClassName());
        // This extra is what the search test's intent carries to reach the store search.
        assertEquals("StoreFragment", search.getStringExtra("fromActivity"));
    }

    @Test
    public void aFailedLoadMoreOfStoresStopsAndIsTriedAgain() {
        SPMainActivity main = openFindTab();
        RecyclerView stores = list(main, R.id.fragment_store_superrefreshrecyclerview);
        TestSupport.waitFor(() -> TestSupport.laidOut(stores).getChildCount() == 5);
        server.on("Agency", "agencyList", c -> {
            // An empty message also makes the call fail.
            throw new ShopServer.Fail(0, "");
        });
        pull(main, R.id.fragment_store_superrefreshrecyclerview, -300);
        TestSupport.settle();
        StoreApi.register(server);
        pull(main, R.id.fragment_store_superrefreshrecyclerview, -300);
        TestSupport.waitFor(() -> TestSupport.laidOut(stores).getChildCount() == 7);
    }

    @Test
    public void storesAreSearchedByNameUntilTheChipIsDropped() {
        Intent searchScreen = new Intent(RuntimeEnvironment.getApplication(), SPSearchCommonActivity.class).putExtra("fromActivity", "StoreFragment");
        // show keeps the controller, which newIntent needs to deliver a later search to this same
        // screen.
        ActivityController<SearchStoreActivity> controller = TestSupport.show(SearchStoreActivity.class, search(searchScreen, "自提点"));
        SearchStoreActivity screen = controller.get();
        RecyclerView stores = list(screen, R.id.search_store_super_refresh_recyclerview);
        ViewGroup bar = (ViewGroup) screen.findViewById(R.id.ll_activity_store_search);
        // Only the four stores whose names contain the key are listed.
        TestSupport.waitFor(() -> texts(stores, R.id.tv_item_fragment_store_agency).equals(asList("人民广场自提点", "陆家嘴自提点", "徐家汇自提点", "静安寺自提点")));
        assertEquals("自提点", text(bar, R.id.tv_view_search_store_title_key));
        // no saved location: no distances
        assertEquals(View.GONE, stores.getChildAt(0).findViewById(R.id.ll_item_fragment_store_distance).getVisibility());

        // a new search comes back to this screen and replaces the chip
        bar.performClick();
        // newIntent hands the search to the open screen instead of starting a second one.
        controller.newIntent(search(shadowOf(screen).getNextStartedActivity(), "便利店"));
        TestSupport.waitFor(() -> texts(stores, R.id.tv_item_fragment_store_agency).equals(asList("五角场便利店", "虹桥便利店", "世纪公园便利店")));
        // The second child is the key's chip; a new search replaces it rather than adding another.
        assertEquals(2, bar.getChildCount());
        assertEquals("便利店", text(bar, R.id.tv_view_search_store_title_key));

        // Dropping the chip lists all stores again: five rows, and only one child left in the bar.
        bar.getChildAt(1).performClick();
        TestSupport.waitFor(() -> TestSupport.laidOut(stores).getChildCount() == 5);
        assertEquals(1, bar.getChildCount());
        failedPull(screen, R.id.search_store_super_refresh_recyclerview, "agencyList");
        // After one failed load-more, this pull brings the list to seven.
        pull(screen, R.id.search_store_super_refresh_recyclerview, -300);
        TestSupport.waitFor(() -> TestSupport.laidOut(stores).getChildCount() == 7);
        stores.getChildAt(6).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(StoreDetailActivity.class.getName(), store.getComponent().getClassName());
        // The seventh row carries id 7.
        assertEquals(7, store.getIntExtra("agency_id", 0));
        assertEquals("世纪公园便利店", store.getStringExtra("agency_name"));
    }

    @Test
    public void aStoreShowsItsProfileAndIsMadeAFavouriteAndBack() {
        // Logged in before the store opens, so the favourite button acts for user 1.
        TestSupport.login(server, "1");
        StoreDetailActivity store = openFirstStore();
        RecyclerView list = list(store, R.id.store_detail_super_rrefresh_recyclerview);
        TestSupport.waitFor(() -> goods(list).size() == 5);
        assertEquals("人民广场自提点", text(store.getWindow().getDecorView(), R.id.tv_store_detail_title));
        assertEquals("人民广场自提点", text(store.getWindow().getDecorView(), R.id.tv_header_store_detail_titlename));
        assertEquals("上海市黄浦区人民大道100号", text(store.getWindow().getDecorView(), R.id.tv_header_store_detail_location));
        // two banner pictures, turning every 4 s
        ViewPager banner = (ViewPager) ((ViewGroup) store.findViewById(R.id.header_store_detail_banner)).getChildAt(0);
        int page = banner.getCurrentItem();
        // Moves the looper's clock 4000 ms, one turn of the banner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(page + 1, banner.getCurrentItem());
        // The white icon marks a store that is not a favourite.
        assertEquals(R.drawable.icon_white_shouchang, icon(store, R.id.iv_activity_store_detail_shouchang));

        store.findViewById(R.id.fl_activity_store_detail_shouchang).performClick();
        // The icon changes only once the server has answered.
        TestSupport.waitFor(() -> icon(store, R.id.iv_activity_store_detail_shouchang) == R.drawable.icon_shouchang);
        // a favourite stays one when the store is opened again
        StoreDetailActivity again = open(StoreDetailActivity.class, store.getIntent());
        TestSupport.waitFor(() -> icon(again, R.id.iv_activity_store_detail_shouchang) == R.drawable.icon_shouchang);
        store.findViewById(R.id.fl_activity_store_detail_shouchang).performClick();
        TestSupport.waitFor(() -> icon(store, R.id.iv_activity_store_detail_shouchang) == R.drawable.icon_white_shouchang);
        // The second click removes the row again, so no favourites remain.
        assertEquals(0, server.db.getAsJsonArray("agency_stars").size());
    }

    @Test
    public void categoryChipsAllAndTheSearchFilterTheGoodsAPageAtATime() {
        StoreDetailActivity store = openFirstStore();
        RecyclerView list = list(store, R.id.store_detail_super_rrefresh_recyclerview);
        RecyclerView chips = (RecyclerView) store.findViewById(R.id.header_store_detail_hor_smltitle_recyclerview);
        waitForGoods(list, "每日坚果礼盒", "京东仓洗衣凝珠", "店铺精选茶具", "冷萃咖啡液", "京东仓纸巾整箱");
        // the points value shows only above zero
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        // The first good shows 10 points and a price with the ￥ sign.
        assertEquals("10", text(first, R.id.bt_item_store_detail_exp));
        // The fourth good's points view is hidden, since its value is not above zero.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.bt_item_store_detail_exp).getVisibility());
        assertEquals("￥85", text(first, R.id.tv_item_store_detail_moneyflage));
        failedPull(store, R.id.store_detail_super_rrefresh_recyclerview, "agencyGoodsList");
        pull(store, R.id.store_detail_super_rrefresh_recyclerview, -300);
        // After the failed load-more the next page adds two goods, making seven.
        waitForGoods(list, "每日坚果礼盒", "京东仓洗衣凝珠", "店铺精选茶具", "冷萃咖啡液", "京东仓纸巾整箱", "会员专享蜂蜜", "普通区大米");

        TestSupport.waitFor(() -> TestSupport.laidOut(chips).getChildCount() == 4);
        assertEquals(asList("食品", "饮品", "日用", "美妆"), texts(chips, R.id.tv_item_wjfragmentone_sml_title));
        chips.getChildAt(0).performClick();
        // The first chip keeps only that category's goods, across both pages.
        waitForGoods(list, "每日坚果礼盒", "会员专享蜂蜜", "普通区大米");
        chips.getChildAt(2).performClick();
        waitForGoods(list, "京东仓洗衣凝珠", "店铺精选茶具", "京东仓纸巾整箱");
        EditText key = (EditText) store.findViewById(R.id.et_store_detail_search);
        key.setText("京东");
        // Acts as the keyboard's search key.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForGoods(list, "京东仓洗衣凝珠", "京东仓纸巾整箱");
        store.findViewById(R.id.tv_header_store_detail_consta_quanbu).performClick();
        // the same goods as before: its answer is waited for, so that it comes before the next search's
        TestSupport.settle();
        waitForGoods(list, "京东仓洗衣凝珠", "京东仓纸巾整箱");
        key.setText("咖啡");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Coffee falls under the second chip while the third was chosen, so its showing here means
        // that "all" dropped the category filter and kept only the key.
        waitForGoods(list, "冷萃咖啡液");
    }

    @Test
    public void theSortTabsOrderTheGoodsByNewestAndPriceBothWays() {
        StoreDetailActivity store = openFirstStore();
        RecyclerView list = list(store, R.id.store_detail_super_rrefresh_recyclerview);
        waitForGoods(list, "每日坚果礼盒", "京东仓洗衣凝珠", "店铺精选茶具", "冷萃咖啡液", "京东仓纸巾整箱");
        store.findViewById(R.id.tv_header_store_detail_newest).performClick();
        // Sorting reloads from the server, so goods from the second page can come first.
        waitForGoods(list, "冷萃咖啡液", "京东仓洗衣凝珠", "店铺精选茶具", "普通区大米", "会员专享蜂蜜");
        store.findViewById(R.id.ll_header_store_detail_price).performClick();
        // The first price click sorts cheapest first and points the arrow up.
        waitForGoods(list, "冷萃咖啡液", "京东仓纸巾整箱", "普通区大米", "京东仓洗衣凝珠", "每日坚果礼盒");
        assertEquals(R.drawable.icon_red_jiantou_up, icon(store, R.id.iv_header_store_detail_jiantou));
        store.findViewById(R.id.ll_header_store_detail_price).performClick();
        // A second click turns the order and the arrow round.
        waitForGoods(list, "店铺精选茶具", "会员专享蜂蜜", "每日坚果礼盒", "京东仓洗衣凝珠", "普通区大米");
        assertEquals(R.drawable.icon_red_jiantou_down, icon(store, R.id.iv_header_store_detail_jiantou));
        store.findViewById(R.id.tv_header_store_detail_recommend).performClick();
        waitForGoods(list, "每日坚果礼盒", "京东仓洗衣凝珠", "店铺精选茶具", "冷萃咖啡液", "京东仓纸巾整箱");
        // Recommended restores the first order and hides the arrow.
        assertEquals(View.GONE, store.findViewById(R.id.iv_header_store_detail_jiantou).getVisibility());
    }

    @Test
    public void aStoreSellsItsGoodsOffersThreeMapAppsAndShares() {
        StoreDetailActivity store = openFirstStore();
        RecyclerView list = list(store, R.id.store_detail_super_rrefresh_recyclerview);
        TestSupport.waitFor(() -> goods(list).size() == 5);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bt_item_store_detail_buynow).performClick();
        Intent buy = shadowOf(store).getNextStartedActivity();
        assertEquals(SPProductDetailActivity.class.getName(), buy.getComponent().getClassName());
        // The good's id goes as a string, while the store's user and id go as ints.
        assertEquals("1", buy.getStringExtra("goodsID"));
        assertTrue(buy.getBooleanExtra("isShopGoods", false));
        assertEquals(1, buy.getIntExtra("agencyUser", 0));
        assertEquals(1, buy.getIntExtra("agencyId", 0));

        int[] choices = {R.id.tv_fragment_map_dialog_baidu, R.id.tv_fragment_map_dialog_gaode, R.id.tv_fragment_map_dialog_tencent};
        String[] answers = {"百度地图未安装", "高德地图未安装", "腾讯地图未安装"};
        // No map app is installed under Robolectric, so each choice shows its not-installed toast
        // and closes the dialog.
        for (int i = 0; i < 3; i++) {
            store.findViewById(R.id.bt_header_store_detail_navigation).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The map dialog is added with the tag "TAG".
            DialogFragment maps = (DialogFragment) store.getFragmentManager().findFragmentByTag("TAG");
            maps.getView().findViewById(choices[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(answers[i], ShadowToast.getTextOfLatestToast());
            assertFalse(maps.isAdded());
        }
        // an installed payment app is opened, not its download page
        ResolveInfo pay = new ResolveInfo();
        pay.activityInfo = new ActivityInfo();
        pay.activityInfo.packageName = "pay.app";
        pay.activityInfo.name = "pay.app.Main";
        // Makes the package manager resolve the payment scheme, so the app counts as installed.
        shadowOf(store.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), pay);
        OpenOtherAppUtils.getInstance().openZhiFuBao(store);
        assertEquals("alipays", shadowOf(store).getNextStartedActivity().getScheme());
        // before the store's profile has come, a map choice waits for it
        server.on("Agency", "agencyDetail", c -> {
            // With the profile call failing, the early screen has no location to hand to a map.
            throw new ShopServer.Fail(0, "");
        });
        StoreDetailActivity early = open(StoreDetailActivity.class, store.getIntent());
        TestSupport.settle();
        early.findViewById(R.id.bt_header_store_detail_navigation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment maps = (DialogFragment) early.getFragmentManager().findFragmentByTag("TAG");
        maps.getView().findViewById(R.id.tv_fragment_map_dialog_baidu).performClick();
        // The dialog stays open while the profile has not come.
        assertTrue(maps.isAdded());

        store.findViewById(R.id.fl_activity_store_detail_share).performClick();
        // The share menu is a popup window, so it is taken from the application's shadow.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.ll_popuwin_store_share_weixin_pengyouquan).performClick();
        // Choosing a channel closes the menu and shows a toast that sharing is unavailable.
        assertFalse(share.isShowing());
        assertEquals("分享功能暂不可用", ShadowToast.getTextOfLatestToast());
    }
}
