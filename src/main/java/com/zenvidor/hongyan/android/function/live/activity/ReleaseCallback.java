/*
 * When the fragment reports a blacklist block, it detaches the activity's player listeners and
 * shows the loading view.
 */
package com.zenvidor.hongyan.android.function.live.activity;

import com.zenvidor.hongyan.android.function.live.LivePlayFragment;

class ReleaseCallback implements LivePlayFragment.PlayerCallback {

    final LivePlayActivity activity;

    ReleaseCallback(LivePlayActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onBlacklistBlocked() {
        activity.releasePlayer();
    }

}
