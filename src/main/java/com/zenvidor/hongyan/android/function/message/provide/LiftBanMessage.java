/*
 * Lift-ban notice with one text, bancancelmessage, and optional sender info, converted between
 * wire JSON, the object and a Parcel. The JSON key has the same name as the field, and the Parcel
 * order is the text, then user info.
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
 * 解除禁言消息
 */
@MessageTag(value = "HY:liftban", flag = 3)
public class LiftBanMessage extends MessageContent {

    private String bancancelmessage;

    public String getBancancelmessage() {
        return bancancelmessage;
    }

    public void setBancancelmessage(String bancancelmessage) {
        this.bancancelmessage = bancancelmessage;
    }

    /**
     * Decodes a received payload as UTF-8 JSON. Invalid JSON leaves the text null after the
     * exception is logged.
     */
    public LiftBanMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            // An absent key leaves the text null, and encode() then writes no bancancelmessage
            // key.
            setBancancelmessage(json.optString("bancancelmessage", null));
            if (json.has("user")) {
                // A user value that is not an object throws and is logged, but the text set above
                // remains.
                setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("bancancelmessage", bancancelmessage);
            if (getJSONUserInfo() != null) {
                json.putOpt("user", getJSONUserInfo());
            }
            return json.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e("JSONException", e.getMessage());
        }
        // Returned only when encoding threw.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match LiftBanMessage(Parcel): the text first, user info second.
        ParcelUtils.writeToParcel(dest, bancancelmessage);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    /**
     * Parcelable unmarshalling looks up this public static field by the name CREATOR.
     */
    public static final Parcelable.Creator<LiftBanMessage> CREATOR = new LiftBanMessageCreator();

    public LiftBanMessage(Parcel in) {
        setBancancelmessage(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }
}
