/*
 * Carries a live-room blacklist event as two user ids, one under in_blacklist_for_id and one under
 * in_blacklist_by_id, plus the sender UserInfo held by MessageContent. The byte[] constructor and
 * encode convert it to and from UTF-8 JSON; writeToParcel and the Parcel constructor copy the same
 * values for IPC in a fixed order.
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
 * 直播间拉黑消息
 */
@MessageTag(value = "HY:liveinblack", flag = 3)
public class LiveInBlackMessage extends MessageContent {

    private int in_blacklist_for_id;
    private int in_blacklist_by_id;

    public int getIn_blacklist_for_id() {
        return in_blacklist_for_id;
    }

    public int getIn_blacklist_by_id() {
        return in_blacklist_by_id;
    }

    public LiveInBlackMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            // optInt yields 0 for a missing or unparsable value, so an id of 0 may mean the key
            // was absent.
            in_blacklist_for_id = json.optInt("in_blacklist_for_id");
            in_blacklist_by_id = json.optInt("in_blacklist_by_id");
            if (json.has("user")) {
                setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            // A failed parse leaves both ids at 0 and no UserInfo set.
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // Both ids are always written, even when 0, unlike the null-skipping putOpt used for
            // user.
            json.put("in_blacklist_for_id", in_blacklist_for_id);
            json.put("in_blacklist_by_id", in_blacklist_by_id);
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
        // The Parcel constructor reads back in this same order; swapping the two ids on one side
        // alone would silently exchange them.
        ParcelUtils.writeToParcel(dest, in_blacklist_for_id);
        ParcelUtils.writeToParcel(dest, in_blacklist_by_id);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Parcelable.Creator<LiveInBlackMessage> CREATOR = new Parcelable.Creator<LiveInBlackMessage>() {
        @Override
        public LiveInBlackMessage createFromParcel(Parcel source) {
            return new LiveInBlackMessage(source);
        }

        @Override
        public LiveInBlackMessage[] newArray(int size) {
            return new LiveInBlackMessage[size];
        }
    };

    public LiveInBlackMessage(Parcel in) {
        in_blacklist_for_id = ParcelUtils.readIntFromParcel(in);
        in_blacklist_by_id = ParcelUtils.readIntFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }
}
