/*
 * Carries the live-room event named in the class comment: the openZhenai and attented flags; a
 * user's id, nickname, role, level and two VIP flags; a second id and name in beautyUid and
 * beautyName; optional ExtInfo; and the sender UserInfo held by MessageContent. It is built from
 * values, decoded from UTF-8 JSON in the byte[] constructor, or restored from a Parcel through
 * CREATOR, and encode and writeToParcel produce the matching forms. userId travels as uid,
 * userName as nickname, beautyUid and beautyName as beauty_uid and beauty_nickname, and vip and
 * trueLove as svip and privatevip.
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
 * 直播间开通甄爱、关注主播消息
 */
@MessageTag(value = "HY:livezhenai", flag = 3)
public class ZhenAiMessage extends MessageContent {

    private int role;
    private boolean openZhenai;
    private boolean attented;
    private int userId;
    private int beautyUid;
    private String userName;
    private String beautyName;
    private int level;
    private boolean vip;
    private boolean trueLove;
    private ExtInfo u_ext;

    /**
     * Every value is stored as given; a null u_ext, userName or beautyName is later omitted from
     * the JSON by putExt or putOpt.
     */
    public ZhenAiMessage(int role, boolean openZhenai, boolean attented, int userId, int beautyUid, String userName, String beautyName, int level, boolean vip, boolean trueLove, ExtInfo u_ext) {
        this.role = role;
        this.openZhenai = openZhenai;
        this.attented = attented;
        this.userId = userId;
        this.beautyUid = beautyUid;
        this.userName = userName;
        this.beautyName = beautyName;
        this.level = level;
        this.vip = vip;
        this.trueLove = trueLove;
        this.u_ext = u_ext;
    }

    public int getRole() {
        return role;
    }

    public boolean isOpenZhenai() {
        return openZhenai;
    }

    public boolean isAttented() {
        return attented;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getLevel() {
        return level;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isTrueLove() {
        return trueLove;
    }

    public ExtInfo getU_ext() {
        return u_ext;
    }

    public ZhenAiMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            role = json.optInt("role");
            // All four flags are read with optBoolean, so a missing key or a numeric 1 gives
            // false; encode writes them as JSON booleans, which round-trip.
            openZhenai = json.optBoolean("open_zhenai");
            attented = json.optBoolean("attented");
            userId = json.optInt("uid");
            beautyUid = json.optInt("beauty_uid");
            // Absent nicknames stay null through the null fallback.
            userName = json.optString("nickname", null);
            beautyName = json.optString("beauty_nickname", null);
            level = json.optInt("level");
            vip = json.optBoolean("svip");
            trueLove = json.optBoolean("privatevip");
            u_ext = LiveMessageJson.readExt(json, "u_ext");
            if (json.has("user")) {
                setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            // If the text itself cannot be parsed, every field stays at its default: 0, false or
            // null.
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("role", role);
            json.put("open_zhenai", openZhenai);
            json.put("attented", attented);
            json.put("uid", userId);
            json.put("beauty_uid", beautyUid);
            json.putOpt("nickname", userName);
            json.putOpt("beauty_nickname", beautyName);
            json.put("level", level);
            json.put("svip", vip);
            json.put("privatevip", trueLove);
            // Omitted entirely when u_ext is null, so the decoder's readExt then returns null.
            LiveMessageJson.putExt(json, "u_ext", u_ext);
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
        // This order is the read order in the Parcel constructor; adding or moving a field means
        // changing both places together.
        ParcelUtils.writeToParcel(dest, role);
        // Each boolean is marshalled as a 1 or 0 int and restored with == 1 in the Parcel
        // constructor.
        ParcelUtils.writeToParcel(dest, openZhenai ? 1 : 0);
        ParcelUtils.writeToParcel(dest, attented ? 1 : 0);
        ParcelUtils.writeToParcel(dest, userId);
        ParcelUtils.writeToParcel(dest, beautyUid);
        ParcelUtils.writeToParcel(dest, userName);
        ParcelUtils.writeToParcel(dest, beautyName);
        ParcelUtils.writeToParcel(dest, level);
        ParcelUtils.writeToParcel(dest, vip ? 1 : 0);
        ParcelUtils.writeToParcel(dest, trueLove ? 1 : 0);
        dest.writeParcelable(u_ext, 0);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Parcelable.Creator<ZhenAiMessage> CREATOR = new Parcelable.Creator<ZhenAiMessage>() {
        @Override
        public ZhenAiMessage createFromParcel(Parcel source) {
            return new ZhenAiMessage(source);
        }

        @Override
        public ZhenAiMessage[] newArray(int size) {
            return new ZhenAiMessage[size];
        }
    };

    public ZhenAiMessage(Parcel in) {
        role = ParcelUtils.readIntFromParcel(in);
        openZhenai = ParcelUtils.readIntFromParcel(in) == 1;
        attented = ParcelUtils.readIntFromParcel(in) == 1;
        userId = ParcelUtils.readIntFromParcel(in);
        beautyUid = ParcelUtils.readIntFromParcel(in);
        userName = ParcelUtils.readFromParcel(in);
        beautyName = ParcelUtils.readFromParcel(in);
        level = ParcelUtils.readIntFromParcel(in);
        vip = ParcelUtils.readIntFromParcel(in) == 1;
        trueLove = ParcelUtils.readIntFromParcel(in) == 1;
        // readParcelable needs the ExtInfo class loader to rebuild u_ext, and returns null when
        // null was written.
        u_ext = in.readParcelable(ExtInfo.class.getClassLoader());
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }
}
