/*
 * Handles the payment URL request for payType 3. It hides the loading bar and opens the returned
 * string in WebviewActivity; a failure shows the message of the first error in the response.
 */
package com.zenvidor.hongyan.android.function.mine.mywallet;

import android.view.View;

import com.zenvidor.hongyan.android.function.webview.WebviewActivity;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class WebOrderCallback implements BaseRequest.RequestCallback<String> {
    final ChargeClickListener listener;

    WebOrderCallback(ChargeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String webPayBean) {
        listener.activity.loadingBar.setVisibility(View.GONE);
        // The string result is the page address to load and is passed straight to WebviewActivity.
        WebviewActivity.start(listener.activity.context, webPayBean);
    }

    @Override
    public void onFailure(RequestError error) {
        listener.activity.loadingBar.setVisibility(View.GONE);
        ToastUtil.show(error.getErrors().get(0).getMessage());
    }
}
