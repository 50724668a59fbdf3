/*
 * Chat message content that carries three strings, hongyanbi, type and time, plus optional sender
 * UserInfo, and is registered under the tag in its annotation. encode writes the fields into one
 * JSON object as UTF-8 bytes, and the byte[] constructor reads the same keys back. writeToParcel
 * and the Parcel constructor pass the same data through an Android Parcel in a fixed order. Each
 * pair must stay in step: renaming a JSON key or reordering a Parcel field on one side only breaks
 * decoding on the other side.
 */
package com.zenvidor.hongyan.android.function.message.provide;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天界面红颜币提示消息
 */
@MessageTag(value = "HY:audioandvidetips", flag = 1)
public class AudioAndVideoTipsMessage extends MessageContent {

    private String hongyanbi;
    private String type;
    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getHongyanbi() {
        return hongyanbi;
    }

    public void setHongyanbi(String hongyanbi) {
        this.hongyanbi = hongyanbi;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Builds an outgoing message from its three values; sender UserInfo is not set here.
     */
    public AudioAndVideoTipsMessage(String hongyanbi, String type, String time) {
        this.hongyanbi = hongyanbi;
        this.type = type;
        this.time = time;
    }

    /**
     * Decodes received bytes. getString throws when a key is missing, and the catch then leaves
     * that field, each later field and the user block unset. For example, JSON holding hongyanbi
     * and time but no type keeps hongyanbi and leaves type, time and user null.
     */
    public AudioAndVideoTipsMessage(byte[] data) {
        String jsonStr = null;
        JSONObject msg;
        try {

            jsonStr = new String(data, "UTF-8");

        } catch (UnsupportedEncodingException e1) {
        }
        try {

            msg = new JSONObject(jsonStr);

            setHongyanbi(msg.getString("hongyanbi"));
            setType(msg.getString("type"));
            setTime(msg.getString("time"));

            // The user object is optional, which matches encode writing it only when sender info
            // is attached.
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
            // JSONObject.put removes the key when the value is null, so a null field is left out
            // here and makes getString throw when the bytes are decoded.
            jsonObj.put("hongyanbi", hongyanbi);
            jsonObj.put("type", type);
            jsonObj.put("time", time);

            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            RLog.e("CallSTerminateMessage", "JSONException, " + e.getMessage());
        }

        try {
            // The trailing return null is reached only if the UTF-8 conversion throws.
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
        // The Parcel order here is hongyanbi, type, time, UserInfo, and the Parcel constructor
        // reads in that same order.
        ParcelUtils.writeToParcel(dest, getHongyanbi());
        ParcelUtils.writeToParcel(dest, getType());
        ParcelUtils.writeToParcel(dest, getTime());
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    /**
     * Android looks up this public static final field named CREATOR to rebuild instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<AudioAndVideoTipsMessage> CREATOR = new AudioAndVideoTipsCreator();

    /**
     * Reads the Parcel back in the order writeToParcel wrote it; changing one order without the
     * other mixes up the fields.
     */
    public AudioAndVideoTipsMessage(Parcel in) {
        setHongyanbi(ParcelUtils.readFromParcel(in));
        setType(ParcelUtils.readFromParcel(in));
        setTime(ParcelUtils.readFromParcel(in));
        setUserInfo((ParcelUtils.readFromParcel(in, UserInfo.class)));
    }
}
