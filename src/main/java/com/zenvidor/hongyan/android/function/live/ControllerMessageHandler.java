/*
 * Runs the playback controller's UI-thread work. Message 1 hides the controls through autoHide.
 * Message 2, posted once a second by the progress timer task, reads the position and pushes it to
 * the bar and to the listener.
 */
package com.zenvidor.hongyan.android.function.live;

import android.os.Handler;
import android.os.Message;

class ControllerMessageHandler extends Handler {
    final MediaPlaybackController controller;

    ControllerMessageHandler(MediaPlaybackController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.controller.autoHide();
                return;
            case 2:
                int pos = this.controller.getCurrentPositionSafe();
                // The bar is left alone while the user drags it, so the thumb does not jump.
                if (!(this.controller.dragging || this.controller.controlView == null)) {
                    this.controller.controlView.updateProgress();
                }
                // While dragging or with no player, pos is 0, and the listener still receives it.
                if (this.controller.progressListener != null) {
                    this.controller.progressListener.onProgress(pos);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
