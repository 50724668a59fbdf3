/*
 * Covers settings screens for user 10094, signed in fresh before each test against one shared stub
 * server; the session token is kept to check later whether the server has dropped it. It tests
 * logout, the live-notice switch, the about page link, binding QQ and a new phone number, and
 * password changes in their order of checks. Static QQ identity is cleared after every test, and
 * the next started screen is read from the application shadow.
 */
package com.zenvidor.hongyan.android.function.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.account.login.LoginActivity;
import com.zenvidor.hongyan.android.function.mine.MineTestSupport;
import com.zenvidor.hongyan.android.function.mine.setting.about.AboutActivity;
import com.zenvidor.hongyan.android.function.mine.setting.accountsafe.AccountSafeActivity;
import com.zenvidor.hongyan.android.function.mine.setting.accountsafe.BindPhoneActivity;
import com.zenvidor.hongyan.android.function.mine.setting.accountsafe.EditPasswodActivity;
import com.zenvidor.hongyan.android.function.webview.WebviewActivity;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;
import com.zenvidor.hongyan.android.utils.net.PasswordCipher;
import com.tencent.tauth.Tencent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Settings, notices, about, account safety, binding a phone, changing the password. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    private static StubServer server;
    /**
     * Token of the current sign-in; a null uidForToken means the server has ended that session.
     */
    private String token;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Before
    public void signIn() throws Exception {
        MineTestSupport.signedInAsNewUser(server, "10094", "13800010094");
        token = AccountManager.getInstance().getAccountInfo().getTokens();
    }

    @After
    public void forgetQq() {
        // Clears the static QQ identity so a test that set it cannot affect the next one.
        Tencent.setIdentity(null, null, null);
    }

    /**
     * Returns the class name of the next activity the application started, or null if none was
     * started.
     */
    private String nextScreen() {
        Intent next = shadowOf(sfApplication.getInstance()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void logOutEndsTheSessionAndOpensLogin() throws Exception {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        screen.findViewById(R.id.ly_login_logout).performClick();
        // Logout counts as done only when both the server and AccountManager have dropped the
        // session.
        StartSupport.until("logout", () -> server.store.uidForToken(token) == null && !AccountManager.getInstance().isLoggedIn());
        assertEquals(LoginActivity.class.getName(), nextScreen());
    }

    @Test
    public void theLiveNoticeSwitchIsStoredOnTheServer() throws Exception {
        NoticeActivity screen = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        // The loading bar hiding marks that the live setting has been fetched; it starts switched
        // on.
        StartSupport.until("live setting", () -> screen.loadingBar.getVisibility() == View.GONE);
        assertTrue(screen.liveSwitch.isChecked());
        screen.liveSwitch.performClick();
        StartSupport.until("switch off", () -> screen.loadingBar.getVisibility() == View.GONE);
        // Turning the switch off must store live_push 0 for the user.
        assertEquals(0, server.store.find("users", "uid", "10094").getInt("live_push"));
        assertFalse(screen.liveSwitch.isChecked());
    }

    @Test
    public void aboutOpensTheUserGuideArticle() throws Exception {
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        screen.findViewById(R.id.ly_userhelp).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        // The guide link must open the web view on the server's article page with id 8.
        assertTrue(next.getStringExtra("activity_url").startsWith(server.baseUrl + "article?id=8"));
    }

    @Test
    public void qqIsBoundThroughTheQqSignIn() throws Exception {
        // Gives the QQ sign-in a fixed open id, token and nickname for the bind request.
        Tencent.setIdentity("qq-open-10094", "qq-token-10094", "QQ用户");
        AccountSafeActivity screen = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        TextView qq = (TextView) screen.findViewById(R.id.tv_bindQQ);
        // The phone row being disabled signals that the bind status has loaded, since this user
        // already has a mobile.
        StartSupport.until("bind status", () -> !screen.findViewById(R.id.tv_bindPhone).isEnabled());
        qq.performClick();
        StartSupport.until("qq bound", () -> !qq.isEnabled());
        assertEquals(screen.getString(R.string.str_setting_binded), qq.getText().toString());
        // The third-party identity row is looked up by the QQ access token and must point at user
        // 10094.
        JSONObject identity = server.store.find("third_identities", "access_token", "qq-token-10094");
        assertEquals("10094", identity.getString("uid"));
    }

    @Test
    public void aNewNumberIsBoundWithItsCode() throws Exception {
        // Removes the mobile from the stored user row so the screen accepts binding a new number.
        server.store.find("users", "uid", "10094").remove("mobile");
        BindPhoneActivity screen = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_mobile)).setText("13811112222");
        screen.findViewById(R.id.btn_getvalidecode).performClick();
        StartSupport.until("code sent", () -> code("13811112222") != null);
        ((EditText) screen.findViewById(R.id.et_validecode)).setText(code("13811112222"));
        ((EditText) screen.findViewById(R.id.et_password)).setText("abc123");
        screen.findViewById(R.id.menu_next).performClick();
        StartSupport.until("bound", () -> "13811112222".equals(server.store.find("users", "uid", "10094").optString("mobile")));
        StartSupport.until("shown", () -> screen.findViewById(R.id.ll_phoneBindOk).getVisibility() == View.VISIBLE);
        // Binding also stores the entered password, encrypted with PasswordCipher.
        assertEquals(PasswordCipher.encrypt("abc123"), server.store.find("users", "uid", "10094").getString("password"));
    }

    /**
     * Same newest-first scan as the join test, but for codes whose purpose is binding a mobile.
     */
    private static String code(String mobile) throws Exception {
        JSONArray codes = server.store.table("sms_codes");
        for (int i = codes.length() - 1; i >= 0; i--) {
            JSONObject c = codes.getJSONObject(i);
            if (c.getString("purpose").equals("bindmobile") && c.getString("mobile").equals(mobile)) {
                return c.getString("code");
            }
        }
        return null;
    }

    @Test
    public void aChangedPasswordIsStoredAndTheUserSignedOut() throws Exception {
        EditPasswodActivity screen = Robolectric.buildActivity(EditPasswodActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_oldpwd)).setText("wrong1");
        ((EditText) screen.findViewById(R.id.et_newpwd)).setText("new1");
        ((EditText) screen.findViewById(R.id.et_newpwd2)).setText("newpass1");
        // Validation order matters: mismatched new passwords are refused first, then the length
        // check, then the server's old-password check.
        screen.findViewById(R.id.btn_setpwd).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_newpwd2)).setText("new1");
        screen.findViewById(R.id.btn_setpwd).performClick();
        // With both new fields set to new1, four characters fall short of the 6-20 range.
        assertEquals("密码长度为6-20位", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_newpwd)).setText("newpass1");
        ((EditText) screen.findViewById(R.id.et_newpwd2)).setText("newpass1");
        screen.findViewById(R.id.btn_setpwd).performClick();
        // A wrong old password passes the local checks and is refused by the server.
        StartSupport.until("refused", () -> screen.getString(R.string.str_errorpwd).equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) screen.findViewById(R.id.et_oldpwd)).setText("123456");
        // With the correct old password the change succeeds, the session ends and the login screen
        // opens.
        screen.findViewById(R.id.btn_setpwd).performClick();
        StartSupport.until("changed and signed out", () -> server.store.uidForToken(token) == null && !AccountManager.getInstance().isLoggedIn());
        assertEquals(PasswordCipher.encrypt("newpass1"), server.store.find("users", "uid", "10094").getString("password"));
        assertEquals(LoginActivity.class.getName(), nextScreen());
    }

    @Test
    public void aRefusedPasswordChangeIsNotShownAsDone() throws Exception {
        EditPasswodActivity screen = Robolectric.buildActivity(EditPasswodActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_oldpwd)).setText("123456");
        ((EditText) screen.findViewById(R.id.et_newpwd)).setText("newpass1");
        ((EditText) screen.findViewById(R.id.et_newpwd2)).setText("newpass1");
        String stored = server.store.find("users", "uid", "10094").getString("password");
        // Revoking the token makes the server refuse the change with nologin, and the stored
        // password must stay as it was.
        server.store.revokeToken(token);
        screen.findViewById(R.id.btn_setpwd).performClick();
        StartSupport.until("refused", () -> "nologin".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(stored, server.store.find("users", "uid", "10094").getString("password"));
    }
}
