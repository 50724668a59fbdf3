/*
 * Shared base for notices whose whole body is one text plus optional sender info, which it moves
 * between wire JSON, the object and a Parcel. Subclasses add only constructors and a CREATOR, so
 * any change to the format here changes every subclass at once.
 */
package com.zenvidor.hongyan.android.function.message.provide;

import android.os.Parcel;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A notice whose body is one text, JSON {"content": "...", "user": {...}}.
 */
abstract class ContentMessage extends MessageContent {
    private String content;

    ContentMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            // Without a fallback, optString gives an empty string when content is missing, not
            // null.
            content = json.optString("content");
            if (json.has("user")) {
                // A user value that is not a JSON object throws here. The catch logs it, and the
                // content already assigned stays set.
                setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    ContentMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public String getContent() {
        return content;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // A put with a null value removes the key. So null content is encoded with no content
            // key and decodes back as the empty string.
            json.put("content", content);
            if (getJSONUserInfo() != null) {
                json.putOpt("user", getJSONUserInfo());
            }
            return json.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e("JSONException", e.getMessage());
        }
        // Reached only after an exception was logged, so callers get null instead of bytes.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel order is content and then user info, and the Parcel constructor reads them in
        // this same order.
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }
}
