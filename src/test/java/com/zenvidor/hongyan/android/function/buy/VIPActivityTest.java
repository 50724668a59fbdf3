/*
 * Tests buying VIP with gold against a stub server under three starting states: enough gold, too
 * little, and an active VIP with a future expiry. openAs writes the user's gold, expiry and VIP
 * flag into the store and signs in before building the screen. It then waits for the plan
 * configuration before handing the screen to a test. The buy helper taps a plan row by its index.
 * After each test, users 10001 and 10002 are put back to their seed values.
 */
package com.zenvidor.hongyan.android.function.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.common.BalanceAlertDialog;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Buying VIP with gold and its rules: enough gold, not enough, already VIP. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class VIPActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @After
    public void restoreSeed() throws Exception {
        // Puts back the seed rows after each test, including the state of user 10002: 20 gold and
        // VIP flag 1. The next test therefore starts from known data no matter what a purchase
        // changed.
        server.store.find("users", "uid", "10001").put("gold", 500).put("svip", 0).remove("svip_expire");
        server.store.find("users", "uid", "10002").put("gold", 20).put("svip", 1).remove("svip_expire");
    }

    private static VIPActivity openAs(String uid, int gold, long expire) throws Exception {
        // The VIP flag follows the expiry: any positive expiry stores 1 and zero stores 0.
        // openAs("10002", 20, 0) therefore clears the flag that 10002 is seeded with.
        server.store.find("users", "uid", uid).put("gold", gold).put("svip_expire", expire).put("svip", expire > 0 ? 1 : 0);
        StartSupport.signedIn(server, uid, 0);
        VIPActivity screen = Robolectric.buildActivity(VIPActivity.class).setup().get();
        // Waits for vipConfig to be loaded, because the plan rows are built from it.
        StartSupport.until("plans", () -> screen.vipConfig != null);
        return screen;
    }

    private static void buy(VIPActivity screen, int plan) {
        // Each row in the monthly container holds its buy button under an id equal to the row's
        // index. Plan 0 finds id 0 inside child 0.
        ViewGroup row = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.vip_monthly_container)).getChildAt(plan);
        row.findViewById(plan).performClick();
    }

    @Test
    public void enoughGoldBuysVip() throws Exception {
        VIPActivity screen = openAs("10001", 500, 0);
        assertEquals(screen.getString(R.string.str_user_novip), screen.vipStatusText.getText().toString());
        // Three plans are expected in the seeded configuration.
        assertEquals(3, ((ViewGroup) screen.findViewById(R.id.vip_monthly_container)).getChildCount());
        buy(screen, 0);
        JSONObject user = server.store.find("users", "uid", "10001");
        StartSupport.until("purchase", () -> ShadowDialog.getLatestDialog() instanceof VipSuccessDialog);
        // Plan 0 costs 300 gold, taking the balance from 500 to 200. The status text and expiry
        // text then switch to the VIP wording, and the local account also reports VIP.
        assertEquals(200, user.getInt("gold"));
        assertEquals(screen.getString(R.string.title_hongyanvip), screen.vipStatusText.getText().toString());
        assertTrue(screen.expireText.getText().toString().endsWith(screen.getString(R.string.deadline)));
        assertTrue(AccountManager.getInstance().getAccountInfo().isVip());
    }

    @Test
    public void tooLittleGoldOpensRechargeAndBuysNothing() throws Exception {
        // 20 gold does not cover plan 0, which costs 300, so the screen must show the balance
        // alert instead of buying.
        VIPActivity screen = openAs("10002", 20, 0);
        buy(screen, 0);
        StartSupport.until("balance alert", () -> ShadowDialog.getLatestDialog() instanceof BalanceAlertDialog);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        JSONObject user = server.store.find("users", "uid", "10002");
        // The gold, the VIP flag on the server and the local account flag are all unchanged.
        assertEquals(20, user.getInt("gold"));
        assertEquals(0, user.optInt("svip"));
        assertFalse(AccountManager.getInstance().getAccountInfo().isVip());
    }

    @Test
    public void anExistingVipSeesItsExpiryAndExtendsIt() throws Exception {
        // The expiry is in seconds, ten days ahead of now: the current time in ms divided by 1000,
        // plus 864000.
        long expire = System.currentTimeMillis() / 1000 + 10L * 24 * 3600;
        VIPActivity screen = openAs("10001", 1000, expire);
        assertEquals(screen.getString(R.string.title_hongyanvip), screen.vipStatusText.getText().toString());
        assertTrue(((TextView) screen.expireText).getText().toString().endsWith(screen.getString(R.string.deadline)));
        buy(screen, 1);
        JSONObject user = server.store.find("users", "uid", "10001");
        // Plan 1 costs 800 gold, taking the balance from 1000 to 200. The gold reaching 200 marks
        // the purchase as done.
        StartSupport.until("purchase", () -> user.getInt("gold") == 200);
        // Buying extends the current expiry rather than starting from today. Three 30-day months
        // add 7776000 seconds to the expiry set above.
        assertEquals(expire + 3 * 30L * 24 * 3600, user.getLong("svip_expire"));
    }
}
