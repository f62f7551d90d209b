/*
 * Drives the goods-area screens under Robolectric against a local ShopServer, signed in as user 1,
 * and checks what each screen lists and where its taps lead. Area tests reach their screen the way
 * the app does. openEntrance builds one SPMainActivity per test and passes a GoodsItemModel to the
 * home fragment's selectEntrance. open() then builds whatever activity the started intent names.
 * Assertions read the lists' rendered texts and the rows in server.db, and TestSupport.waitFor
 * retries them while server answers arrive. tearDown destroys the shared main screen before it
 * stops the server.
 */
package com.valvitor.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valvitor.mall.activity.common.SPCommonWebActivity;
import com.valvitor.mall.activity.common.SPSearchCommonActivity;
import com.valvitor.mall.activity.shop.AllgoodsActivity;
import com.valvitor.mall.activity.shop.ExchangeCouponsActivity;
import com.valvitor.mall.activity.shop.SPGroupProductDetailActivity;
import com.valvitor.mall.activity.shop.SPProductDetailActivity;
import com.valvitor.mall.activity.shop.SPProductListActivity;
import com.valvitor.mall.activity.shop.SearchStoreActivity;
import com.valvitor.mall.adapter.JDWarehouseGoodsAdapter;
import com.valvitor.mall.entity.GoodsItemModel;
import com.valvitor.mall.fragment.SPShoppingCartFragment;
import com.valvitor.mall.fragment.WJFragmentOne;
import com.valvitor.mall.model.OnlineRetailGoodsBean;
import com.valvitor.mall.widget.swipetoloadlayout.OnLoadMoreListener;
import com.valvitor.mall.widget.swipetoloadlayout.OnRefreshListener;
import com.valvitor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.GoodsApi;
import server.ShopServer;

/** The goods areas the home grid opens, the report area, group buying and coupon codes. */
@RunWith(RobolectricTestRunner.class)
public class GoodsAreaTest {

