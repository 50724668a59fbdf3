/*
 * Builds a VideoView from the fullscreen item layout inside the host activity, binds it to a
 * comment record naming a video id, and calls startPlayback. For id 501, whose play URL is known
 * to the media player shadow, the view stores that URL in videoUrl, hides the cover and plays. For
 * id 999 the test waits for the error toast and then checks that the play button and the cover are
 * visible again.
 */
package com.zenvidor.hongyan.android.function.recommend.video.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.detail.bean.HeadUrlCommentBean;
import com.zenvidor.hongyan.android.function.recommend.RecommendTestSupport;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The inline video cell: play fetches the address, then the player plays it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class VideoViewTest {

    /**
     * Inflates the item with a null parent and then makes it the host's content so the view sits
     * in a window. The video view is forced visible before binding. Only mId differs between
     * calls; the girl id and name are fixed.
     */
    private static VideoView cell(int videoId) {
        RecommendTestSupport.Host host = Robolectric.buildActivity(RecommendTestSupport.Host.class).setup().get();
        View item = LayoutInflater.from(host).inflate(R.layout.layout_fullscreen_item, null);
        host.setContentView(item);
        VideoView video = item.findViewById(R.id.video_fullscreen_item_video);
        video.setVisibility(View.VISIBLE);
        HeadUrlCommentBean comment = new HeadUrlCommentBean();
        comment.setmId(videoId);
        comment.setGirlId("20001");
        comment.setGirlName("小雅");
        // Both cells are bound with false as the second argument.
        video.bindCommentData(comment, false);
        return video;
    }

    @Test
    public void playFetchesTheAddressAndPlaysOrShowsTheError() throws Exception {
        StubServer server = StubServer.start();
        StartSupport.signedIn(server, "10001", 0);
        String url = server.store.find("videos", "p_id", "501").getString("play_url");
        // Registers a 10000 ms duration for video 501's URL only; id 999 gets no such entry.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(10000, 0));

        VideoView video = cell(501);
        video.startPlayback();
        StartSupport.until("playing", () -> video.videoView.isPlaying());
        // videoUrl equal to the store's play_url shows that the address was fetched by id from the
        // server before playing.
        assertEquals(url, video.videoUrl);
        assertEquals(View.GONE, video.coverImage.getVisibility());

        VideoView missing = cell(999);
        missing.startPlayback();
        // The error toast is the signal that the fetch failed. After it, the cell must be back in
        // its idle look, with the play button and the cover showing.
        StartSupport.until("error", () -> "视频不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, missing.findViewById(R.id.video_play).getVisibility());
        assertTrue(missing.coverImage.getVisibility() == View.VISIBLE);
    }
}
