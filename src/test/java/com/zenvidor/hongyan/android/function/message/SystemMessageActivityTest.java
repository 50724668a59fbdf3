/*
 * Checks that the system messages screen for the system conversation "10000" lists only its news
 * items and opens the matching detail screen on a click. A plain text message and one custom
 * "HY:onenews" message with a JSON body are injected. The screen is then opened with that target
 * id. The test expects a single row titled from the JSON, and a click that starts
 * GirlDetailActivity with the item's ext value as the id.
 */
package com.zenvidor.hongyan.android.function.message;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/** The system messages screen lists the news items of the system conversation and opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class SystemMessageActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Test
    public void newsItemsAreListedAndOpenTheGirl() throws Exception {
        // Signed in as the ordinary user "10001"; the system conversation starts empty because
        // signing in clears conversations.
        MessageSupport.signedInAndConnected(server, "10001", 0);
        // A plain text message in the same conversation; the single-row wait below fails if the
        // screen lists it.
        RongIMClient.injectMessage(Conversation.ConversationType.SYSTEM, "10000", "10000", TextMessage.obtain("不是新闻"));
        // Injected with an object name and a raw JSON body; the row title and the click target
        // come from its "title" and "ext" fields.
        RongIMClient.injectMessage(Conversation.ConversationType.SYSTEM, "10000", "10000", "HY:onenews",
                "{\"title\":\"新主播入驻\",\"date\":\"12-16\",\"short_content\":\"快去看看\",\"img\":\"\",\"action\":\"0\",\"ext\":\"20002\"}");
        MessageSupport.idle();
        // The "targetId" extra picks the conversation whose messages are listed.
        Intent intent = new Intent(sfApplication.getInstance(), SystemMessageActivity.class).putExtra("targetId", "10000");
        final SystemMessageActivity activity = Robolectric.buildActivity(SystemMessageActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.system_message_lv);
        StartSupport.until("the news row", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Robolectric does not lay out list rows by itself; this builds the child views so
        // getChildAt(0) is not null.
        org.robolectric.Shadows.shadowOf(list).populateItems();
        assertEquals("新主播入驻", ((TextView) list.getChildAt(0).findViewById(R.id.title_tv)).getText().toString());

        list.performItemClick(list.getChildAt(0), 0, 0);
        // The click starts the detail screen through the application, so the intent is read from
        // the application's queue.
        Intent opened = MessageSupport.nextStarted();
        assertEquals("com.zenvidor.hongyan.android.function.detail.GirlDetailActivity", opened.getComponent().getClassName());
        assertEquals("20002", opened.getStringExtra("girl_detail_id"));
    }
}
