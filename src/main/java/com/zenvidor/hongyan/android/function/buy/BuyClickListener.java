/*
 * Handles a click on a plan's buy button. Once the VIP config has loaded, it shows the loading
 * view and requests the gold balance, passing the clicked view on so its id selects the plan.
 */
package com.zenvidor.hongyan.android.function.buy;

import android.view.View;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.mine.request.GoldRequest;

class BuyClickListener implements View.OnClickListener {
    final VIPActivity activity;

    BuyClickListener(VIPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicks that come before the config arrives are ignored.
        if (this.activity.vipConfig != null) {
            this.activity.loadingView.setVisibility(View.VISIBLE);
            new GoldRequest(ApiConfig.buildUrl("usergold"), new GoldCheckCallback(this, v)).execute();
        }
    }
}
