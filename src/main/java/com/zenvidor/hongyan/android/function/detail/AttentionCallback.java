/*
 * Handles the reply to a follow request sent from the detail page. On success it hides the follow
 * button, adds one to the shown fan count and shows the followed badge. On failure it shows the
 * error as a toast.
 */
package com.zenvidor.hongyan.android.function.detail;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class AttentionCallback implements BaseRequest.RequestCallback<String> {
    final GirlDetailClickListener clickListener;

    AttentionCallback(GirlDetailClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onSuccess(String result) {
        this.clickListener.detailActivity.attentButton.setVisibility(View.GONE);
        // The count is read back from the label text, so the label must hold a plain integer; for
        // example "41" becomes 42.
        int fansCount = Integer.parseInt(this.clickListener.detailActivity.fansText.getText().toString()) + 1;
        this.clickListener.detailActivity.fansText.setText("" + fansCount);
        this.clickListener.detailActivity.findViewById(R.id.btn_attented).setVisibility(View.VISIBLE);
        // Message 201 makes GirlDetailHandler hide the followed badge again two seconds later.
        this.clickListener.detailActivity.handler.sendEmptyMessageDelayed(201, 2000L);
    }

    @Override
    public void onFailure(RequestError error) {
        ToastUtils.showResponseError(error);
    }
}
