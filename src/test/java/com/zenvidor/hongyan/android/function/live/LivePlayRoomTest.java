/*
 * Tests the play-room activity for room "1", which is live, and room "2". It covers the header
 * texts, the stream URL on the media player shadow, the buffering cover, the end-of-live screen
 * and its replay, and the hand-offs to the gift and share screens. LiveRoomSupport signs in, opens
 * rooms, returns the ShadowMediaPlayer that surface attaches, and keeps every player it has made
 * in players. reopenRoom resets room 1 to living after each test, because one test ends the live
 * on the shared stub server.
 */
package com.zenvidor.hongyan.android.function.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.gift.SendGiftActivity;
import com.zenvidor.hongyan.android.function.live.activity.LivePlayActivity;
import com.zenvidor.hongyan.android.function.live.message.ShareMessage;
import com.zenvidor.hongyan.android.function.share.ShareActivity;
import com.zenvidor.hongyan.android.function.share.ShareEvent;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The live or replay room: playback, loading cover, end of live, gift hand-off and share. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayRoomTest {

    private static StubServer server;
    /**
     * A new LiveRoomSupport for each test, so its players list holds only that test's players.
     */
    private LiveRoomSupport room;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Before
    public void setUp() throws Exception {
        room = new LiveRoomSupport(server);
    }

    @After
    public void reopenRoom() throws Exception {
        // The end-of-live test sets living to 0, so room 1 is reset here for the tests that
        // follow.
        server.store.find("rooms", "id", 1).put("living", 1);
    }

    private static String text(LivePlayActivity activity, int id) {
        return ((TextView) LiveRoomSupport.fragment(activity).getView().findViewById(id)).getText().toString();
    }

    @Test
    public void roomOpenedByIdPlaysItsStream() throws Exception {
        room.signIn(true);
        LivePlayActivity activity = room.open("1");
        assertEquals(activity.getString(R.string.title_living), text(activity, R.id.live_type));
        // The header shows room 1's viewer count of 12 and a ranking text filled with 300.
        assertEquals("12", text(activity, R.id.watch_count));
        assertEquals(activity.getString(R.string.live_bangdan, 300), text(activity, R.id.bangdan));
        assertTrue(LiveRoomSupport.plays(room.surface(activity), "rtmp://127.0.0.1/live/1"));
    }

    @Test
    public void loadingCoverShowsTheBufferPercentAndGoesAtHundred() throws Exception {
        room.signIn(false);
        LivePlayActivity activity = room.open("2");
        ShadowMediaPlayer player = room.surface(activity);
        // Info code 704 with 50 sets the cover's percent text. At 100 the cover is expected to go
        // once 500 ms have passed.
        player.invokeInfoListener(704, 50);
        assertEquals("正在缓冲 50%", text(activity, R.id.loading_percent));
        player.invokeInfoListener(704, 100);
        LiveRoomSupport.pass(500);
        assertFalse(LiveRoomSupport.fragment(activity).hasLoadingView());
    }

    @Test
    public void endedLiveShowsTheOverScreenWhoseReplayPlaysTheRecording() throws Exception {
        room.signIn(true);
        LivePlayActivity activity = room.open("1");
        ShadowMediaPlayer player = room.surface(activity);
        // The room is marked ended before the playback error, so the fragment's handling of the
        // error finds the live over and opens the over screen.
        server.store.find("rooms", "id", 1).put("living", 0);
        player.invokeErrorListener(1, 0);
        final LivePlayFragment fragment = LiveRoomSupport.fragment(activity);
        StartSupport.until("over screen", () -> fragment.liveOverFragment != null);
        LiveRoomSupport.pass(100);
        android.view.View over = fragment.liveOverFragment.getView();
        assertEquals("直播已结束", ((TextView) over.findViewById(R.id.title)).getText().toString());
        assertEquals("小雅", ((TextView) over.findViewById(R.id.name)).getText().toString());
        // Replay removes the over screen, switches the room out of live mode and starts a new
        // player on the recording. That is why the last player in the list is checked.
        over.findViewById(R.id.replay).performClick();
        LiveRoomSupport.pass(100);
        assertNull(fragment.liveOverFragment);
        assertFalse(fragment.isLive());
        assertTrue(LiveRoomSupport.plays(room.players.get(room.players.size() - 1), "http://127.0.0.1/record/1.mp4"));
    }

    @Test
    public void giftButtonHandsOverToTheGiftScreen() throws Exception {
        room.signIn(true);
        LivePlayActivity activity = room.open("1");
        // The gift button is looked up inside op_layout.
        LiveRoomSupport.fragment(activity).getView().findViewById(R.id.op_layout).findViewById(R.id.gift).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SendGiftActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void shareOpensTheShareScreenAndAWeChatShareIsAnnouncedInTheRoom() throws Exception {
        room.signIn(true);
        LivePlayActivity activity = room.open("1");
        room.surface(activity);
        final LivePlayFragment fragment = LiveRoomSupport.fragment(activity);
        LiveRoomSupport.joined(activity);
        fragment.getView().findViewById(R.id.share).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        // Posting a ShareEvent stands for a finished share. The room adds a type 6 row and sends a
        // ShareMessage to room "1".
        sfApplication.postEvent(new ShareEvent());
        LiveRoomSupport.pass(10);
        assertEquals(6, LiveRoomSupport.lastRow(activity).getType());
        assertNotNull(LiveRoomSupport.lastSent("1", ShareMessage.class));
    }
}
