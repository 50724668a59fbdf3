/*
 * Tests LiveAnimationController's two combo slots on a bare activity that holds the live-play
 * layout: channel1 is the left slot and channel2 the right. Gift messages go straight to
 * onGiftMessage, and LiveRoomSupport.pass moves time so that display and fade timers run. The
 * tests check which sender holds each slot, who waits for a free slot, and how many digit images
 * the combo count gets.
 */
package com.zenvidor.hongyan.android.function.live;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.live.message.LiveGiftMessage;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/** The queue of the two combo slots: who gets a slot, who waits, when a slot frees. */
@RunWith(RobolectricTestRunner.class)
public class GiftSlotQueueTest {

    private static StubServer server;
    private LiveAnimationController controller;
    private View left;
    private View right;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    /**
     * The controller is built from the two channel groups and the root of a freshly inflated
     * layout, so each test starts with both slots empty.
     */
    @Before
    public void setUp() throws Exception {
        new LiveRoomSupport(server).signIn(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.fragment_live_play, null);
        activity.setContentView(root);
        ViewGroup channel1 = (ViewGroup) root.findViewById(R.id.channel1);
        ViewGroup channel2 = (ViewGroup) root.findViewById(R.id.channel2);
        left = channel1.findViewById(R.id.repeat_gift_layout);
        right = channel2.findViewById(R.id.repeat_gift_layout);
        controller = new LiveAnimationController(channel1, channel2, root);
    }

    /**
     * num is always 1. lian is the combo count the message carries. The 10 ms pass lets the
     * controller's posted work run before the test checks the slots.
     */
    private void gift(int uid, String name, int giftId, int lian) {
        String json = "{\"uid\":" + uid + ",\"nickname\":\"" + name + "\",\"gift_id\":" + giftId + ",\"num\":1,\"lian_num\":" + lian + "}";
        controller.onGiftMessage(Message.obtain("1", Conversation.ConversationType.CHATROOM, new LiveGiftMessage(json.getBytes())));
        LiveRoomSupport.pass(10);
    }

    private static String name(View slot) {
        return ((TextView) slot.findViewById(R.id.name)).getText().toString();
    }

    /** Digit images after the "x": one per digit of the combo count. */
    private static int digits(View slot) {
        // Example: a combo count of 12 gives the "x" plus two digit images, 3 children, so the
        // result is 2.
        return ((ViewGroup) slot.findViewById(R.id.count_container)).getChildCount() - 1;
    }

    @Test
    public void aThirdSenderWaitsUntilASlotHasFadedOut() {
        // Trace: the first sender takes the left slot and the second the right, and the third has
        // no free slot and waits.
        gift(3, "甲", 1, 1);
        gift(4, "乙", 1, 1);
        gift(5, "丙", 1, 1);
        assertEquals("甲", name(left));
        assertEquals("乙", name(right));
        assertEquals(View.VISIBLE, right.getVisibility());
        // After 5000 ms the waiting third sender holds the left slot. The right slot has faded out
        // to GONE with no one left to take it.
        LiveRoomSupport.pass(5000);
        assertEquals("丙", name(left));
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(View.GONE, right.getVisibility());
    }

    @Test
    public void theSameSenderAndGiftCountsOnInItsSlotAnotherGiftTakesTheOtherSlot() {
        gift(3, "甲", 1, 1);
        LiveRoomSupport.pass(1000);
        // Same sender and same gift 1000 ms later: the left slot counts on to 12, two digits, and
        // the right slot stays unused.
        gift(3, "甲", 1, 12);
        LiveRoomSupport.pass(600);
        assertEquals(2, digits(left));
        assertEquals(View.GONE, right.getVisibility());
        // A different gift from the same sender takes the free right slot and leaves the left
        // slot's count as it was.
        gift(3, "甲", 2, 1);
        assertEquals(2, digits(left));
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("甲", name(right));
    }
}
