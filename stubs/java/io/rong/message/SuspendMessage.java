// Stand-in for the IM SDK (RongCloud io.rong.message.SuspendMessage).
package io.rong.message;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:SpMsg", flag = MessageTag.NONE)
public class SuspendMessage extends JsonContent {
    public SuspendMessage() {
    }

    public SuspendMessage(byte[] data) {
        super(data);
    }

    SuspendMessage(Parcel in) {
        super(in);
    }

    @Override
    void read(JSONObject json) throws JSONException {
    }

    @Override
    void write(JSONObject json) throws JSONException {
    }

    public static final Creator<SuspendMessage> CREATOR = new Creator<SuspendMessage>() {
        @Override
        public SuspendMessage createFromParcel(Parcel in) {
            return new SuspendMessage(in);
        }

        @Override
        public SuspendMessage[] newArray(int size) {
            return new SuspendMessage[size];
        }
    };
}
