/*
 * Runs a service that is both started and bound, and owns one EngineCallerBinder. The binder is
 * created in onCreate, and onBind returns that same binder to every client. A start intent with
 * the action "action_check_init" initialises the binder if it is not yet initialised. Any other
 * action, or a null intent, only produces the trace call.
 */
package com.zenvidor.hongyan.android.function.message.voicevideoutil;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

public class EngineCallerService extends Service {
    /**
     * Created once per service instance in onCreate, so it is non-null by the time onStartCommand
     * or onBind runs.
     */
    private EngineCallerBinder caller;

    public void onCreate() {
        super.onCreate();
        com.yy.sdk.util.h.b("DemoBgService", "[DemoBgService]onCreate");
        this.caller = new EngineCallerBinder(this);
    }

    @Override
    public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2) {
        super.onStartCommand(paramIntent, paramInt1, paramInt2);

        String strTip = "";
        if (paramIntent != null) {
            strTip = paramIntent.getAction();
            if (!TextUtils.isEmpty(strTip)) {
                if ("action_check_init".equals(strTip)) {
                    try {
                        // Checking first means repeated start requests do not initialise the
                        // binder a second time.
                        if (!this.caller.isInitialized()) {
                            // Arguments are a zeroed four-element int array, true, and a broadcast
                            // action string.
                            this.caller.init(new int[4], true, "com.weihuitel.appsdk.demo.action.BG_INCOMING_CALL");
                        }
                    } catch (RemoteException localRemoteException) {
                        localRemoteException.printStackTrace();
                    }
                }
            }
        }
        com.yy.sdk.util.h.e("DemoBgService", "[DemoBgService]onStartCommand:" + strTip);
        // 2 is Service.START_NOT_STICKY, so if the process is killed the system does not recreate
        // the service until a new start intent arrives.
        return 2;
    }

    public IBinder onBind(Intent paramIntent) {
        com.yy.sdk.util.h.c("DemoBgService", "[DemoBgService]onBind");
        return this.caller;
    }

    public boolean onUnbind(Intent paramIntent) {
        com.yy.sdk.util.h.c("DemoBgService", "[DemoBgService]onUnbind");
        return super.onUnbind(paramIntent);
    }

    public void onDestroy() {
        com.yy.sdk.util.h.c("DemoBgService", "[DemoBgService]onDestroy");
        super.onDestroy();
    }
}
