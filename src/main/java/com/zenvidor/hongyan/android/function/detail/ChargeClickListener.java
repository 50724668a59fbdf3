/*
 * Handles debounced taps on the charge screen. A tap on the outer layout closes the screen. The
 * charge button shows the loading view, starts an order request for the selected option using the
 * method in payType, and then closes the screen.
 */
package com.zenvidor.hongyan.android.function.detail;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.common.DebouncedClickListener;
import com.zenvidor.hongyan.android.function.pay.alipay.AlipayOrderRequest;
import com.zenvidor.hongyan.android.function.pay.url.PayUrlRequest;

class ChargeClickListener extends DebouncedClickListener {
    final ChargeActivity chargeActivity;

    ChargeClickListener(ChargeActivity activity) {
        this.chargeActivity = activity;
    }

    @Override
    public void onDebouncedClick(View view) {
        if(view.getId() == R.id.rl_charge_layout) {
            this.chargeActivity.finish();
        } else if(view.getId() == R.id.tv_charge_now) {
            this.chargeActivity.loading.setVisibility(View.VISIBLE);
            // For payType 1 it requests an Alipay order, for 2 an order through wxPayHelper, and
            // for 3 a pay URL from the yeepayorder endpoint; any other value sends nothing. The
            // charge value is loadingState, which ChargeTypeChangeListener sets.
            switch(this.chargeActivity.payType) {
                case 1:
                    (new AlipayOrderRequest(ApiConfig.buildUrl("alipayorder") + "?charge=" + this.chargeActivity.loadingState, new ChargeAlipayCallback(this))).execute();
                    break;
                case 2:
                    this.chargeActivity.wxPayHelper.requestOrder(this.chargeActivity.loadingState, new ChargeWxpayCallback(this));
                    break;
                case 3:
                    (new PayUrlRequest(ApiConfig.buildUrl("yeepayorder") + "?charge=" + this.chargeActivity.loadingState, new ChargeYeepayCallback(this))).execute();
            }

            // The activity finishes without waiting for the reply, yet the callbacks still use its
            // loading view and helpers.
            this.chargeActivity.finish();
        }

    }
}
