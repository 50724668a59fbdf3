/*
 * Handles the target user's profile request for the ImConversationFragment. On success the JSON
 * becomes a HongyanImUserInfo for targetId, which fills the title, header and message list, turns
 * on the call controls for role 1 and makes the title open a profile. On failure the loading views
 * are hidden, the header shows a failed state and a prompt dialog appears.
 */
package com.zenvidor.hongyan.android.function.message;

import android.view.View;

import com.zenvidor.hongyan.android.function.message.bean.HongyanImUserInfo;
import com.zenvidor.hongyan.android.utils.net.RequestError;
import com.zenvidor.hongyan.android.utils.net.RequestCallback;

import org.json.JSONObject;

class UserInfoCallback implements RequestCallback<JSONObject> {
    final ImConversationFragment fragment;

    UserInfoCallback(ImConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(RequestError error) {
        this.fragment.userInfoHeader.reset();
        this.fragment.loadingLayout.setVisibility(View.GONE);
        this.fragment.loadingProgress.setVisibility(View.GONE);
        this.fragment.userInfoHeader.showLoadFailed();
        this.fragment.showPromptDialog();
    }

    @Override
    public void onSuccess(JSONObject jSONObject) {
        boolean z = false;
        HongyanImUserInfo userInfo = HongyanImUserInfo.getUserInfo(jSONObject, this.fragment.targetId);
        this.fragment.titleTextView.setText(userInfo.getNickname());
        this.fragment.userInfoHeader.setUserInfo(userInfo);
        this.fragment.messageListFragment.applyUserInfo(userInfo);
        // role 1 marks a beauty account
        if (userInfo.getRole() == 1) {
            this.fragment.callLayout.setVisibility(View.VISIBLE);
            this.fragment.startCallCheck();
            this.fragment.loadStarBeautyInfo();
        }
        // pendingAction ends true for role 1 and false for any other role, even if it was true
        // before.
        fragment.pendingAction = userInfo.getRole() == 1 ? true : z;
        this.fragment.titleTextView.setOnClickListener(new UserInfoClickListener(this, userInfo));
    }
}
