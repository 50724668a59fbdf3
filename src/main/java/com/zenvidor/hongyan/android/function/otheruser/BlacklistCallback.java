/*
 * Stores the outcome of a blacklist check in the activity's canBlacklist flag: a successful answer
 * clears it and a failed request sets it.
 */
package com.zenvidor.hongyan.android.function.otheruser;

import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class BlacklistCallback implements BaseRequest.RequestCallback<Integer> {
    final OtherUserActivity activity;

    BlacklistCallback(OtherUserActivity otherUserActivity) {
        this.activity = otherUserActivity;
    }

    @Override
    public void onSuccess(Integer integer) {
        // The response value is not read; only success or failure matters.
        this.activity.canBlacklist = false;
    }

    @Override
    public void onFailure(RequestError error) {
        this.activity.canBlacklist = true;
    }
}
