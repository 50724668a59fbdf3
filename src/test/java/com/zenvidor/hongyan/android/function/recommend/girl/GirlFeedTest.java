/*
 * Drives the girls feed fragment in the bare host against a shared stub server: first page with a
 * banner, tag pills on a freshly bound row, load more until the end footer, refresh, and the timed
 * poll that updates the shown girls' properties. The poll reads the rows that are laid out, so the
 * tests lay out the list by hand with layoutChild before letting a poll run. A second test pauses
 * the tab and shows that a reload answered meanwhile starts no poll, and a third checks that
 * recreating the view does not add spacing twice.
 */
package com.zenvidor.hongyan.android.function.recommend.girl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.recommend.RecommendTestSupport;
import com.zenvidor.hongyan.android.function.recommend.girl.adapter.GirlAdapter;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The girls feed: banner, cards, load more, reload and the property poll. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class GirlFeedTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Before
    public void setUp() throws Exception {
        StartSupport.signedIn(server, "10001", 0);
    }

    /**
     * A height of 20000 lets every row lay out at once, so any position in the feed has a view;
     * the result is null if the position is not bound.
     */
    private static View layoutChild(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void feedPagesRefreshesAndPollsTheShownGirlsProperties() throws Exception {
        GirlFragment fragment = RecommendTestSupport.host(new GirlFragment());
        StartSupport.until("first page", () -> fragment.adapter.getItemCount() == 12);
        // Position 0 is the banner, so the first card sits at position 1.
        assertEquals(GirlAdapter.TYPE_BANNER, fragment.adapter.getItemViewType(0));
        assertEquals("小雅", fragment.adapter.getItem(1).getNickname());
        assertTrue(fragment.dataLoader.hasMore());
        // A new row laid out at once (as the home screen's first frame) draws its tag pills with their texts.
        RecyclerView.ViewHolder row = fragment.adapter.createViewHolder(fragment.recyclerView, fragment.adapter.getItemViewType(2));
        fragment.adapter.bindViewHolder(row, 2);
        // An unspecified height lets the row take the height its content needs, as it would on
        // first layout.
        row.itemView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.itemView.layout(0, 0, 720, row.itemView.getMeasuredHeight());
        TextView pill = (TextView) ((ViewGroup) row.itemView.findViewById(R.id.girl_info_tag_layout)).getChildAt(0);
        // A pill wider than its padding alone shows its text was measured, not just set.
        assertTrue(pill.length() > 0 && pill.getWidth() > pill.getPaddingLeft() + pill.getPaddingRight());

        // The second page brings the count from 12 to 14 and has no more after it.
        fragment.loadMore();
        StartSupport.until("second page", () -> fragment.adapter.getItemCount() == 14);
        assertEquals("佳佳", fragment.adapter.getItem(12).getNickname());
        assertFalse(fragment.dataLoader.hasMore());
        // Position 13 is the footer, showing its end-of-list text once hasMore is false.
        assertEquals("没有更多了", ((TextView) layoutChild(fragment.recyclerView, 13)).getText().toString());

        fragment.dataLoader.refresh();
        StartSupport.until("refresh", () -> fragment.adapter.getItemCount() == 12);

        // The poll reads the laid-out rows on the timer's thread: lay them out first, and not again until it has answered.
        layoutChild(fragment.recyclerView, 1);
        // The price is changed in the store only after the rows are laid out, so the poll's answer
        // is the only way the 99 can reach the row.
        server.store.find("beauties", "uid", "20001").put("price", 99);
        List<String> answered = StartSupport.answeredUrls();
        // Resuming the fragment starts the poll.
        fragment.resumeFragment();
        StartSupport.until("poll", () -> StartSupport.answers(answered, "common_beauty_property") > 0);
        StartSupport.until("polled price", () -> ((TextView) layoutChild(fragment.recyclerView, 1)
                .findViewById(R.id.tv_dial)).getText().toString().contains("99"));
    }

    @Test
    public void aReloadAnsweredWhileTheTabIsHiddenStartsNoPoll() throws Exception {
        GirlFragment fragment = RecommendTestSupport.host(new GirlFragment());
        StartSupport.until("first page", () -> fragment.adapter.getItemCount() == 12);
        // Pausing should stop any poll the reload below might otherwise start.
        fragment.pauseFragment();
        // Lets a poll run begun before the pause end while no row is laid out yet.
        Thread.sleep(300);
        layoutChild(fragment.recyclerView, 1);
        List<String> answered = StartSupport.answeredUrls();
        fragment.dataLoader.refresh();
        StartSupport.until("reload", () -> StartSupport.answers(answered, "beautyrecommendlistv3") > 0);
        // About a second of main looper idles with short sleeps gives any poll a reload would
        // schedule time to send its request.
        for (int i = 0; i < 50; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(0, StartSupport.answers(answered, "common_beauty_property"));
    }

    @Test
    public void aRecreatedViewKeepsItsSpacing() throws Exception {
        GirlFragment fragment = RecommendTestSupport.host(new GirlFragment());
        // The count after the first view creation is the baseline the reattached view must match.
        int decorations = fragment.recyclerView.getItemDecorationCount();
        fragment.getFragmentManager().beginTransaction().detach(fragment).commitNow();
        fragment.getFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertEquals(decorations, fragment.recyclerView.getItemDecorationCount());
    }
}
