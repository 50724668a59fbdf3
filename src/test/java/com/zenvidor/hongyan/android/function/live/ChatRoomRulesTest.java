/*
 * Tests the live room's chat filter and moderation by handing fake chat messages straight to the
 * fragment's onEventMainThread, skipping the messaging client. Before each test a signed-in user,
 * who is 10001 as the tests use it, opens room "1". The tests then check the comment list's row
 * count, toasts and dialogs. receive lets each test choose the room id and the sent time, which
 * the duplicate filter uses. The stub server is shared by the class; the mute test changes a user
 * row and resets it.
 */
package com.zenvidor.hongyan.android.function.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.common.ChatMessageEvent;
import com.zenvidor.hongyan.android.common.LiftBanMessageEvent;
import com.zenvidor.hongyan.android.function.live.activity.LivePlayActivity;
import com.zenvidor.hongyan.android.function.live.message.LiveInBlackMessage;
import com.zenvidor.hongyan.android.function.live.message.LiveShutupMessage;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/** The chat room's filter and moderation rules, driven through the room's event handler. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomRulesTest {

    private static StubServer server;
    /**
     * Replaced before every test by openRoom. The mute test opens a second room and replaces both
     * fields again.
     */
    private LivePlayActivity activity;
    private LivePlayFragment fragment;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Before
    public void openRoom() throws Exception {
        LiveRoomSupport room = new LiveRoomSupport(server);
        room.signIn(true);
        activity = room.open("1");
        fragment = LiveRoomSupport.fragment(activity);
    }

    /**
     * The sent time is set by hand because the first test shows that the room drops a second
     * message with the same sent time.
     */
    private void receive(String roomId, long sentTime, MessageContent content) {
        Message m = Message.obtain(roomId, Conversation.ConversationType.CHATROOM, content);
        m.setSentTime(sentTime);
        ChatMessageEvent event = new ChatMessageEvent();
        event.setMessage(m);
        fragment.onEventMainThread(event);
    }

    private int rows() {
        return ((android.support.v7.widget.RecyclerView) activity.findViewById(R.id.comment_rcv)).getAdapter().getItemCount();
    }

    /**
     * Types the text, presses send, and lets 10 ms pass so that posted work such as toasts and
     * list updates can run.
     */
    private void type(String text) {
        ((EditText) fragment.getView().findViewById(R.id.edit_input)).setText(text);
        fragment.getView().findViewById(R.id.send).performClick();
        LiveRoomSupport.pass(10);
    }

    @Test
    public void messagesOfOtherRoomsAndRepeatedSendTimesAreDropped() {
        int before = rows();
        // Trace: the room "2" message is dropped, the second message at 1000 is dropped as a
        // repeat, and the messages at 1000 and 1001 are kept, giving two new rows.
        receive("2", 1000L, TextMessage.obtain("别的房间"));
        receive("1", 1000L, TextMessage.obtain("一"));
        receive("1", 1000L, TextMessage.obtain("一"));
        receive("1", 1001L, TextMessage.obtain("二"));
        assertEquals(before + 2, rows());
    }

    @Test
    public void aShutUpForMeBlocksTheInputAndForOthersOnlyShowsALine() {
        // 10002 is another user: only a gag line is added, and tapping the input still opens the
        // input layout.
        receive("1", 1L, new LiveShutupMessage("{\"u_id\":10002,\"nickname\":\"阿强\"}".getBytes()));
        assertEquals(activity.getString(R.string.live_gag_user, "阿强"), LiveRoomSupport.lastRow(activity).getContent().toString());
        fragment.getView().findViewById(R.id.input).performClick();
        assertEquals(android.view.View.VISIBLE, fragment.getView().findViewById(R.id.input_layout).getVisibility());

        // 10001 is the signed-in user: the same tap now shows a dialog instead of the input.
        receive("1", 2L, new LiveShutupMessage("{\"u_id\":10001,\"nickname\":\"n10001\"}".getBytes()));
        fragment.getView().findViewById(R.id.input).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTimedMuteRefusesSendingUntilTheLiftBan() throws Exception {
        // The mute is set on the server before the room opens, so the room's load picks it up. The
        // test waits for that before clearing the server flag.
        server.store.find("users", "uid", "10001").put("shutup", 1);
        activity = new LiveRoomSupport(server).open("1");
        fragment = LiveRoomSupport.fragment(activity);
        StartSupport.until("the mute the server holds", () -> fragment.shutUpSeconds == 1);
        // The flag is cleared on the server, but the fragment keeps its own mute, so sending is
        // still refused and "你好" must not show up as sent.
        server.store.find("users", "uid", "10001").put("shutup", 0);
        type("你好");
        assertEquals(activity.getString(R.string.str_shut_up_no_time), ShadowToast.getTextOfLatestToast());
        Message last = LiveRoomSupport.lastSent("1", TextMessage.class);
        assertTrue(last == null || !"你好".equals(((TextMessage) last.getContent()).getContent()));
        // The lift-ban event clears the local mute. Whitespace-only text then reaches the length
        // check, so the toast shows the mute no longer blocks sending.
        fragment.onEventMainThread(new LiftBanMessageEvent());
        type("   ");
        assertEquals(activity.getString(R.string.comment_too_short), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAnchorsBlacklistStopsTheRoomButAnotherAnchorsDoesNot() {
        // A blacklist by 20002 is ignored, so no dialog opens. The test treats 20001 as room 1's
        // anchor, and a blacklist by 20001 opens the tip dialog.
        receive("1", 1L, new LiveInBlackMessage("{\"in_blacklist_for_id\":10001,\"in_blacklist_by_id\":20002}".getBytes()));
        assertNull(ShadowDialog.getLatestDialog());
        receive("1", 2L, new LiveInBlackMessage("{\"in_blacklist_for_id\":10001,\"in_blacklist_by_id\":20001}".getBytes()));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals(activity.getString(R.string.live_cannot_play_in_blacklist), ((TextView) tip.findViewById(R.id.tips_tv)).getText().toString());
        int before = rows();
        // While the user is blacklisted, incoming comments are no longer added to the list.
        receive("1", 3L, TextMessage.obtain("看不到"));
        assertEquals(before, rows());
        tip.findViewById(R.id.cancel_btn).performClick();
        assertFalse(tip.isShowing());
        assertTrue("its button closes the room", activity.isFinishing());
    }
}
