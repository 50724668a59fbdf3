/*
 * Handles the answer to claiming the free level-up gift. On success the dialog sends its gift chat
 * message using the gift found in setData. On failure the server's error message is toasted.
 */
package com.zenvidor.hongyan.android.function.message.view;

import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class UpgradeGiftCallback implements BaseRequest.RequestCallback<String> {
    final UpgradeGiftDialog dialog;
    UpgradeGiftCallback(UpgradeGiftDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String item) {
        dialog.sendGiftMessage(dialog.gift);
    }

    @Override
    public void onFailure(RequestError error) {
        ToastUtil.show(error.getMessage());
    }
}
