/*
 * Opens VideoFragment in the test host with user 10001 signed in. It checks that the first
 * recycler row is a VideoItemView showing the seeded name, then taps that row's play button and
 * waits for the inner player to report playing. Before that, Wi-Fi is made the active network and
 * the media player shadow is given video 501's play URL with a 10000 ms duration, so the shadow
 * player can prepare and play that source.
 */
package com.zenvidor.hongyan.android.function.recommend.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.recommend.RecommendTestSupport;
import com.zenvidor.hongyan.android.function.recommend.video.view.VideoItemView;
import com.zenvidor.hongyan.android.function.recommend.video.view.VideoView;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

/** The video feed: its rows come from the server, and a tap on an item's play button plays it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class VideoFragmentTest {

    @Test
    public void theFeedListsTheVideosAndATapPlaysOne() throws Exception {
        StubServer server = StubServer.start();
        StartSupport.signedIn(server, "10001", 0);
        ConnectivityManager cm = (ConnectivityManager) sfApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Builds one connected Wi-Fi NetworkInfo and registers it both as the active network and
        // under TYPE_WIFI, so either lookup the code makes reports a connected Wi-Fi.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        String url = server.store.find("videos", "p_id", "501").getString("play_url");
        // Describes the stub server's URL for video 501 to the shadow media player: 10000 ms long
        // with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(10000, 0));

        VideoFragment feed = RecommendTestSupport.host(new VideoFragment());
        // Only the first child is checked, so the first video the server returns must be the one
        // whose name is asserted below.
        StartSupport.until("feed rows", () -> feed.recyclerView.getChildAt(0) instanceof VideoItemView);
        VideoItemView item = (VideoItemView) feed.recyclerView.getChildAt(0);
        assertEquals("小雅", ((TextView) item.findViewById(R.id.name)).getText().toString());

        item.findViewById(R.id.video_play).performClick();
        VideoView video = item.findViewById(R.id.video_video);
        StartSupport.until("playing", () -> video.videoView.isPlaying());
    }
}
