package com.zenvidor.hongyan.android.function.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.mine.attent.AttentListActivity;
import com.zenvidor.hongyan.android.function.mine.bean.UserBean;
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

/** Jobs 12-15: level, heroism, fans and follows. */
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
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void theLevelScreenShowsExperienceAgainstTheNextLevel() throws Exception {
        UserBean user = new Gson().fromJson(new JSONObject().put("nickname", "小明").put("level", 3)
                .put("exp", 150).put("next_exp", 4000).toString(), UserBean.class);
        MyLevelActivity screen = Robolectric.buildActivity(MyLevelActivity.class,
                new Intent(sfApplication.getContext(), MyLevelActivity.class).putExtra("mine_userbean", user)).setup().get();
        assertEquals("150/4000", ((TextView) screen.findViewById(R.id.tv_userexp)).getText().toString());
        assertEquals("小明", ((TextView) screen.findViewById(R.id.tv_nickname)).getText().toString());
    }

    @Test
    public void heroismListsTheBeautiesTheUserSpentOn() throws Exception {
        HeroismActivity screen = Robolectric.buildActivity(HeroismActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recylerView);
        StartSupport.until("heroism", () -> rows(list) == 1);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals(server.store.find("beauties", "uid", "20001").getString("nickname"), ((TextView) row.itemView.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("320", ((TextView) row.itemView.findViewById(R.id.tv_value)).getText().toString());
    }

    @Test
    public void fansOfABeautyAreListed() throws Exception {
        FansActivity screen = Robolectric.buildActivity(FansActivity.class,
                new Intent(sfApplication.getContext(), FansActivity.class).putExtra("uid", "20001").putExtra("type", 1)).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recylerView);
        StartSupport.until("fans", () -> rows(list) >= 1);
    }

    @Test
    public void theFollowListShowsTheFollowedBeauties() throws Exception {
        AttentListActivity screen = Robolectric.buildActivity(AttentListActivity.class,
                new Intent(sfApplication.getContext(), AttentListActivity.class).putExtra("uid", "10001").putExtra("attent_num", 1)).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recylerView);
        StartSupport.until("follows", () -> rows(list) == MineTestSupport.follows(server, "10001"));
        MineTestSupport.follow(server, "10002", "20001");
        AttentListActivity other = Robolectric.buildActivity(AttentListActivity.class,
                new Intent(sfApplication.getContext(), AttentListActivity.class).putExtra("uid", "10002")).setup().get();
        RecyclerView otherList = (RecyclerView) other.findViewById(R.id.recylerView);
        StartSupport.until("another user's follows", () -> rows(otherList) == MineTestSupport.follows(server, "10002"));
    }
}
