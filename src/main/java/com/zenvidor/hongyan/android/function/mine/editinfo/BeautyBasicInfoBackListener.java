/*
 * Click listener that finishes the BeautyBasicInfoActivity it was built with, closing it directly
 * rather than going through onBackPressed.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.view.View;

class BeautyBasicInfoBackListener implements View.OnClickListener {
    final BeautyBasicInfoActivity activity;

    BeautyBasicInfoBackListener(BeautyBasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
