/*
 * Records the chosen charge option on the activity. ChargeMenuHandler sets each button's id to its
 * list index, so chargeAmount ends up holding that index.
 */
package com.zenvidor.hongyan.android.function.mine.mywallet;

import com.zenvidor.hongyan.android.function.detail.view.FlowRadioGroup;

class ChargeSelectedListener implements FlowRadioGroup.FlowCheckedListener {

    final MyWalletActivity activity;

    ChargeSelectedListener(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
        activity.chargeAmount = checkedId;
    }
}
