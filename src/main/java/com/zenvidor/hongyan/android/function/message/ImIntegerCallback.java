/*
 * Passes an Integer result from a request to the ImConversationFragment's updateRank; failures are
 * ignored.
 */
package com.zenvidor.hongyan.android.function.message;

import com.zenvidor.hongyan.android.utils.net.RequestError;
import com.zenvidor.hongyan.android.utils.net.RequestCallback;

class ImIntegerCallback implements RequestCallback<Integer> {
    final ImConversationFragment fragment;

    ImIntegerCallback(ImConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(RequestError error) {
    }

    @Override
    public void onSuccess(Integer integer) {
        // A null result is dropped, so updateRank only receives actual values.
        if (integer != null) {
            this.fragment.updateRank(integer);
        }
    }
}