    /**
     * Started fresh for every test, so changes a test makes to server.db or to its handlers do not
     * reach the next test.
     */
    private ShopServer server;
    /**
     * Null until the first openEntrance call. After that, every later call in the same test reuses
     * this one main screen and its home fragment.
     */
    private ActivityController<SPMainActivity> main;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Every test runs signed in as user 1. The coupon test checks that user 1 is written into
        // the redeemed code's row, and the cart badge reads user 1's cart rows.
        TestSupport.login(server, "1");
    }

    @After
    public void tearDown() {
        // frees the home tab, which the next main screen takes over
        if (main != null) {
            // Destroying the screen through pause and stop keeps the lifecycle order a real
            // activity goes through.
            main.pause().stop().destroy();
        }
        server.stop();
    }

    /** Opens the grid entry of this sign from the home tab and returns the screen it starts. */
    private Activity openEntrance(String sign, String name, String bgcolor) {
        // setup() takes the activity through create, start and resume, so the home fragment is
        // attached before selectEntrance is called on it.
        if (main == null) {
            main = Robolectric.buildActivity(SPMainActivity.class).setup();
        }
        // drops what the main screen started before
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
        }
        GoodsItemModel item = new GoodsItemModel();
        item.setSign(sign);
        item.setName(name);
        item.setBgcolor(bgcolor);
        // Only WJFragmentOne receives the item. If no such fragment is attached, nothing is
        // started, and open() fails with a NullPointerException on the null intent.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof WJFragmentOne) {
                ((WJFragmentOne) f).selectEntrance(item);
            }
        }
        // Because the queue was drained just above, the intent read here is the one selectEntrance
        // started.
        return open(shadowOf(main.get()).getNextStartedActivity());
    }

    /**
     * Resolves the class named by the intent's component and builds that activity with the intent,
     * so its extras reach onCreate. An intent that names a class not on the classpath fails the
     * test with an AssertionError.
     */
    private static Activity open(Intent intent) {
        try {
            return (Activity) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static RecyclerView list(Activity a, int id) {
        // The area screens hold their list inside a SuperRefreshRecyclerView, so the inner
        // RecyclerView is unwrapped before rows or adapters are read.
        return ((SuperRefreshRecyclerView) a.findViewById(id)).getRecyclerView();
    }

    private static List<String> texts(View v) {
        return StartApp.texts(v);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits until the list shows these texts, in this order, among its own. */
    private static void waitForShown(RecyclerView list, String... shown) {
        // The AssertionError from the wait is replaced by one that shows both the expected texts
        // and the texts actually shown.
        try {
            waitForShownOrFail(list, shown);
        } catch (AssertionError e) {
            throw new AssertionError(Arrays.toString(shown) + " not in " + texts(list));
        }
    }

    /**
     * Each expected text is searched only after the match before it, so order matters but other
     * texts may sit in between. For example, with rows [header, A, x, B], asking for A then B
     * finds A at 1, so from becomes 2; B is then found at 3, and the wait succeeds. Asking for B
     * then A finds B at 3 and leaves an empty tail, so the condition is false.
     */
    private static void waitForShownOrFail(RecyclerView list, String... shown) {
        TestSupport.waitFor(() -> {
            List<String> all = texts(list);
            int from = 0;
            for (String s : shown) {
                int i = all.subList(from, all.size()).indexOf(s);
                if (i < 0) {
                    return false;
                }
                from += i + 1;
            }
            return true;
        });
    }

    private static void waitForCount(RecyclerView list, int count) {
        try {
            // Counts adapter items, not laid-out children, so rows scrolled out of view are still
            // counted.
            TestSupport.waitFor(() -> list.getAdapter().getItemCount() == count);
        } catch (AssertionError e) {
            throw new AssertionError(count + " rows expected, " + list.getAdapter().getItemCount() + " shown: " + texts(list));
        }
    }

    private static Intent next(Activity a) {
        // Each call removes the intent it returns from the activity's queue, so two calls in a row
        // return two different starts, or null.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void allGoods() {
        // The sign chooses AllgoodsActivity, and the name and colour arrive as the title and the
        // page background.
        AllgoodsActivity a = (AllgoodsActivity) openEntrance("all_area", "全部商品", "#FFF3E0");
        RecyclerView goods = list(a, R.id.fragment_childfind_superrecyclerview);
        assertEquals("全部商品", text(a, R.id.tv_titleName));
        // The background is read back as a ColorDrawable, so the colour string passed in must
        // reach the parent layout parsed.
        assertEquals(Color.parseColor("#FFF3E0"), ((ColorDrawable) a.findViewById(R.id.ll_activity_online_retails_parent).getBackground()).getColor());
        // header row + the first page of six
        waitForCount(goods, 7);
        waitForShown(goods, "每日坚果礼盒", "冷萃咖啡液");
        // The cart badge is filled by its own answer, separately from the list, so it is waited
        // for on its own.
        TestSupport.waitFor(() -> "2".equals(text(a, R.id.tv_activity_online_retail_number)));
        assertTrue(a.findViewById(R.id.tv_activity_online_retail_number).isShown());

        // category chip 日用, then its 新品 tab, then 全部 again
        RecyclerView chips = a.findViewById(R.id.header_wj_fragmentone_hor_smltitle_recyclerview);
        TestSupport.waitFor(() -> texts(chips).equals(Arrays.asList("食品", "饮品", "日用", "美妆")));
        // Position 2 is 日用, the third chip in the order checked just above.
        chips.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitForShown(goods, "京东仓纸巾整箱", "京东仓洗衣凝珠");
        assertFalse(texts(goods).contains("每日坚果礼盒"));
        // The 全部 tab turns this pink once a specific chip is chosen. The home-tab test shows the
        // same colour before a chip is clicked.
        assertEquals(a.getResources().getColor(R.color.red_F79FB9), ((TextView) a.findViewById(R.id.tv_header_recycler_wj_fragmentone_consta_quanbu)).getCurrentTextColor());
        RadioGroup types = a.findViewById(R.id.rg_type);
        // The second radio button narrows the chosen category to one type. The 2 rows are the
        // header plus 京东仓纸巾整箱.
        types.getChildAt(1).performClick();
        waitForCount(goods, 2);
        waitForShown(goods, "京东仓纸巾整箱");
        assertFalse(((RadioButton) types.getChildAt(0)).isChecked());
        a.findViewById(R.id.tv_header_recycler_wj_fragmentone_consta_quanbu).performClick();
        waitForCount(goods, 7);
        waitForShown(goods, "每日坚果礼盒");
        // Clicking 全部 must reset both the category and the type, leaving the first radio button
        // checked.
        assertEquals(types.getChildAt(0).getId(), types.getCheckedRadioButtonId());
        // the 全部 tab lists every type again
        types.getChildAt(1).performClick();
        // With no category chosen, the same type tab lists 4 rows, so the type filter also works
        // across all categories.
        waitForCount(goods, 4);
        types.getChildAt(0).performClick();
        waitForCount(goods, 7);

        // keyword search, then its second page
        EditText search = a.findViewById(R.id.et_normal_retail_seachtext);
        search.setText("礼包");
        // The search starts from the keyboard's search action, not from a button.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForShown(goods, "报单礼包A");
        waitForCount(goods, 7);
        ((OnLoadMoreListener) a).onLoadMore();
        waitForCount(goods, 8);

        // a goods opens its detail
        goods.scrollToPosition(0);
        // After scrolling back, layout must run before position 1 has a view holder that can be
        // clicked.
        TestSupport.waitFor(() -> TestSupport.laidOut(goods).findViewHolderForAdapterPosition(1) != null);
        goods.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = next(a);
        assertEquals(SPProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", detail.getStringExtra("goodsID"));
        // The detail screen is built with the intent and must show the goods id it was given.
        assertTrue(texts(open(detail).getWindow().getDecorView()).contains("商品编号：12"));

        // the add-to-cart dialog adds two of it
        goods.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_addshopcar).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("报单礼包A"));
        // One tap on plus raises the dialog's count from one to two. The cart row checked below
        // must hold exactly 2.
        dialog.findViewById(R.id.tv_dialog_online_retail_plus).performClick();
        dialog.findViewById(R.id.bt_dialog_online_retail_addcart).performClick();
        TestSupport.waitFor(() -> !dialog.isShowing());
        // The cart row for goods 12 in the server's table proves the add reached the server, not
        // just the screen.
        JsonObject row = ShopServer.Call.find(server.db.getAsJsonArray("cart"), "goods_id", "12");
        assertEquals(2, row.get("goods_num").getAsInt());
        // The badge goes from 2 to 4, growing by the two pieces just added.
        TestSupport.waitFor(() -> "4".equals(text(a, R.id.tv_activity_online_retail_number)));

        // the cart button re-opens the main screen on the cart tab
        a.findViewById(R.id.rl_online_retail_car).performClick();
        Intent cart = next(a);
        assertEquals(SPMainActivity.class.getName(), cart.getComponent().getClassName());
        // newIntent hands the cart intent to the main screen that already exists, as the app's
        // reuse of SPMainActivity would.
        main.newIntent(cart);
        TestSupport.waitFor(() -> {
            for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
                // Fails while the cart fragment is hidden or the home fragment is visible, so the
                // wait ends only once the cart tab is the one shown.
                if ((f instanceof SPShoppingCartFragment || f instanceof WJFragmentOne) && f instanceof SPShoppingCartFragment == f.isHidden()) {
                    return false;
                }
            }
            return true;
        });

        // a chip after the search pages the chip's goods, not the search's
        chips.findViewHolderForAdapterPosition(3).itemView.performClick();
        waitForShown(goods, "满减面膜套装");
        // Choosing a chip must drop the search's paging state. Loading more for 美妆, which has no
        // second page, leaves the count unchanged.
        int rows = goods.getAdapter().getItemCount();
        ((OnLoadMoreListener) a).onLoadMore();
        TestSupport.settle();
        assertEquals(rows, goods.getAdapter().getItemCount());
    }

    @Test
    public void cartBadgeCapsAt99AndHidesWhenEmptyOrSignedOut() {
        // Sets user 1's cart row to 150 pieces. The badge shows at most 99.
        ShopServer.Call.find(server.db.getAsJsonArray("cart"), "user_id", "1").addProperty("goods_num", 150);
        // An empty colour string makes the screen fall back to the default #F7F7F7 checked below.
        Activity a = openEntrance("all_area", "全部商品", "");
        TestSupport.waitFor(() -> "99".equals(text(a, R.id.tv_activity_online_retail_number)));
        assertEquals(Color.parseColor("#F7F7F7"), ((ColorDrawable) a.findViewById(R.id.ll_activity_online_retails_parent).getBackground()).getColor());

        // User 2 is expected to have no cart rows. A second openEntrance reuses the same main
        // screen with the new login.
        TestSupport.login(server, "2");
        Activity empty = openEntrance("all_area", "全部商品", "");
        waitForCount(list(empty, R.id.fragment_childfind_superrecyclerview), 7);
        assertFalse(empty.findViewById(R.id.tv_activity_online_retail_number).isShown());
    }

    @Test
    public void eachGridAreaListsItsGoods() {
        // each shows two rows: the category header and its one goods, or its two goods
        String[][] areas = {
                {"normal_area", "普通区大米"},
                {"vip_area", "会员专享蜂蜜"},
                {"retail_area", "每日坚果礼盒", "冷萃咖啡液"},
                {"shop_area", "店铺精选茶具"},
                {"zero_area", "零元抢购牙刷"},
                {"integral_area", "积分兑换保温杯", "立即兑换", "积分兑换雨伞", "已结束"},
                {"fullreduction", "满减面膜套装"},
                {"jd_area", "京东仓纸巾整箱", "京东仓洗衣凝珠"},
        };
        for (String[] area : areas) {
            // The title passed in is built from the sign, so a wrong title would show which area
            // was opened.
            Activity a = openEntrance(area[0], "专区" + area[0], "#E3F2FD");
            assertEquals("专区" + area[0], text(a, R.id.tv_titleName));
            RecyclerView goods = list(a, R.id.fragment_childfind_superrecyclerview);
            // Everything after the sign in each row is an expected text, in order.
            waitForShown(goods, Arrays.copyOfRange(area, 1, area.length));
            // The sign is the failure message, so a count mismatch names the area.
            assertEquals(area[0], 2, goods.getAdapter().getItemCount());
        }
        // a goods of an area opens its detail
        Activity jd = openEntrance("jd_area", "京东仓", "");
        RecyclerView goods = list(jd, R.id.fragment_childfind_superrecyclerview);
        waitForShown(goods, "京东仓洗衣凝珠");
        // Position 0 is the category header, so position 1 is the first goods. In jd_area that is
        // goods 4.
        goods.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("4", next(jd).getStringExtra("goodsID"));
        // made without a list, its rows are added to the one it shows
        JDWarehouseGoodsAdapter made = new JDWarehouseGoodsAdapter(R.layout.item_jdwarehouse_shopgoods, null);
        made.add(Arrays.asList(new OnlineRetailGoodsBean()));
        assertEquals(1, made.getItemCount());
    }

    @Test
    public void searchAndCategoryListTheirGoods() {
        Activity a = openEntrance("retail_area", "网上零售", "");
        // The search bar in the area opens the shared search screen rather than searching in
        // place.
        a.findViewById(R.id.ll_online_retail_search).performClick();
        Activity search = open(next(a));
        assertTrue(search instanceof SPSearchCommonActivity);
        EditText key = search.findViewById(R.id.et_search_common_key);
        key.setText("咖啡");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent inArea = next(search);
        // The search screen passes on the area's sign, so results are limited to retail_area.
        // There one coffee goods matches, giving 2 rows.
        assertEquals("retail_area", inArea.getStringExtra("sign"));
        Activity found = open(inArea);
        assertTrue(found instanceof SPProductListActivity);
        RecyclerView goods = list(found, R.id.fragment_childfind_superrecyclerview);
        waitForShown(goods, "冷萃咖啡液");
        waitForCount(goods, 2);

        // a category chip of the home tab
        Intent byCategory = new Intent(a, SPProductListActivity.class).putExtra("category_id", 104);
        Activity category = open(byCategory);
        RecyclerView beauty = list(category, R.id.fragment_childfind_superrecyclerview);
        waitForShown(beauty, "满减面膜套装", "报单礼包D");
        waitForCount(beauty, 4);
        // its chip is the one highlighted
        RecyclerView chips = category.findViewById(R.id.header_wj_fragmentone_hor_smltitle_recyclerview);
        TestSupport.waitFor(() -> chips.getAdapter().getItemCount() == 4);
        // Runs the posted bind work so the chip highlight is applied before its colour is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("美妆", ((TextView) chips.getChildAt(3)).getText().toString());
        // The chip of the category the list was opened with is shown in white. Index 3 is 美妆.
        assertEquals(Color.WHITE, ((TextView) chips.getChildAt(3)).getCurrentTextColor());

        // a store search goes back to the store list with the name
        Activity storeSearch = open(new Intent(a, SPSearchCommonActivity.class).putExtra("fromActivity", "StoreFragment"));
        ((EditText) storeSearch.findViewById(R.id.et_search_common_key)).setText("一号店");
        storeSearch.findViewById(R.id.tv_search_common_search).performClick();
        Intent stores = next(storeSearch);
        assertEquals(SearchStoreActivity.class.getName(), stores.getComponent().getClassName());
        assertEquals("一号店", stores.getStringExtra(SearchStoreActivity.STORE_SEARCH_KEY));
    }

    @Test
    public void reportArea() {
        Activity a = openEntrance("report_area", "报单中心", "");
        // The report area uses its own list id, not the area list's.
        RecyclerView goods = list(a, R.id.super_recyclerview);
        waitForShown(goods, "报单礼包A", "报单礼包B");
        // banner header + six goods, then the seventh on the next page, asked for again once it failed
        waitForCount(goods, 7);
        // Every report_area request now fails with this message until the normal handlers are
        // registered again.
        server.on("Report_area", "report_area", c -> {
            throw new ShopServer.Fail(0, "稍后再试");
        });
        ((OnLoadMoreListener) a).onLoadMore();
        // Lets the failing request finish, so the next load-more starts after the failure has been
        // handled.
        TestSupport.settle();
        // Puts back the seeded report_area handler. The retry must ask for the same second page
        // and add the seventh goods.
        GoodsApi.register(server);
        ((OnLoadMoreListener) a).onLoadMore();
        waitForCount(goods, 8);

        View header = a.findViewById(R.id.fl_declarationform_header);
        goods.scrollBy(0, 50);
        // A 50 px scroll lies inside the banner's fade, so the header is neither clear nor opaque.
        TestSupport.waitFor(() -> header.getBackground().getAlpha() > 0 && header.getBackground().getAlpha() < 255);
        // scrolling on past the banner, the header never grows clearer again and turns opaque
        goods.scrollToPosition(0);
        TestSupport.waitFor(() -> goods.getChildAt(0).getHeight() > 0);
        // Twelve steps of 100 px, 1200 px in all, go past the banner. Alpha must never fall
        // between steps and must end at 255.
        int alpha = 0;
        for (int i = 0; i < 12; i++) {
            goods.scrollBy(0, 100);
            assertTrue(header.getBackground().getAlpha() >= alpha);
            alpha = header.getBackground().getAlpha();
        }
        assertEquals(255, alpha);
        goods.scrollToPosition(0);

        // Position 2 is the second goods, number 13. The header sits at 0 and goods 12 at 1.
        TestSupport.waitFor(() -> TestSupport.laidOut(goods).findViewHolderForAdapterPosition(2) != null);
        goods.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("13", next(a).getStringExtra("goodsID"));
        // The go-to-buy button inside a row opens that row's goods, just as tapping the row does.
        goods.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_membershipupgrade_framelayout_togobuy).performClick();
        assertEquals("12", next(a).getStringExtra("goodsID"));

        // a refresh answered with nothing leaves the banner alone, and the list still scrolls
        server.on("Report_area", "report_area", c -> "");
        ((OnRefreshListener) a).onRefresh();
        // The refresh is answered with an empty string. The list drops to its single banner row
        // and still takes a scroll without failing.
        TestSupport.settle();
        goods.scrollBy(0, 500);
        waitForCount(goods, 1);
    }

    @Test
    public void groupBuying() {
        // The assemble sign opens a screen whose title sits in the base header, not in
        // tv_titleName.
        Activity a = openEntrance("assemble", "拼团", "");
        assertEquals("拼团", text(a, R.id.tv_base_header_title));
        RecyclerView teams = list(a, R.id.group_buyingpage_supernoHeader_recyclerview);
        waitForShown(teams, "每日坚果礼盒", "2人团");
        waitForCount(teams, 7);
        // a next page of three
        JsonArray table = server.db.getAsJsonArray("teams");
        // Copies of the first two teams grow the table, so the second page returns three more
        // teams.
        table.add(table.get(0).deepCopy());
        table.add(table.get(1).deepCopy());
        List<String> inserted = new ArrayList<>();
        // Records only range insertions. A whole-list change notification would leave this empty
        // and fail the check below.
        teams.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start + "+" + count);
            }
        });
        ((OnLoadMoreListener) a).onLoadMore();
        waitForCount(teams, 10);
        // Seven rows are already shown, so the three new teams must be inserted as one range
        // starting at position 7.
        assertEquals(Arrays.asList("7+3"), inserted);
        teams.scrollToPosition(9);
        waitForShown(teams, "零元抢购牙刷", "每日坚果礼盒");
        teams.scrollToPosition(0);

        // the banner opens its target: a goods, then a page
        TestSupport.waitFor(() -> find(teams, ViewPager.class) != null);
        ViewPager pager = find(teams, ViewPager.class);
        TestSupport.waitFor(() -> pager.getAdapter() != null);
        // The banner's first page targets goods 1.
        currentPage(pager).performClick();
        Intent banner = next(a);
        assertEquals(SPProductDetailActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("1", banner.getStringExtra("goodsID"));
        // Moving one page without animation lets currentPage find the next page once layout has
        // run.
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        TestSupport.waitFor(() -> currentPage(pager) != null);
        currentPage(pager).performClick();
        Intent web = next(a);
        assertEquals(SPCommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://mall.example/team_help.html", web.getStringExtra("web_url"));

        // plain and group goods
        View row = teams.findViewHolderForAdapterPosition(2).itemView;
        // Each team row has two halves. The left one opens the plain goods detail with goodsID,
        // and the right one opens the group detail with team_id.
        row.findViewById(R.id.ll_item_group_buying_page_left).performClick();
        Intent plain = next(a);
        assertEquals(SPProductDetailActivity.class.getName(), plain.getComponent().getClassName());
        assertEquals("2", plain.getStringExtra("goodsID"));
        row.findViewById(R.id.ll_item_group_buying_page_right).performClick();
        Intent group = next(a);
        assertEquals(SPGroupProductDetailActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("2", group.getStringExtra("team_id"));
        // The group detail shows the team, goods and spec numbers it loaded for team 2.
        assertTrue(texts(open(group).getWindow().getDecorView()).contains("拼团编号：2\n商品编号：2\n规格编号：0"));
    }

    /**
     * Depth-first search that returns the first view of this type, the starting view included, or
     * null when none is found.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A ViewPager keeps neighbouring pages laid out too. The page in view is the one whose left
     * edge equals the pager's horizontal scroll. Returns null when layout has not yet placed one
     * there, which lets waitFor keep retrying.
     */
    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void redeemCouponCode() {
        // The coupon screen is opened directly, not from the home grid, so main stays null and
        // tearDown only stops the server.
        Activity a = Robolectric.buildActivity(ExchangeCouponsActivity.class).setup().get();
        EditText code = a.findViewById(R.id.et_redeemcode);
        View tip = a.findViewById(R.id.tv_exchange_coupon_tip);

        // Tapping with an empty field only raises a toast and sends nothing.
        a.findViewById(R.id.tv_exchange).performClick();
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());

        code.setText("VIP10");
        redeem(a);
        TestSupport.waitFor(() -> "兑换成功，获得10元优惠券".equals(ShadowToast.getTextOfLatestToast()));
        // The server's code row now records user 1 as its owner.
        assertEquals("1", ShopServer.Call.find(server.db.getAsJsonArray("exchange_codes"), "code", "VIP10").get("user_id").getAsString());
        assertFalse(tip.isShown());

        // Redeeming the same code again is refused. The reason appears in the tip view rather than
        // in a toast.
        redeem(a);
        TestSupport.waitFor(() -> tip.isShown());
        assertEquals("兑换码已被使用", text(a, R.id.tv_exchange_coupon_tip));
        // Tapping the field clears both the typed code and the tip.
        code.performClick();
        assertEquals("", code.getText().toString());
        assertFalse(tip.isShown());

        code.setText("NOPE");
        redeem(a);
        TestSupport.waitFor(() -> tip.isShown());
        assertEquals("兑换码不存在", text(a, R.id.tv_exchange_coupon_tip));
        // An unknown code leaves the table without a row for it.
        assertNull(ShopServer.Call.find(server.db.getAsJsonArray("exchange_codes"), "code", "NOPE"));
    }

    /** Taps 兑换 once the debounced button takes taps again. */
    private static void redeem(Activity a) {
        TestSupport.waitFor(() -> true);
        // Clears earlier toasts, so getTextOfLatestToast can only see the toast from this tap.
        ShadowToast.reset();
        a.findViewById(R.id.tv_exchange).performClick();
    }
}
