/*
 * Passes an integer result to the fragment's updateStarRank. A null value and any failure are
 * ignored, leaving the shown rank unchanged.
 */
package com.zenvidor.hongyan.android.function.live;

import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class LiveIntegerCallback implements BaseRequest.RequestCallback<Integer> {
    final LivePlayFragment fragment;

    LiveIntegerCallback(LivePlayFragment livePlayFragment) {
        this.fragment = livePlayFragment;
    }

    @Override
    public void onSuccess(Integer num) {
        if (num != null) {
            this.fragment.updateStarRank(num);
        }
    }

    @Override
    public void onFailure(RequestError requestError) {
    }
}
