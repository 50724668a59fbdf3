/*
 * Handles any broadcast it is registered for by starting EngineCallerService with the
 * "action_check_init" action, so that service initialises its binder if it has not already.
 */
package com.zenvidor.hongyan.android.function.message.voicevideoutil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SysEventReceiver extends BroadcastReceiver {
    public void onReceive(Context paramContext, Intent paramIntent) {
        com.yy.sdk.util.h.a("SysEventReceiver", "[SysEventReceiver]onReceive:" + paramIntent.toString());
        Intent localIntent = new Intent(paramContext, EngineCallerService.class);
        localIntent.setAction("action_check_init");
        paramContext.startService(localIntent);
    }
}
