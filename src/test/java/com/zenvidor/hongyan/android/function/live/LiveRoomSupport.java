package com.zenvidor.hongyan.android.function.live;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.nineoldandroids.animation.ValueAnimator;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.live.activity.LivePlayActivity;
import com.zenvidor.hongyan.android.function.live.adapter.CommentAdapter;
import com.zenvidor.hongyan.android.function.live.bean.LiveCommentBean;
import com.zenvidor.hongyan.android.function.live.dialog.VideoTextureView;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.storage.PrefsHelper;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/** Shared steps of the live room tests: a signed-in user, the gift list, the room and its player. */
final class LiveRoomSupport {

    /** Gift 1 is a combo gift, gift 6 a big one. */
    static final String GIFTS = "[{\"id\":1,\"name\":\"玫瑰\",\"gold\":1,\"is_lian\":1},"
            + "{\"id\":2,\"name\":\"香水\",\"gold\":10,\"is_lian\":1},"
            + "{\"id\":6,\"name\":\"水晶鞋\",\"gold\":1000,\"is_lian\":0,\"is_big\":1}]";

    final List<ShadowMediaPlayer> players = new ArrayList<>();
    final StubServer server;

    LiveRoomSupport(StubServer server) {
        this.server = server;
    }

    /** Signed in as user 10001 (level 3) with the IM connected; prepare=false leaves preparing to the test. */
    void signIn(final boolean prepare) throws Exception {
        StartSupport.signedIn(server, "10001", 0);
        PrefsHelper prefs = PrefsHelper.getDefaultInstance(sfApplication.getContext());
        prefs.putString("level", "3");
        prefs.commit();
        sfApplication.getContext().getSharedPreferences("preference_gift", Context.MODE_PRIVATE).edit().putString("gift_all_list", GIFTS).commit();
        StartSupport.resetSingletons();
        RongIM.connect(AccountManager.getInstance().getAccountInfo().getRong_token(), null);
        ShadowLooper.idleMainLooper();
        // Robolectric empties the main looper between tests, dropping the animators' frame message while
        // their running list survives; without clearing it no new animator of this test would run.
        ValueAnimator.clearAllAnimations();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, prepare ? 0 : -1));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** The room opened by id, as a push or the profile page does, once the anchor info is in. */
    LivePlayActivity open(String liveId) throws Exception {
        Intent intent = new Intent(sfApplication.getContext(), LivePlayActivity.class).putExtra("live_id", liveId);
        final LivePlayActivity activity = Robolectric.buildActivity(LivePlayActivity.class, intent).setup().get();
        StartSupport.until("room " + liveId, () -> fragment(activity).liveGirlBean != null);
        return activity;
    }

    static LivePlayFragment fragment(LivePlayActivity activity) {
        return (LivePlayFragment) activity.getSupportFragmentManager().findFragmentByTag("tag_play");
    }

    /** The video surface becomes available, which opens the player. */
    ShadowMediaPlayer surface(LivePlayActivity activity) {
        VideoTextureView video = (VideoTextureView) activity.findViewById(R.id.video_view);
        video.onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        ShadowLooper.idleMainLooper();
        return players.get(players.size() - 1);
    }

    static boolean plays(ShadowMediaPlayer player, String url) {
        return DataSource.toDataSource(sfApplication.getContext(), Uri.parse(url), null).equals(player.getDataSource());
    }

    /** This room has joined its chat and listed its entrants, the user's own entry first. */
    static void joined(LivePlayActivity activity) throws Exception {
        final LivePlayFragment fragment = fragment(activity);
        StartSupport.until("chat room joined", () -> fragment.enterUsers != null && !fragment.enterUsers.isEmpty()
                && fragment.enterUsers.get(0).getUid() == 10001);
    }

    /** The newest row of the room's comment list. */
    static LiveCommentBean lastRow(LivePlayActivity activity) {
        CommentAdapter adapter = (CommentAdapter) ((RecyclerView) activity.findViewById(R.id.comment_rcv)).getAdapter();
        return adapter.getItem(adapter.getItemCount() - 1);
    }

    /** The newest message of that type the IM holds for the chat room. */
    static Message lastSent(String liveId, Class<?> type) {
        Message found = null;
        for (Message m : RongIMClient.getInstance().getMessages(Conversation.ConversationType.CHATROOM, liveId)) {
            if (type.isInstance(m.getContent())) {
                found = m;
            }
        }
        return found;
    }

    /** Lets animations and delayed posts run. */
    static void pass(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }
}
