/*
 * Runs the media controller's timed UI work. Message 1 hides the controls. Message 2 refreshes the
 * progress and re-posts itself only while the controls are showing and not being dragged.
 */
package com.zenvidor.hongyan.android.function.live;

import android.os.Handler;
import android.os.Message;

class MediaControllerHandler extends Handler {
    final MediaController controller;

    MediaControllerHandler(MediaController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        long pos;
        long ms;
        switch (msg.what) {
            case 1:
                this.controller.hide();
                return;
            case 2:
                pos = this.controller.setProgress();
                if (!(this.controller.dragging || !this.controller.showing)) {
                    // Schedule the next update at the start of the next full second
                    ms = 1000 - (pos % 1000);
                    sendMessageDelayed(obtainMessage(2), ms);
                    this.controller.updatePausePlay();
                    return;
                }
                // The loop stops here, and the seek listener restarts it when a drag ends.
                return;
            default:
                return;
        }
    }
}
