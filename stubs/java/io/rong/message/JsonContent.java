// Stand-in for the IM SDK (RongCloud io.rong.message): shared JSON and Parcel plumbing of the
// built-in message types.
package io.rong.message;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

abstract class JsonContent extends MessageContent {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    JsonContent() {
    }

    JsonContent(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, UTF8));
            read(json);
            if (json.has("user")) {
                setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            }
        } catch (JSONException e) {
            io.rong.common.RLog.e(getClass().getSimpleName(), e.getMessage());
        }
    }

    JsonContent(Parcel in) {
        try {
            read(new JSONObject(in.readString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    abstract void read(JSONObject json) throws JSONException;

    abstract void write(JSONObject json) throws JSONException;

    private JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            write(json);
            if (getJSONUserInfo() != null) {
                json.put("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    @Override
    public byte[] encode() {
        return toJson().toString().getBytes(UTF8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JSONObject json = new JSONObject();
        try {
            write(json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        dest.writeString(json.toString());
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }
}
