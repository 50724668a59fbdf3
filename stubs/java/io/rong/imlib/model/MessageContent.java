// Stand-in for the IM SDK (RongCloud io.rong.imlib.model.MessageContent): the body of a message.
// Each subclass carries @MessageTag, a byte[] (JSON) constructor, encode() and a Parcel CREATOR.
// A content keeps the first Message that carried it: the SDK keeps a sent message until its send
// callback has run, and a caller that sends by content may hold its own Message only weakly.
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageContent implements Parcelable {
    private UserInfo userInfo;
    private transient Message carrier;

    protected MessageContent() {
    }

    public abstract byte[] encode();

    void carriedBy(Message message) {
        if (carrier == null) {
            carrier = message;
        }
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public JSONObject getJSONUserInfo() {
        if (userInfo == null || userInfo.getUserId() == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("id", userInfo.getUserId());
            json.putOpt("name", userInfo.getName());
            if (userInfo.getPortraitUri() != null) {
                json.put("portrait", userInfo.getPortraitUri().toString());
            }
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    public UserInfo parseJsonToUserInfo(JSONObject json) {
        String id = json.optString("id");
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        String portrait = json.optString("portrait", null);
        return new UserInfo(id, json.optString("name", null), portrait == null ? null : Uri.parse(portrait));
    }
}
