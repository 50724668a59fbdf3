package com.zenvidor.hongyan.android.application;

import android.app.Activity;

import io.rong.imlib.RongIMClient;

/**
 * Hands each IM connection status to the event bus; IActivity logs out on a kick by another client.
 */
public class ConnectionStatusListener implements RongIMClient.ConnectionStatusListener {
    final Activity activity;

    public ConnectionStatusListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(ConnectionStatus status) {
        sfApplication.postEvent(status);
    }
}
