/*
 * Sorts the device connection into 0 (none), 1 (wifi) or 2 (mobile) from ConnectivityManager. The
 * static networkType keeps the last known category. updateNetworkState sets it directly, without
 * any event. onReceive handles connectivity broadcasts and posts a NetworkState event that pairs
 * the previous category with the new one, then stores the new one. Calling updateNetworkState at
 * startup gives the first broadcast a meaningful previous value.
 */
package com.zenvidor.hongyan.android.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.log.AppLog;

public class ConnectChangeReceiver extends BroadcastReceiver {
    // 0: no network, 1: wifi, 2: mobile
    private static int networkType = 0;

    public static void updateNetworkState(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network decides connected or not; the wifi and mobile entries only decide
        // which category applies.
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        NetworkInfo wifiNet = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNet = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (network == null || !network.isConnected()) {
            networkType = 0;
            return;
        }
        if (wifiNet != null && wifiNet.isConnected()) {
            networkType = 1;
            return;
        }
        // If the active network is connected but neither wifi nor mobile is, networkType keeps its
        // previous value.
        if (mobileNet != null && mobileNet.isConnected()) {
            networkType = 2;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        NetworkInfo wifiNet = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNet = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Unlike updateNetworkState, a connected network that is neither wifi nor mobile ends up
        // as 0 here.
        int state = 0;
        if (network == null || !network.isConnected()) {
            state = 0;
        } else if (wifiNet != null && wifiNet.isConnected()) {
            state = 1;
        } else if (mobileNet != null && mobileNet.isConnected()) {
            state = 2;
        }
        // Posted before networkType is updated, so the event's type is the old category; wifi
        // dropping gives type 1, state 0.
        sfApplication.postEvent(new NetworkState(networkType, state));
        networkType = state;
        if (state != 0) {
            AppLog.log("wll", "STATE_NO_NETWORK==============0");
        }

    }

    /**
     * Event payload: type is the category before the change and state the category after it, both
     * using 0, 1 or 2.
     */
    public static class NetworkState {
        private int state;
        private int type;

        public NetworkState(int type, int state) {
            this.state = state;
            this.type = type;
        }

        public int getState() {
            return state;
        }

        public int getType() {
            return type;
        }

        public boolean isConnected() {
            return state != 0;
        }

        /**
         * Judged on the new state only, so mobile-to-wifi gives true.
         */
        public boolean isWifi() {
            return state == 1;
        }
    }
}
