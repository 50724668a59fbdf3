/*
 * Tests the purchase screen against a stub server for user 10001, who starts each test with 500
 * gold and no VIP. The shared open helper launches the screen for a chosen tab and waits for both
 * the tier pager and the balance text before a test touches any view. The first test buys a tier,
 * checks the gold deduction and the message sent to the beauty, and then checks that a second tap
 * does not queue another order. The second test is turned away to recharge, gets a larger balance,
 * and then buys.
 */
package com.zenvidor.hongyan.android.function.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.detail.ChargeActivity;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** The purchase screen's Zhenai tab (per-beauty tiers) and VIP tab (fixed prices). */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class BuyActivityTest {

    /**
     * Started once for the whole class, so every test reads and writes the same store. Each test
     * therefore resets the rows it depends on.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Before
    public void signIn() throws Exception {
        // Resets the seed user before every test to 500 gold, no VIP and no expiry. Without this,
        // the balance wait in open and the gold totals asserted later would depend on which test
        // ran first.
        server.store.find("users", "uid", "10001").put("gold", 500).put("svip", 0).remove("svip_expire");
        StartSupport.signedIn(server, "10001", 0);
        // Connects the chat client with the signed-in account's token, so the purchase can send
        // its message and getMessages can read it back.
        RongIM.connect(AccountManager.getInstance().getAccountInfo().getRong_token(), null);
    }

    /**
     * Both extras go into the launch intent: vip_type picks the starting tab and girl_id names the
     * beauty the purchase concerns. The helper returns only after the adapter exists and the
     * balance text contains 500, which means both async loads have been answered.
     */
    private static BuyActivity open(int vipType) throws Exception {
        Intent intent = new Intent().putExtra("vip_type", vipType).putExtra("girl_id", "20001");
        BuyActivity screen = Robolectric.buildActivity(BuyActivity.class, intent).setup().get();
        StartSupport.until("tiers", () -> screen.pagerAdapter != null);
        StartSupport.until("balance", () -> ((TextView) screen.findViewById(R.id.tv_buy_balance)).getText().toString().contains("500"));
        return screen;
    }

    /**
     * Reads a view from the fragment of whichever page is currently showing. For this to work,
     * that fragment must already have been created and have a view.
     */
    private static TextView pageText(BuyActivity screen, int id) {
        Fragment page = screen.pagerAdapter.getItem(screen.viewPager.getCurrentItem());
        return (TextView) page.getView().findViewById(id);
    }

    @Test
    public void zhenaiTierIsBoughtOnceAndTheBeautyIsTold() throws Exception {
        BuyActivity screen = open(0);
        // The strip's first child holds one group per tab, and each tab's text sits at child index
        // 1. The two asserts that follow read the tab titles through that layout.
        ViewGroup tabs = (ViewGroup) screen.tabStrip.getChildAt(0);
        assertEquals("真爱特权", ((TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals("红颜会员", ((TextView) ((ViewGroup) tabs.getChildAt(1)).getChildAt(1)).getText().toString());
        assertEquals("800红颜币", pageText(screen, R.id.tv_coin_two).getText().toString());
        assertEquals("返100红颜币", pageText(screen, R.id.tv_backgold_two).getText().toString());
        // In the seeded store, the tier on this page costs 300 gold: the balance falls from 500 to
        // 200 after the tap.
        pageText(screen, R.id.tv_buy_now).performClick();
        JSONObject user = server.store.find("users", "uid", "10001");
        // The screen finishing is what marks the purchase as complete. The gold is read only after
        // that point.
        StartSupport.until("purchase", screen::isFinishing);
        assertEquals(200, user.getInt("gold"));
        List<Message> sent = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "20001");
        assertEquals("我为你开通了1个月真爱", ((TextMessage) sent.get(0).getContent()).getContent());
        // The message extra carries the bought months as JSON, alongside the readable text.
        assertEquals("{\"zhenai_month\":1}", ((TextMessage) sent.get(0).getContent()).getExtra());

        // Counts only buy-order requests queued from this point on. A one-element array is used
        // because the lambda cannot assign to a local int.
        final int[] orders = {0};
        sfApplication.getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().contains("buyorder")) {
                orders[0]++;
            }
        });
        // Waits for 600 ms of real time before the second tap. The expected count of zero shows
        // that the finishing screen does not queue a new order.
        Thread.sleep(600);
        pageText(screen, R.id.tv_buy_now).performClick();
        assertEquals(0, orders[0]);
    }

    @Test
    public void vipTierBuysWithEnoughGoldAndOpensRechargeWithout() throws Exception {
        BuyActivity screen = open(1);
        // vip_type 1 opens the screen on the second page.
        assertEquals(1, screen.viewPager.getCurrentItem());
        // With only 500 gold, the tap starts the recharge screen instead of buying.
        pageText(screen, R.id.tv_buy_now).performClick();
        Intent charge = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());

        server.store.find("users", "uid", "10001").put("gold", 2000);
        // Calls onResume on the page by hand so that it reloads the balance that was just raised
        // to 2000.
        screen.pagerAdapter.getItem(1).onResume();
        StartSupport.until("balance", () -> pageText(screen, R.id.tv_buy_balance).getText().toString().contains("2000"));
        pageText(screen, R.id.tv_buy_now).performClick();
        JSONObject user = server.store.find("users", "uid", "10001");
        StartSupport.until("purchase", screen::isFinishing);
        // The VIP purchase costs 1980 gold, since 2000 minus 1980 leaves the 20 asserted here. It
        // also sets the svip flag to 1.
        assertEquals(20, user.getInt("gold"));
        assertEquals(1, user.getInt("svip"));
    }
}
