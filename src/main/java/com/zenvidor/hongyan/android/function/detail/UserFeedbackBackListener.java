package com.zenvidor.hongyan.android.function.detail;

import android.view.View;

/**
 * Closes the feedback screen through finish when the action bar's back control is tapped.
 */
class UserFeedbackBackListener implements View.OnClickListener {
    final UserFeedbackActivity activity;
    UserFeedbackBackListener(UserFeedbackActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
