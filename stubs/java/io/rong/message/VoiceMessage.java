// Stand-in for the IM SDK (RongCloud io.rong.message.VoiceMessage).
package io.rong.message;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:VcMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class VoiceMessage extends JsonContent {
    /**
     * The SDK's class encodes the audio as base64 "content" and has getters; this stub keeps a
     * bare "uri" string.
     */
    private String uri;
    private int duration;

    public VoiceMessage(byte[] data) {
        super(data);
    }

    VoiceMessage(Parcel in) {
        super(in);
    }

    @Override
    void read(JSONObject json) throws JSONException {
        uri = json.optString("uri", null);
        duration = json.optInt("duration");
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.putOpt("uri", uri);
        json.put("duration", duration);
    }

    public static final Creator<VoiceMessage> CREATOR = new Creator<VoiceMessage>() {
        @Override
        public VoiceMessage createFromParcel(Parcel in) {
            return new VoiceMessage(in);
        }

        @Override
        public VoiceMessage[] newArray(int size) {
            return new VoiceMessage[size];
        }
    };
}
