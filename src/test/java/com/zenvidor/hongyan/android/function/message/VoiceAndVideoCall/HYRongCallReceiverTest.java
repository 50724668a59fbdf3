/*
 * Checks how the call receiver handles the "UI_READY" broadcast. With no call in progress the
 * broadcast starts nothing. Once an incoming video call is ringing, the same broadcast restarts
 * the call screen with a "ACTION_RESUME_CALL" extra. The session is hung up at the end so it does
 * not stay open in the shared call client.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;

/** Once the home screen says it is ready, a call that is still ringing is shown again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class HYRongCallReceiverTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Test
    public void uiReadyReopensTheRingingCall() throws Exception {
        // Signed in as the host "20002"; setup also hangs up any call left from earlier tests, so
        // no session exists yet.
        CallSupport.signedInAndConnected(server, "20002", 1);
        sfApplication app = sfApplication.getInstance();
        HYRongCallReceiver receiver = new HYRongCallReceiver();
        // onReceive is called directly; no broadcast is actually sent.
        receiver.onReceive(app, new Intent("hongyan.io.rong.intent.action.UI_READY"));
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());

        RongCallClient.injectIncomingCall("10001", RongCallCommon.CallMediaType.VIDEO, null);
        // Throws away the intent that the incoming call itself started, so the next read returns
        // only what the receiver started.
        Shadows.shadowOf(app).getNextStartedActivity();
        receiver.onReceive(app, new Intent("hongyan.io.rong.intent.action.UI_READY"));
        Intent resumed = Shadows.shadowOf(app).getNextStartedActivity();
        // A video call gets the video action; the "hongyan." prefix is on the broadcast, not on
        // this action.
        assertEquals("io.rong.intent.action.voip.SINGLEVIDEO", resumed.getAction());
        assertEquals("ACTION_RESUME_CALL", resumed.getStringExtra("callAction"));
        RongCallClient.getInstance().hangUpCall(RongCallClient.getInstance().getCallSession().getCallId());
    }
}
