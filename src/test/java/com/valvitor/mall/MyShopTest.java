/*
 * Robolectric tests for the seller-side screens: the shop reached from the person menu, a store's
 * home and about pages, the consignee address form with its region picker, and the capital screen.
 * This class keeps its own list of activity controllers, which tearDown pauses, stops and destroys
 * before stopping the server. It also has its own open, started, text and click helpers. A screen
 * that starts another is checked through its next started intent, and that same intent opens the
 * target, so extras arrive as the app built them. Results are passed back by hand through
 * receiveResult. The 2000dp height lets long lists lay out enough rows for child indexing.
 */
package com.valvitor.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvitor.mall.SPMainActivity;
import com.valvitor.mall.activity.person.SPTypeSelectActivity;
import com.valvitor.mall.activity.person.address.SPConsigneeAddressEditActivity;
import com.valvitor.mall.activity.person.catipal.SPCapitalManageActivity;
import com.valvitor.mall.activity.person.distribution.SPDistributeListActivity;
import com.valvitor.mall.activity.person.distribution.SPMyShopActivity;
import com.valvitor.mall.activity.person.distribution.SPStoreDistributeListActivity;
import com.valvitor.mall.activity.person.order.SPOrderListActivity;
import com.valvitor.mall.activity.shop.SPStoreAboutActivity;
import com.valvitor.mall.activity.shop.SPStoreHomeActivity;
import com.valvitor.mall.widget.SwitchButton;
import com.valvitor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ShopServer;

