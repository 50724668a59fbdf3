/*
 * Checks that opening the full-screen viewer on one image message of a private conversation pages
 * through only that conversation's image messages and starts on the chosen one. Three messages are
 * injected into the conversation with "20002": an image, a text, then a second image. The viewer
 * is launched on the last of them. The test expects the action bar title "图片消息", two pages (the
 * text message is left out), and page 1 selected, since the zero-based pages follow the injection
 * order.
 */
package com.zenvidor.hongyan.android.function.message;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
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
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

/** The full-screen viewer pages through the image messages of the conversation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class ImFullScreenImageActivityTest {

    /**
     * Started once for the class and reused by the test; the sign-in and IM steps talk to it
     * through its base URL.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Test
    public void viewerPagesThroughTheConversationsImages() throws Exception {
        // Signs in as uid "10001" with role 0 and connects IM, which also empties any
        // conversations left from earlier tests, so only the three messages below exist.
        MessageSupport.signedInAndConnected(server, "10001", 0);
        Uri first = Uri.parse(server.baseUrl + "img/b20002.png");
        Uri second = Uri.parse(server.baseUrl + "img/b20001.png");
        // Each image message uses the same stub server URI for both of its URIs; the file names
        // only tell the two images apart.
        RongIMClient.injectMessage(Conversation.ConversationType.PRIVATE, "20002", "20002", ImageMessage.obtain(first, first, false));
        RongIMClient.injectMessage(Conversation.ConversationType.PRIVATE, "20002", "20002", TextMessage.obtain("好看吗"));
        // Only the last injected message is kept: it is the one handed to the viewer, so the
        // viewer must find its position among the conversation's images itself.
        Message shown = RongIMClient.injectMessage(Conversation.ConversationType.PRIVATE, "20002", "20002", ImageMessage.obtain(second, second, false));
        MessageSupport.idle();

        // The whole Message travels as the "message" extra; the activity works out the rest of the
        // conversation from it.
        Intent intent = new Intent(sfApplication.getInstance(), ImFullScreenImageActivity.class).putExtra("message", shown);
        ImFullScreenImageActivity activity = Robolectric.buildActivity(ImFullScreenImageActivity.class, intent).setup().get();
        MessageSupport.idle();
        assertEquals("图片消息", ((TextView) activity.findViewById(R.id.action_bar_title)).getText().toString());
        // The photo fragment's root view is the pager itself, so the cast fails if its layout
        // gains a wrapper.
        ViewPager pager = (ViewPager) activity.photoFragment.getView();
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }
}
