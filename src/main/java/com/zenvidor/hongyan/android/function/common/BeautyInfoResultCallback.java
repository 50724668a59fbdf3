/*
 * Receives the short profile loaded for the dialog's user and binds it, unless the dialog has
 * since been rebound to another uid.
 */
package com.zenvidor.hongyan.android.function.common;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.common.request.CommonBeautyShortInfoRequest;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class BeautyInfoResultCallback implements BaseRequest.RequestCallback<CommonBeautyShortInfoRequest.CommonBeautyShortInfo> {
    final UserInfoDialog dialog;

    BeautyInfoResultCallback(UserInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(CommonBeautyShortInfoRequest.CommonBeautyShortInfo beautyInfo) {
        // Comparing with the dialog's current uid stops a slow reply for an earlier user from
        // overwriting the one now shown.
        if (beautyInfo.getBeauty_uid().equals(dialog.beautyUid)) {
            dialog.bindBeautyInfo(beautyInfo);
        }
    }

    @Override
    public void onFailure(RequestError error) {
        // Failure clears the views without any uid check.
        dialog.resetViews();
        ToastUtils.showShortToast(R.string.aquire_info_failed);
    }
}
