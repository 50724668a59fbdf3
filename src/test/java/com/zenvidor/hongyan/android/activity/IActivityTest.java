/*
 * Checks the logout paths shared by screens, with GuidePageActivity as the screen and
 * LoginActivity as the target. Each test signs in against a StubServer started once for the class
 * and saves the session token. That lets it tell a server-side logout, where the stub store
 * forgets the token, from a local one, where the token still maps to the uid.
 */
package com.zenvidor.hongyan.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.zenvidor.hongyan.android.application.ConnectionStatusListener;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.account.login.LoginActivity;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/** What every screen does: log out when restored, on a ban, and when kicked off by another client. */
@RunWith(RobolectricTestRunner.class)
public class IActivityTest {

    private static StubServer server;
    private String token;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Before
    public void signIn() throws Exception {
        StartSupport.signedIn(server, "10001", 0);
        // Kept so the session can be looked up in the stub store after logout.
        token = AccountManager.getInstance().getAccountInfo().getTokens();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so this helper checks the started
     * screen once per test.
     */
    private void assertSignedOutTo(Class<?> screen) {
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertEquals("", AccountManager.getInstance().getAccountInfo().getUid());
        assertEquals(screen.getName(), shadowOf(sfApplication.getInstance()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRestoredScreenLogsOutOnTheServer() throws Exception {
        Bundle saved = new Bundle();
        // The flag the screen reads from a restored state; create(saved) runs only onCreate with
        // it.
        saved.putBoolean("isDestory", true);
        Robolectric.buildActivity(GuidePageActivity.class).create(saved);
        // Logout runs asynchronously, so the test polls until the server has dropped the token and
        // the account is logged out.
        StartSupport.until("logout", () -> server.store.uidForToken(token) == null && !AccountManager.getInstance().isLoggedIn());
        assertSignedOutTo(LoginActivity.class);
    }

    @Test
    public void aBanSignsOutLocallyWithItsNotice() throws Exception {
        Robolectric.buildActivity(GuidePageActivity.class).setup();
        RongIM.connect(AccountManager.getInstance().getAccountInfo().getRong_token(), null);
        ShadowLooper.idleMainLooper();
        // Delivers a system message carrying the ban command through the Rong client, then idles
        // the looper so its handlers run.
        RongIMClient.injectMessage(Conversation.ConversationType.SYSTEM, "10000", "10000", "HY:banaccount", "{}");
        ShadowLooper.idleMainLooper();
        assertSignedOutTo(LoginActivity.class);
        // A ban logs out locally only, so the server still maps the token to the user.
        assertEquals("10001", server.store.uidForToken(token));
        assertEquals(sfApplication.getContext().getString(com.zenvidor.hongyan.android.R.string.str_fenghao), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void kickedOffByAnotherClientLogsOut() throws Exception {
        GuidePageActivity screen = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        new ConnectionStatusListener(screen).onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        ShadowLooper.idleMainLooper();
        StartSupport.until("logout", () -> server.store.uidForToken(token) == null && !AccountManager.getInstance().isLoggedIn());
        // peek leaves the intent queued for assertSignedOutTo, which takes it, and keeps a copy
        // here for building LoginActivity.
        Intent login = shadowOf(sfApplication.getInstance()).peekNextStartedActivity();
        assertSignedOutTo(LoginActivity.class);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, login).create().get();
        // Creating LoginActivity from that intent must finish the old screen while leaving itself
        // open.
        assertTrue("the login closes every other screen", screen.isFinishing() && !again.isFinishing());
    }
}
