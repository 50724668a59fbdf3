/*
 * Carries a live-room intimacy level-up notice: the user's nickname and the name of the new level,
 * plus the sender UserInfo held by MessageContent. The byte[] constructor and encode map it to and
 * from a UTF-8 JSON object with the keys user_nickname, new_qinmi_level_name and user;
 * writeToParcel and the Parcel constructor copy the same three values in one fixed order.
 */
package com.zenvidor.hongyan.android.function.live.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间亲密度升级消息
 */
@MessageTag(value = "HY:livehoneylevelupgrade", flag = 3)
public class LiveHoneyLevelUpgradeMessage extends MessageContent {

    private String user_nickname;
    private String new_qinmi_level_name;

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getNew_qinmi_level_name() {
        return new_qinmi_level_name;
    }

    public LiveHoneyLevelUpgradeMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            // Both strings fall back to null when their keys are absent, which is how encode's
            // putOpt leaves null values out, so a null survives the round trip.
            user_nickname = json.optString("user_nickname", null);
            new_qinmi_level_name = json.optString("new_qinmi_level_name", null);
            if (json.has("user")) {
                setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            // On bad JSON the message keeps whatever was set before the failure; if parsing the
            // text itself fails, both strings stay null.
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("user_nickname", user_nickname);
            json.putOpt("new_qinmi_level_name", new_qinmi_level_name);
            if (getJSONUserInfo() != null) {
                json.putOpt("user", getJSONUserInfo());
            }
            return json.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e("JSONException", e.getMessage());
        }
        // null tells the caller that building the payload failed.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: nickname, level name, then UserInfo.
        ParcelUtils.writeToParcel(dest, user_nickname);
        ParcelUtils.writeToParcel(dest, new_qinmi_level_name);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Parcelable.Creator<LiveHoneyLevelUpgradeMessage> CREATOR = new Parcelable.Creator<LiveHoneyLevelUpgradeMessage>() {
        @Override
        public LiveHoneyLevelUpgradeMessage createFromParcel(Parcel source) {
            return new LiveHoneyLevelUpgradeMessage(source);
        }

        @Override
        public LiveHoneyLevelUpgradeMessage[] newArray(int size) {
            return new LiveHoneyLevelUpgradeMessage[size];
        }
    };

    public LiveHoneyLevelUpgradeMessage(Parcel in) {
        user_nickname = ParcelUtils.readFromParcel(in);
        new_qinmi_level_name = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }
}
