package com.zenvidor.hongyan.android.function.detail;

import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

/**
 * Success clears canBlacklist and any error sets it. The flag is later passed to MorePopupWindow.
 */
class AttentionFlagCallback implements BaseRequest.RequestCallback<Integer> {
    final GirlDetailActivity detailActivity;

    AttentionFlagCallback(GirlDetailActivity activity) {
        this.detailActivity = activity;
    }

    @Override
    public void onSuccess(Integer result) {
        this.detailActivity.canBlacklist = false;
    }

    @Override
    public void onFailure(RequestError error) {
        this.detailActivity.canBlacklist = true;
    }
}
