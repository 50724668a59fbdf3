/*
 * Whenever the FlowRadioGroup selection changes, stores the checked view id in the charge
 * activity's loadingState; ChargeClickListener later sends that value as the charge parameter.
 */
package com.zenvidor.hongyan.android.function.detail;

import com.zenvidor.hongyan.android.function.detail.view.FlowRadioGroup;

class ChargeTypeChangeListener implements FlowRadioGroup.FlowCheckedListener {
    final ChargeActivity chargeActivity;

    ChargeTypeChangeListener(ChargeActivity activity) {
        this.chargeActivity = activity;
    }

    @Override
    public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
        this.chargeActivity.loadingState = checkedId;
    }
}
