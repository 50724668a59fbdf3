/*
 * Receives the contribution ranking for the live room and stores the list found under the
 * "gongxianTop" key in the fragment. It then sets contributionPending and calls
 * refreshContribution.
 */
package com.zenvidor.hongyan.android.function.live;

import com.zenvidor.hongyan.android.function.live.bean.ContributeBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import java.util.List;
import java.util.Map;

class ContributeCallback implements BaseRequest.RequestCallback<Map<String, List<ContributeBean>>> {
    final LivePlayFragment fragment;

    ContributeCallback(LivePlayFragment livePlayFragment) {
        this.fragment = livePlayFragment;
    }

    @Override
    public void onSuccess(Map<String, List<ContributeBean>> data) {
        this.fragment.contributeList = data.get("gongxianTop");
        this.fragment.contributionPending = true;
        this.fragment.refreshContribution();
    }

    @Override
    public void onFailure(RequestError requestError) {
        // A failure follows the same path as success but keeps the previous contributeList, so the
        // fragment refreshes with whatever list it last had.
        this.fragment.contributionPending = true;
        this.fragment.refreshContribution();
    }
}
