/*
 * Receives the result of the gift purchase request. On success it shows a toast naming the gift
 * and has the dialog post the gift chat message to the peer. On failure it passes the error to the
 * dialog, which routes it to login, a recharge prompt or a toast.
 */
package com.zenvidor.hongyan.android.function.message.view;

import com.zenvidor.hongyan.android.function.detail.bean.GiftBean;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class GiftSendCallback implements BaseRequest.RequestCallback<GiftBean> {
    final QianzhiheGiftDialog outerDialog;

    GiftSendCallback(QianzhiheGiftDialog dialog) {
        outerDialog = dialog;
    }

    @Override
    public void onSuccess(GiftBean item) {
        ToastUtil.show("送" + item.getName() + "成功");
        outerDialog.sendGiftMessage(item);
    }

    @Override
    public void onFailure(RequestError error) {
        outerDialog.handleGiftError(error);
    }

}
