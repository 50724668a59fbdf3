/*
 * Private-chat message content that carries a nickname, live_id and third_live_id, plus optional
 * sender UserInfo, and is registered under the tag in its annotation. It goes through the same two
 * paths as the other message types. encode and the byte[] constructor form a JSON round trip, and
 * writeToParcel and the Parcel constructor form a Parcel round trip. Each path depends on matching
 * keys or a matching field order on both ends, so any new field has to be added to all four
 * methods.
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
 * 私聊开始直播提示消息
 */
@MessageTag(value = "HY:beautylivestartmessage", flag = 0)
public class BeautyLiveStartMessage extends MessageContent {

    private String nickname;
    private String live_id;
    private String third_live_id;

    public String getThird_live_id() {
        return third_live_id;
    }

    public void setThird_live_id(String third_live_id) {
        this.third_live_id = third_live_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLive_id() {
        return live_id;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }



    /**
     * Builds an outgoing message; the sender UserInfo stays unset until setUserInfo is called.
     */
    public BeautyLiveStartMessage(String nickname, String live_id,String third_live_id) {
        this.nickname = nickname;
        this.live_id = live_id;
        this.third_live_id = third_live_id;
    }

    /**
     * Decodes received bytes using the keys that encode writes. Fields are read in order, so a
     * missing key throws at that point: with live_id absent, nickname is kept while live_id,
     * third_live_id and user remain null. The exception is only logged, so the object is still
     * created.
     */
    public BeautyLiveStartMessage(byte[] data) {
        String jsonStr = null;
        JSONObject msg;
        try {

            jsonStr = new String(data, "UTF-8");

        } catch (UnsupportedEncodingException e1) {
        }
        try {

            msg = new JSONObject(jsonStr);

            setNickname(msg.getString("nickname"));
            setLive_id(msg.getString("live_id"));
            setThird_live_id(msg.getString("third_live_id"));

            // The user object is optional in the JSON and is parsed only when that key is present.
            if (msg.has("user")) {
                setUserInfo(parseJsonToUserInfo(msg.getJSONObject("user")));
            }
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // A null field is left out of the JSON because put removes null values, so the
            // receiver's getString fails on that key.
            jsonObj.put("nickname", nickname);
            jsonObj.put("live_id", live_id);
            jsonObj.put("third_live_id", third_live_id);
            // The user key is written only when sender info exists, which matches the has check in
            // the byte[] constructor.
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            // Null is returned only if the UTF-8 conversion throws.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is nickname, live_id, third_live_id, then UserInfo, and the Parcel
        // constructor must read in the same order.
        ParcelUtils.writeToParcel(dest, getNickname());
        ParcelUtils.writeToParcel(dest, getLive_id());
        ParcelUtils.writeToParcel(dest, getThird_live_id());
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Parcelable.Creator<BeautyLiveStartMessage> CREATOR = new BeautyLiveStartCreator();

    /**
     * Rebuilds the message by reading the Parcel in the order writeToParcel used.
     */
    public BeautyLiveStartMessage(Parcel in) {
        setNickname(ParcelUtils.readFromParcel(in));
        setLive_id(ParcelUtils.readFromParcel(in));
        setThird_live_id(ParcelUtils.readFromParcel(in));
        setUserInfo((ParcelUtils.readFromParcel(in, UserInfo.class)));
    }
}
