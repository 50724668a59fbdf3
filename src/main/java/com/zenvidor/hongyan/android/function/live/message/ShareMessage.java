/*
 * Carries a live-room share event: the sharer's role, id, nickname, level, two VIP flags and
 * optional ExtInfo, plus the sender UserInfo held by MessageContent. It can be built from values,
 * decoded from UTF-8 JSON in the byte[] constructor, or restored from a Parcel; encode and
 * writeToParcel produce the matching forms. Several field names differ from their keys: userName
 * travels as nickname, vip as svip and trueLove as privatevip, while u_ext goes through
 * LiveMessageJson.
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
 * 直播间分享消息
 */
@MessageTag(value = "HY:liveshare", flag = 3)
public class ShareMessage extends MessageContent {

    private int role;
    private int uid;
    private String userName;
    private int level;
    private boolean vip;
    private boolean trueLove;
    private ExtInfo u_ext;

    /**
     * u_ext may be null; it is then left out of the JSON and written as a null Parcelable.
     */
    public ShareMessage(int role, int uid, String userName, int level, boolean vip, boolean trueLove, ExtInfo u_ext) {
        this.role = role;
        this.uid = uid;
        this.userName = userName;
        this.level = level;
        this.vip = vip;
        this.trueLove = trueLove;
        this.u_ext = u_ext;
    }

    public int getRole() {
        return role;
    }

    public int getUid() {
        return uid;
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

    public ShareMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            // role and level default to 0 when absent.
            role = json.optInt("role");
            uid = json.optInt("uid");
            userName = json.optString("nickname", null);
            level = json.optInt("level");
            // Unlike LiveGiftMessage, which reads svip and privatevip as ints, this expects JSON
            // booleans; optBoolean gives false for a missing key or a number such as 1, and
            // accepts only true/false or their string forms.
            vip = json.optBoolean("svip");
            trueLove = json.optBoolean("privatevip");
            u_ext = LiveMessageJson.readExt(json, "u_ext");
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
            json.put("role", role);
            json.put("uid", uid);
            json.putOpt("nickname", userName);
            json.put("level", level);
            // Written as JSON booleans, so the decoder above reads them back unchanged.
            json.put("svip", vip);
            json.put("privatevip", trueLove);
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
        ParcelUtils.writeToParcel(dest, role);
        ParcelUtils.writeToParcel(dest, uid);
        ParcelUtils.writeToParcel(dest, userName);
        ParcelUtils.writeToParcel(dest, level);
        // Parcels carry the booleans as 1 or 0 ints, and the Parcel constructor turns them back
        // with == 1.
        ParcelUtils.writeToParcel(dest, vip ? 1 : 0);
        ParcelUtils.writeToParcel(dest, trueLove ? 1 : 0);
        // u_ext is marshalled between the ints and UserInfo; its place must match the Parcel
        // constructor, which reads it with the ExtInfo class loader.
        dest.writeParcelable(u_ext, 0);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Parcelable.Creator<ShareMessage> CREATOR = new Parcelable.Creator<ShareMessage>() {
        @Override
        public ShareMessage createFromParcel(Parcel source) {
            return new ShareMessage(source);
        }

        @Override
        public ShareMessage[] newArray(int size) {
            return new ShareMessage[size];
        }
    };

    public ShareMessage(Parcel in) {
        role = ParcelUtils.readIntFromParcel(in);
        uid = ParcelUtils.readIntFromParcel(in);
        userName = ParcelUtils.readFromParcel(in);
        level = ParcelUtils.readIntFromParcel(in);
        vip = ParcelUtils.readIntFromParcel(in) == 1;
        trueLove = ParcelUtils.readIntFromParcel(in) == 1;
        u_ext = in.readParcelable(ExtInfo.class.getClassLoader());
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }
}
