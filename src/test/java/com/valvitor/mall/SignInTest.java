/*
 * Drives the sign-in and registration screens under Robolectric against a ShopServer started fresh
 * for each test, then checks the result in three places: the server's JSON tables, the logged-in
 * user kept by SPMobileApplication, and the broadcasts and toasts the app sent. Each test types
 * into EditTexts, clicks views by id, and polls with TestSupport.waitFor wherever a server round
 * trip or later UI update decides the outcome. Tests that follow a flow across screens get each
 * next activity from the intent the previous one started. The local "register_success" broadcast
 * is collected through a receiver registered in setUp.
 */
package com.valvitor.mall;

import static com.valvitor.mall.TestSupport.open;
import static com.valvitor.mall.TestSupport.openStarted;
import static com.valvitor.mall.TestSupport.toast;
import static com.valvitor.mall.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.google.gson.JsonObject;
import com.valvitor.mall.activity.person.user.SelectAccountActivity;
import com.valvitor.mall.activity.person.user.SettingPasswordActivity;
import com.valvitor.mall.activity.person.user.WJLoginActivity;
import com.valvitor.mall.activity.person.user.WJLoginRegisterActivity;
import com.valvitor.mall.activity.person.user.WJRegister2Activity;
import com.valvitor.mall.activity.person.user.WJRegisterActivity;
import com.valvitor.mall.activity.person.user.WJXieYiWebViewActivity;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.global.SPSaveData;
import com.valvitor.mall.model.person.SPUser;
import com.valvitor.mall.utils.SPUtils;
import com.valvitor.mall.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import server.ShopServer;

