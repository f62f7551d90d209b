/*
 * Robolectric tests that drive the app's red-envelope and reward-pool screens against an
 * in-process ShopServer whose JSON tables (users, envelope_claims, hxj_bonus, hxj_queue) are read
 * and edited directly to set up and check state. Each test gets a fresh server from setUp, and
 * tearDown destroys any RedEnvelopesService controller the test built. Most tests log a user in
 * through TestSupport, open a screen, poll with waitFor until an asynchronous answer has been
 * applied, then assert on view text, started intents, toasts or dialogs. Some tests swap an
 * endpoint handler with server.on to block or fail it, then put the normal handlers back with
 * EnvelopeApi.register.
 */
package com.valvitor.mall;

import static com.valvitor.mall.TestSupport.open;
import static com.valvitor.mall.TestSupport.openStarted;
import static com.valvitor.mall.TestSupport.shown;
import static com.valvitor.mall.TestSupport.text;
import static com.valvitor.mall.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.RequestParams;
import com.valvitor.mall.activity.common.SPCommonWebActivity;
import com.valvitor.mall.activity.person.user.SPPayPwdActivity;
import com.valvitor.mall.activity.person.user.WJLoginRegisterActivity;
import com.valvitor.mall.activity.shop.LuckyAwardActivity;
import com.valvitor.mall.activity.shop.MutualRewardPoolActivity;
import com.valvitor.mall.activity.shop.RedEnvelopesActivity;
import com.valvitor.mall.activity.shop.RedEnvelopesRecoderActivity;
import com.valvitor.mall.activity.shop.RulesOfGameActivity;
import com.valvitor.mall.global.SPSaveData;
import com.valvitor.mall.http.base.SPBaseRequest;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPMobileHttptRequest;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.service.RedEnvelopesService;
import com.valvitor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Semaphore;

