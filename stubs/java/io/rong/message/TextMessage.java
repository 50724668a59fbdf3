// Stand-in for the IM SDK (RongCloud io.rong.message.TextMessage).
package io.rong.message;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:TxtMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class TextMessage extends JsonContent {
    /**
     * The SDK's class also has a setContent setter, but this stub sets content only through its
     * constructors or a decode.
     */
    private String content;
    private String extra;

    public TextMessage(String content) {
        this.content = content;
    }

    public TextMessage(byte[] data) {
        super(data);
    }

    TextMessage(Parcel in) {
        super(in);
    }

    public static TextMessage obtain(String text) {
        return new TextMessage(text);
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    void read(JSONObject json) throws JSONException {
        content = json.optString("content", null);
        extra = json.optString("extra", null);
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.putOpt("content", content);
        json.putOpt("extra", extra);
    }

    public static final Creator<TextMessage> CREATOR = new Creator<TextMessage>() {
        @Override
        public TextMessage createFromParcel(Parcel in) {
            return new TextMessage(in);
        }

        @Override
        public TextMessage[] newArray(int size) {
            return new TextMessage[size];
        }
    };
}
