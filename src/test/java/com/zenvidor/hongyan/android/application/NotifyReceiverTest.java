/*
 * Checks the path from a tapped notification to its target. The notification's content intent
 * starts the home screen, and the home screen, built from that intent, opens the conversation or
 * the live room. Setup signs in user 10001, connects the IM client and marks the process as
 * backgrounded, so incoming messages post notifications.
 */
package com.zenvidor.hongyan.android.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zenvidor.hongyan.android.activity.MainActivity;
import com.zenvidor.hongyan.android.function.live.activity.LivePlayActivity;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import java.util.Collections;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/** Tapping a notification: NotifyReceiver hands it to the home screen, which opens the target. */
@RunWith(RobolectricTestRunner.class)
public class NotifyReceiverTest {

    private static StubServer server;
    private sfApplication app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Before
    public void signedInInTheBackground() throws Exception {
        app = sfApplication.getInstance();
        StartSupport.signedIn(server, "10001", 0);
        RongIM.connect(com.zenvidor.hongyan.android.function.account.AccountManager.getInstance().getAccountInfo().getRong_token(), null);
        ShadowLooper.idleMainLooper();
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
    }

    /** Waits for the notification with that id. */
    private Notification notification(int id) throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notices are posted in the background, so this waits until the notification manager
        // shadow holds one under that id.
        StartSupport.until("notification " + id, () -> shadowOf(nm).getNotification(id) != null);
        return shadowOf(nm).getNotification(id);
    }

    /** Taps the notification with that id and answers what the home screen then opens. */
    private Intent tapAndOpenHome(int id) throws Exception {
        // Sending the content intent must start MainActivity. That intent then builds a home
        // screen, and the launch that screen makes is returned to the caller.
        notification(id).contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, home).setup();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void chatNotificationOpensTheConversation() throws Exception {
        RongIMClient.injectMessage(Conversation.ConversationType.PRIVATE, "20001", "20001", "RC:TxtMsg", "{\"content\":\"你好\"}");
        // A chat from 20001 is notified under id 20001, the sender's id.
        Intent opened = tapAndOpenHome(20001);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getData().toString(), opened.getData().getPath().endsWith("/conversation/private"));
        assertEquals("20001", opened.getData().getQueryParameter("targetId"));
    }

    @Test
    public void liveNotificationShownAfterAChatOpensTheLiveRoom() throws Exception {
        RongIMClient.injectMessage(Conversation.ConversationType.PRIVATE, "20001", "20001", "RC:TxtMsg", "{\"content\":\"你好\"}");
        // The chat notice is awaited first, so the live start is notified after it.
        notification(20001);
        RongIMClient.injectMessage(Conversation.ConversationType.PRIVATE, "20001", "20001", "HY:beautylivestartmessage",
                "{\"nickname\":\"小雅开播了\",\"live_id\":\"1\",\"third_live_id\":\"t1\"}");
        // The live notice is looked up under id 1, the live_id in its payload, and tapping it ends
        // in LivePlayActivity.
        Intent opened = tapAndOpenHome(1);
        assertEquals(LivePlayActivity.class.getName(), opened.getComponent().getClassName());
    }
}