import server.EnvelopeApi;
import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class EnvelopeTest {

    /**
     * Fresh for every test, so table edits made by one test do not leak into the next.
     */
    private ShopServer server;
    /**
     * Null until a test builds the service; tests that restart it replace the controller here so
     * tearDown destroys the live one.
     */
    private ServiceController<RedEnvelopesService> service;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Tests that never open the main screen with the service leave this null.
        if (service != null) {
            service.destroy();
        }
        TestSupport.closeAll(server);
    }

    /** The main screen with the envelope service running. */
    private SPMainActivity openMainWithService() {
        // Only create() is run on the service, after the main screen is open; the envelope popups
        // the tests look for are found on screen through shown().
        SPMainActivity main = open(SPMainActivity.class, null);
        service = Robolectric.buildService(RedEnvelopesService.class).create();
        return main;
    }

    @Test
    public void anActiveEnvelopeIsClaimedOnceShowsItsDetailsAndOnceClosedStaysAway() {
        // User 3's balance is 200.00 in the starting data (see the pool test), so the 5.00 claim
        // below should leave 205.00.
        TestSupport.login(server, "3");
        SPMainActivity main = openMainWithService();
        claimShownEnvelope("5.00余额");
        assertEquals("恭喜您获得新春红包", text(shown(R.id.fl_popuwindow_red_envelopes_hongbao_open), R.id.tv_red_envelopes_hongbaomiaoshu_flage));
        assertEquals("205.00", ShopServer.Call.find(server.db.getAsJsonArray("users"), "user_id", "3").get("user_money").getAsString());

        // The server refuses the same claim again.
        String[] refused = {null};
        // Asks for envelope activity 1 again straight through the app's request layer, with no
        // screen involved.
        RequestParams params = new RequestParams();
        params.put("envelope_activity_id", "1");
        params.put("signv", "envelope");
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "Envelope", "give_envelope"), params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object data) {
                // A success stores an empty string, so the wait below still ends and the assertion
                // fails on "" instead of hanging.
                refused[0] = "";
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorNo) {
                refused[0] = msg;
            }
        });
        // Null means neither listener has run yet; either one ends the wait.
        TestSupport.waitFor(() -> refused[0] != null);
        assertEquals("您已领取过该红包", refused[0]);

        // The details button on the opened popup starts RedEnvelopesActivity, whose header shows
        // the envelope number and type on two lines.
        shown(R.id.bt_red_envelopes_checkdetail).performClick();
        RedEnvelopesActivity details = openStarted(main, RedEnvelopesActivity.class);
        assertEquals("红包编号：1\n红包类型：envelope", text(details, R.id.tv_header_text));

        // Closing hides the popup and records activity id "1" in SPSaveData under activityId,
        // which is what keeps the envelope hidden after the restart below.
        shown(R.id.fl_red_envelopes_close).performClick();
        assertNull(shown(R.id.fl_red_envelopes_close));
        assertEquals("1", SPSaveData.getString(main, "activityId"));
        // The service, started again, brings the envelope again; it is not shown.
        int[] heard = {0};
        // Counts start_red_envelopes broadcasts so the test knows the restarted service has
        // delivered its data before it checks that no popup appeared.
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard[0]++;
            }
        }, new IntentFilter("start_red_envelopes"));
        // Destroying and rebuilding the controller runs the service's create again, fetching the
        // same active envelope.
        service.destroy();
        service = Robolectric.buildService(RedEnvelopesService.class).create();
        TestSupport.waitFor(() -> heard[0] == 1);
        // The data arrived (one broadcast), yet the closed-envelope popup is absent because
        // activity 1 is stored as closed.
        assertNull(shown(R.id.fl_popuwindow_red_envelopes_hongbao_close));
    }

    @Test
    public void anEnvelopeNeedingSignInSendsAGuestToTheSignInHub() {
        // No login: as a guest, tapping the envelope starts the login/register screen instead of
        // claiming.
        SPMainActivity main = openMainWithService();
        TestSupport.waitFor(() -> shown(R.id.fl_popuwindow_red_envelopes_hongbao_close) != null);
        shown(R.id.fl_popuwindow_red_envelopes_hongbao_close).performClick();
        assertEquals(WJLoginRegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachPoolBonusShowsInTurnOnceTheLastIsClosed() {
        TestSupport.login(server, "1");
        // envelope 1 was closed before, so only the pool's bonuses come up
        SPSaveData.putValue(RuntimeEnvironment.getApplication(), "activityId", "1");
        openMainWithService();
        claimShownEnvelope("15.00余额");
        shown(R.id.fl_red_envelopes_close).performClick();
        // A new unclaimed 8.00 bonus row for user 1; it only shows once the service is recreated
        // and fetches again.
        server.db.getAsJsonArray("hxj_bonus").add(JsonParser.parseString("{id: 3, user_id: 1, reward: '8.00', claimed: 0}"));
        service.destroy();
        service = Robolectric.buildService(RedEnvelopesService.class).create();
        claimShownEnvelope("8.00余额");
    }

    /**
     * Waits for the unopened popup, taps it, waits for the opened one and checks the reward text,
     * e.g. "5.00余额".
     */
    private static void claimShownEnvelope(String reward) {
        TestSupport.waitFor(() -> shown(R.id.fl_popuwindow_red_envelopes_hongbao_close) != null);
        shown(R.id.fl_popuwindow_red_envelopes_hongbao_close).performClick();
        TestSupport.waitFor(() -> shown(R.id.fl_popuwindow_red_envelopes_hongbao_open) != null);
        assertEquals(reward, text(shown(R.id.fl_popuwindow_red_envelopes_hongbao_open), R.id.tv_red_envelopes_hongbaomiaoshu_money));
    }

    @Test
    public void theRunningLightShowsTheLatestClaimAndOpensItsLink() {
        SPMainActivity main = openMainWithService();
        TestSupport.waitFor(() -> shown(R.id.tv_view_horseracl_lampredenvepopuwindow_text) != null);
        // The running light shows the newest claim text; no login is needed for it.
        assertEquals("李四领取了新春红包，获得5.00余额", ((TextView) shown(R.id.tv_view_horseracl_lampredenvepopuwindow_text)).getText().toString());
        // Checks the avatar image was created from the app's logo drawable resource.
        assertEquals(R.drawable.icon_logo, shadowOf(((ImageView) shown(R.id.circlu__view_horseracl_lampredenvepopuwindow)).getDrawable()).getCreatedFromResId());
        // Tapping the light's layout opens SPCommonWebActivity with the link passed in web_url.
        shown(R.id.layoutadd).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(SPCommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://mall.example/envelope.html", web.getStringExtra("web_url"));
    }

    @Test
    public void myRecordsShowWhatIsLeftPageAndGatherTheRewards() {
        TestSupport.login(server, "1");
        JsonArray claims = server.db.getAsJsonArray("envelope_claims");
        // Eleven copies of the third claim row, each given to user 1, so the first load stops at
        // 10 rows and the next page brings the total to 12.
        for (int i = 0; i < 11; i++) {
            // deepCopy gives each added row its own object, so setting user_id on it leaves row 2
            // as it was.
            JsonObject claim = claims.get(2).getAsJsonObject().deepCopy();
            claim.addProperty("user_id", 1);
            claims.add(claim);
        }
        RedEnvelopesRecoderActivity records = open(RedEnvelopesRecoderActivity.class, null);
        RecyclerView list = ((SuperRefreshRecyclerView) records.findViewById(R.id.red_envelopes_recoder_superrefreshrecyclerview)).getRecyclerView();
        // Needs both the row count and a layout pass, since findViewHolderForAdapterPosition only
        // finds laid-out holders.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10 && TestSupport.laidOut(list).getChildCount() > 0);
        // Envelope 1 is claimed now; the pool bonus is left.
        assertEquals("剩余次数:1", text(records, R.id.tv_red_envelopes_recoder_cishu));
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("新春红包", text(first, R.id.tv_item_red_envelopes_recoder_name));
        assertEquals("5.00余额", text(first, R.id.tv_item_red_envelopes_recoder_reward));
        RecyclerView rewards = (RecyclerView) records.findViewById(R.id.red_envelopes_recoder_recyclerview);
        // The reward summary list loads separately; wait until its second cell is laid out before
        // reading the first two.
        TestSupport.waitFor(() -> TestSupport.laidOut(rewards).findViewHolderForAdapterPosition(1) != null);
        View reward = rewards.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("55.00", text(reward, R.id.tv_item_red_envelopes_reward_money));
        assertEquals("余额", text(reward, R.id.tv_item_red_envelopes_reward_name));
        assertEquals("积分", text(rewards.findViewHolderForAdapterPosition(1).itemView, R.id.tv_item_red_envelopes_reward_name));
        // Each reward cell is a third of the screen width.
        assertEquals(records.getResources().getDisplayMetrics().widthPixels / 3, reward.getWidth());

        // a failed page is asked for again
        server.on("Envelope", "user_envelope", c -> {
            throw new ShopServer.Fail(0, "稍后再试");
        });
        // The failed load settles; after the normal handlers return, loading more must still bring
        // page two, giving 12 rows rather than skipping or repeating a page.
        records.onLoadMore();
        TestSupport.settle();
        EnvelopeApi.register(server);
        records.onLoadMore();
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12);
        // Paging rows does not add to the reward summary, which stays at two cells.
        assertEquals(2, rewards.getAdapter().getItemCount());
        // Refresh goes back to the first page and replaces the rows, so the count drops to 10.
        records.onRefresh();
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void thePoolShowsItsRankingAndRulesAndIsJoinedAndLeft() {
        TestSupport.login(server, "3");
        // The titleName extra becomes the header title.
        ActivityController<MutualRewardPoolActivity> poolScreen = TestSupport.show(MutualRewardPoolActivity.class, new Intent().putExtra("titleName", "互助奖池"));
        MutualRewardPoolActivity pool = poolScreen.get();
        // Two people are in the pool at the start and user 3 is not among them.
        TestSupport.waitFor(() -> text(pool, R.id.tv_mutualrewardpool_peoplenum).equals("2"));
        assertEquals("互助奖池", text(pool, R.id.tv_base_header_title));
        assertEquals("未参与", text(pool, R.id.tv_mutualrewardpool_paiming_right));
        RecyclerView ranking = (RecyclerView) pool.findViewById(R.id.super_recyclerview_mutualrewardpool);
        TestSupport.waitFor(() -> TestSupport.laidOut(ranking).getChildCount() == 2);
        assertEquals("李四", text(ranking.getChildAt(0), R.id.tv_item_mutualrewardpool_name));
        ViewFlipper winners = (ViewFlipper) pool.findViewById(R.id.viewflipper_mutualrewardpool);
        assertEquals(2, winners.getChildCount());
        // The winners' notices are loaded into the flipper, which is already flipping.
        assertTrue(winners.isFlipping());
        assertEquals("张三获得互享奖15.00元", text(winners.getChildAt(0), R.id.tv_mutualrewardpool_noticemessage));

        // The rules button opens RulesOfGameActivity, whose text and "我要参与" button are checked.
        pool.findViewById(R.id.bt_mutualrewardpool_rouleofgame).performClick();
        RulesOfGameActivity rules = openStarted(pool, RulesOfGameActivity.class);
        TestSupport.waitFor(() -> text(rules, R.id.tv_ruleofgame_ruletext).startsWith("1. 参与金额为10-1000元的整数"));
        assertEquals("我要参与", text(rules, R.id.bt_ruleofgame_right));

        // The join button opens LuckyAwardActivity, which loads user 3's balance first.
        pool.findViewById(R.id.bt_mutualrewardpool_joint).performClick();
        LuckyAwardActivity award = openStarted(pool, LuckyAwardActivity.class);
        TestSupport.waitFor(() -> text(award, R.id.tv_luck_award_currentmoney).equals("余额:200.00"));
        ((EditText) award.findViewById(R.id.et_luck_award_moneynumber)).setText("100");
        ((EditText) award.findViewById(R.id.et_luck_award_password)).setText("123456");
        // Joins with 100 and pay password 123456; the answer places user 3 third in the queue and
        // turns the button into "我要退出".
        award.findViewById(R.id.bt_luck_award_tojoint).performClick();
        TestSupport.waitFor(() -> text(award, R.id.tv_luck_award_sort).equals("3"));
        assertEquals("100", text(award, R.id.tv_luck_award_participation_amount));
        assertEquals("我要退出", text(award, R.id.bt_luck_award_tojoint));
        // Pausing and resuming the pool reloads it, so the rank now shows 3.
        poolScreen.pause().resume();
        TestSupport.waitFor(() -> text(pool, R.id.tv_mutualrewardpool_paiming_right).equals("3"));
        // The countdown text starts at "0时00分" and must change within 3000 ms, showing that it
        // ticks.
        TestSupport.waitFor(() -> text(award, R.id.tv_luck_award_time_text).startsWith("0时00分"));
        String time = text(award, R.id.tv_luck_award_time_text);
        TestSupport.waitFor(() -> !text(award, R.id.tv_luck_award_time_text).equals(time), 3000);

        // The button now leaves the pool; it first asks for confirmation in a two-button dialog
        // titled "互享奖".
        award.findViewById(R.id.bt_luck_award_tojoint).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("互享奖", text(dialog.getWindow().getDecorView(), R.id.tv_dialog_common_two_button_title));
        // Confirming sends the leave request; the same dialog then shows the refund notice instead
        // of closing.
        dialog.findViewById(R.id.bt_dialog_common_two_button_left).performClick();
        TestSupport.waitFor(() -> dialog.isShowing());
        assertEquals("您已退出互享奖，参与金额100.00已退回余额", text(dialog.getWindow().getDecorView(), R.id.tv_dialog_common_two_button_content));
        // the notice stays until 好的
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(dialog.isShowing());
        assertFalse(award.isFinishing());
        dialog.findViewById(R.id.bt_dialog_common_two_button_left).performClick();
        assertTrue(award.isFinishing());
        // Leaving removes user 3's queue row and refunds the 100.00, so the balance is back to
        // 200.00.
        assertEquals(2, server.db.getAsJsonArray("hxj_queue").size());
        assertEquals("200.00", ShopServer.Call.find(server.db.getAsJsonArray("users"), "user_id", "3").get("user_money").getAsString());
        // Back on the pool, which reloads: not joined any more.
        poolScreen.pause().resume();
        TestSupport.waitFor(() -> text(pool, R.id.tv_mutualrewardpool_paiming_right).equals("未参与"));
        pool.findViewById(R.id.bt_mutualrewardpool_joint).performClick();
        // Joining from the unjoined pool passes status "10" to the join screen.
        assertEquals("10", shadowOf(pool).getNextStartedActivity().getStringExtra("status"));
    }

    @Test
    public void thePoolLeftEarlyOrReloadedInVainStaysWhole() {
        TestSupport.login(server, "3");
        // left before its answer has come
        Semaphore answer = new Semaphore(0);
        // The handler blocks on the semaphore, so the answer can only come after the screen below
        // has been closed.
        server.on("Envelope", "hxj_index", c -> {
            answer.acquireUninterruptibly();
            return JsonParser.parseString("{hxj_bonus:[{text:'张三获得互享奖15.00元'}]}");
        });
        TestSupport.close(TestSupport.show(MutualRewardPoolActivity.class, new Intent()));
        // Releasing lets the late answer reach a destroyed screen; settle runs it, and the test
        // only requires that this raises nothing.
        answer.release();
        TestSupport.settle();

        // Normal handlers again, so a new pool screen loads a two-row ranking.
        EnvelopeApi.register(server);
        ActivityController<MutualRewardPoolActivity> poolScreen = TestSupport.show(MutualRewardPoolActivity.class, new Intent());
        RecyclerView ranking = (RecyclerView) poolScreen.get().findViewById(R.id.super_recyclerview_mutualrewardpool);
        TestSupport.waitFor(() -> ranking.getAdapter().getItemCount() == 2);
        // Idle 100 ms so the rows are laid out before counting the visible children.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, ranking.getChildCount());
        // back on it, the ranking fails to come
        server.on("Envelope", "hxj_index", c -> {
            throw new ShopServer.Fail(0, "");
        });
        poolScreen.pause().resume();
        TestSupport.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After the failed reload, the visible rows still match the adapter's count, so the
        // ranking shown stays whole.
        assertEquals(ranking.getAdapter().getItemCount(), ranking.getChildCount());
    }

    @Test
    public void joiningRefusesEachBrokenRuleAndAsksForAPayPasswordFirst() {
        TestSupport.login(server, "3");
        // Opened directly with status "10", as the pool passes it when the user has not joined.
        LuckyAwardActivity award = open(LuckyAwardActivity.class, new Intent().putExtra("status", "10"));
        // Wait for the balance so the checks below run against loaded data.
        TestSupport.waitFor(() -> !text(award, R.id.tv_luck_award_currentmoney).isEmpty());
        // Each case is amount, pay password and the toast expected: empty or short password, empty
        // or too-low amount, amount over 1000, a wrong pay password, then 500, over user 3's
        // balance.
        String[][] cases = {{"100", "", "密码不能为空"}, {"100", "12345", "密码不正确"}, {"", "123456", "最低输入金额:10"},
                {"5", "123456", "最低输入金额:10"}, {"2000", "123456", "最高输入金额:1000"},
                {"100", "654321", "支付密码错误"}, {"500", "123456", "余额不足"}};
        for (String[] c : cases) {
            // Reset so toast() returns only the toast from this case.
            ShadowToast.reset();
            ((EditText) award.findViewById(R.id.et_luck_award_moneynumber)).setText(c[0]);
            ((EditText) award.findViewById(R.id.et_luck_award_password)).setText(c[1]);
            award.findViewById(R.id.bt_luck_award_tojoint).performClick();
            assertEquals(c[2], toast());
        }
        // None of the refused joins added a queue row.
        assertEquals(2, server.db.getAsJsonArray("hxj_queue").size());

        // No pay password set: the server answers 10 and the pay-password screen opens.
        TestSupport.login(server, "4");
        // User 4 has no pay password and a 0.00 balance.
        LuckyAwardActivity other = open(LuckyAwardActivity.class, new Intent().putExtra("status", "10"));
        TestSupport.waitFor(() -> text(other, R.id.tv_luck_award_currentmoney).equals("余额:0.00"));
        ((EditText) other.findViewById(R.id.et_luck_award_moneynumber)).setText("100");
        ((EditText) other.findViewById(R.id.et_luck_award_password)).setText("123456");
        other.findViewById(R.id.bt_luck_award_tojoint).performClick();
        // The server's answer is asynchronous, so wait until an activity start is queued before
        // taking it.
        TestSupport.waitFor(() -> shadowOf(other).peekNextStartedActivity() != null);
        SPPayPwdActivity payPwd = openStarted(other, SPPayPwdActivity.class);
        // The pay-password screen shows the user's phone number in its header.
        assertEquals("手机号：13800000003", text(payPwd, R.id.tv_header_text));
    }
}
