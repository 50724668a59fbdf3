/*
 * Opens live room 1 as a signed-in user in each test and exercises three panels of the play
 * fragment: the contribution popup, the anchor card with the follow button, and the star gift rank
 * dialog. Their data comes from the StubServer asynchronously, so the tests wait on fragment
 * fields or answered requests through StartSupport.until rather than fixed delays. The server and
 * its store are shared by the whole class, so a follow row stored by one test is deleted after
 * each test and every test starts unfollowed.
 */
package com.zenvidor.hongyan.android.function.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.gift.GiftManager;
import com.zenvidor.hongyan.android.function.live.activity.LivePlayActivity;
import com.zenvidor.hongyan.android.function.live.adapter.ContributeAdapter;
import com.zenvidor.hongyan.android.function.live.message.ZhenAiMessage;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The contribution list, the anchor card with follow and the star gift rank. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomPanelsTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    /**
     * Deletes every follow row whose target is 20001. Walking from the end keeps the indices of
     * rows not yet visited valid while rows are removed.
     */
    @After
    public void unfollow() throws Exception {
        org.json.JSONArray rows = server.store.table("attends");
        for (int i = rows.length() - 1; i >= 0; i--) {
            if ("20001".equals(rows.getJSONObject(i).optString("target"))) {
                rows.remove(i);
            }
        }
    }

    @Test
    public void contributionListShowsTheBiggestSenderFirst() throws Exception {
        LiveRoomSupport room = new LiveRoomSupport(server);
        room.signIn(true);
        LivePlayActivity activity = room.open("1");
        final LivePlayFragment fragment = LiveRoomSupport.fragment(activity);
        // Waits until the contribution list has loaded before clicking, so the popup's contents
        // can be checked against the server data.
        StartSupport.until("contributions", () -> fragment.contributeList != null);
        fragment.getView().findViewById(R.id.contribution_layout).performClick();
        LiveRoomSupport.pass(10);
        // The list is shown in a PopupWindow, reached through the application shadow as the latest
        // popup.
        View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        ContributeAdapter adapter = (ContributeAdapter) ((RecyclerView) popup.findViewById(R.id.recylerView)).getAdapter();
        // The server data is expected to hold two senders, with the larger sum first. Only the top
        // row's sum is checked.
        assertEquals(2, adapter.getItemCount());
        assertEquals("阿强", adapter.getItem(0).getNickname());
        assertEquals("100", adapter.getItem(0).getSum_worth());
        assertEquals("小明", adapter.getItem(1).getNickname());
    }

    @Test
    public void anchorCardShowsHerAndFollowingIsStoredAndAnnounced() throws Exception {
        LiveRoomSupport room = new LiveRoomSupport(server);
        room.signIn(true);
        LivePlayActivity activity = room.open("1");
        final LivePlayFragment fragment = LiveRoomSupport.fragment(activity);
        // Snapshot of the URLs answered so far. It is handed to answers below as the baseline for
        // counting the card's short-info request.
        List<String> answered = StartSupport.answeredUrls();
        fragment.getView().findViewById(R.id.avatar).performClick();
        // The card is already showing, with the anchor's name, right after the click and before
        // the short-info request is answered.
        assertTrue(fragment.userInfoDialog.isShowing());
        assertEquals("小雅", ((TextView) fragment.userInfoDialog.findViewById(R.id.name)).getText().toString());
        StartSupport.until("card", () -> StartSupport.answers(answered, "common_beauty_short_info") > 0);
        // The charm line in the room header must equal the card's charm value formatted with the
        // same live_bangdan string.
        assertEquals(((TextView) fragment.getView().findViewById(R.id.bangdan)).getText().toString(), activity.getString(R.string.live_bangdan,
                ((TextView) fragment.userInfoDialog.findViewById(R.id.meili)).getText().toString()));
        fragment.userInfoDialog.dismiss();

        // The follow is checked at every place it should appear: the bean's isAttend flag, the
        // hidden button, the stored row, a chat row of type 1, and a ZhenAiMessage in the room's
        // IM history.
        fragment.getView().findViewById(R.id.tv_attention).performClick();
        StartSupport.until("followed", () -> fragment.liveGirlBean.isAttend());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.tv_attention).getVisibility());
        assertNotNull(server.store.find("attends", "target", "20001"));
        StartSupport.until("follow announced", () -> LiveRoomSupport.lastRow(activity).getType() == 1);
        assertNotNull(LiveRoomSupport.lastSent("1", ZhenAiMessage.class));
    }

    @Test
    public void starRankListsHerPlaceForEachOfThisWeeksStarGifts() throws Exception {
        LiveRoomSupport room = new LiveRoomSupport(server);
        room.signIn(true);
        LivePlayActivity activity = room.open("1");
        final LivePlayFragment fragment = LiveRoomSupport.fragment(activity);
        // Refreshes the gift list from the server and waits for gift 3. That gift is absent from
        // the list LiveRoomSupport stores, so finding it shows the server's list has arrived
        // before the rank is opened.
        GiftManager.getInstance().refresh();
        StartSupport.until("gift list", () -> GiftManager.getInstance().findGift(3) != null);
        fragment.getView().findViewById(R.id.star_rank).performClick();
        StartSupport.until("star rank", () -> fragment.tipDialog != null && fragment.tipDialog.isShowing());
        ViewGroup rows = (ViewGroup) fragment.tipDialog.findViewById(R.id.ll_gift_rank_list);
        // One row is expected for each star gift of the week. The second row has a count of 0 and
        // shows its unranked text in place of a position.
        assertEquals(2, rows.getChildCount());
        assertEquals("跑车 ×5　第2名", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("香水 ×0　未上榜", ((TextView) rows.getChildAt(1)).getText().toString());
    }
}
