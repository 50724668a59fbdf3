/*
 * onUiReady does nothing until init has stored a context; then, only if a current session exists
 * and this user's own entry is still INCOMING, it starts the audio or video single-call action
 * with the resume-call extra. onConnected just sets a flag that nothing in this class reads.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import android.content.Context;
import android.content.Intent;

import io.rong.calllib.CallUserProfile;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.imkit.RongCallAction;

/**
 * Call-lib state for HYRongCallReceiver: once the home screen is ready, a call that is still
 * ringing for this user is shown again on the host's call screen.
 */
public class RongCallHelper {
    private static Context context;
    static boolean connected;

    public static void init(Context ctx) {
        // The application context is kept so the static field holds no activity.
        context = ctx.getApplicationContext();
    }

    public static void onConnected() {
        connected = true;
    }

    public static void onUiReady() {
        RongCallSession session = RongCallClient.getInstance().getCallSession();
        if (context == null || session == null || !isRinging(session)) {
            return;
        }
        Intent intent = new Intent(session.getMediaType() == RongCallCommon.CallMediaType.AUDIO
                ? "io.rong.intent.action.voip.SINGLEAUDIO" : "io.rong.intent.action.voip.SINGLEVIDEO");
        intent.setPackage(context.getPackageName());
        intent.putExtra("callAction", RongCallAction.ACTION_RESUME_CALL.getName());
        // Needed because the call screen is started from an application context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static boolean isRinging(RongCallSession session) {
        // Finds this user's entry by id; with no such entry it returns false.
        for (CallUserProfile profile : session.getParticipantProfileList()) {
            if (profile.getUserId().equals(session.getSelfUserId())) {
                return profile.getCallStatus() == RongCallCommon.CallStatus.INCOMING;
            }
        }
        return false;
    }
}
