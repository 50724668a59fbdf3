// Stand-in for the IM SDK's call library (RongCloud io.rong.calllib.message.CallSTerminateMessage): the
// chat notice of a finished call.
package io.rong.calllib.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

import io.rong.calllib.RongCallCommon;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:VCSummary", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class CallSTerminateMessage extends MessageContent {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private String content;
    private RongCallCommon.CallDisconnectedReason reason;
    private RongCallCommon.CallMediaType mediaType;
    private String direction;
    private String extra;

    public CallSTerminateMessage() {
    }

    public CallSTerminateMessage(String content) {
        this.content = content;
    }

    public CallSTerminateMessage(byte[] data) {
        try {
            read(new JSONObject(new String(data, UTF8)));
        } catch (JSONException e) {
            io.rong.common.RLog.e("CallSTerminateMessage", e.getMessage());
        }
    }

    private void read(JSONObject json) {
        content = json.optString("content", null);
        String r = json.optString("reason", null);
        reason = r == null ? null : RongCallCommon.CallDisconnectedReason.valueOf(r);
        String m = json.optString("mediaType", null);
        mediaType = m == null ? null : RongCallCommon.CallMediaType.valueOf(m);
        direction = json.optString("direction", null);
        extra = json.optString("extra", null);
    }

    private JSONObject json() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("content", content);
            json.putOpt("reason", reason == null ? null : reason.name());
            json.putOpt("mediaType", mediaType == null ? null : mediaType.name());
            json.putOpt("direction", direction);
            json.putOpt("extra", extra);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    @Override
    public byte[] encode() {
        return json().toString().getBytes(UTF8);
    }

    public String getContent() {
        return content;
    }

    public RongCallCommon.CallDisconnectedReason getReason() {
        return reason;
    }

    public void setReason(RongCallCommon.CallDisconnectedReason reason) {
        this.reason = reason;
    }

    public RongCallCommon.CallMediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(RongCallCommon.CallMediaType mediaType) {
        this.mediaType = mediaType;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json().toString());
    }

    public static final Parcelable.Creator<CallSTerminateMessage> CREATOR = new Parcelable.Creator<CallSTerminateMessage>() {
        @Override
        public CallSTerminateMessage createFromParcel(Parcel in) {
            return new CallSTerminateMessage(in.readString().getBytes(UTF8));
        }

        @Override
        public CallSTerminateMessage[] newArray(int size) {
            return new CallSTerminateMessage[size];
        }
    };
}
