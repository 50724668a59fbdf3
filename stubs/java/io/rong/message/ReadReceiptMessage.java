// Stand-in for the IM SDK (RongCloud io.rong.message.ReadReceiptMessage).
package io.rong.message;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:ReadNtf", flag = MessageTag.NONE)
public class ReadReceiptMessage extends JsonContent {
    /**
     * The SDK's class also carries the read message's UId and conversation type, but this stub
     * keeps and encodes only lastMessageSendTime.
     */
    private long lastMessageSendTime;

    public ReadReceiptMessage(long lastMessageSendTime) {
        this.lastMessageSendTime = lastMessageSendTime;
    }

    public long getLastMessageSendTime() {
        return lastMessageSendTime;
    }

    public ReadReceiptMessage(byte[] data) {
        super(data);
    }

    ReadReceiptMessage(Parcel in) {
        super(in);
    }

    @Override
    void read(JSONObject json) throws JSONException {
        lastMessageSendTime = json.optLong("lastMessageSendTime");
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.put("lastMessageSendTime", lastMessageSendTime);
    }

    public static final Creator<ReadReceiptMessage> CREATOR = new Creator<ReadReceiptMessage>() {
        @Override
        public ReadReceiptMessage createFromParcel(Parcel in) {
            return new ReadReceiptMessage(in);
        }

        @Override
        public ReadReceiptMessage[] newArray(int size) {
            return new ReadReceiptMessage[size];
        }
    };
}
