/*
 * Exercises the wallet's charge flow: a user with a known gold balance picks a pay method by its
 * position in the selector, taps charge, and the test reads the activity the wallet starts and the
 * order row the stub server stored. chargeWith builds the wallet, waits for the server's charge
 * options, taps and returns the started intent. Each test then checks that an order of the
 * matching channel exists for the user and that gold is unchanged, since no order is paid here.
 */
package com.zenvidor.hongyan.android.function.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.mine.mywallet.MyWalletActivity;
import com.zenvidor.hongyan.android.function.webview.WebviewActivity;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;
import com.zenvidor.hongyan.android.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Coin charges chosen on the wallet screen: orders come from the server and gold arrives only for a
 * paid order. Alipay's answers are in WalletTest (unpaid) and ChargeAndReportTest (paid).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class PaymentTest {

    /**
     * Shared by both tests and started once; orders written by one test stay in its store.
     */
    private static StubServer server;
    /**
     * The stored user row itself, kept so the gold assertions read the value the server holds.
     */
    private JSONObject user;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Before
    public void signedIn() throws Exception {
        StartSupport.signedIn(server, "10002", 0);
        // Resets gold to 20 before each test; org.json's put returns the same object, so this
        // keeps a reference to the live row.
        user = server.store.find("users", "uid", "10002").put("gold", 20);
    }

    /** The wallet with the pay method at that position checked, after its charge button was tapped. */
    private static Intent chargeWith(int method) throws Exception {
        // Built without being made visible; setup still runs the lifecycle so the options request
        // is sent.
        MyWalletActivity screen = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        ViewGroup options = (ViewGroup) screen.findViewById(R.id.frg_charge_layout);
        // The option views are added only after the server answers, so tapping earlier would hit
        // an empty layout.
        StartSupport.until("charge options", () -> options.getChildCount() > 0);
        ((ViewGroup) screen.findViewById(R.id.rg_charge_selector)).getChildAt(method).performClick();
        screen.findViewById(R.id.tv_charge_now).performClick();
        // peek leaves the intent in place so the following get can take and return it.
        StartSupport.until("pay screen", () -> shadowOf(sfApplication.getInstance()).peekNextStartedActivity() != null);
        return shadowOf(sfApplication.getInstance()).getNextStartedActivity();
    }

    @Test
    public void weixinPayLeavesAnUnpaidOrderUnpaid() throws Exception {
        // Position 1 in the selector is the one whose order is stored with the weixin channel.
        Intent answer = chargeWith(1);
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        JSONObject order = server.store.find("orders", "channel", "weixin");
        assertEquals("10002", order.getString("uid"));
        assertEquals("unpaid", order.getString("status"));
        // Gold stays at the 20 set in setUp because the order was never paid.
        assertEquals(20, user.getInt("gold"));
    }

    @Test
    public void webPayOpensTheOrdersPayPage() throws Exception {
        // Position 2 leads to the order stored with the yeepay channel and a web page for paying
        // it.
        Intent page = chargeWith(2);
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        String payUrl = page.getStringExtra("activity_url");
        assertTrue(payUrl, payUrl.startsWith(server.baseUrl));
        JSONObject order = server.store.find("orders", "channel", "yeepay");
        // The page address must carry the id of the order the server just created.
        assertTrue(payUrl, payUrl.contains("order=" + order.getString("id")));
        assertEquals("10002", order.getString("uid"));
        assertEquals(20, user.getInt("gold"));
    }
}
