/*
 * Feedback message holding a question text, an answer text and optional sender info. The byte[]
 * constructor reads the wire JSON keys question and answer, and encode() writes them back.
 * writeToParcel pairs with the Parcel constructor by field order, and the setters let a caller
 * change either text before sending.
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
 * 官方反馈消息：问题与回复
 */
@MessageTag(value = "HY:interlocution", flag = 3)
public class InterlocutionMessaage extends MessageContent {

    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public InterlocutionMessaage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            // Missing keys fall back to null rather than the empty string, and encode() then omits
            // them again through putOpt.
            setQuestion(json.optString("question", null));
            setAnswer(json.optString("answer", null));
            if (json.has("user")) {
                // Throws JSONException if user is not an object. The question and answer assigned
                // above are kept after the catch logs it.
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
            json.putOpt("question", question);
            json.putOpt("answer", answer);
            if (getJSONUserInfo() != null) {
                json.putOpt("user", getJSONUserInfo());
            }
            return json.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e("JSONException", e.getMessage());
        }
        // Null means encoding failed and the error was only logged.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order question, answer, user info must match the Parcel constructor below. Swapping
        // the two strings in one place only would silently swap question and answer.
        ParcelUtils.writeToParcel(dest, question);
        ParcelUtils.writeToParcel(dest, answer);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Parcelable.Creator<InterlocutionMessaage> CREATOR = new Parcelable.Creator<InterlocutionMessaage>() {
        @Override
        public InterlocutionMessaage createFromParcel(Parcel source) {
            return new InterlocutionMessaage(source);
        }

        @Override
        public InterlocutionMessaage[] newArray(int size) {
            return new InterlocutionMessaage[size];
        }
    };

    /**
     * Reads in writeToParcel's order through the same setters the JSON path uses.
     */
    public InterlocutionMessaage(Parcel in) {
        setQuestion(ParcelUtils.readFromParcel(in));
        setAnswer(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }
}
