/*
 * Mute-notice message of type "HY:shutup". Flag 3 makes it stored and counted as unread.
 * ContentMessage does the decoding from bytes and from a Parcel.
 */
package com.zenvidor.hongyan.android.function.message.provide;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 禁言提示消息
 */
@MessageTag(value = "HY:shutup", flag = 3)
public class ShutupMessage extends ContentMessage {

    public ShutupMessage(byte[] data) {
        super(data);
    }

    public ShutupMessage(Parcel in) {
        super(in);
    }

    /**
     * Android recreates the message from a Parcel through this creator, which calls the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ShutupMessage> CREATOR = new Parcelable.Creator<ShutupMessage>() {
        @Override
        public ShutupMessage createFromParcel(Parcel source) {
            return new ShutupMessage(source);
        }

        @Override
        public ShutupMessage[] newArray(int size) {
            return new ShutupMessage[size];
        }
    };
}
