// Stand-in for the IM SDK (RongCloud io.rong.message.InformationNotificationMessage).
package io.rong.message;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:InfoNtf", flag = MessageTag.ISPERSISTED)
public class InformationNotificationMessage extends JsonContent {
    /**
     * The SDK's class also carries an extra string with a getter and setter, but this stub keeps
     * and encodes only message.
     */
    private String message;

    private InformationNotificationMessage(String message) {
        this.message = message;
    }

    public static InformationNotificationMessage obtain(String message) {
        return new InformationNotificationMessage(message);
    }

    public String getMessage() {
        return message;
    }

    public InformationNotificationMessage(byte[] data) {
        super(data);
    }

    InformationNotificationMessage(Parcel in) {
        super(in);
    }

    @Override
    void read(JSONObject json) throws JSONException {
        message = json.optString("message", null);
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.putOpt("message", message);
    }

    public static final Creator<InformationNotificationMessage> CREATOR = new Creator<InformationNotificationMessage>() {
        @Override
        public InformationNotificationMessage createFromParcel(Parcel in) {
            return new InformationNotificationMessage(in);
        }

        @Override
        public InformationNotificationMessage[] newArray(int size) {
            return new InformationNotificationMessage[size];
        }
    };
}
