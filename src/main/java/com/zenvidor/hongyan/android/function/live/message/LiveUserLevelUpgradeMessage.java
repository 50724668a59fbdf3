/*
 * Carries a live-room user level-up notice: the user's nickname and new numeric level, plus the
 * sender UserInfo held by MessageContent. The byte[] constructor and encode convert it to and from
 * UTF-8 JSON keyed user_nickname, new_user_level and user; writeToParcel and the Parcel
 * constructor copy the same values in a fixed order.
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
 * 直播间用户升级消息
 */
@MessageTag(value = "HY:liveuserlevelupgrade", flag = 3)
public class LiveUserLevelUpgradeMessage extends MessageContent {

    private String user_nickname;
    private int new_user_level;

    public String getUser_nickname() {
        return user_nickname;
    }

    public int getNew_user_level() {
        return new_user_level;
    }

    public LiveUserLevelUpgradeMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            user_nickname = json.optString("user_nickname", null);
            // A missing or unparsable level becomes 0, so a level of 0 cannot be told apart from
            // an absent value.
            new_user_level = json.optInt("new_user_level");
            if (json.has("user")) {
                setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            // On failure the fields keep their defaults, null and 0, or whatever was read before
            // the error.
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("user_nickname", user_nickname);
            // The level is always written, while a null nickname is left out by putOpt above.
            json.put("new_user_level", new_user_level);
            if (getJSONUserInfo() != null) {
                json.putOpt("user", getJSONUserInfo());
            }
            return json.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e("JSONException", e.getMessage());
        }
        // Callers get null when the payload could not be built.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nickname goes first and the int second; the Parcel constructor must read them in
        // that order.
        ParcelUtils.writeToParcel(dest, user_nickname);
        ParcelUtils.writeToParcel(dest, new_user_level);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Parcelable.Creator<LiveUserLevelUpgradeMessage> CREATOR = new Parcelable.Creator<LiveUserLevelUpgradeMessage>() {
        @Override
        public LiveUserLevelUpgradeMessage createFromParcel(Parcel source) {
            return new LiveUserLevelUpgradeMessage(source);
        }

        @Override
        public LiveUserLevelUpgradeMessage[] newArray(int size) {
            return new LiveUserLevelUpgradeMessage[size];
        }
    };

    public LiveUserLevelUpgradeMessage(Parcel in) {
        user_nickname = ParcelUtils.readFromParcel(in);
        new_user_level = ParcelUtils.readIntFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }
}
