/*
 * Handles the end of playback. When the current video finishes, it marks the view paused and
 * brings back the cover and play button. For a VideoBean-bound view, on the first completed play
 * it shows the tip image once, records that in CommentDraftManager, and posts a task that hides
 * the tip after 5000 ms.
 */
package com.zenvidor.hongyan.android.function.recommend.video.view;

import android.view.View;

import com.zenvidor.hongyan.android.storage.CommentDraftManager;
import com.qukan.playsdk.IMediaPlayer;

class VideoCompletionListener implements IMediaPlayer.OnCompletionListener{
    final VideoView videoView;
    VideoCompletionListener(VideoView videoView){
        this.videoView = videoView;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // The data-source check ignores completions from any source other than the URL this view
        // currently holds.
        if(videoView.videoUrl!=null&&videoView.videoUrl.equals(mp.getDataSource())){
            videoView.paused = true;
            videoView.resetPlayerView();
            if (videoView.video != null) { // 播放完后，如果为第一次播放大头像视频，显示提示条
                if (videoView.firstTipView != null
                        && CommentDraftManager.getInstance(videoView.getContext()).isVideoFirstPlay()) {
                    videoView.firstTipView.setVisibility(View.VISIBLE);
                    CommentDraftManager.getInstance(videoView.getContext()).markVideoFirstPlayed(videoView.getContext());
                    // 5s后自动消失提示
                    videoView.firstTipView.postDelayed(new ReplayTipHideTask(this), 5000);
                }
            }
        }

    }

}
