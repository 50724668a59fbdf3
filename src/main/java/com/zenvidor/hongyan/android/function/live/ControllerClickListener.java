/*
 * Toggles play and pause through the media controller, then shows the controller again with a 3000
 * ms timeout.
 */
package com.zenvidor.hongyan.android.function.live;

import android.view.View;

class ControllerClickListener implements View.OnClickListener {
    final MediaController controller;

    ControllerClickListener(MediaController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        this.controller.doPauseResume();
        this.controller.show(3000);
    }
}
