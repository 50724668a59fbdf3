/*
 * One entry of a multi-entry system message, held as four strings that can round-trip through JSON
 * and through a Parcel.
 */
package com.zenvidor.hongyan.android.function.message.bean;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多图文系统消息中的一条
 */
public class MultiRichContentMessage implements Parcelable {
    private String title;
    private String imageUrl;
    private String action;
    private String ext;

    /**
     * optString with a null fallback keeps a missing key as null instead of turning it into an
     * empty string.
     */
    public MultiRichContentMessage(JSONObject json) {
        title = json.optString("title", null);
        imageUrl = json.optString("imageUrl", null);
        action = json.optString("action", null);
        ext = json.optString("ext", null);
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them: title, imageUrl, action,
     * ext. Changing one order without the other swaps field values.
     */
    public MultiRichContentMessage(Parcel in) {
        title = ParcelUtils.readFromParcel(in);
        imageUrl = ParcelUtils.readFromParcel(in);
        action = ParcelUtils.readFromParcel(in);
        ext = ParcelUtils.readFromParcel(in);
    }

    /**
     * putOpt skips null values, so a field that was missing in the source JSON is also left out of
     * the output.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.putOpt("title", title);
        json.putOpt("imageUrl", imageUrl);
        json.putOpt("action", action);
        json.putOpt("ext", ext);
        return json;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAction() {
        return action;
    }

    public String getExt() {
        return ext;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, imageUrl);
        ParcelUtils.writeToParcel(dest, action);
        ParcelUtils.writeToParcel(dest, ext);
    }

    /**
     * Parcel looks up this CREATOR field to rebuild instances from parceled data.
     */
    public static final Parcelable.Creator<MultiRichContentMessage> CREATOR = new MultiRichContentMessageCreator();
}
