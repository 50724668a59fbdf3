/*
 * Robolectric tests of the gift-sending screen against an in-process stub server. Each test seeds
 * a signed-in user with a set gold balance, opens the screen through open, picks a gift cell with
 * pick, presses send, and then reads the server's sent_gifts table and users row to see what was
 * recorded. open returns only after the gift list, the busy flag, the balance text and the first
 * grid page are all in place, so later clicks act on a loaded screen. The server is started once
 * and shared by the class, so each test uses its own uid to keep its rows apart.
 */
package com.zenvidor.hongyan.android.function.gift;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.detail.ChargeActivity;
import com.zenvidor.hongyan.android.function.detail.DetailTestSupport;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Sending a gift moves gold on the server; too little gold opens recharge; combos count up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class SendGiftRulesTest {

    /**
     * Shared by every test in the class and never reset, so rows written by one test stay visible
     * to the others.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    /**
     * The extras name the receiving girl 20002, scene 4, relateid 0, and send_repeat, which the
     * combo test sets to true. The wait also requires the balance text to equal the seeded gold,
     * e.g. "50" for a start of 50.
     */
    private SendGiftActivity open(String uid, int gold, boolean repeat) throws Exception {
        DetailTestSupport.signedInWithGold(server, uid, gold);
        Intent intent = new Intent(RuntimeEnvironment.application, SendGiftActivity.class)
                .putExtra("girlId", "20002").putExtra("scene", 4).putExtra("relateid", 0).putExtra("send_repeat", repeat);
        SendGiftActivity screen = Robolectric.buildActivity(SendGiftActivity.class, intent).setup().visible().get();
        TextView balance = (TextView) screen.findViewById(R.id.tv_user_account_balance);
        StartSupport.until("gifts and balance", () -> screen.gifts != null && screen.busy
                && balance.getText().toString().equals(String.valueOf(gold)) && grid(screen) != null);
        return screen;
    }

    private static GridView grid(SendGiftActivity screen) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        // Returns null until the pager has built its first page, which is why open waits on it.
        return pager.getChildCount() == 0 ? null : (GridView) pager.getChildAt(0);
    }

    private static void pick(SendGiftActivity screen, int giftId) throws Exception {
        GridView grid = grid(screen);
        // Waits for one cell per gift so that grid child i lines up with gifts index i. Every cell
        // whose gift id matches is clicked.
        StartSupport.until("gift cells", () -> grid.getChildCount() == screen.gifts.size());
        for (int i = 0; i < screen.gifts.size(); i++) {
            if (screen.gifts.get(i).getId() == giftId) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
    }

    /**
     * The table is shared across tests, so rows are filtered by uid to count only this test's
     * sends.
     */
    private static JSONArray sent(String uid) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray rows = server.store.table("sent_gifts");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("uid").equals(uid)) {
                out.put(rows.getJSONObject(i));
            }
        }
        return out;
    }

    @Test
    public void withEnoughGoldTheGiftIsSentAndTheGoldGoesDown() throws Exception {
        SendGiftActivity screen = open("16001", 50, false);
        pick(screen, 2);
        screen.findViewById(R.id.btn_send_gift_give).performClick();
        StartSupport.until("gift sent", () -> sent("16001").length() == 1);
        JSONObject row = sent("16001").getJSONObject(0);
        assertEquals("20002", row.getString("beauty_uid"));
        assertEquals(2, row.getInt("gift_id"));
        // The expected 40 from a start of 50 means the server charges 10 for gift 2, and the
        // on-screen balance must follow.
        assertEquals(40, server.store.find("users", "uid", "16001").getInt("gold"));
        TextView balance = (TextView) screen.findViewById(R.id.tv_user_account_balance);
        StartSupport.until("balance", () -> balance.getText().toString().equals("40"));
    }

    @Test
    public void withTooLittleGoldSendOpensRechargeAndNothingIsSent() throws Exception {
        SendGiftActivity screen = open("16002", 5, false);
        pick(screen, 3);
        screen.findViewById(R.id.btn_send_gift_give).performClick();
        // Read at once, with no wait: the recharge screen is expected to start on the click
        // itself, asking for 100 coins.
        Intent next = shadowOf(RuntimeEnvironment.application).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(100, next.getIntExtra("girl_charge_needCoin", -1));
        // Nothing is recorded and the 5 gold is untouched.
        assertEquals(0, sent("16002").length());
        assertEquals(5, server.store.find("users", "uid", "16002").getInt("gold"));
    }

    @Test
    public void aComboGiftSentAgainWithinThreeSecondsCountsUp() throws Exception {
        SendGiftActivity screen = open("16003", 10, true);
        pick(screen, 1);
        screen.findViewById(R.id.btn_send_gift_give).performClick();
        StartSupport.until("first sent", () -> sent("16003").length() == 1);
        // 0 is View.VISIBLE: after the first send with send_repeat on, the repeat button is shown.
        assertEquals(0, screen.findViewById(R.id.repeat_send).getVisibility());
        screen.findViewById(R.id.repeat_send).performClick();
        StartSupport.until("second sent", () -> sent("16003").length() == 2);
        // The third tap comes 250 ms after the second, well inside the three seconds the test name
        // allows for a combo.
        Thread.sleep(250);
        screen.findViewById(R.id.repeat_send).performClick();
        StartSupport.until("third sent", () -> sent("16003").length() == 3);
        // Each send in the combo carries its running count, 1, 2, 3. The gold falls from 10 to 7,
        // so gift 1 costs 1 per send.
        assertEquals(1, sent("16003").getJSONObject(0).getInt("lian_num"));
        assertEquals(2, sent("16003").getJSONObject(1).getInt("lian_num"));
        assertEquals(3, sent("16003").getJSONObject(2).getInt("lian_num"));
        assertEquals(7, server.store.find("users", "uid", "16003").getInt("gold"));
    }
}
