/*
 * Runs a live room through LiveRoomSupport against a StubServer and feeds gift notices into the
 * room's chat as if another user sent them. The gift helper injects each notice and advances the
 * main looper, so the fragment's handlers and animations have run before any view is read. The one
 * test sends a combo gift and then a big gift, and checks what the room shows after each.
 */
package com.zenvidor.hongyan.android.function.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.live.activity.LivePlayActivity;
import com.zenvidor.hongyan.android.function.live.view.LiveBigGiftLayout;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/** Gifts that others send in the room: charm, combo slot, chat line and big-gift banner. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomGiftTest {

    /**
     * Started once in startServer and shared by every test in the class.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    /**
     * Builds the notice JSON from the gift id and the combo count (lian_num), while sender,
     * quantity 1 and charm value 350 stay fixed.
     */
    private static void gift(int giftId, int lian) {
        RongIMClient.injectMessage(Conversation.ConversationType.CHATROOM, "1", "10002", "HY:livegift",
                "{\"uid\":10002,\"nickname\":\"阿强\",\"gift_id\":" + giftId + ",\"num\":1,\"lian_num\":" + lian
                        + ",\"beauty_meili\":350}");
        // Advances the main looper by 10 ms, so the message handler and the work it posts run
        // before the caller inspects the views.
        LiveRoomSupport.pass(10);
    }

    @Test
    public void aGiftRaisesTheCharmAndShowsInTheComboSlotOrAsTheBanner() throws Exception {
        LiveRoomSupport room = new LiveRoomSupport(server);
        room.signIn(true);
        LivePlayActivity activity = room.open("1");
        room.surface(activity);
        LiveRoomSupport.joined(activity);
        View root = LiveRoomSupport.fragment(activity).getView();

        // Gift 1 is marked is_lian in LiveRoomSupport.GIFTS, and with a combo count of 3 it is
        // expected in the first combo channel.
        gift(1, 3);
        // The charm line is expected to show the beauty_meili value of the message, 350, formatted
        // with live_bangdan.
        assertEquals(activity.getString(R.string.live_bangdan, 350), ((TextView) root.findViewById(R.id.bangdan)).getText().toString());
        View slot = root.findViewById(R.id.channel1).findViewById(R.id.repeat_gift_layout);
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertEquals("阿强", ((TextView) slot.findViewById(R.id.name)).getText().toString());
        // The chat row names the gift by its entry in GIFTS, so editing that list changes this
        // expected text.
        assertEquals("送了1个玫瑰", LiveRoomSupport.lastRow(activity).getContent().toString());

        // Gift 6 is marked is_big in GIFTS, so it is expected to play as the big banner.
        gift(6, 1);
        LiveBigGiftLayout banner = null;
        // The banner is looked up among the root's direct children by type. If none matches,
        // banner stays null and the isAnimating check throws instead of failing an assertion.
        for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            if (((ViewGroup) root).getChildAt(i) instanceof LiveBigGiftLayout) {
                banner = (LiveBigGiftLayout) ((ViewGroup) root).getChildAt(i);
            }
        }
        assertTrue(banner.isAnimating());
        assertEquals("阿强", ((TextView) banner.findViewById(R.id.name)).getText().toString());
    }
}
