// Stand-in for the IM SDK (RongCloud io.rong.message.RecallNotificationMessage).
package io.rong.message;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:RcNtf", flag = MessageTag.ISPERSISTED)
public class RecallNotificationMessage extends JsonContent {
    /**
     * The SDK's class has getOperatorId and more recall fields, but this stub keeps only
     * operatorId and has no getter.
     */
    private String operatorId;

    public RecallNotificationMessage(byte[] data) {
        super(data);
    }

    RecallNotificationMessage(Parcel in) {
        super(in);
    }

    @Override
    void read(JSONObject json) throws JSONException {
        operatorId = json.optString("operatorId", null);
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.putOpt("operatorId", operatorId);
    }

    public static final Creator<RecallNotificationMessage> CREATOR = new Creator<RecallNotificationMessage>() {
        @Override
        public RecallNotificationMessage createFromParcel(Parcel in) {
            return new RecallNotificationMessage(in);
        }

        @Override
        public RecallNotificationMessage[] newArray(int size) {
            return new RecallNotificationMessage[size];
        }
    };
}
