/*
 * Ban-account notice that reuses ContentMessage's content and user body unchanged. It adds only
 * the two constructors, one for received wire bytes and one for a Parcel, plus the CREATOR used to
 * unmarshal it.
 */
package com.zenvidor.hongyan.android.function.message.provide;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 账号封禁消息，只通知不保存
 */
@MessageTag(value = "HY:banaccount", flag = 0)
public class BanaccountMessage extends ContentMessage {

    public BanaccountMessage(byte[] data) {
        super(data);
    }

    public BanaccountMessage(Parcel in) {
        super(in);
    }

    /**
     * Android's Parcelable unmarshalling looks this field up by the exact name CREATOR, so it must
     * stay public static with that name.
     */
    public static final Parcelable.Creator<BanaccountMessage> CREATOR = new Parcelable.Creator<BanaccountMessage>() {
        @Override
        public BanaccountMessage createFromParcel(Parcel source) {
            return new BanaccountMessage(source);
        }

        @Override
        public BanaccountMessage[] newArray(int size) {
            return new BanaccountMessage[size];
        }
    };
}
