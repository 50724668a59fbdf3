/*
 * Live-broadcast message carrying a title, an image string and optional sender info. Decoding from
 * wire JSON, encode() and the Parcel pair all carry the same two fields. JSON matches them by the
 * keys livetitle and liveimage, and the Parcel by the order title, image, user.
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
 * 直播消息
 */
@MessageTag(value = "HY:living", flag = 3)
public class LivingMessage extends MessageContent {

    private String livetitle;
    private String liveimage;

    public String getLivetitle() {
        return livetitle;
    }

    public void setLivetitle(String livetitle) {
        this.livetitle = livetitle;
    }

    public String getLiveimage() {
        return liveimage;
    }

    public void setLiveimage(String liveimage) {
        this.liveimage = liveimage;
    }

    public LivingMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            // Null fallbacks keep absent keys absent after a round trip through encode(), which
            // drops nulls through putOpt.
            setLivetitle(json.optString("livetitle", null));
            setLiveimage(json.optString("liveimage", null));
            if (json.has("user")) {
                // Parsed last, so a malformed user value still leaves both texts set when the
                // JSONException is caught.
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
            json.putOpt("livetitle", livetitle);
            json.putOpt("liveimage", liveimage);
            if (getJSONUserInfo() != null) {
                json.putOpt("user", getJSONUserInfo());
            }
            return json.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e("JSONException", e.getMessage());
        }
        // Null here signals an encoding failure that was only logged.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Swapping these two writes without also swapping the reads in the Parcel constructor
        // would put the image string into the title.
        ParcelUtils.writeToParcel(dest, livetitle);
        ParcelUtils.writeToParcel(dest, liveimage);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Parcelable.Creator<LivingMessage> CREATOR = new LivingMessageCreator();

    /**
     * Reads title, image and then user info, in write order.
     */
    public LivingMessage(Parcel in) {
        setLivetitle(ParcelUtils.readFromParcel(in));
        setLiveimage(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }
}
