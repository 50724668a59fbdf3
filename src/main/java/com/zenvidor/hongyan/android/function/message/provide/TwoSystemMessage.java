/*
 * Multi-item system message of type "HY:multnews", stored and counted as unread (flag 3). The byte
 * constructor parses UTF-8 JSON into an ordered list of MultiRichContentMessage items plus
 * optional sender info, and encode writes the same shape back. writeToParcel and the Parcel
 * constructor carry the list and the user info in one fixed order.
 */
package com.zenvidor.hongyan.android.function.message.provide;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.zenvidor.hongyan.android.function.message.bean.MultiRichContentMessage;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多图文系统消息，第一条为主图文
 */
@MessageTag(value = "HY:multnews", flag = 3)
public class TwoSystemMessage extends MessageContent {

    /**
     * Set up here so both constructors can append to it and getMessages never returns null.
     */
    private ArrayList<MultiRichContentMessage> messages = new ArrayList<>();

    public ArrayList<MultiRichContentMessage> getMessages() {
        return messages;
    }

    /**
     * Null when the message carries no items.
     */
    public MultiRichContentMessage getFirstMessage() {
        return messages.isEmpty() ? null : messages.get(0);
    }

    public TwoSystemMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            JSONArray array = json.optJSONArray("messages");
            // optJSONArray returns null when "messages" is missing or not an array, and the loop
            // guard then skips it, leaving the list empty.
            for (int i = 0; array != null && i < array.length(); i++) {
                messages.add(new MultiRichContentMessage(array.getJSONObject(i)));
            }
            if (json.has("user")) {
                setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            // Parse errors are only logged and the object is still built. It keeps any items added
            // before the failure: if item 2 is not an object, items 0 and 1 remain.
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (MultiRichContentMessage message : messages) {
                array.put(message.toJson());
            }
            // "messages" is always written, as [] when the list is empty. "user" is written only
            // when user info is set.
            json.put("messages", array);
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
        // Order matters: the Parcel constructor reads the list first and the user info second.
        dest.writeTypedList(messages);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Parcelable.Creator<TwoSystemMessage> CREATOR = new Parcelable.Creator<TwoSystemMessage>() {
        @Override
        public TwoSystemMessage createFromParcel(Parcel source) {
            return new TwoSystemMessage(source);
        }

        @Override
        public TwoSystemMessage[] newArray(int size) {
            return new TwoSystemMessage[size];
        }
    };

    public TwoSystemMessage(Parcel in) {
        in.readTypedList(messages, MultiRichContentMessage.CREATOR);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }
}
