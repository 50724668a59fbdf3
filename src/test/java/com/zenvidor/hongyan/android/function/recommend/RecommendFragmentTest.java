/*
 * Hosts the recommend tabs of both roles in a bare activity against a shared stub server and
 * checks their tabs, feeds, search entries and the broadcast ticker. setUp signs in as the same
 * user and resets the ticker's stored cursor before each test so every test sees the broadcasts
 * from the start. The user-side tests wait for the star tab and the girls feed, the beauty-side
 * test fills the users table so a second page exists, and the ticker test steps through the
 * broadcasts by hand and taps each one.
 */
package com.zenvidor.hongyan.android.function.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.search.SearchActivity;
import com.zenvidor.hongyan.android.function.search.SearchUserActivity;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;
import com.zenvidor.hongyan.android.view.ScrollForeverTextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The recommend tab of both roles and its broadcast ticker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class RecommendFragmentTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Before
    public void setUp() throws Exception {
        StartSupport.signedIn(server, "10001", 0);
        // Without this reset the cursor saved by an earlier test would skip broadcasts the ticker
        // test expects to see.
        RecommendTestSupport.clearBroadcastTime();
    }

    /**
     * Reads the label inside the indicator view of tab i.
     */
    private static String tabText(TabWidget widget, int i) {
        return ((TextView) widget.getChildAt(i).findViewById(R.id.textview)).getText().toString();
    }

    @Test
    public void userSideShowsGirlsAndStarTabsAndSearchOpensGirlSearch() throws Exception {
        RecommendFragment fragment = RecommendTestSupport.host(new RecommendFragment());
        // The second tab is added only after a server answer, so the count is waited on rather
        // than read at once.
        StartSupport.until("star tab", () -> fragment.tabHost.getTabWidget().getTabCount() == 2);
        TabWidget widget = fragment.tabHost.getTabWidget();
        assertEquals("推荐", tabText(widget, 0));
        assertEquals("星女郎", tabText(widget, 1));
        assertEquals(View.VISIBLE, widget.getChildAt(1).findViewById(R.id.beauty_iv).getVisibility());
        // Twelve is the first page of the girls feed as this test expects it, with the banner
        // counted.
        StartSupport.until("girls feed", () -> fragment.girlFragment != null
                && ((android.support.v7.widget.RecyclerView) fragment.getView().findViewById(R.id.recylerView)).getAdapter().getItemCount() == 12);

        fragment.getView().findViewById(R.id.search_enter).performClick();
        assertEquals(SearchActivity.class.getName(), RecommendTestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void beautySideShowsRecommendedUsersAndSearchOpensUserSearch() throws Exception {
        // Inserts generated users numbered from 10301 until the table holds at least 18 rows, so
        // the feed needs a second page; if it already holds 18 nothing is added.
        for (int i = 1; server.store.table("users").length() < 18; i++) {
            server.store.insert("users", new JSONObject().put("uid", Integer.toString(10300 + i)).put("nickname", "用户" + i).put("header", "").put("level", "1"));
        }
        BeautyRecommendFragment fragment = RecommendTestSupport.host(new BeautyRecommendFragment());
        // Starts at one for the footer item, then counts every row not marked banned, giving the
        // item count once all pages have loaded.
        int users = 1;
        for (int i = 0; i < server.store.table("users").length(); i++) {
            users += server.store.table("users").getJSONObject(i).optInt("banned") == 1 ? 0 : 1;
        }
        // A final copy is needed because the lambda below cannot capture the reassigned counter.
        int expected = users;
        StartSupport.until("users feed, first page and footer", () -> fragment.userFragment != null
                && ((android.support.v7.widget.RecyclerView) fragment.getView().findViewById(R.id.recylerView)).getAdapter().getItemCount() == 11);
        android.support.v7.widget.RecyclerView list = fragment.getView().findViewById(R.id.recylerView);
        // The list has no parent layout pass in this test, so it is measured and laid out by hand
        // to create its child views.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 640);
        assertEquals("小明", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // Scrolling far past the end brings the footer into view, which is what loads the second
        // page.
        list.scrollBy(0, 20000);
        StartSupport.until("second page", () -> list.getAdapter().getItemCount() == expected);

        fragment.getView().findViewById(R.id.search_enter).performClick();
        assertEquals(SearchUserActivity.class.getName(), RecommendTestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void reattachingTheTabKeepsItsTwoTopTabs() throws Exception {
        RecommendFragment fragment = RecommendTestSupport.host(new RecommendFragment());
        StartSupport.until("star tab", () -> fragment.tabHost.getTabWidget().getTabCount() == 2);
        // Detaching and attaching again recreates the fragment's view; the tab count must stay
        // two, not grow with a second set of tabs.
        fragment.getFragmentManager().beginTransaction().detach(fragment).commitNow();
        fragment.getFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertEquals(2, fragment.tabHost.getTabWidget().getTabCount());
        assertEquals("星女郎", tabText(fragment.tabHost.getTabWidget(), 1));
    }

    @Test
    public void tickerShowsBroadcastsAndATapOpensTheGirlOrTheUser() throws Exception {
        RecommendFragment fragment = RecommendTestSupport.host(new RecommendFragment());
        ((ScrollForeverTextView) fragment.getView().findViewById(R.id.msg_text)).setOnScrollEndListener(null);
        StartSupport.until("ticker", () -> fragment.msgLayout.getVisibility() == View.VISIBLE);
        TextView text = fragment.getView().findViewById(R.id.msg_text);
        assertEquals("恭喜小明送给小雅一辆跑车", text.getText().toString());
        // The cursor is kept in the same preference file that clearBroadcastTime resets, so this
        // value comes from this test's fetch.
        assertEquals(1700000200, com.zenvidor.hongyan.android.storage.PrefsHelper.open(sfApplication.getContext(),
                "preference_msg_broadcast", 0).getInt("msg_time", 0));

        View content = fragment.getView().findViewById(R.id.msg_content);
        // A tap on the first broadcast opens the receiving girl's page, identified by
        // girl_detail_id.
        content.performClick();
        Intent girl = RecommendTestSupport.nextStarted();
        assertEquals("20001", girl.getStringExtra("girl_detail_id"));

        fragment.showNextBroadcast();
        assertTrue(text.getText().toString().startsWith("阿强"));
        content.performClick();
        // The second broadcast opens a user page instead, identified by uid.
        Intent user = RecommendTestSupport.nextStarted();
        assertNotNull(user);
        assertEquals("10002", user.getStringExtra("uid"));

        // After the second broadcast there are none left, so the ticker is hidden.
        fragment.showNextBroadcast();
        assertEquals(View.GONE, fragment.msgLayout.getVisibility());
    }
}
