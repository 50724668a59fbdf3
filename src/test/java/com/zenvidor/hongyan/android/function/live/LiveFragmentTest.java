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

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The live tab (job 1). */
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
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        StartSupport.until("list", () -> tab.adapter.getItemCount() == 2);
        LiveBean first = tab.adapter.getItem(0);
        assertTrue(first.isLive());
        assertEquals("晚上好", first.getTopic());
        assertFalse(tab.adapter.getItem(1).isLive());
        assertEquals("01:02:05", tab.adapter.getItem(1).getLiveLengString());

        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.recylerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        server.store.find("rooms", "id", 1).put("person_num", 99);
        tab.resumeFragment();
        StartSupport.until("polled count", () -> tab.adapter.getItem(0).getPerson_num() == 99);
        tab.pauseFragment();
        server.store.find("rooms", "id", 1).put("person_num", 12);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(LivePlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, ((LiveBean) next.getSerializableExtra("livebean")).getId());
    }
}
