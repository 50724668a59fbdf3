/*
 * Drives the launch screen against a shared stub server and checks where it sends the user: the
 * guide on first run, login when signed out, the role's home when signed in, and both guide and
 * home after an upgrade. Each test resets singletons and signs the IM client out, starts the
 * activity, and then reads the launched intents from the application's queue. Delays are stepped
 * by advancing the main looper clock. Background results, such as the downloaded cover, are polled
 * for.
 */
package com.zenvidor.hongyan.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.account.login.LoginActivity;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.storage.PrefsHelper;
import com.zenvidor.hongyan.android.stubserver.StubServer;
import com.zenvidor.hongyan.android.utils.ToastUtil;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import io.rong.imlib.RongIMClient;

/** The splash. */
@RunWith(RobolectricTestRunner.class)
public class LaunchPageActivityTest {

    /**
     * Started once for the class and shared by every test; a test can edit its store to shape what
     * the server answers.
     */
    private static StubServer server;
    private PrefsHelper prefs;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Before
    public void setUp() throws Exception {
        StartSupport.resetSingletons();
        prefs = PrefsHelper.getDefaultInstance(sfApplication.getContext());
        // Signing out first keeps a user id left by an earlier test from satisfying the IM
        // connection check.
        RongIMClient.getInstance().logout();
    }

    /**
     * Takes the next intent started through the application, or null when none is queued, so two
     * calls read two launches in turn.
     */
    private Intent next() {
        return shadowOf(sfApplication.getInstance()).getNextStartedActivity();
    }

    @Test
    public void firstRunStoresTheNewCoverAndTheVersionAndOpensTheGuide() throws Exception {
        Robolectric.buildActivity(LaunchPageActivity.class).setup();
        assertEquals(GuidePageActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(Integer.toString(ToastUtil.getVersionCode()), prefs.getString("versioncode", ""));
        // The cover is stored in the background, so the test waits for the saved net id to become
        // 3 before checking that its URL points at the stub server.
        StartSupport.until("cover", () -> "3".equals(prefs.getString("launchPageImgNetId", "0")));
        assertEquals(server.baseUrl + "img/cover3.png", prefs.getString("launchPageImgNetUrl", ""));
    }

    @Test
    public void signedOutGoesToLoginAfterTwoSeconds() throws Exception {
        prefs.putBoolean("isFirstComingApp", false);
        prefs.commit();
        Robolectric.buildActivity(LaunchPageActivity.class).setup();
        // 1900 ms and then 200 ms more bracket a two-second delay: nothing has launched at 1.9 s,
        // and login has launched by 2.1 s.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(next());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void signedInLoadsProfileAndLivePushSettingConnectsImAndOpensTheRolesHome() throws Exception {
        // The stub server reports live_push 0 for this user, and the screen must store that as
        // ishongyanlive false.
        server.store.find("beauties", "uid", "20001").put("live_push", 0);
        // Here a third argument of 1 ends in BeautyMainActivity, while 0 in the upgrade test ends
        // in MainActivity.
        StartSupport.signedIn(server, "20001", 1);
        Robolectric.buildActivity(LaunchPageActivity.class).setup();
        StartSupport.until("IM connection", () -> "20001".equals(RongIMClient.getInstance().getCurrentUserId()));
        StartSupport.until("live push setting", () -> !prefs.getBoolean("ishongyanlive", true));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(BeautyMainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void afterAnUpgradeTheGuideOpensOnTopOfHome() throws Exception {
        StartSupport.signedIn(server, "10001", 0);
        // A stored version of "0" differs from the running version code, which the screen treats
        // as an upgrade.
        prefs.putString("versioncode", "0");
        prefs.commit();
        Robolectric.buildActivity(LaunchPageActivity.class).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent first = next();
        Intent second = next();
        // Both intents are launched but their order isn't asserted, so the guide is picked by
        // class name and the other one must be home.
        Intent guide = GuidePageActivity.class.getName().equals(first.getComponent().getClassName()) ? first : second;
        Intent home = guide == first ? second : first;
        assertEquals(GuidePageActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(guide.getBooleanExtra("isUpgradeApp", false));
        assertFalse(prefs.getString("versioncode", "0").equals("0"));
    }
}
