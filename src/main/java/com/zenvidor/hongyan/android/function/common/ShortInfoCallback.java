/*
 * Receives a user's short info for a UserInfoDialog. On success it binds the info only when its
 * uid equals the dialog's current beautyUid, so a reply meant for a different user is dropped. On
 * failure it resets the dialog's views and shows a short toast.
 */
package com.zenvidor.hongyan.android.function.common;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.common.request.CommonUserShortInfoRequest;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class ShortInfoCallback implements BaseRequest.RequestCallback<CommonUserShortInfoRequest.CommonUserShortInfo> {
    final UserInfoDialog owner;

    ShortInfoCallback(UserInfoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(CommonUserShortInfoRequest.CommonUserShortInfo commonUserShortInfo) {
        if(commonUserShortInfo.getUid().equals(this.owner.beautyUid)) {
            this.owner.bindUserInfo(commonUserShortInfo);
        }
    }

    @Override
    public void onFailure(RequestError error) {
        this.owner.resetViews();
        ToastUtils.showShortToast(R.string.aquire_info_failed);
    }
}
