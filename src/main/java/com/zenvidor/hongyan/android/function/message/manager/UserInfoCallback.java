/*
 * Turns a batch user info reply into a map with one entry per requested id and hands that map
 * first to the poller's ConversationAdapter and then to the application's conversation template.
 */
package com.zenvidor.hongyan.android.function.message.manager;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.message.bean.HongyanImUserInfo;
import com.zenvidor.hongyan.android.utils.net.BaseRequest.RequestCallback;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

class UserInfoCallback implements RequestCallback<JSONObject> {

    final ImUserInfoPoller owner;
    /**
     * The exact ids sent in this request; each one is looked up in the response.
     */
    final List ids;

    UserInfoCallback(ImUserInfoPoller owner, List ids) {
        this.owner = owner;
        this.ids = ids;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            HashMap<String, HongyanImUserInfo> infos = new HashMap<>();
            // Each id is cast to String and mapped to whatever getUserInfo returns for it; a
            // duplicate id overwrites its earlier entry.
            for (Object id : ids) {
                HongyanImUserInfo info = HongyanImUserInfo.getUserInfo(response, (String) id);
                infos.put((String) id, info);
            }
            // Both receivers get the same map instance.
            owner.listener.updateUserInfos(infos);
            sfApplication.conversationTemplate.updateUserInfos(infos);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onFailure(RequestError error) {
    }
}
