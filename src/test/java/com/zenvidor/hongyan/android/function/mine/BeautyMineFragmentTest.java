package com.zenvidor.hongyan.android.function.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: the mine tab of a beauty shows her profile, follows and fans. */
@RunWith(RobolectricTestRunner.class)
public class BeautyMineFragmentTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Test
    public void showsTheBeautysProfile() throws Exception {
        MineTestSupport.signedIn(server, "20001", 1);
        BeautyMineFragment mine = MineTestSupport.host(new BeautyMineFragment());
        StartSupport.until("profile", () -> mine.girlBean != null);
        View root = mine.getView();
        assertEquals(server.store.find("beauties", "uid", "20001").getString("nickname"), MineTestSupport.text(root, R.id.tv_beauty_name));
        assertEquals("ID:20001", MineTestSupport.text(root, R.id.tv_beauty_id));
        assertEquals("1", MineTestSupport.text(root, R.id.tv_fans));
    }
}
