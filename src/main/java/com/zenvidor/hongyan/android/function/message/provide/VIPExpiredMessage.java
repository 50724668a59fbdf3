/*
 * VIP-expiry notice of type "HY:vipexpire". Flag 3 makes it stored and counted as unread.
 * ContentMessage does the decoding from bytes and from a Parcel.
 */
package com.zenvidor.hongyan.android.function.message.provide;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * VIP过期提示消息
 */
@MessageTag(value = "HY:vipexpire", flag = 3)
public class VIPExpiredMessage extends ContentMessage {

    public VIPExpiredMessage(byte[] data) {
        super(data);
    }

    public VIPExpiredMessage(Parcel in) {
        super(in);
    }

    /**
     * Android recreates the message from a Parcel through this creator, which calls the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<VIPExpiredMessage> CREATOR = new Parcelable.Creator<VIPExpiredMessage>() {
        @Override
        public VIPExpiredMessage createFromParcel(Parcel source) {
            return new VIPExpiredMessage(source);
        }

        @Override
        public VIPExpiredMessage[] newArray(int size) {
            return new VIPExpiredMessage[size];
        }
    };
}
