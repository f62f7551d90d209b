/*
 * Robolectric tests that drive the member account screens against a ShopServer started before each
 * test and logged in as user 1. The screens covered are the account list, conversion between
 * accounts, withdrawal, transfer to another member, the membership centre and the rankings. A
 * typical test opens a screen and waits for its server answers. It then picks accounts in the
 * popup lists through pick, types an amount and checks the preview the screen computes. Finally it
 * reads the server's JSON db through field to see whether money really moved. One test swaps the
 * Rx computation scheduler for a TestScheduler, so tearDown resets the RxJava plugins before
 * TestSupport.closeAll runs.
 */
package com.valvitor.mall;

import static com.valvitor.mall.TestSupport.open;
import static com.valvitor.mall.TestSupport.text;
import static com.valvitor.mall.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valvitor.mall.activity.person.user.RankingActivity;
import com.valvitor.mall.activity.person.user.WJAccountWithdrawalActivity;
import com.valvitor.mall.activity.person.user.WJBudgetActivity;
import com.valvitor.mall.activity.person.user.WJMembershipCenterActivity;
import com.valvitor.mall.activity.person.user.WJMyAccountActivity;
import com.valvitor.mall.activity.person.user.WJTransferAccountsActivity;
import com.valvitor.mall.activity.person.user.WJTransformationActivity;
import com.valvitor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import server.ShopServer;

