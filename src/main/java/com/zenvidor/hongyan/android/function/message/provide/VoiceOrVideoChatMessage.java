/*
 * Call-record message of type "HY:voiceorvideochat", stored and counted as unread (flag 3). It
 * holds three strings (type, content and status) plus optional sender info. The byte constructor
 * and encode map these to and from UTF-8 JSON, and writeToParcel and the Parcel constructor map
 * them to and from a Parcel in one fixed order.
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
 * 语音、视频通话记录消息
 */
@MessageTag(value = "HY:voiceorvideochat", flag = 3)
public class VoiceOrVideoChatMessage extends MessageContent {

    private String type;
    private String content;
    private String status;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Empty constructor for building a message in code; every field stays null until its setter is
     * called.
     */
    public VoiceOrVideoChatMessage() {
    }

    public VoiceOrVideoChatMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            // Each field falls back to null when its key is missing, so an absent key looks the
            // same as a field that was never set.
            setType(json.optString("type", null));
            setContent(json.optString("content", null));
            setStatus(json.optString("status", null));
            if (json.has("user")) {
                setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            // On a parse failure, fields read so far keep their values and the rest stay null.
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // putOpt drops null values, so unset fields are left out of the JSON and decode back
            // to null.
            json.putOpt("type", type);
            json.putOpt("content", content);
            json.putOpt("status", status);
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
        // The order type, content, status, user info must match the reads in the Parcel
        // constructor. Swapping two writes would swap those fields on the receiving side.
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, status);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Parcelable.Creator<VoiceOrVideoChatMessage> CREATOR = new Parcelable.Creator<VoiceOrVideoChatMessage>() {
        @Override
        public VoiceOrVideoChatMessage createFromParcel(Parcel source) {
            return new VoiceOrVideoChatMessage(source);
        }

        @Override
        public VoiceOrVideoChatMessage[] newArray(int size) {
            return new VoiceOrVideoChatMessage[size];
        }
    };

    public VoiceOrVideoChatMessage(Parcel in) {
        setType(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setStatus(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }
}
