/*
 * Feeds fake IM messages through the application's receive listener and checks how each kind is
 * routed. It checks which event reaches subscribers, what lands in preferences, the account or the
 * local database, and when a notification or vibration follows. Before each test user 10001 is
 * signed in, the IM client is connected and a Recorder is registered with the application; after
 * the test the Recorder is removed. Foreground or background is set by giving the activity manager
 * shadow a single process entry for the app. Message, live and sound notices are switched by
 * preference flags.
 */
package com.zenvidor.hongyan.android.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Vibrator;

import com.zenvidor.hongyan.android.common.ChatMessageEvent;
import com.zenvidor.hongyan.android.common.LiftBanMessageEvent;
import com.zenvidor.hongyan.android.common.RongMessageHolder;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.common.MessageHolder;
import com.zenvidor.hongyan.android.function.message.provide.BanaccountMessage;
import com.zenvidor.hongyan.android.function.mine.message.FansEvent;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.storage.PrefsHelper;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/** The receive listener's routing of incoming IM messages, one rule per test. */
@RunWith(RobolectricTestRunner.class)
public class IncomingMessageRoutingTest {

    private static StubServer server;
    /**
     * One per test instance; it is registered in signIn and removed in unregister, so events from
     * other tests don't reach it.
     */
    private final Recorder events = new Recorder();
    private sfApplication app;

    /**
     * Each handler only appends its event, one handler per event type the application posts. The
     * tests then count the list by type.
     */
    public static class Recorder {
        final List<Object> seen = new ArrayList<>();

        public void onEventMainThread(RongMessageHolder e) {
            seen.add(e);
        }

        public void onEventMainThread(MessageHolder e) {
            seen.add(e);
        }

        public void onEventMainThread(LiftBanMessageEvent e) {
            seen.add(e);
        }

        public void onEventMainThread(ChatMessageEvent e) {
            seen.add(e);
        }

        public void onEventMainThread(FansEvent e) {
            seen.add(e);
        }

        public void onEventMainThread(BanaccountMessage e) {
            seen.add(e);
        }

