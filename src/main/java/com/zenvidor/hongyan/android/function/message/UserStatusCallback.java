/*
 * Passes a successfully fetched user status to the conversation fragment's applyUserStatus;
 * failures are swallowed, so the fragment keeps whatever status it had.
 */
package com.zenvidor.hongyan.android.function.message;

import com.zenvidor.hongyan.android.function.message.bean.UserStatus;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class UserStatusCallback implements BaseRequest.RequestCallback<UserStatus> {
    final ImConversationFragment fragment;

    UserStatusCallback(ImConversationFragment imconversationfragment) {
        super();
        this.fragment = imconversationfragment;
    }

    public void onSuccess(UserStatus userstatus) {
        this.fragment.applyUserStatus(userstatus);
    }

    /**
     * No retry, log or user message on failure.
     */
    public void onFailure(RequestError requesterror) {
    }

}
