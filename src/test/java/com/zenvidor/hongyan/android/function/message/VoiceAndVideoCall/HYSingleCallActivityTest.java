/*
 * Drives the caller's call screen from the intent CallLauncher starts for a call to "20002". The
 * first test has the remote side answer, then checks timing, muting and the hang-up. It then
 * checks the billing and call-record uploads, and the rating dialog, whose stored rating must
 * carry the billing's id. The second test starts a call under a Turkish default locale. The third
 * denies the microphone and follows the app's own prompt through to the system permission request.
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import io.rong.calllib.RongCallClient;

/** The caller's call screen rings, connects, mutes, hangs up, bills and is rated. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class HYSingleCallActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Test
    public void answeredCallIsTimedMutedBilledRecordedAndRated() throws Exception {
        CallSupport.signedInAndConnected(server, "10001", 0);
        // Price 20 and gold 500 are written into the price info that the screen shows and bills
        // from.
        Intent intent = CallSupport.outgoing("20002", CallLauncher.CallMediaType.CALL_MEDIA_TYPE_AUDIO, 20, 500);
        // An outgoing call uses the "hongyan."-prefixed action, unlike the incoming call's intent.
        assertEquals("hongyan.io.rong.intent.action.voip.SINGLEAUDIO", intent.getAction());
        ActivityController<HYSingleCallActivity> controller = Robolectric.buildActivity(HYSingleCallActivity.class, intent).setup();
        final HYSingleCallActivity activity = controller.get();
        assertEquals("若曦", ((TextView) activity.findViewById(R.id.name_tv)).getText().toString());

        // The id is read now, while the session exists; after the hang-up the session is gone.
        String callId = RongCallClient.getInstance().getCallSession().getCallId();
        // Makes the far side accept; the screen then connects and starts its timer.
        RongCallClient.injectRemoteAnswer(true);
        StartSupport.until("the call timer", () -> activity.getDuration() > 0);
        View mute = activity.findViewById(R.id.mute_ib);
        mute.performClick();
        // The mute button's selected state is how the screen shows muting.
        assertTrue(mute.isSelected());

        activity.onHangupBtnClick(null);
        // Billing and the call-record upload both follow the hang-up; the record is found by the
        // call's own id.
        StartSupport.until("the billing request", () -> CallSupport.count(server, "talk_billings", "uid", "10001") == 1);
        StartSupport.until("the call record upload", () -> CallSupport.count(server, "talk_records", "third_id", callId) == 1);
        com.zenvidor.hongyan.android.function.message.view.BeautyPriceDialog dialog =
                (com.zenvidor.hongyan.android.function.message.view.BeautyPriceDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ikonw_btn).performClick();
        StartSupport.until("the rating stored", () -> CallSupport.count(server, "talk_evaluations", "uid", "10001") == 1);
        // The rating row must reuse the billing row's id, tying the rating to that bill.
        assertEquals(server.store.find("talk_billings", "uid", "10001").getString("id"),
                server.store.find("talk_evaluations", "uid", "10001").getString("id"));
        StartSupport.until("the screen closed", activity::isFinishing);
    }

    @Test
    public void anOutgoingCallStartsUnderATurkishLocale() throws Exception {
        java.util.Locale locale = java.util.Locale.getDefault();
        // In a Turkish locale, case conversion without an explicit locale turns "i" into a dotted
        // capital İ and "I" into a dotless ı, so string keys built that way can stop matching.
        java.util.Locale.setDefault(new java.util.Locale("tr", "TR"));
        try {
            CallSupport.signedInAndConnected(server, "10001", 0);
            Intent intent = CallSupport.outgoing("20002", CallLauncher.CallMediaType.CALL_MEDIA_TYPE_AUDIO, 20, 500);
            Robolectric.buildActivity(HYSingleCallActivity.class, intent).setup();
            assertEquals("20002", RongCallClient.getInstance().getCallSession().getTargetId());
        } finally {
            // The JVM-wide default is put back even if the test fails, so later tests run in the
            // usual locale.
            java.util.Locale.setDefault(locale);
        }
    }

    @Test
    public void aFirstAudioCallAsksTheSystemForTheMicrophone() throws Exception {
        CallSupport.signedInAndConnected(server, "10001", 0);
        // Denying after setup overrides the grant CallSupport gave, so the screen finds the
        // microphone missing.
        org.robolectric.Shadows.shadowOf(sfApplication.getInstance()).denyPermissions(android.Manifest.permission.RECORD_AUDIO);
        Intent intent = CallSupport.outgoing("20002", CallLauncher.CallMediaType.CALL_MEDIA_TYPE_AUDIO, 20, 500);
        HYSingleCallActivity activity = Robolectric.buildActivity(HYSingleCallActivity.class, intent).setup().get();
        // The app first shows its own alert; pressing its positive button is what leads to the
        // system request.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = org.robolectric.Shadows.shadowOf(activity).getLastRequestedPermission();
        // The screen is expected to request only RECORD_AUDIO, with request code 100.
        assertTrue("the system prompt", asked != null && asked.requestCode == 100);
        assertEquals(java.util.Collections.singletonList(android.Manifest.permission.RECORD_AUDIO), java.util.Arrays.asList(asked.requestedPermissions));
    }
}
