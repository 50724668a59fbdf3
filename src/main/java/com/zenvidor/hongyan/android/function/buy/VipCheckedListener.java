/*
 * Maps the four VIP tier radio buttons to indexes 0 to 3 and writes the result into the fragment's
 * selectedIndex field, which the fragment and this listener share.
 */
package com.zenvidor.hongyan.android.function.buy;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.detail.view.FlowRadioGroup;

/**
 * Turns the checked tier button into the tier index that the buy button orders.
 */
class VipCheckedListener implements FlowRadioGroup.FlowCheckedListener {
    final VIPFragment fragment;

    VipCheckedListener(VIPFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_vip_one) {
            fragment.selectedIndex = 0;
        } else if (checkedId == R.id.rb_vip_two) {
            fragment.selectedIndex = 1;
        } else if (checkedId == R.id.rb_vip_three) {
            fragment.selectedIndex = 2;
        } else if (checkedId == R.id.rb_vip_four) {
            fragment.selectedIndex = 3;
        }
    }
}
