/*
 * Defines a custom RongCloud message content, tagged "HY:tiaodou" with flag 3, that carries two
 * string fields, isPic and isVoice, plus optional sender user info. Over the wire it is UTF-8 JSON
 * built by encode and read back by the byte[] constructor. Inside the app it moves through a
 * Parcel with ParcelUtils, and the Parcel constructor reads fields in the same order writeToParcel
 * writes them.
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

@MessageTag(value = "HY:tiaodou", flag = 3)
public class TiaoDouMessage extends MessageContent {

    private String isPic;
    private String isVoice;


    public String getIsPic() {
        return isPic;
    }

    public void setIsPic(String isPic) {
        this.isPic = isPic;
    }


    public String getIsVoice() {
        return isVoice;
    }

    public void setIsVoice(String isVoice) {
        this.isVoice = isVoice;
    }

    public TiaoDouMessage() {
    }

    public TiaoDouMessage(String isPic, String isVoice) {
        this.isPic = isPic;
        this.isVoice = isVoice;
    }

    /**
     * If either key is missing, getString throws JSONException. The exception is logged, and
     * fields not yet set stay null.
     */
    public TiaoDouMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            setIsPic(jsonObj.getString("isPic"));
            setIsVoice(jsonObj.getString("isVoice"));
            // The user object is optional and only set when present.
            if (jsonObj.has("user"))
                setUserInfo(parseJsonToUserInfo(jsonObj
                        .getJSONObject("user")));
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    /**
     * Returns null only if UTF-8 encoding fails. A null field is left out of the JSON, because
     * JSONObject.put drops null values.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("isPic", isPic);
            jsonObj.put("isVoice", isVoice);
            if (getJSONUserInfo() != null)
                jsonObj.putOpt("user", getJSONUserInfo());

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {

            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }
        return null;
    }

    /**
     * Android uses this to rebuild messages and arrays from a Parcel.
     */
    public static final Parcelable.Creator<TiaoDouMessage> CREATOR = new Parcelable.Creator<TiaoDouMessage>() {

        @Override
        public TiaoDouMessage createFromParcel(Parcel source) {
            return new TiaoDouMessage(source);
        }

        @Override
        public TiaoDouMessage[] newArray(int size) {
            return new TiaoDouMessage[size];
        }
    };

    /**
     * Reads isPic, isVoice and then user info, matching writeToParcel's order. Changing one
     * without the other misreads the fields.
     */
    public TiaoDouMessage(Parcel in) {
        setIsPic(ParcelUtils.readFromParcel(in));
        setIsVoice(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * Returns 0 because the message holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, isPic);
        ParcelUtils.writeToParcel(dest, isVoice);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }
}
