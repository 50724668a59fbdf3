/*
 * Carries a live-room gift event as a Rong IM message content: the gift, its sender's profile and
 * VIP flags, counts and an optional ExtInfo. The byte[] constructor and encode convert it to and
 * from a UTF-8 JSON object whose keys match the field names, except largeGiftImage, which travels
 * as large_gift_image; u_ext goes through LiveMessageJson. writeToParcel and the Parcel
 * constructor, reached through CREATOR, copy the same state for Android IPC and must keep one
 * field order. The sender UserInfo held by MessageContent rides along in both forms, under the key
 * user in JSON.
 */
package com.zenvidor.hongyan.android.function.live.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.zenvidor.hongyan.android.function.common.ExtInfo;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间礼物消息
 */
@MessageTag(value = "HY:livegift", flag = 3)
public class LiveGiftMessage extends MessageContent {

    /**
     * Fields stay at 0 or null when their JSON key is missing or decoding fails, so readers must
     * accept those defaults.
     */
    private int uid;
    private String header;
    private String nickname;
    private int gift_id;
    private String largeGiftImage;
    private int svip;
    private int privatevip;
    private int level;
    private int lian_num;
    private int num;
    private int beauty_meili;
    private ExtInfo u_ext;

    public int getUid() {
        return uid;
    }

    public String getHeader() {
        return header;
    }

    public String getNickname() {
        return nickname;
    }

    public int getGift_id() {
        return gift_id;
    }

    public String getLargeGiftImage() {
        return largeGiftImage;
    }

    public int getLevel() {
        return level;
    }

    public int getLian_num() {
        return lian_num;
    }

    public int getNum() {
        return num;
    }

    public int getBeauty_meili() {
        return beauty_meili;
    }

    public ExtInfo getU_ext() {
        return u_ext;
    }

    /**
     * svip and privatevip are kept as raw ints; only the exact value 1 counts as true, so 0 or 2
     * both give false.
     */
    public boolean isSvip() {
        return svip == 1;
    }

    public boolean isPrivatevip() {
        return privatevip == 1;
    }

    public LiveGiftMessage(byte[] data) {
        try {
            // A parse error here jumps to the catch before any field is set, leaving the whole
            // message at its defaults.
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            uid = json.optInt("uid");
            // The null fallback keeps an absent string key as null rather than an empty string,
            // which matches encode leaving null strings out.
            header = json.optString("header", null);
            nickname = json.optString("nickname", null);
            gift_id = json.optInt("gift_id");
            largeGiftImage = json.optString("large_gift_image", null);
            svip = json.optInt("svip");
            privatevip = json.optInt("privatevip");
            level = json.optInt("level");
            lian_num = json.optInt("lian_num");
            num = json.optInt("num");
            beauty_meili = json.optInt("beauty_meili");
            u_ext = LiveMessageJson.readExt(json, "u_ext");
            // getJSONObject throws when user is present but not an object; the fields read above
            // are then kept and no UserInfo is set.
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
            json.put("uid", uid);
            // putOpt skips null values, so a null header, nickname or image is left out of the
            // payload instead of being written.
            json.putOpt("header", header);
            json.putOpt("nickname", nickname);
            json.put("gift_id", gift_id);
            json.putOpt("large_gift_image", largeGiftImage);
            json.put("svip", svip);
            json.put("privatevip", privatevip);
            json.put("level", level);
            json.put("lian_num", lian_num);
            json.put("num", num);
            json.put("beauty_meili", beauty_meili);
            LiveMessageJson.putExt(json, "u_ext", u_ext);
            // The user key is added only when MessageContent holds sender info; a decoder then
            // keeps its UserInfo unset.
            if (getJSONUserInfo() != null) {
                json.putOpt("user", getJSONUserInfo());
            }
            return json.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e("JSONException", e.getMessage());
        }
        // Reached only when a put or the byte conversion threw; the caller gets null instead of a
        // payload.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the read order in the Parcel constructor; moving or adding a field
        // on one side alone shifts every later value.
        ParcelUtils.writeToParcel(dest, uid);
        ParcelUtils.writeToParcel(dest, header);
        ParcelUtils.writeToParcel(dest, nickname);
        ParcelUtils.writeToParcel(dest, gift_id);
        ParcelUtils.writeToParcel(dest, largeGiftImage);
        ParcelUtils.writeToParcel(dest, svip);
        ParcelUtils.writeToParcel(dest, privatevip);
        ParcelUtils.writeToParcel(dest, level);
        ParcelUtils.writeToParcel(dest, lian_num);
        ParcelUtils.writeToParcel(dest, num);
        ParcelUtils.writeToParcel(dest, beauty_meili);
        // u_ext may be null; writeParcelable records that, and readParcelable gives null back.
        dest.writeParcelable(u_ext, 0);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Parcelable.Creator<LiveGiftMessage> CREATOR = new Parcelable.Creator<LiveGiftMessage>() {
        @Override
        public LiveGiftMessage createFromParcel(Parcel source) {
            return new LiveGiftMessage(source);
        }

        @Override
        public LiveGiftMessage[] newArray(int size) {
            return new LiveGiftMessage[size];
        }
    };

    public LiveGiftMessage(Parcel in) {
        uid = ParcelUtils.readIntFromParcel(in);
        header = ParcelUtils.readFromParcel(in);
        nickname = ParcelUtils.readFromParcel(in);
        gift_id = ParcelUtils.readIntFromParcel(in);
        largeGiftImage = ParcelUtils.readFromParcel(in);
        svip = ParcelUtils.readIntFromParcel(in);
        privatevip = ParcelUtils.readIntFromParcel(in);
        level = ParcelUtils.readIntFromParcel(in);
        lian_num = ParcelUtils.readIntFromParcel(in);
        num = ParcelUtils.readIntFromParcel(in);
        beauty_meili = ParcelUtils.readIntFromParcel(in);
        // The ExtInfo class loader lets the Parcel find that class when rebuilding u_ext.
        u_ext = in.readParcelable(ExtInfo.class.getClassLoader());
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }
}
