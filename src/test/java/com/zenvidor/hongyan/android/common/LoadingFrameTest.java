/*
 * Drives LiveFragment against the stub server through a failed first load and a retry. A bad entry
 * in the rooms table makes the first load fail, so the loading_frame overlay moves from its
 * loading text to the no-network view with a retry icon. Removing that entry and tapping retry
 * makes the next load succeed, which hides the overlay and fills the list.
 */
package com.zenvidor.hongyan.android.common;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.live.LiveFragment;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The loading and no-network overlay, on the live tab that shows it; the tip dialog is in ChatRoomRulesTest. */
@RunWith(RobolectricTestRunner.class)
public class LoadingFrameTest {

    @Test
    public void aFailedFirstLoadShowsNoNetworkAndRetryLoadsTheList() throws Exception {
        StubServer server = StubServer.start();
        StartSupport.signedIn(server, "10001", 0);
        JSONArray rooms = server.store.table("rooms");
        // A plain string among the room objects is enough for this first load to end in the
        // no-network view.
        rooms.put("broken");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveFragment tab = new LiveFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View frame = tab.getView().findViewById(R.id.loading_frame);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals("加载中…", ((TextView) frame.findViewById(R.id.text_tip)).getText().toString());

        // The retry icon is inflated only when the failure view appears, so its presence is the
        // signal to poll for; the loading layout is hidden by then.
        StartSupport.until("no network", () -> frame.findViewById(R.id.iv_no_network_refresh) != null);
        assertEquals(View.GONE, frame.findViewById(R.id.loading_layout).getVisibility());
        // Removes only the entry added above, leaving the store's seeded rooms in place for the
        // retry.
        rooms.remove(rooms.length() - 1);
        frame.findViewById(R.id.iv_no_network_refresh).performClick();
        StartSupport.until("list", () -> frame.getVisibility() == View.GONE);
        // Two items, the rooms left in the store once the bad entry is gone.
        assertEquals(2, ((RecyclerView) tab.getView().findViewById(R.id.recylerView)).getAdapter().getItemCount());
    }
}
