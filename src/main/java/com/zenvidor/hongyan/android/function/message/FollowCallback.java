package com.zenvidor.hongyan.android.function.message;

import android.view.View;

import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.RequestError;
import com.zenvidor.hongyan.android.utils.net.RequestCallback;

/**
 * Result of a follow request for the conversation's target.
 */
class FollowCallback implements RequestCallback<String> {
    final ImConversationFragment fragment;

    FollowCallback(ImConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String t) {
        ToastUtil.show("关注成功");
        // GONE makes the follow strip with its button give up its layout space too; the header
        // then tells the follow.
        this.fragment.attentionLayout.setVisibility(View.GONE);
        this.fragment.userInfoHeader.setFollowed();
    }

    @Override
    public void onFailure(RequestError error) {
        // Errors go to ToastUtils.showResponseError, not to the message text.
        ToastUtils.showResponseError(error);
    }
}
