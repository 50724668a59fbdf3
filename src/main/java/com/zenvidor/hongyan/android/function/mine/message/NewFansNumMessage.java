/*
 * Carries a new-fans count as a custom IM message. The byte-array constructor parses a UTF-8 JSON
 * payload, and encode turns count back into JSON bytes. writeToParcel, the Parcel constructor and
 * CREATOR move the count and user info across Android parcels. The @MessageTag value identifies
 * this message type to the messaging library.
 */
package com.zenvidor.hongyan.android.function.mine.message;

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

@MessageTag(value = "HY:newFansAdded", flag = 0)
public class NewFansNumMessage extends MessageContent {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public NewFansNumMessage(int count) {
        this.count = count;
    }

    public NewFansNumMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // getInt throws JSONException when "count" is missing or not numeric. The exception is
            // only logged, so count stays 0 and the user object is never read.
            this.setCount(jsonObj.getInt("count"));
            // The "user" key is optional; user info is set only when the payload contains it.
            if (jsonObj.has("user")) {
                this.setUserInfo(this.parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

    }

    public byte[] encode() {
        byte[] data = null;
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("count", this.count);
            data = jsonObj.toString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Count is written before user info, and the Parcel constructor reads them back in this
        // same order, so the two must change together.
        ParcelUtils.writeToParcel(dest, this.count);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }

    public static final Parcelable.Creator<NewFansNumMessage> CREATOR = new NewFansNumMessageCreator();

    public NewFansNumMessage(Parcel in) {
        this.setCount(ParcelUtils.readIntFromParcel(in));
        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }
}
