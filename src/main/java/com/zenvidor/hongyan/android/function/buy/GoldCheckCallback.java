/*
 * Receives the user's gold balance and compares it with the price of the plan whose buy button was
 * clicked. The plan is found by the button's id. A balance at least equal to the price sends the
 * purchase request with the plan's index. A smaller balance hides the loading view and shows a
 * balance alert with the balance and the price.
 */
package com.zenvidor.hongyan.android.function.buy;

import android.view.View;

import com.zenvidor.hongyan.android.function.buy.VIPConfigBean.VipConfig;
import com.zenvidor.hongyan.android.function.common.BalanceAlertDialog;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest.RequestCallback;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class GoldCheckCallback implements RequestCallback<Integer> {
    final View buyView;
    final BuyClickListener parent;

    GoldCheckCallback(BuyClickListener parent, View buyView) {
        this.parent = parent;
        this.buyView = buyView;
    }

    @Override
    public void onSuccess(Integer integer) {
        // An equal balance counts as enough, so 300 gold against a price of 300 goes ahead with
        // the purchase.
        if (integer.intValue() >= ((VipConfig) this.parent.activity.vipConfig.getSvip_config().get(this.buyView.getId())).getGold()) {
            new VipBuyRequest(((VipConfig) this.parent.activity.vipConfig.getSvip_config().get(this.buyView.getId())).getIndex(), new BuyResultCallback(this)).execute();
            // Returning here keeps the loading view visible until BuyResultCallback hides it.
            return;
        }
        this.parent.activity.loadingView.setVisibility(View.GONE);
        new BalanceAlertDialog(this.parent.activity, integer, ((VipConfig) this.parent.activity.vipConfig.getSvip_config().get(this.buyView.getId())).getGold()).show();
    }

    @Override
    public void onFailure(RequestError error) {
        this.parent.activity.loadingView.setVisibility(View.GONE);
        ToastUtils.showShortToast(error.getMessage());
    }
}
