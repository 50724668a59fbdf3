/*
 * Privilege-expiry notice of type "HY:privateexpire". Flag 3 makes it stored and counted as
 * unread. ContentMessage does the decoding from bytes and from a Parcel.
 */
package com.zenvidor.hongyan.android.function.message.provide;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 特权过期提示消息
 */
@MessageTag(value = "HY:privateexpire", flag = 3)
public class TrueLoveMessage extends ContentMessage {

    public TrueLoveMessage(byte[] data) {
        super(data);
    }

    public TrueLoveMessage(Parcel in) {
        super(in);
    }

    /**
     * Android recreates the message from a Parcel through this creator, which calls the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<TrueLoveMessage> CREATOR = new Parcelable.Creator<TrueLoveMessage>() {
        @Override
        public TrueLoveMessage createFromParcel(Parcel source) {
            return new TrueLoveMessage(source);
        }

        @Override
        public TrueLoveMessage[] newArray(int size) {
            return new TrueLoveMessage[size];
        }
    };
}