/** Accounts, moves of money, the member centre and the rankings, through the screens and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    /**
     * Started afresh for each test in setUp; its db is a JSON object the tests both edit, to set
     * up cases such as an expired token, and read, to check balances after a move.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Every test acts as user 1, the owner of the source accounts, so field("1", ...) reads
        // the sender's side of each move.
        TestSupport.login(server, "1");
    }

    @After
    public void tearDown() {
        // Undoes the scheduler handler the member centre test installs; without this the
        // TestScheduler would stay in force for later tests, and their timers would only run when
        // advanced by hand.
        RxJavaPlugins.reset();
        TestSupport.closeAll(server);
    }

    /**
     * Polls rather than asserts once, because these texts are set when a server answer arrives,
     * which can be after the action that caused it.
     */
    private static void waitText(Activity a, int id, String text) {
        TestSupport.waitFor(() -> text.equals(text(a, id)));
    }

    /** Butter Knife's click listeners take the next click only after the main looper ran. */
    private static void click(Activity a, int id) {
        // performClick returns false when the view has no click listener, so the assert also fails
        // on a view that was never bound.
        assertTrue(a.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the account list of the popup the view opens and taps its row. */
    private static void pick(Activity a, int id, int row) {
        click(a, id);
        // The popup is taken as the application's latest PopupWindow, so this only works if the
        // click just opened a new one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((LinearLayout) popup.getContentView().findViewById(R.id.ll_popuwindow_account_list)).getChildAt(row).performClick();
        // The row click must also dismiss the popup; a popup still showing means the row had no
        // handler.
        assertFalse(popup.isShowing());
        // a pick may send a check: its answer comes before what the test types next
        TestSupport.settle();
    }

    /**
     * Looks up one property of a user row in the db and returns it as a string, for example
     * field("1", "user_money") gives "500.00" before any move and "400" after the 100 withdrawal.
     */
    private String field(String userId, String key) {
        return ShopServer.Call.find(server.db.getAsJsonArray("users"), "user_id", userId).get(key).getAsString();
    }

    @Test
    public void myAccountsListTheAccountsAndOpenTheScreensTheFlagsShow() {
        // The status flags decide which account actions show: with 1, 0, 1 the withdrawal row
        // shows and the middle 0 hides the conversion row, as the asserts below check.
        Activity a = open(WJMyAccountActivity.class, new Intent().putIntegerArrayListExtra("status", new ArrayList<>(Arrays.asList(1, 0, 1))));
        RecyclerView list = a.findViewById(R.id.rv_myaccountmsg);
        // User 1 has three accounts, so three rows are expected once the list is laid out.
        TestSupport.waitFor(() -> TestSupport.laidOut(list).getChildCount() == 3);
        // text(a, id) reads the first view with that id, which is the first row: the balance
        // account holding 500.
        assertEquals("余额", text(a, R.id.tv_item_my_account_name));
        assertEquals("￥500", text(a, R.id.tv_item_my_account_money));
        assertTrue(a.findViewById(R.id.ll_withdrawal).isShown());
        assertFalse(a.findViewById(R.id.ll_transformation).isShown());
        click(a, R.id.ll_withdrawal);
        TestSupport.started(a, WJAccountWithdrawalActivity.class);
        click(a, R.id.ll_transferaccounts);
        TestSupport.started(a, WJTransferAccountsActivity.class);
        // The second row is account 2; its click starts the statement screen with the account id
        // as a string extra, and that screen puts the id in its header.
        list.getChildAt(1).performClick();
        Intent statement = shadowOf(a).getNextStartedActivity();
        assertEquals("2", statement.getStringExtra("accountid"));
        assertEquals("账户：2", text(open(WJBudgetActivity.class, statement), R.id.tv_header_text));
        // opened without the flags, the screen still takes its answer
        open(WJMyAccountActivity.class, new Intent());
        // settle lets the pending answer be handled, so the screen opened without flags processes
        // it within this test.
        TestSupport.settle();
    }

    @Test
    public void transformationPreviewsThenMovesTheMoney() {
        Activity a = open(WJTransformationActivity.class, new Intent());
        // Waits for the rate answer, a 0% charge for conversions, before any account is picked.
        waitText(a, R.id.tv_service_charge, "0%");
        // Source row 0 is the balance account, whose 500 is then shown as the amount available.
        pick(a, R.id.ll_transferaccount, 0);
        assertEquals("余额", text(a, R.id.tv_transfer_account));
        assertEquals("￥500", text(a, R.id.tv_account_withdrawal_money));
        // Destination row 0 for the balance source is the points account at a ratio of 1:10, so
        // each unit of balance becomes ten points.
        pick(a, R.id.ll_transfertoaccount, 0);
        assertEquals("积分", text(a, R.id.tv_transfer_to_account));
        assertEquals("1:10", text(a, R.id.tv_proportion));
        ((TextView) a.findViewById(R.id.et_input_amount)).setText("10");
        waitText(a, R.id.tv_amountonaccount, "￥100");
        assertEquals("500.00", field("1", "user_money"));

        // Only this click converts: the balance drops by 10 to 490 and the points rise by 100,
        // from 1200 to 1300, as the list reopened below shows.
        click(a, R.id.tv_interturn);
        waitToast("转换成功");
        // A successful conversion finishes the screen.
        assertTrue(a.isFinishing());
        Activity accounts = open(WJMyAccountActivity.class, new Intent().putIntegerArrayListExtra("status", new ArrayList<>(Arrays.asList(1, 1, 1))));
        RecyclerView list = accounts.findViewById(R.id.rv_myaccountmsg);
        TestSupport.waitFor(() -> TestSupport.laidOut(list).getChildCount() == 3);
        // Rows 0 and 1 are the balance and points accounts; the screen with flags 1, 1, 1 is used
        // only to read them.
        assertEquals("￥490", text(list.getChildAt(0), R.id.tv_item_my_account_money));
        assertEquals("￥1300", text(list.getChildAt(1), R.id.tv_item_my_account_money));
    }

    @Test
    public void transformationShowsTheErrorAnswers() {
        Activity a = open(WJTransformationActivity.class, new Intent());
        waitText(a, R.id.tv_service_charge, "0%");
        // a new source drops the destination picked for the old one
        pick(a, R.id.ll_transferaccount, 0);
        // Picks destination row 1 for the balance source, so the source switch below has a
        // destination to drop.
        pick(a, R.id.ll_transfertoaccount, 1);
        // Switching the source to points (row 1) clears that destination, so the convert click has
        // nothing to send to.
        pick(a, R.id.ll_transferaccount, 1);
        TextView amount = a.findViewById(R.id.et_input_amount);
        amount.setText("100");
        click(a, R.id.tv_interturn);
        // The missing destination is refused on the screen before any request, and the db still
        // has 1200 points.
        waitToast("请选择账户");
        assertEquals("1200", field("1", "pay_points"));
        // For the points source, destination row 0 is the voucher account.
        pick(a, R.id.ll_transfertoaccount, 0);
        assertEquals("购物券", text(a, R.id.tv_transfer_to_account));
        // over the balance (1003): the balance is shown
        amount.setText("1500");
        // The check is sent as the text changes; no convert click is needed for this toast.
        waitToast("积分不足");
        assertEquals("￥1200", text(a, R.id.tv_amountonaccount));
        // not an amount (1001): 0 is shown
        amount.setText(".");
        waitToast("请输入正确的金额");
        // Polled because the 0 preview is set when the answer arrives, which can come after its
        // toast.
        waitText(a, R.id.tv_amountonaccount, "￥0");
        amount.setText("250");
        // 250 points preview as 2.5 for this pair, a rate of 100 points to 1.
        waitText(a, R.id.tv_amountonaccount, "￥2.5");
        // a refused request (the login expired) shows the server's message, and nothing moves
        ShopServer.Call.find(server.db.getAsJsonArray("users"), "user_id", "1").addProperty("token", "other");
        click(a, R.id.tv_interturn);
        waitToast("登录已过期，请重新登录");
        // A refused conversion keeps the screen open, unlike the success path, and the db still
        // holds 1200 points.
        assertFalse(a.isFinishing());
        assertEquals("1200", field("1", "pay_points"));
    }

    @Test
    public void withdrawalPreviewsThenSubmits() {
        Activity a = open(WJAccountWithdrawalActivity.class, new Intent());
        // Withdrawals carry a 5% charge, which the preview below deducts.
        waitText(a, R.id.tv_servicecharge, "5%");
        // The block for the withdrawal account is hidden before any pick.
        assertFalse(a.findViewById(R.id.ll_wjaccount_withdrawal_showaccount).isShown());
        pick(a, R.id.ll_accounttype, 0);
        assertEquals("￥500", text(a, R.id.tv_account_withdrawal_money));
        // Row 0 of the cash account list sets the way, which is stored as "alipay" in the
        // withdrawal row checked below.
        pick(a, R.id.ll_cashaccount, 0);
        assertEquals("支付宝", text(a, R.id.tv_account_withdrawal_tixianzhanghu_flage));
        ((TextView) a.findViewById(R.id.et_input_amount)).setText("100");
        // 100 less 5% gives 95 paid out, the realmoney stored below; the full 100 leaves the
        // balance, so 500 becomes 400.
        waitText(a, R.id.tv_amountonaccount, "￥95");
        click(a, R.id.tv_withdrawal);
        waitToast("提现申请已提交");
        // A submitted withdrawal finishes the screen.
        assertTrue(a.isFinishing());
        assertEquals("400", field("1", "user_money"));
        // The submitted request is the first row of the server's withdrawals array.
        JsonObject row = server.db.getAsJsonArray("withdrawals").get(0).getAsJsonObject();
        assertEquals("alipay", row.get("way").getAsString());
        assertEquals("95", row.get("realmoney").getAsString());
    }

    @Test
    public void transferGoesToAnotherMemberOnly() {
        Activity a = open(WJTransferAccountsActivity.class, new Intent());
        // Transfers carry a 1% charge.
        waitText(a, R.id.tv_servicecharge, "1%");
        pick(a, R.id.ll_transfer_account, 0);
        pick(a, R.id.ll_cashaccount, 0);
        TextView member = a.findViewById(R.id.et_transfer_to_account);
        // The member field is checked against the server as it is typed: 99 matches no member, and
        // 1 is the logged-in user, which is refused.
        member.setText("99");
        waitToast("会员不存在");
        member.setText("1");
        waitToast("不能转给自己");
        // A phone number also finds a member, here user 2, whose nickname then shows.
        member.setText("13800000002");
        waitText(a, R.id.tv_transfer_accounts_nickname, "李四");
        ((TextView) a.findViewById(R.id.et_input_amount)).setText("50");
        // 50 less 1% gives 49.5 received; the sender loses the full 50 (500 to 450), and user 2
        // goes from 80 to 129.5.
        waitText(a, R.id.tv_amountonaccount, "￥49.5");
        click(a, R.id.tv_transferaccounts);
        waitToast("转账成功");
        assertEquals("450", field("1", "user_money"));
        assertEquals("129.5", field("2", "user_money"));
    }

    @Test
    public void memberCentreShowsTheLevelEquitiesAndPagesTheGoods() {
        // With this clock as the computation scheduler, the goods timer only moves when the test
        // advances it; tearDown resets the handler.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        Activity a = open(WJMembershipCenterActivity.class, new Intent());
        // Waits for the user answer before reading the level fields.
        waitText(a, R.id.tv_name, "张三");
        assertEquals("普通会员", text(a, R.id.tv_now_level));
        assertEquals("1200", text(a, R.id.tv_pay_points));
        assertEquals("距离银卡会员等级", text(a, R.id.tv_next_level));
        // The next level is 700 experience points away.
        assertEquals("还差700经验值", text(a, R.id.tv_experience));
        // seven equities: a page of five and one of two, a dot each
        ViewPager pager = a.findViewById(R.id.vp_content);
        // Seven equities at five a page make two pages (5 + 2), and one dot is added per page.
        assertEquals(2, pager.getAdapter().getCount());
        ViewGroup dots = a.findViewById(R.id.ll_wjmembership_center_bottom_points);
        assertEquals(2, dots.getChildCount());
        // Moving to page 1 swaps the dot drawables: the selected dot gets shape_littlepot_ennomal
        // and the other shape_littlepot_nomal.
        pager.setCurrentItem(1);
        assertEquals(R.drawable.shape_littlepot_ennomal, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.shape_littlepot_nomal, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());

        // The upgrade icon opens a dialog that its tv_iknow button closes.
        click(a, R.id.iv_upgrade);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_iknow).performClick();
        assertFalse(dialog.isShowing());

        // a page of six goods every 5 s; after the third and last page it starts over
        RecyclerView goods = a.findViewById(R.id.rv_recommendgoods);
        // triggerActions runs whatever is due on the test clock at each poll, such as the first
        // load, until the first page of six is bound.
        TestSupport.waitFor(() -> {
            clock.triggerActions();
            return goods.getAdapter() != null && goods.getAdapter().getItemCount() == 6;
        });
        // Each 5 s step must grow the adapter by six, so the restarted first page is appended
        // after the third page rather than replacing the list.
        for (int count : new int[]{12, 18, 24}) {
            clock.advanceTimeBy(5, TimeUnit.SECONDS);
            TestSupport.waitFor(() -> goods.getAdapter().getItemCount() == count);
        }
        // three equities: one page, one dot
        JsonArray equities = server.db.getAsJsonArray("member_equity");
        while (equities.size() > 3) equities.remove(3);
        // The second screen reads the trimmed array; its three equities fit on one page with one
        // dot.
        Activity few = open(WJMembershipCenterActivity.class, new Intent());
        waitText(few, R.id.tv_name, "张三");
        assertEquals(1, ((ViewPager) few.findViewById(R.id.vp_content)).getAdapter().getCount());
        assertEquals(1, ((ViewGroup) few.findViewById(R.id.ll_wjmembership_center_bottom_points)).getChildCount());
    }

    @Test
    public void rankingsShowTheTopThreeAboveTheRestAndTheRules() {
        Activity a = open(RankingActivity.class, new Intent());
        // The two ranking lists share the screen and one is shown at a time.
        SuperRefreshRecyclerView share = a.findViewById(R.id.ranking_super_refresh_recyclerview_shareranking);
        SuperRefreshRecyclerView spend = a.findViewById(R.id.ranking_super_refresh_recyclerview_spendranking);
        // the header row, then from the 4th place on
        TestSupport.waitFor(() -> share.getRecyclerView().getAdapter().getItemCount() == 2);
        // Child 0 is the header with the top three; one_num is the first place's share count, 2.
        View shareHeader = share.getRecyclerView().getChildAt(0);
        assertEquals("张三", text(shareHeader, R.id.tv_view_header_ranking_one_name));
        assertEquals("2", text(shareHeader, R.id.tv_view_header_ranking_one_num));
        assertEquals("王五", text(shareHeader, R.id.tv_view_header_ranking_three_name));
        // Child 1 is the first ordinary row, the fourth place.
        assertEquals("王五二号", text(share.getRecyclerView().getChildAt(1), R.id.tv_item_ranking_name));

        // The spending tab hides the share list and shows the spending list.
        click(a, R.id.ll_ranking_consumption_talent_show);
        assertFalse(share.isShown());
        assertTrue(spend.isShown());
        TestSupport.waitFor(() -> TestSupport.laidOut(spend.getRecyclerView()).getChildCount() == 2);
        View spendHeader = spend.getRecyclerView().getChildAt(0);
        assertEquals("王五", text(spendHeader, R.id.tv_view_header_ranking_one_name));
        // In the spending ranking the header shows the amount spent and the points for it, 2999
        // each.
        assertEquals("￥2999", text(spendHeader, R.id.tv_view_header_ranking_one_num));
        assertEquals("2999积分", text(spendHeader, R.id.tv_view_header_ranking_one_integral));
        // The ordinary row shows only the amount spent.
        assertEquals("￥88", text(spend.getRecyclerView().getChildAt(1), R.id.tv_item_ranking_num));

        // The header's right icon opens the rules popup, which its own button dismisses.
        click(a, R.id.iv_base_header_right);
        PopupWindow rules = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(rules.isShowing());
        assertTrue(text(rules.getContentView(), R.id.tv_popuwindow_ranking_desc).startsWith("分享达人按邀请"));
        rules.getContentView().findViewById(R.id.bt_popuwindow_ranking_ikown).performClick();
        assertFalse(rules.isShowing());
    }
}
