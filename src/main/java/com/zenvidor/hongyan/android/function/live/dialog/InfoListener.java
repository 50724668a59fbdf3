/*
 * Reacts to player info codes for VideoTextureView after an external info listener gets the first
 * chance. Buffering start sets the buffering flag and shows the indicator, and buffering end
 * clears it and hides it. Queue info either shows a percentage or hides the indicator at 100 or
 * more. It always returns true.
 */
package com.zenvidor.hongyan.android.function.live.dialog;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.log.AppLog;
import com.qukan.playsdk.IMediaPlayer;

class InfoListener implements IMediaPlayer.OnInfoListener {
    final VideoTextureView owner;

    InfoListener(VideoTextureView videoTextureView) {
        owner = videoTextureView;
    }

    @Override
    public boolean onInfo(IMediaPlayer mediaPlayer, int what, int extra) {
        AppLog.debug(VideoTextureView.TAG, String.format("onInfo: (%d, %d)", what, extra));
        // The empty branch means a listener returning true fully handles the code; a null
        // mediaPlayer, after completion or release, also skips all handling.
        if (owner.infoListener != null && owner.infoListener.onInfo(mediaPlayer, what, extra)) {
        } else if (owner.mediaPlayer != null) {
            if (what == 701) {
                AppLog.debug(VideoTextureView.TAG, "onInfo: (MEDIA_INFO_BUFFERING_START)");
                owner.buffering = true;
                owner.showBuffering();
            } else if (what == 702) {
                AppLog.debug(VideoTextureView.TAG, "onInfo: (MEDIA_INFO_BUFFERING_END)");
                owner.buffering = false;
                if (owner.bufferingIndicator != null) {
                    owner.bufferingIndicator.setVisibility(View.GONE);
                }
            } else if (what == 704) {
                AppLog.info(VideoTextureView.TAG, String.format("onInfo: (MEDIA_INFO_BUFFERING_QUEUE_INFO extra=%s", Integer.valueOf(extra)));
                if (owner.bufferingIndicator != null) {
                    // Example: extra 40 sets the message to the buffering-percent string with 40,
                    // and extra 100 hides the indicator; bufferingMsg is set together with
                    // bufferingIndicator in setMediaBufferingIndicator.
                    if (extra >= 100) {
                        owner.bufferingIndicator.setVisibility(View.GONE);
                    } else {
                        owner.bufferingMsg.setText(owner.getContext().getString(R.string.buffering_percent, Integer.valueOf(extra)));
                    }
                }
            }
        }
        return true;
    }
}
