/*
 * Carries a live-room mute event naming a user by id and nickname, plus the sender UserInfo held
 * by MessageContent. The byte[] constructor and encode convert it to and from UTF-8 JSON with the
 * keys u_id, nickname and user; writeToParcel and the Parcel constructor copy the same three
 * values in a fixed order.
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
 * 直播间禁言消息
 */
@MessageTag(value = "HY:liveshutup", flag = 3)
public class LiveShutupMessage extends MessageContent {

    private int u_id;
    private String nickName;

    public int getU_id() {
        return u_id;
    }

    public String getNickName() {
        return nickName;
    }

    public LiveShutupMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            u_id = json.optInt("u_id");
            // The field is nickName but the JSON key is nickname, matching encode; an absent key
            // leaves it null.
            nickName = json.optString("nickname", null);
            if (json.has("user")) {
                setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            // If parsing fails, u_id stays 0 and nickName null.
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("u_id", u_id);
            // putOpt omits the key when nickName is null, and the decoder's null fallback restores
            // it.
            json.putOpt("nickname", nickName);
            if (getJSONUserInfo() != null) {
                json.putOpt("user", getJSONUserInfo());
            }
            return json.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e("JSONException", e.getMessage());
        }
        // null signals a failed encode.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (id, then nickname, then UserInfo) must match the Parcel constructor.
        ParcelUtils.writeToParcel(dest, u_id);
        ParcelUtils.writeToParcel(dest, nickName);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Parcelable.Creator<LiveShutupMessage> CREATOR = new Parcelable.Creator<LiveShutupMessage>() {
        @Override
        public LiveShutupMessage createFromParcel(Parcel source) {
            return new LiveShutupMessage(source);
        }

        @Override
        public LiveShutupMessage[] newArray(int size) {
            return new LiveShutupMessage[size];
        }
    };

    public LiveShutupMessage(Parcel in) {
        u_id = ParcelUtils.readIntFromParcel(in);
        nickName = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }
}
