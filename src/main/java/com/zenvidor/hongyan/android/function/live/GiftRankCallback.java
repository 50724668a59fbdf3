/*
 * Shows the gift ranking dialog when rank data arrives. The fragment's GiftRankDialog is created
 * on first use with the fragment's activity, then reused, shown and filled with the data. A
 * failure toasts the error message.
 */
package com.zenvidor.hongyan.android.function.live;

import com.zenvidor.hongyan.android.function.message.bean.BeautyStarGiftRankBean;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;
import com.zenvidor.hongyan.android.view.GiftRankDialog;

class GiftRankCallback implements BaseRequest.RequestCallback<BeautyStarGiftRankBean> {
    final LivePlayFragment fragment;

    GiftRankCallback(LivePlayFragment livePlayFragment) {
        this.fragment = livePlayFragment;
    }

    @Override
    public void onSuccess(BeautyStarGiftRankBean data) {
        // A null result shows no dialog and raises no toast.
        if (data != null) {

            if (fragment.tipDialog == null) {
                fragment.tipDialog = new GiftRankDialog(fragment.getActivity());
            }
            // show is called before setData, so the dialog is displayed first and then populated
            // with the ranking.
            fragment.tipDialog.show();
            fragment.tipDialog.setData(data);
        }
    }

    @Override
    public void onFailure(RequestError requestError) {
        ToastUtil.show(requestError.getMessage());
    }
}
