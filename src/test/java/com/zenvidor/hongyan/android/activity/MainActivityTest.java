/*
 * Exercises the signed-in home screen: its four tabs and the hooks a tab's fragment receives, the
 * once-a-day live tip, and the invite code and config fetched at start. It also covers opening a
 * conversation from notification extras, exit on a double back press, and badges for unread chat
 * and new fans. Each test signs in user 10001 against a shared stub server and signs the IM client
 * out, so chat arrives only after a test connects it. Background results are polled with
 * StartSupport.until, and work posted to the main thread is flushed with idleMainLooper.
 */
package com.zenvidor.hongyan.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.common.PillowTalkDialog;
import com.zenvidor.hongyan.android.function.live.LiveFragment;
import com.zenvidor.hongyan.android.function.live.chatroom.LiveInfoPoller;
import com.zenvidor.hongyan.android.function.mine.message.FansEvent;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.storage.PrefsHelper;
import com.zenvidor.hongyan.android.stubserver.StubServer;
import com.zenvidor.hongyan.android.utils.ToastUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/** The user home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class MainActivityTest {

    private static StubServer server;
    private PrefsHelper prefs;

    /** Stands in for the mine tab's fragment, recording the hooks the home screen calls. */
    public static class TabFragment extends BaseFragment {
        /**
         * Hook names in the order the home screen called them; the tab test compares the whole
         * list.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A bare view is enough here, since only the lifecycle hooks are checked.
            return new View(context);
        }

        @Override
        public void resumeFragment() {
            calls.add("resume");
        }

        @Override
        public void pauseFragment() {
            calls.add("pause");
        }

        @Override
        public void releaseFragment() {
            calls.add("release");
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Before
    public void setUp() throws Exception {
        StartSupport.signedIn(server, "10001", 0);
        RongIMClient.getInstance().logout();
        server.store.find("app_versions", "platform", "android").put("version_code", 1);
        prefs = PrefsHelper.getDefaultInstance(sfApplication.getContext());
    }

    @Test
    public void tabsSwitchAndTheShownFragmentIsResumedOthersPausedAndAReselectionReloads() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        TabFragment mine = new TabFragment();
        // commitNow attaches the fragment before start runs, rather than on a later looper pass.
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.realtabcontent, mine, activity.getString(R.string.tab_mine)).commitNow();
        controller.start().resume().visible();

        TabWidget widget = activity.tabHost.getTabWidget();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < widget.getTabCount(); i++) {
            titles.add(((TextView) widget.getChildAt(i).findViewById(R.id.textview)).getText().toString());
        }
        // Reading the titles back pins the index order used below: 3 is the mine tab and 1 is the
        // live tab.
        assertEquals(Arrays.asList("推荐", "直播", "消息", "我的"), titles);

        widget.getChildAt(3).performClick();
        // Switching tabs posts fragment work to the main looper, so the looper is idled before
        // visibility and hooks are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(3, activity.tabHost.getCurrentTab());
        assertTrue(mine.isVisible());
        assertEquals(Arrays.asList("resume"), mine.calls);

        // Clicking the tab that is already current appends only release, with no further resume,
        // and needs no idling.
        widget.getChildAt(3).performClick();
        assertEquals(Arrays.asList("resume", "release"), mine.calls);

        // Leaving the tab pauses and hides the fragment. Pause is checked as the last entry so the
        // test doesn't depend on anything logged in between.
        widget.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("pause", mine.calls.get(mine.calls.size() - 1));
        assertFalse(mine.isVisible());

        // The live tab's fragment is first made by this selection; its minute poll starts at once.
        widget.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        Fragment live = activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.tab_live));
        // presenter and timer are private, so reflection reads them. A non-null timer shows that
        // polling started as soon as the live tab's fragment was made.
        Field presenter = LiveFragment.class.getDeclaredField("presenter");
        Field timer = LiveInfoPoller.class.getDeclaredField("timer");
        presenter.setAccessible(true);
        timer.setAccessible(true);
        assertNotNull(timer.get(presenter.get(live)));
    }

    @Test
    public void startupShowsTodaysLiveTipOnceAndKeepsInviteCodeAndConfig() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tip appears asynchronously, so the test waits for it to become visible and then
        // checks that its text starts with 小雅.
        StartSupport.until("live tip", () -> activity.liveTipsView.getVisibility() == View.VISIBLE);
        assertTrue(((TextView) activity.liveTipsView).getText().toString().startsWith("小雅"));
        // Today's day stamp is saved when the tip is shown. A second home screen on the same day
        // finds it and keeps the tip hidden.
        assertEquals(ToastUtil.getDayTimestamp(), prefs.getString("day_timestamp", ""));
        StartSupport.until("invite code", () -> !prefs.getString("invitecode", "").isEmpty());
        // The code must match the stub store's invite row for user 10001, which shows it came from
        // the server.
        assertEquals(server.store.find("invite_codes", "uid", "10001").getString("invitecode"),
                prefs.getString("invitecode", ""));
        StartSupport.until("config", () -> !prefs.getString("config", "").isEmpty());
        // config is kept in preferences as a JSON string, and kefu_uid is read from it as text.
        assertEquals("1000", new JSONObject(prefs.getString("config", "")).getString("kefu_uid"));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pause and the idle give the second screen time to post any tip before its visibility
        // is checked for GONE.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, again.liveTipsView.getVisibility());
    }

    @Test
    public void notificationTapOpensTheConversation() throws Exception {
        // isNotify marks this start as a notification tap; type and targetId pick the
        // conversation, here a private chat with 20001.
        Intent tap = new Intent(sfApplication.getInstance(), MainActivity.class).putExtra("isNotify", true)
                .putExtra("type", "private").putExtra("targetId", "20001").putExtra("title", "小雅").putExtra("url", "");
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        Intent open = shadowOf(sfApplication.getInstance()).getNextStartedActivity();
        // The conversation is opened through a rong view URI: its path names the conversation type
        // and its query carries the target.
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("rong", open.getData().getScheme());
        assertEquals("/conversation/private", open.getData().getPath());
        assertEquals("20001", open.getData().getQueryParameter("targetId"));
    }

    @Test
    public void backTwiceWithinASecondExits() throws Exception {
        // A guide screen opened first stands in for any other open activity, to show that exit
        // closes it too.
        GuidePageActivity under = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back press only shows the prompt. The second comes with no clock advance in
        // between and finishes both this screen and the one beneath it.
        activity.onBackPressed();
        assertEquals("再按一次退出红颜", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing() || under.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue("every open screen closes", under.isFinishing());
    }

    @Test
    public void incomingChatBadgesTheMessageTabAndOffersPillowTalkWhileNewFansBadgeMine() throws Exception {
        // Connecting with the stored token lets the injected private message reach the home
        // screen.
        RongIMClient.connect(prefs.getString("rong_token", ""), null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RongIMClient.injectMessage(Conversation.ConversationType.PRIVATE, "20001", "20001", TextMessage.obtain("在吗"));
        StartSupport.until("message badge", () -> activity.chatBadge.getVisibility() == View.VISIBLE);
        // A single unread message gives a badge count of 1.
        assertEquals("1", activity.chatBadge.getText().toString());
        // The pillow-talk invite follows the message and shows the sender's name, 小雅.
        StartSupport.until("pillow-talk invite", () -> ShadowDialog.getLatestDialog() instanceof PillowTalkDialog
                && ShadowDialog.getLatestDialog().isShowing());
        PillowTalkDialog invite = (PillowTalkDialog) ShadowDialog.getLatestDialog();
        assertEquals("小雅", ((TextView) invite.findViewById(R.id.name_tv)).getText().toString());
        // Tapping its button dismisses the dialog and opens the conversation with sender 20001.
        invite.findViewById(R.id.look_pillow_talk_btn).performClick();
        assertFalse(invite.isShowing());
        assertEquals("20001", shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("targetId"));

        // 150 new fans is more than 99, so the badge shows 99+. Posting FansEvent makes the screen
        // update from the stored count.
        prefs.putInt("new_fans_num", 150);
        prefs.commit();
        sfApplication.postEvent(new FansEvent());
        ShadowLooper.idleMainLooper();
        assertEquals("99+", activity.mineBadge.getText().toString());
    }
}
