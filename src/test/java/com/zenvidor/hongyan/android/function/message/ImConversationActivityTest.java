/*
 * Drives the private chat screen against the StubServer: the intent queued by startConversation,
 * the peer's name in the title, the message list, sending from the input fragment, the follow
 * strip and the profile header. The first test counts adapter rows as messages are received and
 * sent. The second test swaps the profile handler for a failing one, and a finally block
 * re-registers the StartArea handlers afterwards. Events such as ToggleFlagBean go through
 * sfApplication.postEvent and need an idle before their effect is checked.
 */
package com.zenvidor.hongyan.android.function.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.message.bean.ToggleFlagBean;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.ApiError;
import com.zenvidor.hongyan.android.stubserver.StartArea;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** The private chat opened by sfApplication.startConversation, history and sending. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class ImConversationActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Test
    public void chatShowsHistoryAndSendsTypedText() throws Exception {
        MessageSupport.signedInAndConnected(server, "10001", 0);
        RongIMClient.injectMessage(Conversation.ConversationType.PRIVATE, "20002", "20002", TextMessage.obtain("你好呀"));
        sfApplication.getInstance().startConversation(sfApplication.getInstance(), Conversation.ConversationType.PRIVATE, "20002", "若曦",
                server.baseUrl + "img/b20002.png");
        Intent intent = MessageSupport.nextStarted();
        // The conversation is addressed by a rong-scheme data URI, and the activity is then built
        // from that same intent.
        assertEquals("rong", intent.getData().getScheme());
        final ImConversationActivity activity = Robolectric.buildActivity(ImConversationActivity.class, intent).setup().get();
        final ImConversationFragment chat = (ImConversationFragment) activity.getSupportFragmentManager().findFragmentById(R.id.conversation_fragment);
        StartSupport.until("the peer's name", () -> "若曦".equals(((TextView) activity.findViewById(R.id.title)).getText().toString()));
        final ListView list = (ListView) chat.messageListFragment.getView().findViewById(R.id.rc_list);
        // The single injected message gives two adapter rows; only the count is checked.
        StartSupport.until("the received message", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // The input fragment's view holds the text box as child 0 and the send control as child 1,
        // and the test relies on that order.
        ViewGroup input = (ViewGroup) chat.inputFragment.getView();
        ((EditText) input.getChildAt(0)).setText("晚上好");
        input.getChildAt(1).performClick();
        // Sending one message takes the list from 2 rows to 3.
        StartSupport.until("the sent message in the list", () -> list.getAdapter().getCount() == 3);
        java.util.List<Message> stored = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "20002");
        // The last message stored for the peer must be the typed text, sent in the SEND direction.
        Message last = stored.get(stored.size() - 1);
        assertEquals("晚上好", ((TextMessage) last.getContent()).getContent());
        assertTrue(last.getMessageDirection() == Message.MessageDirection.SEND);

        // 5 sent and 5 received with a beauty not followed: the counts reach the honey progress,
        // the follow strip shows, and each sent message is listed once.
        for (int i = 0; i < 4; i++) {
            ((EditText) input.getChildAt(0)).setText("第" + i + "句");
            // Four more sends bring the total to five.
            input.getChildAt(1).performClick();
        }
        for (int i = 0; i < 5; i++) {
            // The replies arrive through the IM listener, not through the input fragment.
            RongIMClient.injectMessage(Conversation.ConversationType.PRIVATE, "20002", "20002", TextMessage.obtain("回复" + i));
        }
        StartSupport.until("the follow strip", () -> activity.findViewById(R.id.attention_ll).getVisibility() == View.VISIBLE);
        assertEquals(5, chat.messageListFragment.sentCount);
        // 12 rows are expected: 2 from the first load, 5 sent and 5 received. A send listed twice
        // would push the count higher.
        assertEquals(12, list.getAdapter().getCount());
    }

    @Test
    public void headerTellsAFailedProfileLoadAndTheFollow() throws Exception {
        MessageSupport.signedInAndConnected(server, "10001", 0);
        // Makes every profile request fail with an ApiError carrying code 0 and a message.
        server.handle("publicimshotinfo", call -> {
            throw new ApiError(0, "资料不存在");
        });
        final ImConversationActivity activity;
        // The failing handler applies only while this chat opens. The finally block re-registers
        // StartArea's handlers even if the wait times out.
        try {
            sfApplication.getInstance().startConversation(sfApplication.getInstance(), Conversation.ConversationType.PRIVATE, "20003", "晓晓",
                    server.baseUrl + "img/b20003.png");
            activity = Robolectric.buildActivity(ImConversationActivity.class, MessageSupport.nextStarted()).setup().get();
            final TextView state = (TextView) activity.findViewById(R.id.user_info_state_tv);
            // Waits until the header's state line is visible and shows the load-failed text.
            StartSupport.until("the failed load", () -> state.getVisibility() == View.VISIBLE && "资料加载失败".equals(state.getText().toString()));
        } finally {
            new StartArea().register(server);
        }
        final TextView state = (TextView) activity.findViewById(R.id.user_info_state_tv);
        // A ToggleFlagBean with flag true, posted through the application, is expected to show the
        // follow strip once the looper is idle.
        ToggleFlagBean notFollowing = new ToggleFlagBean();
        notFollowing.setFlag(true);
        sfApplication.getInstance().postEvent(notFollowing);
        MessageSupport.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.attention_ll).getVisibility());
        activity.findViewById(R.id.attention_btn).performClick();
        // Following reuses the same state line, which switches to the followed text.
        StartSupport.until("the follow", () -> "已关注".equals(state.getText().toString()) && state.getVisibility() == View.VISIBLE);
        // Exactly one follow row for 20003 must be stored, so a repeated follow request would show
        // as 2.
        assertEquals(1, MessageSupport.count(server, "attends", "target", "20003"));
    }
}
