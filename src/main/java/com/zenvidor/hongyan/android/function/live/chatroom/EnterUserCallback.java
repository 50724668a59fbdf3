/*
 * Receives the entered-users response for ChatRoomJoiner. It forwards the response to the joiner's
 * userCallback and marks users as loaded on success, which may complete readiness.
 */
package com.zenvidor.hongyan.android.function.live.chatroom;

import com.zenvidor.hongyan.android.function.live.bean.EnterUserBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import java.util.List;

class EnterUserCallback implements BaseRequest.RequestCallback<List<EnterUserBean>> {

    final ChatRoomJoiner joiner;

    EnterUserCallback(ChatRoomJoiner joiner) {
        this.joiner = joiner;
    }

    @Override
    public void onSuccess(List<EnterUserBean> users) {
        if (joiner.userCallback != null) {
            joiner.userCallback.onSuccess(users);
        }
        // The flag is set after the forward, so the observer sees the list before notifyReady can
        // report readiness.
        joiner.usersLoaded = true;
        joiner.notifyReady();
    }

    @Override
    public void onFailure(RequestError error) {
        if (joiner.userCallback != null) {
            joiner.userCallback.onFailure(error);
        }
    }

}
