/*
 * Tests the live tab fragment hosted in a bare FragmentActivity and fed by the stub server's rooms
 * table. The first test checks that the live room comes before the replay, the replay's length
 * format, polling of viewer counts while the tab is resumed, and that a tap opens the play room
 * with the chosen LiveBean. The second adds rooms to test paging and removes them at the end,
 * because the shared store also serves the first test.
 */
package com.zenvidor.hongyan.android.function.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.live.activity.LivePlayActivity;
import com.zenvidor.hongyan.android.function.live.bean.LiveBean;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The live tab. */
@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Test
    public void tabListsLiveRoomsBeforeReplaysAndATapOpensTheRoom() throws Exception {
        new LiveRoomSupport(server).signIn(true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final LiveFragment tab = new LiveFragment();
        // commitNow attaches the fragment and builds its view at once, so getView and the adapter
        // can be used right after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        StartSupport.until("list", () -> tab.adapter.getItemCount() == 2);
        LiveBean first = tab.adapter.getItem(0);
        assertTrue(first.isLive());
        assertEquals("晚上好", first.getTopic());
        assertFalse(tab.adapter.getItem(1).isLive());
        assertEquals("01:02:05", tab.adapter.getItem(1).getLiveLengString());

        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.recylerView);
        // The list is measured and laid out by hand at a phone-sized 1080x1920. Without this there
        // would be no bound view holder for position 0 to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The count rises to 99 on the server, and resuming starts the polling that brings it into
        // the adapter.
        server.store.find("rooms", "id", 1).put("person_num", 99);
        tab.resumeFragment();
        StartSupport.until("polled count", () -> tab.adapter.getItem(0).getPerson_num() == 99);
        tab.pauseFragment();
        // This change comes after pausing, and the test never waits for it. It only sets up the
        // tap that follows.
        server.store.find("rooms", "id", 1).put("person_num", 12);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(LivePlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, ((LiveBean) next.getSerializableExtra("livebean")).getId());
    }

    @Test
    public void scrollingToTheEndLoadsPageAfterPageUntilAnEmptyOne() throws Exception {
        new LiveRoomSupport(server).signIn(true);
        JSONArray rooms = server.store.table("rooms");
        // Nineteen copies of the replay row, ids 100 to 118, are added with start falling as id
        // rises, so 118 is the oldest. With the two seeded rooms that makes 21, which the test
        // expects as a first page of 20 and then a page of one.
        for (int id = 100; id < 119; id++) {
            server.store.insert("rooms", new JSONObject(rooms.getJSONObject(1).toString()).put("id", id).put("start", 1700000000 - id));
        }
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            final LiveFragment tab = new LiveFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            StartSupport.until("first page", () -> tab.adapter.getItemCount() == 20);
            RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.recylerView);
            scrollToTheEnd(list);
            StartSupport.until("next page", () -> tab.adapter.getItemCount() == 21);
            // The last room of the second page is id 118, the one with the earliest start.
            assertEquals(118, tab.adapter.getItem(20).getId());
            scrollToTheEnd(list);
            // A further scroll fetches an empty page, which turns hasMore off and leaves the count
            // at 21.
            StartSupport.until("an empty page ends the paging", () -> !tab.liveLoader.hasMore());
            assertEquals(21, tab.adapter.getItemCount());
        } finally {
            // Removes the added rows and keeps only the two seeded rooms at indexes 0 and 1,
            // because the store is shared by the class.
            while (rooms.length() > 2) {
                rooms.remove(2);
            }
        }
    }

    private static void scrollToTheEnd(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // A scroll far past any content length reaches the list's end and starts loading the next
        // page.
        list.scrollBy(0, 100000);
    }
}
