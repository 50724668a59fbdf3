/*
 * Receives the level map from the ImBeautyMsgRequest that ImUserInfoPoller sends when the role is
 * 0, and passes it with the poller's adapter to the application's conversation template.
 */
package com.zenvidor.hongyan.android.function.message.manager;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.message.bean.LiveAndLevelBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest.RequestCallback;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import java.util.HashMap;

class LiveLevelCallback implements RequestCallback<HashMap<String, LiveAndLevelBean>> {

    final ImUserInfoPoller owner;

    LiveLevelCallback(ImUserInfoPoller owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(HashMap<String, LiveAndLevelBean> result) {
        sfApplication.conversationTemplate.updateLiveLevels(result, owner.listener);
    }

    /**
     * Failures are dropped; those ids can only be requested again once their last send is at least
     * 60000 ms old.
     */
    @Override
    public void onFailure(RequestError error) {
    }
}
