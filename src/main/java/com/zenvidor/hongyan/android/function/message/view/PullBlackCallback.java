/*
 * Result handler for the blacklist cancel request sent by requestPullBlack: on success it tells
 * the popup's ActionCallback, if one is set, that the blacklist changed, and both outcomes show a
 * toast without reading the Integer result.
 */
package com.zenvidor.hongyan.android.function.message.view;

import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class PullBlackCallback implements BaseRequest.RequestCallback<Integer> {
    final MorePopupWindow popup;

    PullBlackCallback(MorePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onSuccess(Integer result) {
        if (popup.actionCallback != null) {
            popup.actionCallback.onBlacklistChanged();
        }
        ToastUtil.show("");
    }

    @Override
    public void onFailure(RequestError error) {
        ToastUtil.show("");
    }
}
