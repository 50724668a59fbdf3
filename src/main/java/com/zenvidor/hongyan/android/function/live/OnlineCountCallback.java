/*
 * Stores a successful integer result in the fragment's shutUpSeconds field. A failure leaves the
 * earlier value in place.
 */
package com.zenvidor.hongyan.android.function.live;

import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class OnlineCountCallback implements BaseRequest.RequestCallback<Integer> {
    final LivePlayFragment fragment;

    OnlineCountCallback(LivePlayFragment livePlayFragment) {
        this.fragment = livePlayFragment;
    }

    @Override
    public void onSuccess(Integer num) {
        this.fragment.shutUpSeconds = num;
    }

    @Override
    public void onFailure(RequestError requestError) {
    }
}
