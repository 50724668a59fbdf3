/*
 * Opens live room 1 with its player surface and joined chat, then injects an EntryMessage so
 * another user appears at the head of the entrant list. The test binds that row through the
 * adapter and clicks it to open the UserInfoDialog. It waits for the profile to load, follows from
 * the card, and checks the fan count, the stored follow row, and that the anchor's own follow flag
 * stays unset. It ends by opening the entrant's home page, which also closes the card.
 */
package com.zenvidor.hongyan.android.function.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.common.UserInfoDialog;
import com.zenvidor.hongyan.android.function.live.activity.LivePlayActivity;
import com.zenvidor.hongyan.android.function.live.message.EntryMessage;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/** The live room's profile card of someone who entered; the anchor's card is in LiveRoomPanelsTest. */
@RunWith(RobolectricTestRunner.class)
public class ProfileCardTest {

    /**
     * Started once in startServer and shared by every test in the class.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Test
    public void anEntrantsCardShowsTheBeautyAndFollowsHer() throws Exception {
        LiveRoomSupport room = new LiveRoomSupport(server);
        room.signIn(true);
        LivePlayActivity activity = room.open("1");
        room.surface(activity);
        LivePlayFragment fragment = LiveRoomSupport.fragment(activity);
        LiveRoomSupport.joined(activity);
        // The entry payload is UTF-8 JSON for uid 20002 with role 1 and an avatar under the
        // server's img/ path.
        RongIMClient.injectMessage(Conversation.ConversationType.CHATROOM, "1", "20002",
                new EntryMessage(("{\"uid\":20002,\"role\":1,\"header\":\"" + server.baseUrl + "img/b20002.png\"}").getBytes("UTF-8")));
        // Runs the main looper so the IM listener adds the entrant before the list is read.
        ShadowLooper.idleMainLooper();
        // The newest entrant goes first, ahead of the user's own entry that joined waited for.
        assertEquals(20002, fragment.enterUsers.get(0).getUid());
        // A holder for position 0 is created and bound directly through the adapter. This gives an
        // item view whose click listener fires without a layout pass.
        RecyclerView.ViewHolder row = fragment.enterUserAdapter.createViewHolder((RecyclerView) fragment.getView().findViewById(R.id.recylerView), 0);
        fragment.enterUserAdapter.bindViewHolder(row, 0);
        row.itemView.performClick();

        UserInfoDialog card = fragment.userInfoDialog;
        TextView name = (TextView) card.findViewById(R.id.name);
        TextView fans = (TextView) card.findViewById(R.id.fans);
        StartSupport.until("profile", () -> "若曦".equals(name.getText().toString()));
        // The fan count is read only after the profile has loaded, so the follow can be checked as
        // exactly one more.
        int before = Integer.parseInt(fans.getText().toString());
        card.findViewById(R.id.attend).performClick();
        // The attend button turning disabled marks the follow as finished.
        StartSupport.until("follow", () -> !card.findViewById(R.id.attend).isEnabled());
        assertEquals(Integer.toString(before + 1), fans.getText().toString());
        assertNotNull(server.store.find("attends", "target", "20002"));
        // Following the entrant must leave the anchor's flag on liveGirlBean untouched.
        assertFalse("the anchor is not followed", fragment.liveGirlBean.isAttend());

        card.findViewById(R.id.home).performClick();
        // The home page's intent is taken from the intents the application shadow recorded as
        // started.
        Intent home = shadowOf(sfApplication.getInstance()).getNextStartedActivity();
        assertEquals("com.zenvidor.hongyan.android.function.detail.GirlDetailActivity", home.getComponent().getClassName());
        assertFalse(card.isShowing());
    }
}
