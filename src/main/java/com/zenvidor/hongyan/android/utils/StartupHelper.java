package com.zenvidor.hongyan.android.utils;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.zenvidor.hongyan.android.common.ConnectChangeReceiver;

/**
 * Start-up work of the home screens. The connectivity receiver is registered here: a manifest
 * receiver gets no CONNECTIVITY_ACTION broadcasts on Android 7 and later.
 */
public class StartupHelper {
    private static StartupHelper instance;
    private final Context context;
    private boolean started;

    private StartupHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized StartupHelper getInstance(Context context) {
        if (instance == null) {
            instance = new StartupHelper(context);
        }
        return instance;
    }

    public void init() {
        if (!started) {
            started = true;
            context.registerReceiver(new ConnectChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }
}
