/*
 * Click listener that starts the join flow from the guide screen through JoinHongyanActivity's
 * static launch helper.
 */
package com.zenvidor.hongyan.android.function.mine.joinhongyan;

import android.view.View;

class NextStepClickListener implements View.OnClickListener {
    final JoinHongyanGuideActivity activity;

    NextStepClickListener(JoinHongyanGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JoinHongyanActivity.launch(activity);
    }
}
