/*
 * Receives the price for a voice or video call the user tapped on the detail page and shows it in
 * the activity's price dialog. Both call buttons are re-enabled whether the request succeeds or
 * fails. GirlDetailClickListener disables them before asking for the price, so re-enabling them
 * lets the user tap again.
 */
package com.zenvidor.hongyan.android.function.detail;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.message.bean.BeautyPriceInfoBean;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class BeautyPriceCallback implements BaseRequest.RequestCallback<BeautyPriceInfoBean> {
    final GirlDetailActivity detailActivity;
    /**
     * Call type string handed on to the price dialog; the click listener's taps use "0" for voice
     * and "1" for video.
     */
    final String callType;

    BeautyPriceCallback(GirlDetailActivity activity, String type) {
        this.detailActivity = activity;
        this.callType = type;
    }

    @Override
    public void onSuccess(BeautyPriceInfoBean bean) {
        this.detailActivity.findViewById(R.id.video_call_ll).setEnabled(true);
        this.detailActivity.findViewById(R.id.voice_call_ll).setEnabled(true);
        AppLog.log("dev", "isVip=========" + this.detailActivity.beautyStatus.getSvip());
        // Copies svip from the last status reply into the bean before binding, so beautyStatus
        // must be non-null here; the call taps check this before requesting.
        bean.setSvip("" + this.detailActivity.beautyStatus.getSvip());
        this.detailActivity.loadingDialog2.show();
        this.detailActivity.loadingDialog2.bindPrice(bean, this.callType);
        this.detailActivity.loadingDialog2.setBeautyId(this.detailActivity.girlId);
    }

    @Override
    public void onFailure(RequestError error) {
        this.detailActivity.findViewById(R.id.video_call_ll).setEnabled(true);
        this.detailActivity.findViewById(R.id.voice_call_ll).setEnabled(true);
        ToastUtil.show(error.getMessage());
    }
}
