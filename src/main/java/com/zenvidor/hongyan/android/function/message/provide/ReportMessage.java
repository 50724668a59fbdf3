/*
 * Report-result message of type "HY:report". Flag 3 makes it stored and counted as unread.
 * Building it from bytes or from a Parcel is left to ContentMessage.
 */
package com.zenvidor.hongyan.android.function.message.provide;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 举报处理结果消息
 */
@MessageTag(value = "HY:report", flag = 3)
public class ReportMessage extends ContentMessage {

    public ReportMessage(byte[] data) {
        super(data);
    }

    public ReportMessage(Parcel in) {
        super(in);
    }

    /**
     * Android rebuilds the message from a Parcel through this creator, which calls the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ReportMessage> CREATOR = new Parcelable.Creator<ReportMessage>() {
        @Override
        public ReportMessage createFromParcel(Parcel source) {
            return new ReportMessage(source);
        }

        @Override
        public ReportMessage[] newArray(int size) {
            return new ReportMessage[size];
        }
    };
}
