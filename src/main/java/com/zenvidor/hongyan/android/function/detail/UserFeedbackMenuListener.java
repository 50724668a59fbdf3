package com.zenvidor.hongyan.android.function.detail;

import android.view.View;

import com.zenvidor.hongyan.android.function.detail.request.PostFeedbackRequest;
import com.zenvidor.hongyan.android.utils.ToastUtil;

/**
 * Submit handler: empty text shows a prompt toast and sends nothing. Any other text, even only
 * spaces, is sent through PostFeedbackRequest, and UserFeedbackActivity.onEventMainThread receives
 * the result.
 */
class UserFeedbackMenuListener implements View.OnClickListener {
    final UserFeedbackActivity activity;
    UserFeedbackMenuListener(UserFeedbackActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        if (activity.feedbackInput.getText().toString().equals("")) {
            ToastUtil.show("请填写反馈内容");
        }else{
            new PostFeedbackRequest(activity.feedbackInput.getText().toString()).execute();
        }
    }
}
