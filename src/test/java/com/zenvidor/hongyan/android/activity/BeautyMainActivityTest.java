/*
 * Runs BeautyMainActivity under Robolectric against a StubServer started once for the class,
 * signed in as a stub user. One test checks the tab labels, the UI-ready broadcast, the config
 * saved to prefs, and the switch back to the first tab when a LiveEvent is posted.
 */
package com.zenvidor.hongyan.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabWidget;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.live.bean.LiveEvent;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.storage.PrefsHelper;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The beauty home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class BeautyMainActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Test
    public void showsTheBeautyTabsAnnouncesUiReadyLoadsConfigAndLiveEventGoesHome() throws Exception {
        StartSupport.signedIn(server, "20001", 1);
        // Edits the stub store's android app_versions row before the activity is built, so
        // anything read from it during setup sees version_code 1.
        server.store.find("app_versions", "platform", "android").put("version_code", 1);
        PrefsHelper prefs = PrefsHelper.getDefaultInstance(sfApplication.getContext());
        BeautyMainActivity activity = Robolectric.buildActivity(BeautyMainActivity.class).setup().get();

        TabWidget widget = activity.tabHost.getTabWidget();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < widget.getTabCount(); i++) {
            titles.add(((TextView) widget.getChildAt(i).findViewById(R.id.textview)).getText().toString());
        }
        // Labels are read from each tab's R.id.textview and compared in order.
        assertEquals(Arrays.asList("推荐", "直播", "消息", "我的"), titles);

        boolean uiReady = false;
        for (Intent intent : shadowOf(sfApplication.getInstance()).getBroadcastIntents()) {
            // ORs over every broadcast sent so far, so one matching action anywhere passes.
            uiReady |= "hongyan.io.rong.intent.action.UI_READY".equals(intent.getAction());
        }
        assertTrue(uiReady);
        // The config arrives asynchronously, so until polls until the saved config string holds
        // that key; the default is empty while nothing is saved.
        StartSupport.until("beauty config", () -> prefs.getString("config", "").contains("kefu_uid"));

        widget.getChildAt(2).performClick();
        assertEquals(2, activity.tabHost.getCurrentTab());
        sfApplication.postEvent(new LiveEvent());
        // Runs the main-thread work that the posted event queued before checking the switch to tab
        // 0.
        ShadowLooper.idleMainLooper();
        assertEquals(0, activity.tabHost.getCurrentTab());
    }
}
