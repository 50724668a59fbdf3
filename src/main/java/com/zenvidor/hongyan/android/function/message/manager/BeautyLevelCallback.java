/*
 * Receives the level map from the SeePropertyRequest that ImUserInfoPoller sends when the role is
 * not 0, and passes it with the poller's adapter to the application's conversation template.
 */
package com.zenvidor.hongyan.android.function.message.manager;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.message.bean.ImBeautyLevel;
import com.zenvidor.hongyan.android.utils.net.BaseRequest.RequestCallback;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import java.util.HashMap;

class BeautyLevelCallback implements RequestCallback<HashMap<String, ImBeautyLevel>> {

    final ImUserInfoPoller owner;

    BeautyLevelCallback(ImUserInfoPoller owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(HashMap<String, ImBeautyLevel> result) {
        sfApplication.conversationTemplate.updateBeautyLevels(result, owner.listener);
    }

    /**
     * Failures are dropped; those ids can only be requested again once their last send is at least
     * 60000 ms old.
     */
    @Override
    public void onFailure(RequestError error) {
    }
}
