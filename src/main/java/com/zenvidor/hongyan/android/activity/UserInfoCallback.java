/*
 * Profile request callback for the splash. Success runs loadSettings and then connectRongIm on the
 * splash activity, in that order; a failure does neither, so the IM is not connected from here.
 */
package com.zenvidor.hongyan.android.activity;

import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

/**
 * Once the profile has loaded: reads the live-push setting and connects the IM.
 */
class UserInfoCallback implements BaseRequest.RequestCallback<GirlBean> {
    final LaunchPageActivity activity;

    UserInfoCallback(LaunchPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(GirlBean result) {
        activity.loadSettings();
        activity.connectRongIm();
    }

    @Override
    public void onFailure(RequestError error) {
    }
}
