/*
 * On success, passes the fragment and the str_you_haved_pull_black_2 resource to
 * ImBeautyConversationFragment.access$7000; a failure is ignored.
 */
package com.zenvidor.hongyan.android.function.message;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.net.RequestError;
import com.zenvidor.hongyan.android.utils.net.RequestCallback;

class BeautyPullBlackToastCallback implements RequestCallback<Integer> {
    final ImBeautyConversationFragment fragment;

    BeautyPullBlackToastCallback(ImBeautyConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(RequestError requestError) {
    }

    @Override
    public void onSuccess(Integer t) {
        // The Integer result is not read; only success matters.
        ImBeautyConversationFragment.access$7000(this.fragment, R.string.str_you_haved_pull_black_2);
    }
}
