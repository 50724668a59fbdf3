/*
 * Covers the list screens reached from the mine tab, for user 10001, who follows beauty 20001
 * before each test. Each screen is built under Robolectric with the extras its caller passes. The
 * tests wait until the list fills from the stub server before they bind or click rows. The follow
 * list test swipes a row to reveal and use its unfollow menu, shows that the menu stays hidden on
 * another user's list, and checks that a beauty's follows open user pages. The last test follows
 * the empty list's button to the recommended beauties.
 */
package com.zenvidor.hongyan.android.function.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.mine.attent.AttentListActivity;
import com.zenvidor.hongyan.android.function.mine.attent.RecommendBeautyListActivity;
import com.zenvidor.hongyan.android.function.mine.bean.UserBean;
import com.zenvidor.hongyan.android.function.otheruser.OtherUserActivity;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Level, heroism, fans and follows, with the recommended beauties of an empty follow list. */
@RunWith(RobolectricTestRunner.class)
public class MineListsTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Before
    public void signIn() throws Exception {
        MineTestSupport.signedIn(server, "10001", 0);
        MineTestSupport.follow(server, "10001", "20001");
    }

    private static int rows(RecyclerView list) {
        // A list with no adapter yet counts as 0 rows, so StartSupport.until can poll before the
        // first load sets one.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void theLevelScreenShowsExperienceAgainstTheNextLevel() throws Exception {
        // UserBean is built by Gson from JSON fields and then handed to the screen through the
        // mine_userbean extra.
        UserBean user = new Gson().fromJson(new JSONObject().put("nickname", "小明").put("level", 3)
                .put("exp", 150).put("next_exp", 4000).toString(), UserBean.class);
        MyLevelActivity screen = Robolectric.buildActivity(MyLevelActivity.class,
                new Intent(sfApplication.getContext(), MyLevelActivity.class).putExtra("mine_userbean", user)).setup().get();
        // Experience is shown as exp/next_exp, so 150 and 4000 read as 150/4000.
        assertEquals("150/4000", ((TextView) screen.findViewById(R.id.tv_userexp)).getText().toString());
        assertEquals("小明", ((TextView) screen.findViewById(R.id.tv_nickname)).getText().toString());
    }

    @Test
    public void heroismListsTheBeautiesTheUserSpentOn() throws Exception {
        HeroismActivity screen = Robolectric.buildActivity(HeroismActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recylerView);
        // Exactly one row is expected; it is then created and bound directly through the adapter,
        // without relying on the RecyclerView laying out children.
        StartSupport.until("heroism", () -> rows(list) == 1);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals(server.store.find("beauties", "uid", "20001").getString("nickname"), ((TextView) row.itemView.findViewById(R.id.tv_nickname)).getText().toString());
        // The spend value 320 comes from the stub server's data for this user and beauty 20001.
        assertEquals("320", ((TextView) row.itemView.findViewById(R.id.tv_value)).getText().toString());
    }

    @Test
    public void fansOfABeautyAreListed() throws Exception {
        // uid 20001 with type 1 asks for a beauty's fans, and the test needs only at least one
        // row.
        FansActivity screen = Robolectric.buildActivity(FansActivity.class,
                new Intent(sfApplication.getContext(), FansActivity.class).putExtra("uid", "20001").putExtra("type", 1)).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recylerView);
        StartSupport.until("fans", () -> rows(list) >= 1);
    }

    /** A swipe to the left across the list's first row. */
    private static void swipeFirstRow(ListView list) {
        View row = list.getChildAt(0);
        // The touch stays on the vertical middle of the first row.
        float y = row.getTop() + row.getHeight() / 2f;
        // x moves from 80% to 50% to 20% of the list width at 0, 50 and 100 ms, a leftward drag of
        // 60% of the width; on a 480-pixel list that is 384, then 240, then 96.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, list.getWidth() * 0.8f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, list.getWidth() * 0.5f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, list.getWidth() * 0.2f, y, 0));
    }

    @Test
    public void theFollowListShowsTheFollowsAndASwipeUnfollows() throws Exception {
        AttentListActivity screen = Robolectric.buildActivity(AttentListActivity.class,
                new Intent(sfApplication.getContext(), AttentListActivity.class).putExtra("uid", "10001").putExtra("attent_num", 1)).setup().visible().get();
        ListView list = (ListView) screen.findViewById(R.id.recylerView);
        // Waits until the shown rows equal the stored attends count for 10001, which is 1 after
        // setUp.
        StartSupport.until("follows", () -> list.getChildCount() == MineTestSupport.follows(server, "10001"));
        assertEquals(server.store.find("beauties", "uid", "20001").getString("nickname"), MineTestSupport.text(list.getChildAt(0), R.id.tv_nickname));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("20001", shadowOf(screen).getNextStartedActivity().getStringExtra("girl_detail_id"));
        swipeFirstRow(list);
        // Child 1 of the row is the swipe menu, and its first child is the unfollow action clicked
        // next.
        View menu = ((ViewGroup) list.getChildAt(0)).getChildAt(1);
        assertEquals(View.VISIBLE, menu.getVisibility());
        ((ViewGroup) menu).getChildAt(0).performClick();
        // Unfollowing must empty the list and also remove the attends row on the server.
        StartSupport.until("unfollowed", () -> list.getCount() == 0);
        assertEquals(0, MineTestSupport.follows(server, "10001"));

        // 10002 is not the signed-in user, so the swipe on that user's list must leave the menu
        // GONE.
        MineTestSupport.follow(server, "10002", "20001");
        AttentListActivity other = Robolectric.buildActivity(AttentListActivity.class,
                new Intent(sfApplication.getContext(), AttentListActivity.class).putExtra("uid", "10002")).setup().visible().get();
        ListView otherList = (ListView) other.findViewById(R.id.recylerView);
        StartSupport.until("another user's follows", () -> otherList.getChildCount() == MineTestSupport.follows(server, "10002"));
        swipeFirstRow(otherList);
        assertEquals(View.GONE, ((ViewGroup) otherList.getChildAt(0)).getChildAt(1).getVisibility());

        // A beauty's own follows are users: a row opens the user's page.
        MineTestSupport.signedIn(server, "20001", 1);
        // After signing in as beauty 20001 (role 1), her follow of user 10002 is added once.
        MineTestSupport.follow(server, "20001", "10002");
        AttentListActivity beauty = Robolectric.buildActivity(AttentListActivity.class,
                new Intent(sfApplication.getContext(), AttentListActivity.class).putExtra("uid", "20001")).setup().visible().get();
        ListView users = (ListView) beauty.findViewById(R.id.recylerView);
        StartSupport.until("the beauty's follows", () -> users.getChildCount() == MineTestSupport.follows(server, "20001"));
        users.performItemClick(users.getChildAt(0), 0, 0);
        // A user row opens OtherUserActivity with a uid extra, unlike the beauty rows above, which
        // pass girl_detail_id.
        Intent profile = shadowOf(beauty).getNextStartedActivity();
        assertEquals(OtherUserActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("10002", profile.getStringExtra("uid"));
    }

    @Test
    public void anEmptyFollowListLeadsToTheRecommendedBeauties() throws Exception {
        // New user 10031 has no attends rows, so the no-data layout and its recommend button
        // appear.
        MineTestSupport.signedInAsNewUser(server, "10031", "13800000031");
        AttentListActivity screen = Robolectric.buildActivity(AttentListActivity.class,
                new Intent(sfApplication.getContext(), AttentListActivity.class).putExtra("uid", "10031")).setup().get();
        StartSupport.until("empty list", () -> screen.findViewById(R.id.layout_attent_nodata).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.btn_attent_recommend).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        RecommendBeautyListActivity recommend = Robolectric.buildActivity(RecommendBeautyListActivity.class, next).setup().get();
        RecyclerView beauties = (RecyclerView) recommend.findViewById(R.id.recylerView);
        // The row count must match the stub's recommend_girls table, and row 0 maps to its first
        // entry, whose uid the click passes as girl_detail_id.
        StartSupport.until("recommended beauties", () -> rows(beauties) == server.store.table("recommend_girls").length());
        RecyclerView.ViewHolder row = beauties.getAdapter().createViewHolder(beauties, 0);
        beauties.getAdapter().bindViewHolder(row, 0);
        JSONObject girl = server.store.table("recommend_girls").getJSONObject(0);
        assertEquals(girl.getString("nickname"), MineTestSupport.text(row.itemView, R.id.tv_nickname));
        row.itemView.performClick();
        assertEquals(girl.getString("uid"), shadowOf(recommend).getNextStartedActivity().getStringExtra("girl_detail_id"));
    }
}
