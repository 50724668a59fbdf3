/*
 * Custom notice holding ContentMessage's single text and optional sender info. It adds only the
 * wire-bytes and Parcel constructors and a CREATOR, so its JSON and Parcel formats are exactly its
 * base class's.
 */
package com.zenvidor.hongyan.android.function.message.provide;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 自定义消息
 */
@MessageTag(value = "HY:customize", flag = 3)
public class CustomizeMessage extends ContentMessage {

    public CustomizeMessage(byte[] data) {
        super(data);
    }

    public CustomizeMessage(Parcel in) {
        super(in);
    }

    /**
     * Parcelable unmarshalling finds this by the field name CREATOR, and it calls the Parcel
     * constructor above.
     */
    public static final Parcelable.Creator<CustomizeMessage> CREATOR = new Parcelable.Creator<CustomizeMessage>() {
        @Override
        public CustomizeMessage createFromParcel(Parcel source) {
            return new CustomizeMessage(source);
        }

        @Override
        public CustomizeMessage[] newArray(int size) {
            return new CustomizeMessage[size];
        }
    };
}
