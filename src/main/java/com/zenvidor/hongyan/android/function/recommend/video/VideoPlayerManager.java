/*
 * Finds the playing VideoView among the list's attached children, pauses it and remembers it in
 * current. The start and seek methods act on that remembered view, and stopPlayback forgets it.
 */
package com.zenvidor.hongyan.android.function.recommend.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.recommend.video.view.VideoView;

/**
 * Pauses and resumes the feed's video with the page: pausing remembers the item that was playing,
 * and starting plays that item on.
 */
class VideoPlayerManager {
    private final RecyclerView list;
    private VideoView current;

    VideoPlayerManager(RecyclerView list) {
        this.list = list;
    }

    private VideoView playing() {
        // Only children currently attached to the list are searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i).findViewById(R.id.video_video);
            if (cell instanceof VideoView && ((VideoView) cell).videoView.isPlaying()) {
                return (VideoView) cell;
            }
        }
        return null;
    }

    void pausePlayback() {
        VideoView video = playing();
        if (video != null) {
            // current is replaced only when something is playing, so a pause with nothing playing
            // keeps the earlier view.
            current = video;
            video.pausePlayback();
        }
    }

    void startPlayback() {
        if (current != null) {
            current.startPlayback();
        }
    }

    void startPlayback(int timeInSec) {
        if (current != null) {
            // Seconds become milliseconds: 12 gives 12000.
            current.videoView.setSeekWhenPrepared(timeInSec * 1000);
            current.startPlayback();
        }
    }

    void pauseAt(int timeInSec) {
        // If nothing was playing, the seek still goes to the view remembered from an earlier
        // pause.
        pausePlayback();
        if (current != null) {
            current.videoView.setSeekWhenPrepared(timeInSec * 1000);
        }
    }

    void stopPlayback() {
        pausePlayback();
        // After this, startPlayback does nothing until a later pause finds a playing view.
        current = null;
    }
}
