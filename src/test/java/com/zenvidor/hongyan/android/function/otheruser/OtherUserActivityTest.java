package com.zenvidor.hongyan.android.function.otheruser;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.detail.DetailTestSupport;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 19: another user's page and following from it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class OtherUserActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Test
    public void thePageShowsTheUserAndFollowIsStored() throws Exception {
        DetailTestSupport.signedInWithGold(server, "19001", 0);
        OtherUserActivity screen = Robolectric.buildActivity(OtherUserActivity.class,
                new Intent(RuntimeEnvironment.application, OtherUserActivity.class).putExtra("uid", "10002")).setup().visible().get();
        TextView name = (TextView) screen.findViewById(R.id.tv_nickname);
        StartSupport.until("user", () -> name.getText().length() > 0);
        assertEquals("阿强", name.getText().toString());
        screen.findViewById(R.id.btn_attent).performClick();
        StartSupport.until("follow", () -> server.store.find("attends", "uid", "19001") != null);
        assertEquals("10002", server.store.find("attends", "uid", "19001").getString("target"));
    }
}
