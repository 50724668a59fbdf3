/*
 * Carries a live-room exit event for one user id, plus the sender UserInfo held by MessageContent.
 * It can be built from an id, decoded from a UTF-8 JSON payload, or restored from a Parcel; encode
 * and writeToParcel produce the matching forms.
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
 * 直播间退场消息
 */
@MessageTag(value = "HY:livequit", flag = 3)
public class QuitMessage extends MessageContent {

    private int userId;

    /**
     * Builds a message with no UserInfo; encode then writes only uid until a caller sets one.
     */
    public QuitMessage(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public QuitMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            // The field is userId but the wire key is uid; a missing or unparsable value gives 0.
            userId = json.optInt("uid");
            if (json.has("user")) {
                setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            // A failed parse leaves userId at 0 and no UserInfo.
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // The key must stay uid to match the decoder above.
            json.put("uid", userId);
            if (getJSONUserInfo() != null) {
                json.putOpt("user", getJSONUserInfo());
            }
            return json.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e("JSONException", e.getMessage());
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the id first, then UserInfo, in this order.
        ParcelUtils.writeToParcel(dest, userId);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Parcelable.Creator<QuitMessage> CREATOR = new Parcelable.Creator<QuitMessage>() {
        @Override
        public QuitMessage createFromParcel(Parcel source) {
            return new QuitMessage(source);
        }

        @Override
        public QuitMessage[] newArray(int size) {
            return new QuitMessage[size];
        }
    };

    public QuitMessage(Parcel in) {
        userId = ParcelUtils.readIntFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }
}
