/*
 * Checks the voice-call decision that a tap on the dial area of GirlCellView makes for user 10101
 * calling beauty 20001, priced at 10 gold a minute. The dial helper signs in with a chosen gold
 * balance, binds a card parsed from JSON, taps dial_layout and waits for the cell's bound flag.
 * The test then reads the next started intent and the latest dialog. With the server's shutup flag
 * set, even 500 gold, far above the price, yields ShutUpDialog and no call, so shut-up is decided
 * before the price.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.Gson;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.detail.DetailTestSupport;
import com.zenvidor.hongyan.android.function.message.view.BeautyCallDialog;
import com.zenvidor.hongyan.android.function.message.view.ShutUpDialog;
import com.zenvidor.hongyan.android.function.recommend.RecommendTestSupport;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;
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

/** The card's voice-call decision: shut up, then price against gold. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class GirlCellCallTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        // Clears the shutup flag in the shared store after each test, since the test sets it to 1
        // and the server lives for the whole class.
        server.store.find("users", "uid", "10101").put("shutup", 0);
    }

    /** Taps dial on a card of beauty 20001 (10 gold a minute) for user 10101 with the given gold. */
    private static GirlCellView dial(int gold) throws Exception {
        DetailTestSupport.signedInWithGold(server, "10101", gold);
        RecommendTestSupport.Host host = Robolectric.buildActivity(RecommendTestSupport.Host.class).setup().get();
        GirlCellView cell = new GirlCellView(host);
        GirlBean girl = new Gson().fromJson(new JSONObject().put("uid", "20001").put("nickname", "小雅")
                .put("voice_talk_price", 10).put("live_status", 0)
                .put("beauty_talk_status", new JSONObject().put("can_voice", 1).put("can_video", 1)).toString(), GirlBean.class);
        // can_voice is 1 in beauty_talk_status, and the dial view is required to be enabled before
        // the tap.
        cell.bind(girl, null);
        assertTrue(cell.dialView.isEnabled());
        cell.findViewById(R.id.dial_layout).performClick();
        // The cell's bound field is used as the sign that the decision has been made, whichever
        // way it went.
        StartSupport.until("call decision", () -> cell.bound);
        return cell;
    }

    @Test
    public void enoughGoldCallsShortGoldShowsThePriceAndShutUpStops() throws Exception {
        // 10 gold covers exactly one minute at 10 a minute, which is enough: the voip audio intent
        // is started with targetId 20001.
        dial(10);
        Intent call = RecommendTestSupport.nextStarted();
        assertEquals("hongyan.io.rong.intent.action.voip.SINGLEAUDIO", call.getAction());
        assertEquals("20001", call.getStringExtra("targetId"));

        // Clears the recorded dialogs so that getLatestDialog reflects only what the next dial
        // shows.
        ShadowDialog.reset();
        // 9 gold is one below the price: no intent is started and a BeautyCallDialog is shown
        // instead.
        dial(9);
        assertNull(RecommendTestSupport.nextStarted());
        assertTrue(ShadowDialog.getLatestDialog() instanceof BeautyCallDialog);

        ShadowDialog.reset();
        server.store.find("users", "uid", "10101").put("shutup", 1);
        dial(500);
        assertNull(RecommendTestSupport.nextStarted());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShutUpDialog);
    }
}
