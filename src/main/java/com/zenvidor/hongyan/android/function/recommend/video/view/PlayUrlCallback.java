/*
 * Handles the reply to a play-address request for one video id. The id captured at creation is
 * compared with the id the VideoView holds now, and only a match lets the reply start playback or
 * reset the player.
 */
package com.zenvidor.hongyan.android.function.recommend.video.view;

import android.text.TextUtils;

import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

/**
 * Plays the fetched address if the cell still shows the video it was asked for.
 */
class PlayUrlCallback implements BaseRequest.RequestCallback<String> {
    final VideoView videoView;
    final int videoId;

    PlayUrlCallback(VideoView videoView, int videoId) {
        this.videoView = videoView;
        this.videoId = videoId;
    }

    @Override
    public void onSuccess(String url) {
        // A reply for an earlier video is dropped, so a slow answer does not replace what the view
        // shows now.
        if (videoId != videoView.videoId) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // An empty address resets the player the same way a failure does, but shows no
            // message.
            videoView.resetPlayerView();
        } else {
            videoView.videoUrl = url;
            videoView.startPlayback();
        }
    }

    @Override
    public void onFailure(RequestError error) {
        // Failures for an outdated video are dropped too, so no toast appears for them.
        if (videoId == videoView.videoId) {
            videoView.resetPlayerView();
            ToastUtils.showShortToast(error.getMessage());
        }
    }
}
