package com.zenvidor.hongyan.android.function.detail;

import android.view.View;

/**
 * Hides the hint while the field has focus by saving it in the view's tag. The hint comes back
 * from the tag when focus is lost, so focus must have been gained first or getTag returns null.
 */
class UserFeedbackFocusListener implements View.OnFocusChangeListener {
    final UserFeedbackActivity activity;
    UserFeedbackFocusListener(UserFeedbackActivity activity){
        this.activity = activity;
    }
    @Override
    public void onFocusChange(View view, boolean b) {
        if(b){
            String hint = activity.feedbackInput.getHint().toString();
            activity.feedbackInput.setTag(hint);
            activity.feedbackInput.setHint("");
        }else{
            String hint = activity.feedbackInput.getTag().toString();
            activity.feedbackInput.setHint(hint);

        }
    }
}
