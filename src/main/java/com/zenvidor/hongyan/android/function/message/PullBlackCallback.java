/*
 * Receives the outcome of the conversation fragment's pull-black request. Success shows the
 * str_you_haved_pull_black string as a fragment toast. Failure has no effect.
 */
package com.zenvidor.hongyan.android.function.message;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class PullBlackCallback implements BaseRequest.RequestCallback<Integer> {

    final ImBeautyConversationFragment eh;

    PullBlackCallback(ImBeautyConversationFragment fragment) {
        eh = fragment;
    }

    @Override
    public void onPullBlackSucceeded(Integer value) {
        eh.showFragmentToast(R.string.str_you_haved_pull_black);
    }

    @Override
    public void onPullBlackFailed(RequestError error) {

    }
}
