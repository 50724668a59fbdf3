/*
 * Shows a gift ranking result in a GiftRankDialog kept on the ImConversationFragment, creating
 * that dialog on first use and reusing it afterwards. A failure shows the request error as a
 * toast.
 */
package com.zenvidor.hongyan.android.function.message;

import com.zenvidor.hongyan.android.function.message.bean.BeautyStarGiftRankBean;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.net.RequestError;
import com.zenvidor.hongyan.android.utils.net.RequestCallback;
import com.zenvidor.hongyan.android.view.GiftRankDialog;

class BeautyStarGiftRankCallback implements RequestCallback<BeautyStarGiftRankBean> {
    final ImConversationFragment fragment;

    BeautyStarGiftRankCallback(ImConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BeautyStarGiftRankBean t) {
        // A null result leaves the dialog untouched and not shown.
        if (t == null) {
            return;
        }
        // tipsDialog is created from the fragment's activity and stored, so later results reuse
        // the same dialog.
        if (this.fragment.tipsDialog == null) {
            this.fragment.tipsDialog = new GiftRankDialog(this.fragment.getActivity());
        }
        this.fragment.tipsDialog.show();
        this.fragment.tipsDialog.setData(t);
    }

    @Override
    public void onFailure(RequestError error) {
        ToastUtil.show(error.getMessage());
    }
}
