/*
 * Robolectric tests of the closeness page and of a beauty's contribution list. Each test signs a
 * user in, writes sent_gifts rows straight into the stub server's store through gave, opens the
 * screen with an intent, and waits until the server data has reached the views. The stub server is
 * started once for the class, so these rows stay in the store for later tests.
 */
package com.zenvidor.hongyan.android.function.honey;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.detail.DetailTestSupport;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The closeness page between the user and a beauty, and her contribution list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class HoneyScreensTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    /**
     * Always records gift 3 with lian_num 1. Only the gold amount changes between calls, and the
     * screens here are expected to read that amount.
     */
    private static void gave(String uid, String beautyUid, int gold) throws Exception {
        server.store.insert("sent_gifts", new JSONObject().put("uid", uid).put("beauty_uid", beautyUid)
                .put("gift_id", 3).put("gold", gold).put("lian_num", 1));
    }

    @Test
    public void theHoneyPageShowsTheClosenessFromTheGoldGiven() throws Exception {
        // Starting with zero gold on the account shows that the closeness comes from the
        // sent_gifts rows and not from the balance.
        DetailTestSupport.signedInWithGold(server, "18001", 0);
        gave("18001", "20002", 150);
        HoneyActivity screen = Robolectric.buildActivity(HoneyActivity.class,
                new Intent(RuntimeEnvironment.application, HoneyActivity.class).putExtra("uid", "20002")).setup().get();
        TextView level = (TextView) screen.findViewById(R.id.tv_current_level);
        // The level text starts empty, so any text means the server's answer has arrived.
        StartSupport.until("closeness", () -> level.getText().length() > 0);
        assertEquals("若曦", ((TextView) screen.findViewById(R.id.tv_nickname_girl)).getText().toString());
        // 150 gold given to 20002 is shown as 150 out of a next threshold of 300.
        assertEquals("150/300", level.getText().toString());
    }

    @Test
    public void theContributionListRanksTheGivers() throws Exception {
        DetailTestSupport.signedInWithGold(server, "18002", 0);
        gave("18002", "20001", 30);
        gave("18003", "20001", 70);
        // The beauty is passed as a GirlBean extra parsed from JSON. Its gold string is separate
        // from the gift rows seeded above.
        GirlBean girl = new Gson().fromJson("{\"beauty_uid\":\"20001\",\"nickname\":\"小雅\",\"gold\":\"100\"}", GirlBean.class);
        HoneyListActivity screen = Robolectric.buildActivity(HoneyListActivity.class,
                new Intent(RuntimeEnvironment.application, HoneyListActivity.class).putExtra("girlbean", girl)).setup().visible().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recylerView);
        // Waits for at least three rows, not an exact count, because the list may also hold rows
        // other than the two inserted here.
        StartSupport.until("ranking", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        HoneyListAdapter adapter = (HoneyListAdapter) list.getAdapter();
        // The larger giver ranks first: 18003 with 70 comes before 18002 with 30. honey_num equals
        // the gold that user gave.
        assertEquals("18003", adapter.items.get(0).getUid());
        assertEquals(70, adapter.items.get(0).getHoney_num());
    }
}
