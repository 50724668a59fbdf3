/*
 * Chat message content that holds two integers, oriGrade and finalGrade, plus optional sender
 * UserInfo, under the tag in its annotation. encode stores the two ints as JSON numbers in UTF-8
 * bytes, and the byte[] constructor reads them with getInt. The Parcel methods write and read the
 * ints and then the UserInfo, in the same order on both sides. Unlike the string messages, this
 * one has no constructor that takes the values directly, so it is filled through its setters.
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
 * 女神等级变化消息
 */
@MessageTag(value = "HY:beautyUpgrade", flag = 3)
public class BeautyUpgradeMessage extends MessageContent {

    private int oriGrade;
    private int finalGrade;

    public int getOriGrade() {
        return oriGrade;
    }

    public void setOriGrade(int oriGrade) {
        this.oriGrade = oriGrade;
    }

    public int getFinalGrade() {
        return finalGrade;
    }

    public void setFinalGrade(int finalGrade) {
        this.finalGrade = finalGrade;
    }

    /**
     * Decodes received bytes. getInt accepts numbers and numeric strings and throws if a key is
     * missing. When it throws, that grade and the ones after it keep the int default of 0 and the
     * user block is skipped; for example, JSON without finalGrade gives oriGrade as sent and
     * finalGrade 0.
     */
    public BeautyUpgradeMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            setOriGrade(jsonObject.getInt("oriGrade"));
            setFinalGrade(jsonObject.getInt("finalGrade"));
            if (jsonObject.has("user"))
                this.setUserInfo(this.parseJsonToUserInfo(jsonObject.getJSONObject("user")));

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();

        try {
            // The ints are always written because primitives cannot be null, so a decoded message
            // never lacks these keys.
            json.put("oriGrade", oriGrade);
            json.put("finalGrade", finalGrade);

            if (getJSONUserInfo() != null) {
                json.putOpt("user", getJSONUserInfo());

            }
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return json.toString().getBytes("UTF-8");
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
        // The int overloads of ParcelUtils are used here, which is why the Parcel constructor
        // reads with readIntFromParcel.
        ParcelUtils.writeToParcel(dest, oriGrade);
        ParcelUtils.writeToParcel(dest, finalGrade);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Parcelable.Creator<BeautyUpgradeMessage> CREATOR = new BeautyUpgradeCreator();

    public BeautyUpgradeMessage(Parcel in) {
        // Reads in the same order writeToParcel wrote: oriGrade, finalGrade, UserInfo.
        setOriGrade(ParcelUtils.readIntFromParcel(in));
        setFinalGrade(ParcelUtils.readIntFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

}