/** Sign-in and registration, through the screens and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Created in setUp and closed in tearDown; tests read and assert on its db object directly,
     * e.g. the sms_codes and users arrays.
     */
    private ShopServer server;
    /**
     * Holds the action of every local broadcast the setUp receiver sees; because its filter
     * matches only "register_success", that is the only value that can appear here.
     */
    private final List<String> localBroadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Registered on the application's LocalBroadcastManager, so it catches broadcasts sent
        // through LocalBroadcastManager, which the shadow application's broadcast list read by
        // loginChanged does not cover.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                localBroadcasts.add(intent.getAction());
            }
        }, new IntentFilter("register_success"));
    }

    @After
    public void tearDown() {
        TestSupport.closeAll(server);
    }

    /**
     * Sets the text directly with no key events, so only listeners that react to text changes see
     * the input.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        // performClick returns true only when the view has a click listener, so a view with no
        // handler fails the test at the click itself.
        assertTrue(a.findViewById(id).performClick());
    }

    private String smsCode(String mobile) {
        // Returns the "code" field of the sms_codes row that ShopServer.Call.find picks for this
        // mobile; tests call it only after waiting for that row to exist.
        return ShopServer.Call.find(server.db.getAsJsonArray("sms_codes"), "mobile", mobile).get("code").getAsString();
    }

    /**
     * Scans every row of users without stopping early, so when a mobile appears more than once the
     * last matching row wins; returns null when none matches.
     */
    private JsonObject user(String mobile) {
        JsonObject found = null;
        for (JsonElement e : server.db.getAsJsonArray("users")) {
            if (mobile.equals(e.getAsJsonObject().get("mobile").getAsString())) found = e.getAsJsonObject();
        }
        return found;
    }

    private static boolean loginChanged() {
        // Robolectric keeps every intent sent with sendBroadcast during the test, so this is true
        // if a login_change broadcast went out at any point, not just after the last step.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.valvitor.mall.login_change".equals(i.getAction())) return true;
        }
        return false;
    }

    private static File png() throws Exception {
        // Writes a real 40 by 20 PNG so the hub has an image to load; the 40 is what the logo
        // width assertion checks.
        File f = File.createTempFile("logo", ".png");
        f.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(40, 20, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    @Test
    public void hubShowsLogoAndBackgroundAndOpensTheWays() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File image = png();
        SPSaveData.putValue(app, "app_login_logo", "file://" + image.getPath());
        SPSaveData.putValue(app, "reg_login_logo", image.getPath());
        WJLoginRegisterActivity hub = open(WJLoginRegisterActivity.class, null);
        ImageView logo = hub.findViewById(R.id.iv_wj_wogin_tubiao);
        ImageView back = hub.findViewById(R.id.wj_registerlogin_back);
        // The drawables are not set by the time open returns, so the test polls until both are
        // present.
        TestSupport.waitFor(() -> logo.getDrawable() != null && back.getDrawable() != null);
        // The logo takes the width of the 40-pixel-wide bitmap written by png.
        assertEquals(40, logo.getLayoutParams().width);

        click(hub, R.id.wj_login_phone_fast_register);
        // getNextStartedActivity removes the intent it returns, so each later check sees only the
        // activity started by its own click.
        assertEquals(WJRegisterActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        click(hub, R.id.wj_login_phone_login);
        assertEquals(WJLoginActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        click(hub, R.id.wj_login_weixin_login);
        // No weixin app is installed in the test environment, so the hub shows this toast and, as
        // the next line checks, starts nothing.
        assertEquals("您还没有安装微信", toast());
        assertNull(shadowOf(hub).getNextStartedActivity());
        click(hub, R.id.fl_wj_registerlogin_close);
        assertTrue(hub.isFinishing());
    }

    @Test
    public void weixinAnswerOffersBinding() {
        WJLoginRegisterActivity hub = open(WJLoginRegisterActivity.class, null);
        // A successful auth response with a code, delivered through WXEntryActivity.onResp the
        // same way the SDK would deliver it.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code";
        WXEntryActivity entry = open(WXEntryActivity.class, null);
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        // The popup appears only after the response has reached the hub, so the test polls for the
        // window field to be set and showing.
        TestSupport.waitFor(() -> hub.weiXinPowuWindow != null && hub.weiXinPowuWindow.getPopupWindow().isShowing());
        View popup = hub.weiXinPowuWindow.getPopupWindow().getContentView();
        assertTrue(popup.findViewById(R.id.bt_popuwindow_weixin_bangding_login).performClick());
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(WJLoginActivity.class.getName(), intent.getComponent().getClassName());
        // The binding button passes the auth code to the login screen as the "code" extra and, as
        // checked next, closes the popup.
        assertEquals("wx-code", intent.getStringExtra("code"));
        assertFalse(hub.weiXinPowuWindow.getPopupWindow().isShowing());
    }

    @Test
    public void smsCodeForLoginAndTakenMobileAtRegistration() {
        WJLoginActivity login = open(WJLoginActivity.class, null);
        click(login, R.id.ll_title_wjlogin_yanzhengdenglu);
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_wjlogin_yanzhengdenglu).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.ll_wjlogin_mimadenglu).getVisibility());
        click(login, R.id.tv_wjlogin_getcode);
        assertEquals("手机号不能为空", toast());
        type(login, R.id.wj_wjlogin_phone, "13800000001");
        click(login, R.id.tv_wjlogin_getcode);
        // Waits until the server has stored exactly one code, which proves the request got
        // through.
        TestSupport.waitFor(() -> server.db.has("sms_codes") && server.db.getAsJsonArray("sms_codes").size() == 1);
        TextView getCode = login.findViewById(R.id.tv_wjlogin_getcode);
        assertFalse(getCode.isEnabled());
        // Right after sending, the button is disabled and shows a countdown starting at 59S, which
        // blocks repeat requests.
        assertEquals("59S", getCode.getText().toString());
        assertEquals(6, smsCode("13800000001").length());

        WJRegisterActivity register = open(WJRegisterActivity.class, null);
        type(register, R.id.wj_register_phone, "13800000001");
        click(register, R.id.tv_wjregister_getcode);
        // The mobile was seeded as a registered user, so the server rejects a registration code
        // for it.
        waitToast("该手机号已注册");
        TestSupport.waitFor(() -> register.getFragmentManager().findFragmentByTag("TAG") != null);
        DialogFragment dialog = (DialogFragment) register.getFragmentManager().findFragmentByTag("TAG");
        TestSupport.waitFor(() -> dialog.getView() != null);
        // The dialog's button sends the user to the login screen and finishes the registration
        // screen.
        assertTrue(dialog.getView().findViewById(R.id.tv_fragment_tologindialog_tologin).performClick());
        assertEquals(WJLoginActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertTrue(register.isFinishing());
    }

    @Test
    public void registerInTwoSteps() throws Exception {
        WJLoginRegisterActivity hub = open(WJLoginRegisterActivity.class, null);
        click(hub, R.id.wj_login_phone_fast_register);
        WJRegisterActivity step1 = openStarted(hub, WJRegisterActivity.class);
        type(step1, R.id.wj_register_phone, "13900000009");
        click(step1, R.id.tv_wjregister_getcode);
        TestSupport.waitFor(() -> server.db.has("sms_codes") && server.db.getAsJsonArray("sms_codes").size() == 1);
        type(step1, R.id.wj_register_code, smsCode("13900000009"));
        // With the agreement box unticked the next step is refused; the click on
        // iv_wjregister_circler ticks it.
        click(step1, R.id.wjregister_cirfraleyout);
        assertEquals("需要勾选上协议", toast());
        click(step1, R.id.iv_wjregister_circler);
        click(step1, R.id.wjregister_cirfraleyout);
        WJRegister2Activity step2 = openStarted(step1, WJRegister2Activity.class);

        type(step2, R.id.wj_register2_password, "abc123");
        // The value typed here is stored as recommend_id on the new user row.
        type(step2, R.id.wj_register2_tuijianma, "1");
        type(step2, R.id.wj_register2_fuwuren, "张三");
        click(step2, R.id.wjregister2_cirframelayout);
        // Registration is asynchronous; login state is the signal that the whole chain finished.
        TestSupport.waitFor(() -> SPMobileApplication.getInstance().isLogined());
        JsonObject row = user("13900000009");
        // The server stores md5WithAuthCode of the plain password, so the test recomputes the hash
        // rather than comparing plain text.
        assertEquals(SPUtils.md5WithAuthCode("abc123"), row.get("password").getAsString());
        assertEquals("1", row.get("recommend_id").getAsString());
        SPUser u = SPMobileApplication.getInstance().getLoginUser();
        assertEquals(row.get("user_id").getAsString(), u.getUserID());
        assertEquals(row.get("token").getAsString(), u.getToken());
        assertTrue(loginChanged());
        assertTrue(localBroadcasts.contains("register_success"));
        // A successful registration finishes the hub and both registration steps.
        assertTrue(hub.isFinishing() && step1.isFinishing() && step2.isFinishing());
    }

    @Test
    public void registrationChecks() {
        WJRegisterActivity step1 = open(WJRegisterActivity.class, null);
        // Check order on step one: getting a code needs a mobile, while the next button checks the
        // code before the mobile, so with both fields empty it reports the code first.
        click(step1, R.id.tv_wjregister_getcode);
        assertEquals("手机号不能为空", toast());
        click(step1, R.id.wjregister_cirfraleyout);
        assertEquals("请输入验证码", toast());
        type(step1, R.id.wj_register_code, "123456");
        click(step1, R.id.wjregister_cirfraleyout);
        assertEquals("请输入手机号", toast());

        // Step two is opened directly with phone and code extras, so no code was ever issued for
        // this mobile.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WJRegister2Activity.class)
                .putExtra("phone", "13900000008").putExtra("code", "000000");
        WJRegister2Activity step2 = open(WJRegister2Activity.class, intent);
        assertEquals(View.VISIBLE, step2.findViewById(R.id.ll_activity_wjregister2_fuwuren).getVisibility());
        // Each row holds password, invite code, fuwuren and expected toast, ordered like the
        // checks: "abc12" has 5 characters and fails the length rule, "abcdef" has no digit and
        // "abc-123" has a hyphen, so both fail the character rule; only the last row passes all
        // local checks, reaches the server, and is refused there.
        String[][] cases = {
                {"", "", "", "请输入密码"},
                {"abc123", "", "", "请输入邀请码"},
                {"abc12", "1", "", "密码限制6位数以上"},
                {"abcdef", "1", "", "密码由数字大小写字母组成"},
                {"abc-123", "1", "", "密码由数字大小写字母组成"},
                {"abc123", "1", "", "服务人不能为空"},
                {"abc123", "1", "张三", "验证码错误"}};
        for (String[] c : cases) {
            type(step2, R.id.wj_register2_password, c[0]);
            type(step2, R.id.wj_register2_tuijianma, c[1]);
            type(step2, R.id.wj_register2_fuwuren, c[2]);
            // Clears recorded toasts so the previous case's toast cannot satisfy this case's wait.
            ShadowToast.reset();
            click(step2, R.id.wjregister2_cirframelayout);
            waitToast(c[3]);
        }
        // None of the failed attempts may create a user or log anyone in.
        assertNull(user("13900000008"));
        assertFalse(SPMobileApplication.getInstance().isLogined());
    }

    @Test
    public void loginWithPasswordOneAccount() {
        WJLoginRegisterActivity hub = open(WJLoginRegisterActivity.class, null);
        click(hub, R.id.wj_login_phone_login);
        WJLoginActivity login = openStarted(hub, WJLoginActivity.class);
        // The account field is checked before the password, and a wrong password is refused by the
        // server, not locally.
        click(login, R.id.bt_wjlogin_tologin);
        assertEquals("用户名/手机号不能为空", toast());
        type(login, R.id.wj_register_account, "13800000001");
        click(login, R.id.bt_wjlogin_tologin);
        assertEquals("密码不能为空", toast());
        type(login, R.id.et_wjlogin_password, "wrong1");
        click(login, R.id.bt_wjlogin_tologin);
        waitToast("账号或密码错误");
        assertFalse(SPMobileApplication.getInstance().isLogined());

        type(login, R.id.et_wjlogin_password, "abc123");
        click(login, R.id.bt_wjlogin_tologin);
        TestSupport.waitFor(() -> SPMobileApplication.getInstance().isLogined());
        SPUser u = SPMobileApplication.getInstance().getLoginUser();
        // The seeded user with mobile 13800000001 has user_id 1.
        assertEquals("1", u.getUserID());
        assertEquals(user("13800000001").get("token").getAsString(), u.getToken());
        assertTrue(loginChanged());
        assertTrue(hub.isFinishing() && login.isFinishing());
    }

    @Test
    public void loginWithSmsCode() {
        WJLoginActivity login = open(WJLoginActivity.class, null);
        click(login, R.id.ll_title_wjlogin_yanzhengdenglu);
        click(login, R.id.bt_wjlogin_tologin);
        assertEquals("手机号不能为空", toast());
        type(login, R.id.wj_wjlogin_phone, "13800000001");
        click(login, R.id.bt_wjlogin_tologin);
        assertEquals("验证码不能为空", toast());
        click(login, R.id.tv_wjlogin_getcode);
        TestSupport.waitFor(() -> server.db.has("sms_codes") && server.db.getAsJsonArray("sms_codes").size() == 1);
        // Picks a code certain to differ from the real one: if the server stored 999999 the test
        // types 000000, otherwise 999999.
        type(login, R.id.wj_wjlogin_code, "999999".equals(smsCode("13800000001")) ? "000000" : "999999");
        click(login, R.id.bt_wjlogin_tologin);
        waitToast("验证码错误");

        type(login, R.id.wj_wjlogin_code, smsCode("13800000001"));
        click(login, R.id.bt_wjlogin_tologin);
        TestSupport.waitFor(() -> SPMobileApplication.getInstance().isLogined());
        assertEquals("1", SPMobileApplication.getInstance().getLoginUser().getUserID());
        assertTrue(loginChanged());
        assertTrue(login.isFinishing());
    }

    @Test
    public void severalAccountsThenChooseOne() {
        // This mobile has several accounts, so login holds an interim user with id "0" and opens
        // the account chooser instead of finishing.
        WJLoginActivity login = open(WJLoginActivity.class, null);
        type(login, R.id.wj_register_account, "13800000003");
        type(login, R.id.et_wjlogin_password, "abc123");
        click(login, R.id.bt_wjlogin_tologin);
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("0", SPMobileApplication.getInstance().getLoginUser().getUserID());
        SelectAccountActivity select = openStarted(login, SelectAccountActivity.class);
        RecyclerView list = select.findViewById(R.id.select_account_recyclerview);
        // laidOut forces a layout so the two account rows exist as child views.
        TestSupport.waitFor(() -> TestSupport.laidOut(list).getChildCount() == 2);
        // With no account chosen the button does nothing visible and the screen stays open.
        click(select, R.id.bt_wj_setting_password_tologin);
        assertFalse(select.isFinishing());

        // Row index 1 is the second account, which has user_id 4 on the server.
        assertTrue(list.getChildAt(1).performClick());
        click(select, R.id.bt_wj_setting_password_tologin);
        SPUser u = SPMobileApplication.getInstance().getLoginUser();
        JsonObject second = ShopServer.Call.find(server.db.getAsJsonArray("users"), "user_id", "4");
        assertEquals("4", u.getUserID());
        assertEquals(second.get("token").getAsString(), u.getToken());
        assertTrue(loginChanged());
        assertTrue(select.isFinishing() && login.isFinishing());
    }

    @Test
    public void noPasswordYetThenSetOne() throws Exception {
        WJLoginActivity login = open(WJLoginActivity.class, null);
        click(login, R.id.ll_title_wjlogin_yanzhengdenglu);
        // This mobile has no password yet, so SMS login leads to the password-setting screen with
        // an interim user id of "0".
        type(login, R.id.wj_wjlogin_phone, "13800000002");
        click(login, R.id.tv_wjlogin_getcode);
        TestSupport.waitFor(() -> server.db.has("sms_codes") && server.db.getAsJsonArray("sms_codes").size() == 1);
        type(login, R.id.wj_wjlogin_code, smsCode("13800000002"));
        click(login, R.id.bt_wjlogin_tologin);
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        SettingPasswordActivity setting = openStarted(login, SettingPasswordActivity.class);
        assertEquals("0", SPMobileApplication.getInstance().getLoginUser().getUserID());

        click(setting, R.id.bt_wj_setting_password_tologin);
        assertEquals("密码不可以为空", toast());
        type(setting, R.id.wj_setting_password, "pass888");
        click(setting, R.id.bt_wj_setting_password_tologin);
        TestSupport.waitFor(setting::isFinishing);
        // Setting the password stores its hash on the user row and replaces the interim user with
        // the real one, id 2.
        assertEquals(SPUtils.md5WithAuthCode("pass888"), user("13800000002").get("password").getAsString());
        assertEquals("2", SPMobileApplication.getInstance().getLoginUser().getUserID());
        assertTrue(loginChanged());
        assertTrue(login.isFinishing());
    }

    @Test
    public void agreementShowsSavedTitleAndText() {
        Context app = RuntimeEnvironment.getApplication();
        SPSaveData.putValue(app, "doc_title", "用户协议");
        SPSaveData.putValue(app, "doc_content", "<p>请遵守商城规则</p>");
        WJRegisterActivity register = open(WJRegisterActivity.class, null);
        // The saved title is shown wrapped in double angle brackets on the registration screen.
        assertEquals("<<用户协议>>", ((TextView) register.findViewById(R.id.tv_wjregister_readuserxieyi)).getText().toString());
        click(register, R.id.tv_wjregister_readuserxieyi);
        WJXieYiWebViewActivity doc = openStarted(register, WJXieYiWebViewActivity.class);
        assertEquals("用户协议", ((TextView) doc.findViewById(R.id.tv_base_header_title)).getText().toString());
        WebView web = doc.findViewById(R.id.wv_wjxieyi);
        // The saved content reaches the WebView through loadDataWithBaseURL unchanged, while the
        // header shows the bare title.
        assertEquals("<p>请遵守商城规则</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }
}
