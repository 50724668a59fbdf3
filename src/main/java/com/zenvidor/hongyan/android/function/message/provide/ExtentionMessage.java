/*
 * Extension notice holding ContentMessage's single text and optional sender info. It has only
 * constructors for wire bytes and for a Parcel, plus a CREATOR, so decoding and encoding follow
 * its base class.
 */
package com.zenvidor.hongyan.android.function.message.provide;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 扩展消息，只通知不保存
 */
@MessageTag(value = "HY:extention", flag = 0)
public class ExtentionMessage extends ContentMessage {

    public ExtentionMessage(byte[] data) {
        super(data);
    }

    public ExtentionMessage(Parcel in) {
        super(in);
    }

    /**
     * Parcelable unmarshalling finds this by the field name CREATOR, and it builds each instance
     * through the Parcel constructor.
     */
    public static final Parcelable.Creator<ExtentionMessage> CREATOR = new Parcelable.Creator<ExtentionMessage>() {
        @Override
        public ExtentionMessage createFromParcel(Parcel source) {
            return new ExtentionMessage(source);
        }

        @Override
        public ExtentionMessage[] newArray(int size) {
            return new ExtentionMessage[size];
        }
    };
}
