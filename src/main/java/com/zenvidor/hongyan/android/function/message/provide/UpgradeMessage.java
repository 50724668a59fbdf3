/*
 * Level-up notice of type "HY:upgrade". Flag 0 means it is delivered but neither stored nor
 * counted as unread. It carries one level string and optional sender info. The byte constructor
 * and encode convert these to and from UTF-8 JSON, and the Parcel methods convert them to and from
 * a Parcel in matching order.
 */
package com.zenvidor.hongyan.android.function.message.provide;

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
 * 用户升级消息，只通知不保存
 */
@MessageTag(value = "HY:upgrade", flag = 0)
public class UpgradeMessage extends MessageContent {

    private String level;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public UpgradeMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            // The null fallback keeps level null, not "", when the key is absent.
            setLevel(json.optString("level", null));
            if (json.has("user")) {
                setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            // Bad JSON is only logged, leaving level and user info unset.
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // putOpt skips a null level, so a message without one is encoded without the key
            // rather than with a null value.
            json.putOpt("level", level);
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
        // Written as level, then user info; the Parcel constructor reads them back in this same
        // order.
        ParcelUtils.writeToParcel(dest, level);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Parcelable.Creator<UpgradeMessage> CREATOR = new Parcelable.Creator<UpgradeMessage>() {
        @Override
        public UpgradeMessage createFromParcel(Parcel source) {
            return new UpgradeMessage(source);
        }

        @Override
        public UpgradeMessage[] newArray(int size) {
            return new UpgradeMessage[size];
        }
    };

    public UpgradeMessage(Parcel in) {
        setLevel(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }
}
