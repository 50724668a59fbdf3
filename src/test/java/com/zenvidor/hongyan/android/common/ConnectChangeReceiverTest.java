/*
 * Checks that a connectivity broadcast reaches a subscriber of the application as a
 * ConnectChangeReceiver.NetworkState. The Recorder subscribes for the test and keeps what it
 * receives. network() sets the shadow ConnectivityManager, broadcasts CONNECTIVITY_ACTION and
 * drains the main looper. The test sends two broadcasts, first with no network and then with a
 * connected wifi network, and checks the two states in the order they arrived.
 */
package com.zenvidor.hongyan.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.start.StartSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Network state: read at start, then each change is posted with the state before it. */
@RunWith(RobolectricTestRunner.class)
public class ConnectChangeReceiverTest {

    /**
     * Subscriber registered with sfApplication, which calls onEventMainThread once per posted
     * state; the list keeps states in arrival order, so index 0 is the first broadcast's state.
     */
    public static class Recorder {
        final List<ConnectChangeReceiver.NetworkState> states = new ArrayList<>();

        public void onEventMainThread(ConnectChangeReceiver.NetworkState state) {
            states.add(state);
        }
    }

    /**
     * Sets the active network and both per-type lookups together, so a read of TYPE_WIFI or
     * TYPE_MOBILE agrees with the active network; a null active clears all three.
     */
    private void network(ConnectivityManager cm, NetworkInfo active) {
        shadowOf(cm).setActiveNetworkInfo(active);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, active != null && active.getType() == ConnectivityManager.TYPE_WIFI ? active : null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, active != null && active.getType() == ConnectivityManager.TYPE_MOBILE ? active : null);
        sfApplication.getContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Delivery runs on the main looper, so without idling it the receiver would not have
        // posted yet and the recorder would still be empty.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void changesArePostedWithTheStateReadAtStart() throws Exception {
        // Starts each run from fresh singletons so the state the receiver reads at start comes
        // from this test's network settings.
        StartSupport.resetSingletons();
        Recorder recorder = new Recorder();
        sfApplication.registerSubscriber(recorder);
        ConnectivityManager cm = (ConnectivityManager) sfApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        network(cm, null);
        network(cm, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Unregisters before asserting so the application does not keep this recorder for later
        // tests.
        sfApplication.unregisterSubscriber(recorder);

        // One state per broadcast, no more; the type values compared below are the ones
        // NetworkState itself reports.
        assertEquals(2, recorder.states.size());
        assertEquals(2, recorder.states.get(0).getType());
        assertFalse(recorder.states.get(0).isConnected());
        assertEquals(0, recorder.states.get(1).getType());
        assertTrue(recorder.states.get(1).isWifi());
    }
}
