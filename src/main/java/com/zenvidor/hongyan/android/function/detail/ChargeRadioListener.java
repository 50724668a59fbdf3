/*
 * Maps the checked payment selector button to activity.payType by child position: the first child
 * gives 1, the second 2, the third 3. Any other id leaves payType unchanged.
 */
package com.zenvidor.hongyan.android.function.detail;

import android.widget.RadioGroup;

class ChargeRadioListener implements RadioGroup.OnCheckedChangeListener {
    final ChargeActivity activity;
    ChargeRadioListener(ChargeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(checkedId == group.getChildAt(0).getId()){
            activity.payType = 1;
        }else if(checkedId == group.getChildAt(1).getId()){
            activity.payType = 2;
        }else if(checkedId == group.getChildAt(2).getId()){
            activity.payType = 3;
        }
    }
}
