/*
 * Relays the outcome of a contribution request to the poller's callback, which on success receives
 * a map of lists of contribution beans.
 */
package com.zenvidor.hongyan.android.function.live;

import com.zenvidor.hongyan.android.function.live.bean.ContributeBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import java.util.List;
import java.util.Map;

class ContributeLoadCallback implements BaseRequest.RequestCallback<Map<String, List<ContributeBean>>> {
    final ContributionPoller owner;

    ContributeLoadCallback(ContributionPoller owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Map<String, List<ContributeBean>> result) {
        if (this.owner.callback != null) {
            this.owner.callback.onSuccess(result);
        }
    }

    @Override
    public void onFailure(RequestError error) {
        // On failure the poller's countdown is reset first, before the callback hears of the
        // error.
        this.owner.resetCountdown();
        if (this.owner.callback != null) {
            this.owner.callback.onFailure(error);
        }
    }
}
