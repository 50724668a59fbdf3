/*
 * Drives the host's call screen through an incoming audio call. The call from "10001" is injected,
 * and the screen is built from the intent it starts. The test then waits for the caller's name and
 * the follow offer, accepts the call and waits for the timer to count. It follows the caller,
 * checks the stored follow and the hidden offer, and hangs up. Finally it expects the screen to
 * finish and no call session to remain.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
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

import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;

/** The host's call screen takes an incoming call, times it and follows the caller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class HYBeautySingCallActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Test
    public void hostAcceptsTimesAndFollowsTheCaller() throws Exception {
        // Signed in as the host "20002" with role 1, the account that receives the call.
        CallSupport.signedInAndConnected(server, "20002", 1);
        // Injecting the call makes the application start the call screen; the test expects an
        // audio call action on that intent.
        RongCallClient.injectIncomingCall("10001", RongCallCommon.CallMediaType.AUDIO, null);
        Intent intent = org.robolectric.Shadows.shadowOf(sfApplication.getInstance()).getNextStartedActivity();
        assertEquals("io.rong.intent.action.voip.SINGLEAUDIO", intent.getAction());
        final HYBeautySingCallActivity activity = Robolectric.buildActivity(HYBeautySingCallActivity.class, intent).setup().get();
        // The name comes from the stub server's data for the caller "10001", so the test waits for
        // it to load.
        StartSupport.until("the caller's name", () -> "小明".equals(((TextView) activity.findViewById(R.id.name_tv)).getText().toString()));
        StartSupport.until("the follow offer", () -> activity.attentionLayout.getVisibility() == View.VISIBLE);

        // Called directly with a null view, as the click handler for the answer button.
        activity.onReceiveBtnClick(null);
        // The duration stays 0 until the call is connected and the timer ticks.
        StartSupport.until("the call timer", () -> activity.duration > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.took_time_ll).getVisibility());

        activity.findViewById(R.id.attention_ll).performClick();
        // The follow is stored as an attends row owned by the host "20002".
        StartSupport.until("the follow stored", () -> CallSupport.count(server, "attends", "uid", "20002") == 1);
        StartSupport.until("the follow offer hidden", () -> activity.attentionLayout.getVisibility() == View.GONE);

        activity.onHangupBtnClick(null);
        StartSupport.until("the screen closed", () -> {
            // Each poll moves the main looper clock on by 2 seconds, so delayed work after the
            // hang-up, such as finishing the screen, gets to run.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
            return activity.isFinishing();
        });
        // The hang-up must also end the session in the call client, or the next test would find it
        // open.
        assertTrue(RongCallClient.getInstance().getCallSession() == null);
    }
}
