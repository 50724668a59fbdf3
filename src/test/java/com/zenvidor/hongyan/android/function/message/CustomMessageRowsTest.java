/*
 * Injects a received HY:interlocution message from user 20002, opens the private chat with that
 * user, and waits for the message list to show both the question and the answer text. The
 * recursive shows helper searches the list's whole view tree, since the row layout comes from the
 * message type's provider. The summary check takes the template that RongContext holds for
 * InterlocutionMessaage and applies it to the injected content.
 */
package com.zenvidor.hongyan.android.function.message;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.message.provide.InterlocutionMessaage;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.rong.imkit.RongContext;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/** A registered custom message type is drawn in the chat by its provider and summarised in the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class CustomMessageRowsTest {

    /**
     * Started once in startServer and shared by every test in the class.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    /**
     * Depth-first search that returns true at the first TextView whose text contains the given
     * text. An empty group, or a view that is neither TextView nor ViewGroup, counts as not
     * showing it.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void questionAndAnswerRowIsDrawnAndSummarised() throws Exception {
        MessageSupport.signedInAndConnected(server, "10001", 0);
        // The message is injected before the chat opens, so it is already stored when the list
        // loads.
        Message received = RongIMClient.injectMessage(Conversation.ConversationType.PRIVATE, "20002", "20002", "HY:interlocution",
                "{\"question\":\"你平时喜欢做什么\",\"answer\":\"唱歌\"}");
        sfApplication.getInstance().startConversation(sfApplication.getInstance(), Conversation.ConversationType.PRIVATE, "20002", "若曦",
                server.baseUrl + "img/b20002.png");
        ImConversationActivity activity = Robolectric.buildActivity(ImConversationActivity.class, MessageSupport.nextStarted()).setup().get();
        ImConversationFragment chat = (ImConversationFragment) activity.getSupportFragmentManager().findFragmentById(R.id.conversation_fragment);
        final ListView list = (ListView) chat.messageListFragment.getView().findViewById(R.id.rc_list);
        // Each poll repeats the full tree walk for both strings. The wait ends only when the
        // question and the answer are on screen together.
        StartSupport.until("the question row", () -> shows(list, "你平时喜欢做什么") && shows(list, "唱歌"));

        // The summary is the template's fixed label for the type, not the question or the answer
        // text.
        assertEquals("[问题回复]", RongContext.getInstance().getMessageTemplate(InterlocutionMessaage.class)
                .getContentSummary(received.getContent()).toString());
    }
}
