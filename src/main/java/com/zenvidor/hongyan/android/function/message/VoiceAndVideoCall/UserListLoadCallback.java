/*
 * On success the entry for activity.targetUserId is picked out of the JSON and fills the name,
 * avatar, VIP badge and background image; a failure leaves the views as they were.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import com.zenvidor.hongyan.android.function.message.bean.HongyanImUserInfo;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import org.json.JSONObject;

class UserListLoadCallback implements BaseRequest.RequestCallback<JSONObject> {
    final HYBeautySingCallActivity activity;

    UserListLoadCallback(HYBeautySingCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        HongyanImUserInfo userInfo = HongyanImUserInfo.getUserInfo(result, activity.targetUserId);
        activity.nameText.setText(userInfo.getNickname());
        activity.avatar.setHeaderUrl(userInfo.getHeader());
        activity.avatar.setIsVip(userInfo.isVip());
        // The same header URL feeds the background view, loaded by Universal Image Loader with the
        // activity's displayOptions.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(userInfo.getHeader(), activity.headerBg, activity.displayOptions);
    }

    @Override
    public void onFailure(RequestError error) {
    }
}