        /**
         * Counts with isInstance, so subclasses of the asked type are counted as well.
         */
        int count(Class<?> type) {
            int n = 0;
            for (Object o : seen) {
                n += type.isInstance(o) ? 1 : 0;
            }
            return n;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Before
    public void signIn() throws Exception {
        app = sfApplication.getInstance();
        StartSupport.signedIn(server, "10001", 0);
        RongIM.connect(AccountManager.getInstance().getAccountInfo().getRong_token(), null);
        // The main looper is drained before the recorder registers, so work queued while
        // connecting finishes before recording starts.
        ShadowLooper.idleMainLooper();
        sfApplication.registerSubscriber(events);
    }

    @After
    public void unregister() {
        sfApplication.unregisterSubscriber(events);
    }

    private void receive(Conversation.ConversationType type, String from, String objectName, String json) {
        // The sender id doubles as the target id. Idling the main looper afterwards runs the
        // handlers posted for this message before the caller asserts.
        RongIMClient.injectMessage(type, from, from, objectName, json);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Makes the app look backgrounded by listing its own package and pid with background
     * importance.
     */
    private void inBackground() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf(am).setProcesses(Collections.singletonList(p));
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private long vibrated() {
        // Vibration length recorded by the shadow vibrator; it is 0 when no vibration was
        // requested.
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    @Test
    public void systemMessageGoesToTheSystemHolderOnly() {
        receive(Conversation.ConversationType.SYSTEM, "10000", "HY:onenews", "{\"title\":\"公告\",\"short_content\":\"新版上线\"}");
        // A system message yields a RongMessageHolder and no MessageHolder.
        assertEquals(1, events.count(RongMessageHolder.class));
        assertEquals(0, events.count(MessageHolder.class));
    }

    @Test
    public void chatIsForwardedForTheInviteExceptFromTheOfficialAccounts() {
        receive(Conversation.ConversationType.PRIVATE, "20001", "RC:TxtMsg", "{\"content\":\"你好\"}");
        // Sender 1000 is left out, so only the message from 20001 becomes a MessageHolder and is
        // kept as lastMessage.
        receive(Conversation.ConversationType.PRIVATE, "1000", "RC:TxtMsg", "{\"content\":\"官方\"}");
        assertEquals(1, events.count(MessageHolder.class));
        assertEquals("20001", app.lastMessage.getSenderUserId());
    }

    @Test
    public void upgradeStoresTheLevel() {
        receive(Conversation.ConversationType.SYSTEM, "10000", "HY:upgrade", "{\"level\":\"7\"}");
        // The level in the payload is kept as a string in both the account and preferences.
        assertEquals("7", AccountManager.getInstance().getAccountInfo().getLevel());
        assertEquals("7", PrefsHelper.getDefaultInstance(app).getString("level", ""));
    }

    @Test
    public void liftBanAndBanArePostedAsTheirEvents() {
        receive(Conversation.ConversationType.SYSTEM, "10000", "HY:liftban", "{\"bancancelmessage\":\"已解除禁言\"}");
        receive(Conversation.ConversationType.SYSTEM, "10000", "HY:banaccount", "{}");
        assertEquals(1, events.count(LiftBanMessageEvent.class));
        assertEquals(1, events.count(BanaccountMessage.class));
    }

    @Test
    public void newFansAreCountedInPreferences() {
        // Each newFansAdded with an empty payload adds one to new_fans_num and posts one
        // FansEvent, so two messages give 2 and 2.
        receive(Conversation.ConversationType.SYSTEM, "10000", "HY:newFansAdded", "{}");
        receive(Conversation.ConversationType.SYSTEM, "10000", "HY:newFansAdded", "{}");
        assertEquals(2, PrefsHelper.getDefaultInstance(app).getInt("new_fans_num", 0));
        assertEquals(2, events.count(FansEvent.class));
    }

    @Test
    public void chatRoomMessageBecomesChatMessageEvent() {
        // Room 88 is joined before its message is injected. The room message becomes a
        // ChatMessageEvent and raises no notification.
        RongIM.getInstance().getRongIMClient().joinChatRoom("88", 0, null);
        receive(Conversation.ConversationType.CHATROOM, "88", "RC:TxtMsg", "{\"content\":\"666\"}");
        assertEquals(1, events.count(ChatMessageEvent.class));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void receivedChatIsCountedPerSenderInTheLocalDatabase() throws Exception {
        receive(Conversation.ConversationType.PRIVATE, "20001", "RC:TxtMsg", "{\"content\":\"1\"}");
        // The count is written in the background, so each step waits for it: 1 after the first
        // message from 20001, and 2 after the second.
        StartSupport.until("first count", () -> receiveCount("20001") == 1);
        receive(Conversation.ConversationType.PRIVATE, "20001", "RC:TxtMsg", "{\"content\":\"2\"}");
        StartSupport.until("second count", () -> receiveCount("20001") == 2);
    }

    private int receiveCount(String from) {
        // -1 means the query callback hasn't run yet. A missing cursor or an empty row counts as
        // 0, and the callback closes the cursor.
        final int[] count = {-1};
        app.dataBase.queryUserCount("10001", from, cursor -> {
            count[0] = cursor != null && cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("receive_count")) : 0;
            if (cursor != null) {
                cursor.close();
            }
        });
        // Waits up to 100 rounds of one idle plus 5 ms for the callback. If it never runs, -1 is
        // returned and the caller's condition stays false.
        for (int i = 0; i < 100 && count[0] < 0; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return count[0];
    }

    @Test
    public void inTheForegroundNothingIsNotified() {
        // Without inBackground the app stays in the foreground, where a chat raises neither a
        // notification nor a vibration.
        receive(Conversation.ConversationType.PRIVATE, "20001", "RC:TxtMsg", "{\"content\":\"你好\"}");
        assertTrue(notifications().isEmpty());
        assertEquals(0, vibrated());
    }

    @Test
    public void inTheBackgroundAChatFromAnUnknownSenderIsNotifiedWithItsNameFromTheServer() throws Exception {
        inBackground();
        // The test title calls 20002 an unknown sender, so the name in the notice comes from the
        // stub server and the test waits for it. The text is the name, a colon, then the content.
        receive(Conversation.ConversationType.PRIVATE, "20002", "RC:TxtMsg", "{\"content\":\"在吗\"}");
        StartSupport.until("notification", () -> !notifications().isEmpty());
        assertEquals("若曦:在吗", String.valueOf(notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
        // A vibration of 1000 ms goes with the notice.
        assertEquals(1000, vibrated());
    }

    @Test
    public void withMessageNoticesOffOnlyVibrates() {
        PrefsHelper prefs = PrefsHelper.getDefaultInstance(app);
        prefs.putBoolean("isMsgReply", false);
        prefs.commit();
        // Message notices are off and the keyguard reports restricted input. Even in the
        // foreground this gives a 1000 ms vibration and no notification.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        receive(Conversation.ConversationType.PRIVATE, "20001", "RC:TxtMsg", "{\"content\":\"你好\"}");
        assertTrue(notifications().isEmpty());
        assertEquals(1000, vibrated());
    }

    @Test
    public void liveStartIsNotifiedOnlyWithLiveNoticesOnAndSilentWithSoundOff() {
        inBackground();
        receive(Conversation.ConversationType.PRIVATE, "20001", "HY:beautylivestartmessage",
                "{\"nickname\":\"小雅开播了\",\"live_id\":\"1\",\"third_live_id\":\"t1\"}");
        // The first live start in the background posts one notice, with default sound.
        assertEquals(1, notifications().size());
        assertEquals("小雅开播了", String.valueOf(notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals(Notification.DEFAULT_SOUND, notifications().get(0).defaults);
        PrefsHelper prefs = PrefsHelper.getDefaultInstance(app);
        // With push2sound off, the second notice carries no defaults, so it is silent. The loop
        // finds it by text rather than relying on notification order.
        prefs.putBoolean("push2sound", false);
        prefs.commit();
        receive(Conversation.ConversationType.PRIVATE, "20001", "HY:beautylivestartmessage",
                "{\"nickname\":\"小雅又开播了\",\"live_id\":\"3\",\"third_live_id\":\"t3\"}");
        assertEquals(2, notifications().size());
        for (Notification n : notifications()) {
            if ("小雅又开播了".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                assertEquals(0, n.defaults);
            }
        }
        // With ishongyanlive off, a further live start is dropped and the count stays at 2.
        prefs.putBoolean("ishongyanlive", false);
        prefs.commit();
        receive(Conversation.ConversationType.PRIVATE, "20002", "HY:beautylivestartmessage",
                "{\"nickname\":\"若曦开播了\",\"live_id\":\"2\",\"third_live_id\":\"t2\"}");
        assertEquals(2, notifications().size());
    }
}
