/*
 * Single-item system news message with six texts (title, date, short_content, img, action, ext)
 * and optional sender info. The byte[] constructor and encode() map each field to a JSON key of
 * the same name, while writeToParcel and the Parcel constructor copy them in a fixed order. All
 * six stay plain strings: nothing here parses the date or acts on action or ext.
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
 * 单图文系统消息
 */
@MessageTag(value = "HY:onenews", flag = 3)
public class OneSystemMessage extends MessageContent {

    private String title;
    private String date;
    private String short_content;
    private String img;
    private String action;
    private String ext;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getShort_content() {
        return short_content;
    }

    public void setShort_content(String short_content) {
        this.short_content = short_content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * Decodes received bytes as UTF-8 JSON. Invalid JSON leaves every field null after the
     * exception is logged.
     */
    public OneSystemMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            // Each read has a null fallback, so an absent key gives null rather than an empty
            // string. For example, {"title":"T"} yields title T and the other five fields null.
            setTitle(json.optString("title", null));
            setDate(json.optString("date", null));
            setShort_content(json.optString("short_content", null));
            setImg(json.optString("img", null));
            setAction(json.optString("action", null));
            setExt(json.optString("ext", null));
            // Parsed after the six texts, so a user value that is not an object throws only once
            // they are set, and the catch keeps them.
            if (json.has("user")) {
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
            // putOpt drops null values, so the example above encodes back to just the title key
            // plus user info when present.
            json.putOpt("title", title);
            json.putOpt("date", date);
            json.putOpt("short_content", short_content);
            json.putOpt("img", img);
            json.putOpt("action", action);
            json.putOpt("ext", ext);
            if (getJSONUserInfo() != null) {
                json.putOpt("user", getJSONUserInfo());
            }
            return json.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e("JSONException", e.getMessage());
        }
        // Null is returned only after an exception was logged.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seven writes in this order. The Parcel constructor must read the same seven in the same
        // order, or every later field shifts by one.
        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, date);
        ParcelUtils.writeToParcel(dest, short_content);
        ParcelUtils.writeToParcel(dest, img);
        ParcelUtils.writeToParcel(dest, action);
        ParcelUtils.writeToParcel(dest, ext);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    /**
     * Looked up by its name, CREATOR, when a OneSystemMessage is read back from a Parcel.
     */
    public static final Parcelable.Creator<OneSystemMessage> CREATOR = new Parcelable.Creator<OneSystemMessage>() {
        @Override
        public OneSystemMessage createFromParcel(Parcel source) {
            return new OneSystemMessage(source);
        }

        @Override
        public OneSystemMessage[] newArray(int size) {
            return new OneSystemMessage[size];
        }
    };

    /**
     * Reads the six texts and then user info, in the order writeToParcel wrote them.
     */
    public OneSystemMessage(Parcel in) {
        setTitle(ParcelUtils.readFromParcel(in));
        setDate(ParcelUtils.readFromParcel(in));
        setShort_content(ParcelUtils.readFromParcel(in));
        setImg(ParcelUtils.readFromParcel(in));
        setAction(ParcelUtils.readFromParcel(in));
        setExt(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }
}
