/*
 * Toggles play and pause on the control view when clicked, then refreshes its pause/play button to
 * match the new state.
 */
package com.zenvidor.hongyan.android.function.live;

import android.view.View;

class ControlViewClickListener implements View.OnClickListener {
    final MediaControlView view;

    ControlViewClickListener(MediaControlView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.doPauseResume();
        this.view.updatePausePlay();
    }
}
