/*
 * Stores the extra info returned for the fragment. On failure it increments the fragment's
 * pendingRetryCount and, while that count is at most 3, re-executes the fragment's
 * userInfoRequest.
 */
package com.zenvidor.hongyan.android.function.live;

import com.zenvidor.hongyan.android.function.common.ExtInfo;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class ExtInfoCallback implements BaseRequest.RequestCallback<ExtInfo> {
    final LivePlayFragment fragment;

    ExtInfoCallback(LivePlayFragment livePlayFragment) {
        this.fragment = livePlayFragment;
    }

    @Override
    public void onSuccess(ExtInfo extInfo) {
        this.fragment.extInfo = extInfo;
    }

    @Override
    public void onFailure(RequestError requestError) {
        this.fragment.pendingRetryCount++;
        // The counter is not reset here, so repeated failures re-run the request on counts 1, 2
        // and 3, and the fourth failure stops retrying.
        if (this.fragment.pendingRetryCount <= 3 && this.fragment.userInfoRequest != null) {
            this.fragment.userInfoRequest.execute();
        }
    }
}
