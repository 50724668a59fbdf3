/*
 * Turns connectivity broadcasts into a single boolean and hands it to each listener in the list.
 * Listeners are held through weak references, so the receiver does not keep them alive, and the
 * list's own monitor guards iteration.
 */
package com.lorlator.mobile.video.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.lorlator.mobile.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private List<WeakReference<ConnectivityListener>> listeners;
    private void notifyConnectivity(boolean available) {
        Logger.d("yy-audio", "[network-change-receiver]set notifyChanged available=" + available);
        synchronized (listeners) {
            for (WeakReference<ConnectivityListener> listener : listeners) {
                // get returns null once the listener has been garbage collected; that entry is
                // skipped but stays in the list.
                ConnectivityListener l = listener.get();
                if (l != null) {
                    l.onConnectivityChanged(available);
                }
            }
        }
    }

    public NetworkChangeReceiver() {
        listeners = new ArrayList();
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // A broadcast with no extras, or with extras lacking EXTRA_NO_CONNECTIVITY, is reported as
        // connected.
        if ((extras == null) || !extras.containsKey(ConnectivityManager.EXTRA_NO_CONNECTIVITY))
            notifyConnectivity(true);
        else {
            // The flag means no network, so it is inverted: true leads to
            // notifyConnectivity(false) and false to notifyConnectivity(true).
            boolean noConnectivity = extras
                    .getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY);
            if (noConnectivity)
                notifyConnectivity(false);
            else
                notifyConnectivity(true);
        }

    }

}
