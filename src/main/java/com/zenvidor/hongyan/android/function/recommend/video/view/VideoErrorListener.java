package com.zenvidor.hongyan.android.function.recommend.video.view;

import com.qukan.playsdk.IMediaPlayer;

/**
 * Restores the cover and play button when the failing source is the view's current URL, and
 * returns true only in that case. For any other source it returns false and changes nothing.
 */
class VideoErrorListener implements IMediaPlayer.OnErrorListener{
    final VideoView videoView;
    VideoErrorListener(VideoView videoView){
        this.videoView=videoView;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        boolean returnValue = false;
        if(videoView.videoUrl!=null&&videoView.videoUrl.equals(mp.getDataSource())){
            videoView.resetPlayerView();
            returnValue = true;
        }
        return returnValue;
    }
}
