/*
 * Maps the checked payment radio button to payType by its position in the group. The first, second
 * and third children give 1, 2 and 3, and any other id leaves payType unchanged.
 */
package com.zenvidor.hongyan.android.function.mine.mywallet;

import android.widget.RadioGroup;

class PayMethodCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final MyWalletActivity activity;

    PayMethodCheckedListener(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == group.getChildAt(0).getId()) {
            activity.payType = 1;
        } else if (checkedId == group.getChildAt(1).getId()) {
            activity.payType = 2;
        } else if (checkedId == group.getChildAt(2).getId()) {
            activity.payType = 3;
        }
    }
}
