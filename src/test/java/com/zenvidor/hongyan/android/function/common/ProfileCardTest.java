package com.zenvidor.hongyan.android.function.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.live.bean.EnterUserBean;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The live-room profile card and the pillow-talk invite (issue 14 jobs 11 and 12). */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class ProfileCardTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Before
    public void signedIn() throws Exception {
        StartSupport.signedIn(server, "10001", 0);
    }

    @Test
    public void theCardShowsABeautyAndFollowsHer() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        UserInfoDialog card = new UserInfoDialog(screen);
        card.show();
        card.bindEnterUser(new EnterUserBean(20002, server.baseUrl + "img/b20002.png", 0, 1, new ExtInfo()));
        TextView name = (TextView) card.findViewById(R.id.name);
        StartSupport.until("profile", () -> "若曦".equals(name.getText().toString()));
        int fans = Integer.parseInt(card.fansView.getText().toString());
        assertTrue(card.findViewById(R.id.attend).isEnabled());

        card.findViewById(R.id.attend).performClick();
        StartSupport.until("follow", () -> !card.findViewById(R.id.attend).isEnabled());
        assertEquals(Integer.toString(fans + 1), card.fansView.getText().toString());
        assertTrue(server.store.find("attends", "target", "20002") != null);

        card.findViewById(R.id.home).performClick();
        Intent home = shadowOf(sfApplication.getInstance()).getNextStartedActivity();
        assertEquals("com.zenvidor.hongyan.android.function.detail.GirlDetailActivity", home.getComponent().getClassName());
        assertFalse(card.isShowing());
    }

    @Test
    public void thePillowTalkInviteShowsTheBeautyAndOpensTheChat() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        PillowTalkDialog invite = new PillowTalkDialog(screen);
        invite.loadInfo("20001");
        StartSupport.until("invite", invite::isShowing);
        assertEquals("小雅", invite.nameText.getText().toString());
        invite.findViewById(R.id.look_pillow_talk_btn).performClick();
        assertFalse(invite.isShowing());
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals("20001", chat.getData().getQueryParameter("targetId"));
    }
}
