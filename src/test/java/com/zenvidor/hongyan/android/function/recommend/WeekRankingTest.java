/*
 * Checks the weekly star tab, whose child fragments show this week's and last week's rankings
 * under tags, each with tabs per star gift. ranking flattens a week fragment's rows into name and
 * charm pairs so one string comparison checks both order and values. The tests switch gift and
 * week tabs and wait for the expected string, remove this week's data to see an empty ranking, and
 * run the rank poller to check that it reports a rank only from Friday to Sunday.
 */
package com.zenvidor.hongyan.android.function.recommend;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.recommend.starbeauty.WeekRankingFragment;
import com.zenvidor.hongyan.android.function.recommend.girl.RankPoller;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The weekly star tab: this week's and last week's ranking per star gift. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class WeekRankingTest {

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
     * Gives one name-and-charm pair per row, separated by spaces; an empty list yields an empty
     * string.
     */
    private static String ranking(WeekRankingFragment week) {
        LinearLayout list = week.getView().findViewById(R.id.rank_list);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            text.append(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText())
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.charm)).getText()).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void thisWeekAndLastWeekShowTheirRankingsByGift() throws Exception {
        StarBeautyFragment star = RecommendTestSupport.host(new StarBeautyFragment());
        // The child fragment and its view appear only after the host builds its tabs, so both are
        // checked for null before the rows are read.
        StartSupport.until("this week", () -> {
            Fragment f = star.getChildFragmentManager().findFragmentByTag("本周榜");
            return f != null && f.getView() != null && !ranking((WeekRankingFragment) f).isEmpty();
        });
        WeekRankingFragment thisWeek = (WeekRankingFragment) star.getChildFragmentManager().findFragmentByTag("本周榜");
        assertEquals("晓晓8 小雅5", ranking(thisWeek));

        LinearLayout gifts = thisWeek.getView().findViewById(R.id.gift_tabs);
        // The second gift tab reloads the list with that gift's ranking.
        gifts.getChildAt(1).performClick();
        StartSupport.until("second gift", () -> ranking(thisWeek).equals("若曦4"));

        // The second top tab adds the last-week fragment, which is looked up by its own tag.
        star.tabHost.getTabWidget().getChildAt(1).performClick();
        StartSupport.until("last week", () -> {
            Fragment f = star.getChildFragmentManager().findFragmentByTag("上周榜");
            return f != null && f.getView() != null && ranking((WeekRankingFragment) f).equals("若曦30 小雅12");
        });
    }

    @Test
    public void aWeekWithoutStarGiftsLeavesTheRankingTabEmpty() throws Exception {
        JSONArray rows = server.store.table("star_beauty");
        JSONObject week = rows.getJSONObject(0);
        // Removes the first star row from the shared store; the finally block puts it back so
        // later tests still see it.
        rows.remove(0);
        try {
            List<String> urls = StartSupport.answeredUrls();
            StarBeautyFragment star = RecommendTestSupport.host(new StarBeautyFragment());
            // Both requests must have answered before the empty ranking means anything, since an
            // empty list is also what shows before loading.
            StartSupport.until("info and top answered", () -> StartSupport.answers(urls, "star_beauty_short_info") > 0
                    && StartSupport.answers(urls, "last_week_star_beauty_top") > 0);
            WeekRankingFragment thisWeek = (WeekRankingFragment) star.getChildFragmentManager().findFragmentByTag("本周榜");
            assertEquals("", ranking(thisWeek));
        } finally {
            rows.put(week);
        }
    }

    @Test
    public void rankPollerReportsTheCurrentRankOnlyFromFridayToSunday() throws Exception {
        // A one-element array so the anonymous callback can write the result.
        final int[] rank = {0};
        RankPoller poller = new RankPoller("20001", new BaseRequest.RequestCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                rank[0] = result;
            }

            @Override
            public void onFailure(RequestError error) {
            }
        });
        poller.start();
        int day = Calendar.getInstance(Locale.CHINA).get(Calendar.DAY_OF_WEEK);
        // Read after start, with Friday, Saturday and Sunday counting as the ranking days.
        boolean weekend = day == Calendar.FRIDAY || day == Calendar.SATURDAY || day == Calendar.SUNDAY;
        // The wait ends on any nonzero result, so the weekday case relies on RANK_INVALID_IF_NONE
        // being nonzero.
        StartSupport.until("rank", () -> rank[0] != 0);
        // Stopped before the assertion so the poller does not keep running into later tests.
        poller.stop();
        assertEquals(weekend ? 2 : RankPoller.RANK_INVALID_IF_NONE, rank[0]);
    }
}
