/*
 * End-to-end tests of the room chat through the messaging client's test hooks. Each test signs in,
 * opens room "1", attaches a playback surface and waits for the join. It then injects incoming
 * messages with RongIMClient.injectMessage and checks the comment list's last row through
 * LiveRoomSupport. The sending part types into the input and checks both the row added locally and
 * the message lastSent reports for room "1".
 */
package com.zenvidor.hongyan.android.function.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.live.activity.LivePlayActivity;
import com.zenvidor.hongyan.android.function.live.bean.LiveCommentBean;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/** The room's chat: join with the entrants, receive, send. */
@RunWith(RobolectricTestRunner.class)
public class LiveChatRoomTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Test
    public void joinListsTheEntrantsAndThenCommentsGoBothWays() throws Exception {
        LiveRoomSupport room = new LiveRoomSupport(server);
        room.signIn(true);
        LivePlayActivity activity = room.open("1");
        room.surface(activity);
        final LivePlayFragment fragment = LiveRoomSupport.fragment(activity);
        // After the join the entrants are listed in order: the signed-in 10001 first, then 10002.
        // The newest row, type 3, is the entry row for 10001.
        LiveRoomSupport.joined(activity);
        assertEquals(2, fragment.enterUsers.size());
        assertEquals(10001, fragment.enterUsers.get(0).getUid());
        assertEquals(10002, fragment.enterUsers.get(1).getUid());
        LiveCommentBean entry = LiveRoomSupport.lastRow(activity);
        assertEquals(3, entry.getType());
        assertEquals("n10001", entry.getNickname());

        // extra is a JSON string nested inside the content JSON. It carries the sender's uid,
        // nickname, level and svip, and svip 1 marks the row as VIP.
        RongIMClient.injectMessage(Conversation.ConversationType.CHATROOM, "1", "10002", "RC:TxtMsg",
                "{\"content\":\"主播好美\",\"extra\":\"{\\\"uid\\\":10002,\\\"nickname\\\":\\\"阿强\\\",\\\"level\\\":1,\\\"svip\\\":1}\"}");
        LiveRoomSupport.pass(10);
        LiveCommentBean received = LiveRoomSupport.lastRow(activity);
        assertEquals("主播好美", received.getContent().toString());
        assertEquals("阿强", received.getNickname());
        assertTrue(received.isVip());

        fragment.getView().findViewById(R.id.input).performClick();
        ((EditText) fragment.getView().findViewById(R.id.edit_input)).setText(" 晚上好 ");
        fragment.getView().findViewById(R.id.send).performClick();
        LiveRoomSupport.pass(10);
        assertEquals("晚上好", LiveRoomSupport.lastRow(activity).getContent().toString());
        assertEquals(3, LiveRoomSupport.lastRow(activity).getLevel());
        TextMessage sent = (TextMessage) LiveRoomSupport.lastSent("1", TextMessage.class).getContent();
        assertEquals("晚上好", sent.getContent());
        assertNotNull(sent.getExtra());
        assertEquals("", ((EditText) fragment.getView().findViewById(R.id.edit_input)).getText().toString());
    }

    @Test
    public void aCommentWhoseExtraIsNoJsonStillShowsItsText() throws Exception {
        LiveRoomSupport room = new LiveRoomSupport(server);
        room.signIn(true);
        LivePlayActivity activity = room.open("1");
        room.surface(activity);
        LiveRoomSupport.joined(activity);
        // The extra is not JSON, so no sender data can be parsed. The row still shows the text and
        // takes type 4.
        RongIMClient.injectMessage(Conversation.ConversationType.CHATROOM, "1", "10002", "RC:TxtMsg",
                "{\"content\":\"你好\",\"extra\":\"from web\"}");
        LiveRoomSupport.pass(10);
        LiveCommentBean received = LiveRoomSupport.lastRow(activity);
        assertEquals(4, received.getType());
        assertEquals("你好", received.getContent().toString());
    }
}
