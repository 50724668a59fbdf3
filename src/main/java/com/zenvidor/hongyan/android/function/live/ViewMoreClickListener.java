/*
 * Posts a ViewMoreLiveEvent on the application's event bus when the empty view's button is tapped,
 * and leaves all handling to subscribers; LiveListCallback attaches it.
 */
package com.zenvidor.hongyan.android.function.live;

import android.view.View;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.live.bean.ViewMoreLiveEvent;

class ViewMoreClickListener implements View.OnClickListener {
    final LiveListCallback owner;

    ViewMoreClickListener(final LiveListCallback owner) {this.owner = owner;}

    @Override
    public void onClick(final View view) {
        sfApplication.postEvent(new ViewMoreLiveEvent());
    }
}
