/*
 * Drives the login screens against the stub server, with the QQ, WeChat and Weibo SDK classes
 * answering whatever identity the test sets on them. Before each test the first-run flag is stored
 * false and the singletons are reset. After each test the SDK identities are cleared. started()
 * and assertSignedInTo() wait until a home screen opens. They then check that AccountManager holds
 * the expected uid and that its token maps to that uid on the server.
 */
package com.zenvidor.hongyan.android.function.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BeautyMainActivity;
import com.zenvidor.hongyan.android.activity.MainActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.storage.PrefsHelper;
import com.zenvidor.hongyan.android.stubserver.StubServer;
import com.zenvidor.hongyan.android.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Sign-in: the account store, phone, QQ, WeChat, Weibo and beauty login, and the login rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class LoginActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
        // Points the WeChat API at the stub server for the whole class.
        System.setProperty("wx.api.url", server.baseUrl);
    }

    @Before
    public void signedOut() throws Exception {
        PrefsHelper prefs = PrefsHelper.getDefaultInstance(sfApplication.getContext());
        prefs.putBoolean("isFirstComingApp", false);
        prefs.commit();
        // Fresh singletons, so AccountManager in each test starts from what is stored and not from
        // a previous test's login.
        StartSupport.resetSingletons();
    }

    @After
    public void noIdentities() {
        // Clears the identities so a later test does not sign in with one left over from this
        // test.
        Tencent.setIdentity(null, null, null);
        WXAPIFactory.setIdentity(null);
        SsoHandler.setIdentity(null, null);
    }

    /**
     * Setting the text fires the screen's watchers, which is how the login button's enabled state
     * is updated in loginRules.
     */
    private static void type(android.app.Activity screen, String phone, String password) {
        ((EditText) screen.findViewById(R.id.edit_login_phone_number)).setText(phone);
        ((EditText) screen.findViewById(R.id.edit_login_password)).setText(password);
    }

    /**
     * Consumes started-activity intents until one names the screen; skipped intents are gone, and
     * intents without a component are passed over.
     */
    private static boolean started(Class<?> screen) {
        for (Intent next; (next = shadowOf(sfApplication.getInstance()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return true;
            }
        }
        return false;
    }

    private static void assertSignedInTo(Class<?> home, String uid) throws Exception {
        StartSupport.until("home screen", () -> started(home));
        assertTrue(AccountManager.getInstance().isLoggedIn());
        assertEquals(uid, AccountManager.getInstance().getAccountInfo().getUid());
        // The server's token table must map the client's stored tokens back to the same uid.
        assertEquals(uid, server.store.uidForToken(AccountManager.getInstance().getAccountInfo().getTokens()));
    }

    @Test
    public void theAccountStoreReloadsWhatALoginSaved() throws Exception {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(screen, "13800000001", "123456");
        screen.findViewById(R.id.btn_login).performClick();
        assertSignedInTo(MainActivity.class, "10001");
        // After the reset, getInstance builds a new AccountManager, so the checks below see only
        // what the login saved.
        StartSupport.resetSingletons();
        AccountManager reloaded = AccountManager.getInstance();
        assertTrue(reloaded.isLoggedIn() && reloaded.isRoleDefault());
        // The phone used to log in is kept under the "phone" preference.
        assertEquals("13800000001", PrefsHelper.getDefaultInstance(sfApplication.getContext()).getString("phone", ""));
    }

    @Test
    public void aLoginReplyWithoutFramesKeepsTheAccount() throws Exception {
        // A profile with no frame field still updates the uid, and the frame value stays at -1.
        AccountManager.getInstance().updateFromProfile(new org.json.JSONObject()
                .put("uid", "10001").put("tokens", "t1").put("nickname", "小明"));
        assertEquals("10001", AccountManager.getInstance().getAccountInfo().getUid());
        assertEquals(-1, AccountManager.getInstance().getAccountInfo().getBiankuang());
    }

    @Test
    public void loginRules() throws Exception {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A 10-digit phone, then a 5-character password: the button stays disabled in both cases.
        type(screen, "1380000000", "123456");
        assertFalse(screen.findViewById(R.id.btn_login).isEnabled());
        type(screen, "13800000001", "12345");
        assertFalse(screen.findViewById(R.id.btn_login).isEnabled());

        // Each row gives phone, password and the toast the server's refusal should show.
        String[][] refused = {{"13800000001", "654321", "手机号或密码错误"}, {"13800000009", "123456", "该手机号未注册"},
                {"13800000003", "123456", "该账号已被封禁"}};
        for (String[] c : refused) {
            type(screen, c[0], c[1]);
            screen.findViewById(R.id.btn_login).performClick();
            StartSupport.until(c[2], () -> c[2].equals(ShadowToast.getTextOfLatestToast()));
            // After a refusal the loading overlay is hidden again and no login is stored.
            assertEquals(View.GONE, screen.loadingLayout.getVisibility());
            assertFalse(AccountManager.getInstance().isLoggedIn());
            // Clears the toast so the next row cannot match a stale message.
            ShadowToast.reset();
        }
        type(screen, "13800000001", "654321");
        screen.findViewById(R.id.btn_login).performClick();
        // Two more refused clicks; the test expects these and the three refusals above to make
        // five failures.
        screen.findViewById(R.id.btn_login).performClick();
        StartSupport.until("five failures", () -> screen.loginFailCount == 5);
        // Once loginFailCount is 5, a further click shows the wrong-password layout.
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_wrong_dialog).getVisibility());
        // Back closes that layout and does not finish the screen.
        screen.onBackPressed();
        assertEquals(View.GONE, screen.findViewById(R.id.layout_wrong_dialog).getVisibility());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void qqSignIn() throws Exception {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        screen.findViewById(R.id.tv_login_qq).performClick();
        // With no identity set, the QQ stub ends as a cancel, shown as the cancel string in a
        // toast.
        assertEquals(screen.getString(R.string.cancel), ShadowToast.getTextOfLatestToast());
        Tencent.setIdentity("qq-openid-1", "qq-token-1", "QQ小明");
        screen.findViewById(R.id.tv_login_qq).performClick();
        assertSignedInTo(MainActivity.class, "10001");
    }

    @Test
    public void weixinSignIn() throws Exception {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        WXAPIFactory.setIdentity("wx-code-1");
        screen.findViewById(R.id.tv_login_weixin).performClick();
        // The WeChat click starts WXEntryActivity with the answer; the test launches it by hand
        // with that intent to finish the login.
        Intent answer = shadowOf(sfApplication.getInstance()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        assertSignedInTo(MainActivity.class, "10001");
    }

    @Test
    public void weiboSignInOfANewAccountAsksForTheProfile() throws Exception {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SsoHandler.setIdentity("wb-uid-new", "wb-token-new");
        screen.findViewById(R.id.tv_login_weibo).performClick();
        // An unknown Weibo identity creates a new account and opens the profile screen rather than
        // a home screen.
        StartSupport.until("profile screen", () -> started(com.zenvidor.hongyan.android.function.account.register.RegisterInfoActivity.class));
        String uid = AccountManager.getInstance().getAccountInfo().getUid();
        // The third_identities row links the Weibo openid to the uid now held by AccountManager.
        assertEquals(uid, server.store.find("third_identities", "openid", "wb-uid-new").getString("uid"));
        // The account stays logged out until the profile is completed.
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void beautyLogin() throws Exception {
        BeautyLoginActivity screen = Robolectric.buildActivity(BeautyLoginActivity.class).setup().get();
        type(screen, "13900000001", "123456");
        screen.findViewById(R.id.btn_login).performClick();
        // Beauty login goes to BeautyMainActivity, and the role is not the default one.
        assertSignedInTo(BeautyMainActivity.class, "20001");
        assertFalse(AccountManager.getInstance().isRoleDefault());
    }
}
