/*
 * Checks that the loved-beauties list for another user comes from the server and shows one row per
 * stored entry. It seeds a single zhenai row, opens the list for that user and binds its first row
 * by hand.
 */
package com.zenvidor.hongyan.android.function.mine.girllove;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.mine.MineTestSupport;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The loved beauties: another user's list, loaded from the server, one row per beauty. */
@RunWith(RobolectricTestRunner.class)
public class GirlLoveListActivityTest {

    @Test
    public void anotherUsersLovedBeautiesAreListed() throws Exception {
        StubServer server = StubServer.start();
        // The viewer is 10002, while the list opened below belongs to 10001, so this is another
        // user's list.
        MineTestSupport.signedIn(server, "10002", 0);
        server.store.insert("zhenai", new JSONObject().put("uid", "10001").put("beauty_uid", "20001").put("month", 1));
        GirlLoveListActivity screen = Robolectric.buildActivity(GirlLoveListActivity.class,
                new Intent(sfApplication.getContext(), GirlLoveListActivity.class).putExtra("uid", "10001")).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recylerView);
        StartSupport.until("loved beauties", () -> list.getAdapter().getItemCount() == 1);
        // The row is created and bound directly from the adapter so its text views can be read
        // without layout.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("小雅", ((TextView) row.itemView.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("320", ((TextView) row.itemView.findViewById(R.id.tv_value)).getText().toString());
    }
}
