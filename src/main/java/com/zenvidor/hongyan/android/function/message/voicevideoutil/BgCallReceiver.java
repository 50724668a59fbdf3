/*
 * Receives a broadcast that carries a call session id and passes that id to the application's call
 * manager. It logs an error and stops early when the intent or its extras bundle is missing.
 */
package com.zenvidor.hongyan.android.function.message.voicevideoutil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zenvidor.hongyan.android.application.sfApplication;

public class BgCallReceiver extends BroadcastReceiver {
    public String sessionId;

    public void onReceive(Context paramContext, Intent paramIntent) {
        if (paramIntent == null) {
            Log.e("mark", "BgCallReceiver intent==null");
            return;
        }
        Bundle localBundle = paramIntent.getExtras();
        if (localBundle == null) {
            Log.e("mark", "BgCallReceiver Bundle==null");
            return;
        }
        // getString returns null when the "strSessionId" key is absent, and that null is stored
        // and passed on unchanged.
        this.sessionId = localBundle.getString("strSessionId");
        sfApplication.getInstance().getCallManager().handleIncomingCall(this.sessionId);

        Log.v("BgCallReceiver", "BgCallReceiver onReceive strSessionId=" + this.sessionId);
    }
}
