/*
 * Applies the result of a follow request to the profile screen. On success it swaps the follow
 * button for a followed badge, adds one to the shown fan count and schedules the badge to hide. On
 * failure it re-enables the button and shows the error.
 */
package com.zenvidor.hongyan.android.function.otheruser;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class AttentionCallback implements BaseRequest.RequestCallback<String> {
    final ActionClickListener listener;

    AttentionCallback(ActionClickListener clickListener) {
        this.listener = clickListener;
    }

    @Override
    public void onSuccess(String response) {
        listener.activity.attentButton.setVisibility(View.GONE);
        // The count is read back from the label itself, e.g. "12" becomes 13.
        int fans = Integer.parseInt(listener.activity.fansText.getText().toString()) + 1;
        listener.activity.fansText.setText("" + fans);
        listener.activity.findViewById(R.id.btn_attented).setVisibility(View.VISIBLE);
        // Message 100, delivered 2000 ms later, makes AttentionHandler hide the badge again.
        listener.activity.handler.sendEmptyMessageDelayed(100, 2000);
    }

    @Override
    public void onFailure(RequestError error) {
        listener.activity.attentButton.setEnabled(true);
        ToastUtils.showResponseError(error);
    }
}
