/*
 * Private-chat gift message with seven texts, two integers and optional sender info, moved between
 * three forms. The byte[] constructor decodes wire JSON, encode() writes the same keys back, and
 * writeToParcel pairs with the Parcel constructor. The JSON pair must agree on key names and the
 * Parcel pair on field order.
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
 * 私聊礼物消息
 */
@MessageTag(value = "HY:Present", flag = 3)
public class GiftMessage extends MessageContent {

    private String title;
    private String content;
    private String reward;
    private String tag;
    private String id;
    private String count;
    private String image;
    private int honey;
    private int honeyLevel;

    /**
     * Builds an outgoing gift locally. No user info is set here, so encode() omits the user key
     * unless setUserInfo is called first.
     */
    public GiftMessage(String title, String content, String reward, String tag, String id, String count, String image,
                       int honey, int honeyLevel) {
        this.title = title;
        this.content = content;
        this.reward = reward;
        this.tag = tag;
        this.id = id;
        this.count = count;
        this.image = image;
        this.honey = honey;
        this.honeyLevel = honeyLevel;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getReward() {
        return reward;
    }

    public String getImage() {
        return image;
    }

    public int getHoney() {
        return honey;
    }

    public GiftMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            // A null fallback keeps absent text keys null. encode() can then omit them again, so a
            // round trip never turns them into empty strings.
            title = json.optString("title", null);
            content = json.optString("content", null);
            reward = json.optString("reward", null);
            tag = json.optString("tag", null);
            id = json.optString("id", null);
            count = json.optString("count", null);
            image = json.optString("image", null);
            // A missing honey or honey_level key gives 0. The wire key for honeyLevel is
            // honey_level, not the field name, and both directions use it.
            honey = json.optInt("honey");
            honeyLevel = json.optInt("honey_level");
            // Parsed after everything else. A user value that is not an object throws here, but
            // the fields assigned above stay set once the catch has logged it.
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
            // putOpt skips null values, so unset texts become absent keys rather than JSON nulls.
            json.putOpt("title", title);
            json.putOpt("content", content);
            json.putOpt("reward", reward);
            json.putOpt("tag", tag);
            json.putOpt("id", id);
            json.putOpt("count", count);
            json.putOpt("image", image);
            json.put("honey", honey);
            json.put("honey_level", honeyLevel);
            if (getJSONUserInfo() != null) {
                json.putOpt("user", getJSONUserInfo());
            }
            return json.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e("JSONException", e.getMessage());
        }
        // Returned only after a logged exception.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ten writes in a fixed order: seven strings, two ints, then user info. The Parcel
        // constructor reads them back in exactly this order, so any new field must go into both at
        // the same position.
        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, reward);
        ParcelUtils.writeToParcel(dest, tag);
        ParcelUtils.writeToParcel(dest, id);
        ParcelUtils.writeToParcel(dest, count);
        ParcelUtils.writeToParcel(dest, image);
        ParcelUtils.writeToParcel(dest, honey);
        ParcelUtils.writeToParcel(dest, honeyLevel);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Parcelable.Creator<GiftMessage> CREATOR = new Parcelable.Creator<GiftMessage>() {
        @Override
        public GiftMessage createFromParcel(Parcel source) {
            return new GiftMessage(source);
        }

        @Override
        public GiftMessage[] newArray(int size) {
            return new GiftMessage[size];
        }
    };

    public GiftMessage(Parcel in) {
        title = ParcelUtils.readFromParcel(in);
        content = ParcelUtils.readFromParcel(in);
        reward = ParcelUtils.readFromParcel(in);
        tag = ParcelUtils.readFromParcel(in);
        id = ParcelUtils.readFromParcel(in);
        count = ParcelUtils.readFromParcel(in);
        image = ParcelUtils.readFromParcel(in);
        honey = ParcelUtils.readIntFromParcel(in);
        honeyLevel = ParcelUtils.readIntFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }
}
