/*
 * Defines the live-room entry message as a Rong IM message content tagged "HY:liveentry". It
 * carries the entering user's profile, the room's watcher count and a consumption flag. It can be
 * built three ways: from fields before sending, from received JSON bytes, or from a Parcel, and
 * encode and writeToParcel are the matching writers. Each path writes and reads the same set of
 * fields, so a new field must be added to all four in step. The SDK UserInfo, when present,
 * travels under "user" in the JSON and last in the Parcel.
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
 * 直播间进场消息
 */
@MessageTag(value = "HY:liveentry", flag = 3)
public class EntryMessage extends MessageContent {

    private int uid;
    private int privatevip;
    private int svip;
    private String header;
    private int level;
    private String nickname;
    private int personNum;
    private int role;
    private boolean have_consume;
    private ExtInfo u_ext;

    public EntryMessage(int uid, int privatevip, int svip, String header, int level, String nickname, int personNum, int role, boolean have_consume, ExtInfo u_ext) {
        this.uid = uid;
        this.privatevip = privatevip;
        this.svip = svip;
        this.header = header;
        this.level = level;
        this.nickname = nickname;
        this.personNum = personNum;
        this.role = role;
        this.have_consume = have_consume;
        this.u_ext = u_ext;
    }

    public int getUid() {
        return uid;
    }

    public String getHeader() {
        return header;
    }

    public int getSvip() {
        return svip;
    }

    public int getRole() {
        return role;
    }

    public ExtInfo getU_ext() {
        return u_ext;
    }

    public int getLevel() {
        return level;
    }

    public boolean isHave_consume() {
        return have_consume;
    }

    public String getNickname() {
        return nickname;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isSvip() {
        return svip == 1;
    }

    public boolean isPrivateVip() {
        return privatevip == 1;
    }

    /**
     * Missing keys fall back to 0, null or false through the opt calls. A JSON error is caught and
     * logged, so a malformed payload yields an object with whatever was parsed before the error
     * and defaults elsewhere, rather than an exception. UTF-8 is always supported, so the encoding
     * exception does not occur in practice.
     */
    public EntryMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            uid = json.optInt("uid");
            privatevip = json.optInt("privatevip");
            svip = json.optInt("svip");
            header = json.optString("header", null);
            level = json.optInt("level");
            nickname = json.optString("nickname", null);
            // The wire key person_num maps to personNum.
            personNum = json.optInt("person_num");
            role = json.optInt("role");
            have_consume = json.optBoolean("have_consume");
            u_ext = LiveMessageJson.readExt(json, "u_ext");
            // getJSONObject throws if "user" is not an object. That lands in the catch and leaves
            // the user info unset.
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
            json.put("privatevip", privatevip);
            json.put("svip", svip);
            // putOpt drops a null header or nickname, and the decoder's null fallback restores
            // null, so nulls survive a round trip.
            json.putOpt("header", header);
            json.put("level", level);
            json.putOpt("nickname", nickname);
            json.put("person_num", personNum);
            json.put("role", role);
            json.put("have_consume", have_consume);
            LiveMessageJson.putExt(json, "u_ext", u_ext);
            if (getJSONUserInfo() != null) {
                json.putOpt("user", getJSONUserInfo());
            }
            return json.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e("JSONException", e.getMessage());
        }
        // Reached only after a caught exception, so callers get null instead of bytes.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must equal the read order in the Parcel constructor. A change on
        // one side alone makes later fields read from the wrong slots.
        ParcelUtils.writeToParcel(dest, uid);
        ParcelUtils.writeToParcel(dest, privatevip);
        ParcelUtils.writeToParcel(dest, svip);
        ParcelUtils.writeToParcel(dest, header);
        ParcelUtils.writeToParcel(dest, level);
        ParcelUtils.writeToParcel(dest, nickname);
        ParcelUtils.writeToParcel(dest, personNum);
        ParcelUtils.writeToParcel(dest, role);
        // The boolean goes through the int helper as 1 or 0, and the reader compares with 1.
        ParcelUtils.writeToParcel(dest, have_consume ? 1 : 0);
        dest.writeParcelable(u_ext, 0);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    /**
     * Required by Parcelable; it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<EntryMessage> CREATOR = new Parcelable.Creator<EntryMessage>() {
        @Override
        public EntryMessage createFromParcel(Parcel source) {
            return new EntryMessage(source);
        }

        @Override
        public EntryMessage[] newArray(int size) {
            return new EntryMessage[size];
        }
    };

    public EntryMessage(Parcel in) {
        uid = ParcelUtils.readIntFromParcel(in);
        privatevip = ParcelUtils.readIntFromParcel(in);
        svip = ParcelUtils.readIntFromParcel(in);
        header = ParcelUtils.readFromParcel(in);
        level = ParcelUtils.readIntFromParcel(in);
        nickname = ParcelUtils.readFromParcel(in);
        personNum = ParcelUtils.readIntFromParcel(in);
        role = ParcelUtils.readIntFromParcel(in);
        have_consume = ParcelUtils.readIntFromParcel(in) == 1;
        // readParcelable needs a loader that can find ExtInfo, because the framework's default
        // loader cannot load app classes.
        u_ext = in.readParcelable(ExtInfo.class.getClassLoader());
        // Read last, matching the last write in writeToParcel.
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }
}
