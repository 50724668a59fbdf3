/*
 * Handles clicks on the wallet layout and on the charge button, debounced by its base class. The
 * charge button shows the loading bar and starts an order request for the activity's current
 * chargeAmount. It picks the payment channel from payType, and the matching callback later hides
 * the bar.
 */
package com.zenvidor.hongyan.android.function.mine.mywallet;

import android.view.View;

import com.analytics.agent.Analytics;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.common.DebouncedClickListener;
import com.zenvidor.hongyan.android.function.pay.alipay.AlipayOrderRequest;
import com.zenvidor.hongyan.android.function.pay.url.PayUrlRequest;

class ChargeClickListener extends DebouncedClickListener {

    final MyWalletActivity activity;

    ChargeClickListener(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View v) {
        // rl_charge_layout is the view the activity binds as walletLayout; clicking it closes the
        // wallet.
        if (v.getId() == R.id.rl_charge_layout) {
            activity.finish();
        } else if (v.getId() == R.id.tv_charge_now) {
            Analytics.onEvent(activity.context, "my_wallet_chongzhi");
            activity.loadingBar.setVisibility(View.VISIBLE);
            // PayMethodCheckedListener sets payType: 1 requests an Alipay order, 2 requests a
            // WeChat order through WXPayer, and 3 requests a payment URL that opens in a web view.
            // For example, with chargeAmount 1 and payType 1, the request URL is
            // buildUrl("alipayorder") followed by "?charge=1".
            switch (activity.payType) {
                case 1:
                    new AlipayOrderRequest(ApiConfig.buildUrl("alipayorder") + "?charge=" + activity.chargeAmount, new  AlipayOrderCallback(this)).execute();
                    break;
                case 2:
                    activity.wxPay.requestOrder(activity.chargeAmount, new  WxOrderCallback(this));
                    break;
                case 3:
                    new PayUrlRequest(ApiConfig.buildUrl("yeepayorder") + "?charge=" + activity.chargeAmount, new WebOrderCallback(this)).execute();
                    break;
                default:
                    break;
            }
        }
    }
}
