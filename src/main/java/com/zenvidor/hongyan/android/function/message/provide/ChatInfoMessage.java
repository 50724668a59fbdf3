/*
 * Chat hint notice holding ContentMessage's single text and optional sender info. It adds only
 * constructors and a CREATOR, so it is decoded from wire JSON or a Parcel exactly as its base
 * class does.
 */
package com.zenvidor.hongyan.android.function.message.provide;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 聊天提示消息
 */
@MessageTag(value = "HY:chatinfo", flag = 3)
public class ChatInfoMessage extends ContentMessage {

    public ChatInfoMessage(byte[] data) {
        super(data);
    }

    /**
     * Reads content and then user info, in the order ContentMessage.writeToParcel wrote them.
     */
    public ChatInfoMessage(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ChatInfoMessage> CREATOR = new Parcelable.Creator<ChatInfoMessage>() {
        @Override
        public ChatInfoMessage createFromParcel(Parcel source) {
            return new ChatInfoMessage(source);
        }

        @Override
        public ChatInfoMessage[] newArray(int size) {
            return new ChatInfoMessage[size];
        }
    };
}
