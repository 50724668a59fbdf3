/*
 * Looks up nickname and header for a list of user ids from the publicimshotinfo endpoint. It
 * refreshes the IM user cache with each entry and can then show a notification for one pending
 * chat message or push message. putParams sends the ids as indexed keys, and onSuccess reads each
 * id back as a key of the result. setMessage or setPushMessage has to be called before the request
 * completes for a notification to appear. Failures are ignored because handleError is empty.
 */
package com.zenvidor.hongyan.android.function.message.request;

import android.content.Context;
import android.net.Uri;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.net.ApiRequest;
import com.zenvidor.hongyan.android.utils.net.NotificationHelper;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.push.notification.PushNotificationMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得Im用户资料
 */
public class UserInfoRequest extends ApiRequest {
    private List<String> userIds;
    private Message message;
    private PushNotificationMessage pushMessage;
    private Context context;

    @Override
    public void handleError(RequestError errorData)  {

    }

    public UserInfoRequest(List<String> userIds, Context context) {
        super(ApiConfig.buildUrl("publicimshotinfo"));
        this.userIds = userIds;
        this.context = context;
    }

    @Override
    public void putParams(JSONObject paramsJson) {
        try {

            // Ids are sent as indexed keys in list order; for example, ["7","9"] becomes ids[0]=7
            // and ids[1]=9.
            for (int i = 0; i < userIds.size(); i++) {
                paramsJson.put("ids[" + i + "]", userIds.get(i));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.log("ImGetUserInfoRequest", "提交的参数========" + paramsJson.toString());

    }

    /**
     * The message whose notification is shown once user info arrives; it takes precedence over a
     * push message.
     */
    public void setMessage(Message m) {
        this.message = m;
    }

    public void setPushMessage(PushNotificationMessage pushMessage) {
        this.pushMessage = pushMessage;
    }

    @Override
    public void onSuccess(JSONObject result) {
        AppLog.log("wll", "ImGetUserInfoRequest=======" + result);
        try {

            // Each id must be a key in the result; the first id that is missing throws, which ends
            // the loop, and ids earlier in the list stay refreshed.
            for (int i = 0; i < userIds.size(); i++) {

                String uid = userIds.get(i);
                JSONObject json = result.getJSONObject(uid);
                // optString gives an empty string when a key is absent, so the UserInfo is still
                // built with an empty name or header URI.
                String username = json.optString("nickname");
                String headericon = json.optString("header");
                UserInfo userInfo = new UserInfo(uid, username, Uri.parse(headericon));
                RongIM.getInstance().refreshUserInfoCache(userInfo);
                // When both messages are set, this branch clears pushMessage, so only the chat
                // notification is shown. It runs once per id in the list.
                if (message != null){
                    pushMessage = null;
                    NotificationHelper.getInstance(context).showRongMessage(message, userInfo);
                }

                // Reached with a non-null pushMessage only when no chat message was set; clearing
                // message keeps the two paths exclusive on later iterations.
                if (pushMessage != null) {
                    message = null;
                    NotificationHelper.getInstance(context).showPushNotification(pushMessage, userInfo);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