/** My shop, the seller's store pages and the address, capital and region screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MyShopTest {

    private ShopServer server;
    /**
     * Every controller made by open, in order, so tearDown can end each screen even when the test
     * fails early.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.login(server, "1");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            // Takes each screen through pause, stop and destroy so the screens end their lifecycle
            // before the server is stopped below.
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * Builds the screen and takes it through Robolectric's setup (create, start, post-create,
     * resume, visible), then records the controller for tearDown.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Takes the next started intent off the screen's queue and checks its target class; the intent
     * is returned so a test can open the target with the same extras or send its result back.
     */
    private static Intent started(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Reads the text of the first view with that id in the screen.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of the latest failure toast (CustomToast: icon, then text). */
    private static String failure() {
        // The failure toast is a custom view, so its text is read from the view's second child,
        // after the icon.
        return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(1)).getText().toString();
    }

    /**
     * The grid's adapter counts header rows too: the shop grid has one header, so goods(grid, 1)
     * == 4 means five items in the adapter.
     */
    private static int goods(RecyclerView grid, int headers) {
        return grid.getAdapter().getItemCount() - headers;
    }

    /**
     * After the click the main looper runs for one second of fake time, so anything the click
     * posts with a shorter delay has run before the test goes on.
     */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void thePersonMenuOpensMyShopWithItsCountersGoodsAndShare() {
        // The main screen needs no extras, so a null intent is used.
        SPMainActivity main = open(SPMainActivity.class, null);
        // The person tab shows the menu whose last entry is the shop.
        main.findViewById(R.id.fl_main_wode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = (RecyclerView) main.findViewById(R.id.rv_fragment_person_menu);
        // The last adapter position is used as a child index, which works only when every menu
        // entry is laid out; the tall qualifier allows that.
        View entry = menu.getChildAt(menu.getAdapter().getItemCount() - 1);
        assertEquals("我的微店", ((TextView) entry.findViewById(R.id.tv_frame_text)).getText().toString());
        entry.performClick();
        SPMyShopActivity shop = open(SPMyShopActivity.class, started(main, SPMyShopActivity.class));
        RecyclerView grid = ((SuperRefreshRecyclerView) shop.findViewById(R.id.super_recyclerview)).getRecyclerView();
        // Both the store name and the first page of four goods must arrive; they come from
        // separate answers, as the user without a shop shows with two refusals.
        TestSupport.waitFor(() -> text(shop, R.id.store_name_txt).equals("张三的微店") && goods(grid, 1) == 4);
        assertEquals("我的微店", text(shop, R.id.tv_base_header_title));
        // The store counters show 12 goods in all, 6 of them new.
        assertEquals("12", text(shop, R.id.allgoods_txt));
        assertEquals("6", text(shop, R.id.newgoods_txt));

        // two more goods on page 2, none on page 3; a refresh starts over
        shop.onLoadMore();
        TestSupport.waitFor(() -> goods(grid, 1) == 6);
        // The page 3 load adds none, and the refresh right after it resets to page 1, so the wait
        // passes only once the list drops back to four goods.
        shop.onLoadMore();
        shop.onRefresh();
        TestSupport.waitFor(() -> goods(grid, 1) == 4);

        // The all-goods counter opens the distribution list with hasshop set, and the hasgoods
        // counter opens the store's own distribution list.
        click(shop, R.id.allgoods_ll);
        assertTrue(started(shop, SPDistributeListActivity.class).getBooleanExtra("hasshop", false));
        click(shop, R.id.hasgoods_ll);
        started(shop, SPStoreDistributeListActivity.class);
        // Share is not offered; the screen says so in a toast.
        click(shop, R.id.share_img);
        assertEquals("分享功能暂不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aUserWithoutAShopIsToldSo() {
        // Logs in again as user 2, who has no shop, replacing the login from setUp.
        TestSupport.login(server, "2");
        SPMyShopActivity shop = open(SPMyShopActivity.class, null);
        // both the store and its goods are refused
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2);
        // Reads the text of the custom failure toast rather than calling getTextOfLatestToast.
        assertEquals("您还没有开通微店", failure());
        // with no store to share, share does nothing
        click(shop, R.id.share_img);
        // The count stays at two, so the share click raised no toast, unlike the shop that has a
        // store.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void anOrdersStoreShowsItsGoodsAboutPageAndButtons() {
        SPOrderListActivity list = open(SPOrderListActivity.class, null);
        // The first card of the order list leads to its store, whose home the test opens from the
        // started intent.
        RecyclerView cards = ((SuperRefreshRecyclerView) list.findViewById(R.id.super_recyclerview)).getRecyclerView();
        TestSupport.waitFor(() -> TestSupport.laidOut(cards).getChildCount() > 0);
        cards.getChildAt(0).findViewById(R.id.tv_order_list_store).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SPStoreHomeActivity home = open(SPStoreHomeActivity.class, started(list, SPStoreHomeActivity.class));
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.store_rlv);
        // The store has 11 goods, and its first page holds 10.
        TestSupport.waitFor(() -> text(home, R.id.tv_base_header_title).equals("优选自营店") && goods(grid, 0) == 10);
        // the next page comes when the grid is scrolled to its end
        grid.smoothScrollBy(0, 5000);
        // Two seconds of looper time let the smooth scroll reach the end, which loads the next
        // page of one good.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.waitFor(() -> goods(grid, 0) == 11);

        // The category dialog lists the store's categories; item 2 is the drinks category, which
        // holds one good.
        click(home, R.id.store_category_txtv);
        AlertDialog categories = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("饮品", categories.getListView().getAdapter().getItem(2));
        shadowOf(categories).clickOnItem(2);
        TestSupport.waitFor(() -> goods(grid, 0) == 1);
        // The contact button starts a chat intent built from the store's chat number.
        click(home, R.id.connect_txtv);
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800001", shadowOf(home).getNextStartedActivity().getDataString());

        // The about intent is kept so that the about screen's result can be delivered back to the
        // home screen below.
        click(home, R.id.store_about_txtv);
        Intent aboutIntent = started(home, SPStoreAboutActivity.class);
        SPStoreAboutActivity about = open(SPStoreAboutActivity.class, aboutIntent);
        TestSupport.waitFor(() -> text(about, R.id.store_name_txtv).equals("优选自营店"));
        assertEquals("优选商贸", text(about, R.id.seller_name_txtv));
        // Each counter is two lines, the count and then its label: 11 goods, 2 hot, 1 collection.
        assertEquals("11\n全部商品", text(about, R.id.store_count_txtv));
        assertEquals("2\n热销", text(about, R.id.hot_txtv));
        assertEquals("4.8", text(about, R.id.servicecredit_txt));
        assertEquals("1\n收藏", text(about, R.id.seller_count_txtv));
        // Collecting raises the collection count from 1 to 2 and relabels the first button as
        // collected.
        click(about, R.id.collect1_btn);
        TestSupport.waitFor(() -> text(about, R.id.collect1_btn).equals("已收藏"));
        assertEquals("2\n收藏", text(about, R.id.seller_count_txtv));
        // The second button's click ends on its collect-store label.
        click(about, R.id.collect2_btn);
        TestSupport.waitFor(() -> text(about, R.id.collect2_btn).equals("收藏店铺"));
        // The phone row dials the seller through a tel: URI.
        click(about, R.id.seller_tel_rl);
        assertEquals("tel:021-55550001", shadowOf(about).getNextStartedActivity().getDataString());
        // The shop code row shows a dialog.
        click(about, R.id.shop_code_rl);
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());

        // a goods count goes back to the store home, which then lists that kind
        click(about, R.id.hot_txtv);
        // Tapping the hot counter finishes the about screen with type "hot" in its result.
        assertTrue(about.isFinishing());
        assertEquals("hot", shadowOf(about).getResultIntent().getStringExtra("type"));
        // The result is delivered to the home screen by hand; the home then lists the two hot
        // goods, matching the counter.
        shadowOf(home).receiveResult(aboutIntent, Activity.RESULT_OK, shadowOf(about).getResultIntent());
        TestSupport.waitFor(() -> goods(grid, 0) == 2);
    }

    @Test
    public void theAddressFormChecksItsFieldsAndReturnsThem() {
        SPConsigneeAddressEditActivity form = open(SPConsigneeAddressEditActivity.class, null);
        // Each step fills the name and mobile and expects the first failing check: an empty name,
        // a seven-digit mobile, then a missing region.
        String[][] steps = {{"", "", "请输入收货人姓名"}, {"张三", "1380000", "请输入正确的手机号码"}, {"张三", "13800000001", "请选择所在地区"}};
        for (String[] step : steps) {
            ((EditText) form.findViewById(R.id.consignee_name_edtv)).setText(step[0]);
            ((EditText) form.findViewById(R.id.consignee_mobile_edtv)).setText(step[1]);
            click(form, R.id.submit_btn);
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }

        // the region comes from the region screen
        click(form, R.id.consignee_region_txtv);
        // The region picker is opened from its intent so that its result can be returned to the
        // form.
        Intent pick = started(form, SPTypeSelectActivity.class);
        SPTypeSelectActivity regions = open(SPTypeSelectActivity.class, pick);
        ListView list = (ListView) regions.findViewById(R.id.lv_city);
        // The list holds three provinces; item 2 is the one picked below.
        assertEquals("广东省", list.getAdapter().getItem(2));
        click(regions, R.id.btn_right);
        // Confirming before all three levels are picked is refused.
        assertEquals("请选择完整的地区", ShadowToast.getTextOfLatestToast());
        // Picks province 2, then city 1 of that province, then district 0; the same ListView shows
        // each next level.
        for (int position : new int[]{2, 1, 0}) {
            shadowOf(list).performItemClick(position);
        }
        assertEquals("广东省 深圳市 南山区", text(regions, R.id.tv_tittle));
        // the first tab lists the provinces again
        click(regions, R.id.rb_first);
        // The first tab shows the three provinces again, yet the confirm below still returns the
        // full three-level pick.
        assertEquals(3, list.getAdapter().getCount());
        click(regions, R.id.btn_right);
        // Feeds the picker's result back to the form, as the platform would on return.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(regions).getResultIntent());
        assertEquals("广东省 深圳市 南山区", text(form, R.id.consignee_region_txtv));
        // A picker opened without an intent still closes on back.
        SPTypeSelectActivity again = open(SPTypeSelectActivity.class, null);
        click(again, R.id.btn_back);
        assertTrue(again.isFinishing());

        // With the region set, the next missing field is the detailed address.
        click(form, R.id.submit_btn);
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.consignee_address_edtv)).setText("科技园1号");
        // The default switch is toggled by a click and comes back as is_default.
        form.findViewById(R.id.set_default_switch).performClick();
        assertTrue(((SwitchButton) form.findViewById(R.id.set_default_switch)).isChecked());
        // A complete form finishes and hands its fields back as result extras.
        click(form, R.id.submit_btn);
        assertTrue(form.isFinishing());
        Intent address = shadowOf(form).getResultIntent();
        assertEquals("13800000001", address.getStringExtra("mobile"));
        assertEquals("广东省 深圳市 南山区", address.getStringExtra("region"));
        assertEquals("科技园1号", address.getStringExtra("address"));
        assertTrue(address.getBooleanExtra("is_default", false));
    }

    @Test
    public void theCapitalScreenShowsItsBalancesAndReturnsTheChosenRecord() {
        // The balances are passed in as string extras and shown just as given.
        SPCapitalManageActivity capital = open(SPCapitalManageActivity.class, new Intent(RuntimeEnvironment.getApplication(), SPCapitalManageActivity.class)
                .putExtra("balance", "500.00").putExtra("frozen_balance", "20.00"));
        assertEquals("500.00", text(capital, R.id.txt_balance_value));
        assertEquals("20.00", text(capital, R.id.txt_frozen_balance));
        // Choosing the recharge history finishes the screen with record set to recharge_history in
        // its result.
        click(capital, R.id.capital_recharge_history);
        assertEquals("recharge_history", shadowOf(capital).getResultIntent().getStringExtra("record"));
        assertTrue(capital.isFinishing());
    }
}
