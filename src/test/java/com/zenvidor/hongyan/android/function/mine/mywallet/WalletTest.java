/*
 * Checks the wallet for user 10001, signed in before each test against one shared stub server. The
 * first test waits for the balance and three charge options, starts an Alipay charge and confirms
 * the balance is unchanged when nothing is paid. The second chooses the second pay method and the
 * option with view id 2, switches the static WXAPIFactory hook to paid, and checks the credit. The
 * third reads the trade history list.
 */
package com.zenvidor.hongyan.android.function.mine.mywallet;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.mine.MineTestSupport;
import com.zenvidor.hongyan.android.function.mine.mywallet.tradequery.TradeQueryActivity;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wallet's balance and charge options, an unpaid and a paid charge, and the trade history. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Before
    public void signIn() throws Exception {
        MineTestSupport.signedIn(server, "10001", 0);
    }

    @Test
    public void anUnpaidAlipayChargeLeavesTheBalance() throws Exception {
        MyWalletActivity screen = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView balance = (TextView) screen.findViewById(R.id.tv_hongyanbiBanlance);
        int gold = server.store.find("users", "uid", "10001").getInt("gold");
        // Waits until the shown balance equals the stored gold and exactly three charge options
        // have loaded.
        StartSupport.until("balance and options", () -> balance.getText().toString().equals(String.valueOf(gold))
                && screen.chargeList != null && screen.chargeList.size() == 3);
        // The option at index 1 carries 300 gold.
        assertEquals("300", screen.chargeList.get(1).getGold());
        screen.findViewById(R.id.tv_charge_now).performClick();
        StartSupport.until("order", () -> screen.loadingBar.getVisibility() != View.VISIBLE);
        // Without a payment the stored gold must equal the value read before the charge.
        assertEquals(gold, server.store.find("users", "uid", "10001").getInt("gold"));
    }

    @Test
    public void aPaidWeixinChargeCreditsTheChosenOptionsGoldAndBonus() throws Exception {
        MyWalletActivity screen = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        StartSupport.until("options", () -> screen.chargeGroup.findViewById(2) != null);
        RadioGroup payMethods = (RadioGroup) screen.findViewById(R.id.rg_charge_selector);
        // Checks the second radio button, which this test uses for the WeChat payment.
        payMethods.check(payMethods.getChildAt(1).getId());
        screen.chargeGroup.findViewById(2).performClick();
        JSONObject user = server.store.find("users", "uid", "10001");
        int gold = user.getInt("gold");
        // Turns on paid WeChat results and resets them in finally so later tests see unpaid
        // charges again.
        WXAPIFactory.setPaid(true);
        try {
            screen.findViewById(R.id.tv_charge_now).performClick();
            // Polls the object fetched before the tap, so the credit is only seen if find returns
            // the stored row itself.
            StartSupport.until("paid", () -> user.getInt("gold") != gold);
        } finally {
            WXAPIFactory.setPaid(false);
        }
        // The chosen option adds 980 gold plus a 120 bonus, so a balance of 500 must become 1600.
        assertEquals(gold + 980 + 120, user.getInt("gold"));
    }

    @Test
    public void theTradeHistoryListsTheNewestFirst() throws Exception {
        TradeQueryActivity screen = Robolectric.buildActivity(TradeQueryActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_trade);
        StartSupport.until("trades", () -> list.getAdapter() != null);
        // Two trades are expected, with the newest first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2026-12-02 21:30  送礼物给小雅  -20", list.getAdapter().getItem(0));
    }
}
