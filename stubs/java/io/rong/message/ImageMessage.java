// Stand-in for the IM SDK (RongCloud io.rong.message.ImageMessage).
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class ImageMessage extends JsonContent {
    private Uri thumUri;
    private Uri localUri;
    private Uri remoteUri;
    private boolean full;
    private String extra;

    private ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        super(data);
    }

    ImageMessage(Parcel in) {
        super(in);
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri, boolean isFull) {
        ImageMessage m = new ImageMessage();
        m.thumUri = thumUri;
        m.localUri = localUri;
        m.full = isFull;
        return m;
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = remoteUri;
    }

    public boolean isFull() {
        return full;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    private static Uri uri(JSONObject json, String key) {
        String s = json.optString(key, null);
        return s == null ? null : Uri.parse(s);
    }

    @Override
    void read(JSONObject json) throws JSONException {
        remoteUri = uri(json, "imageUri");
        thumUri = uri(json, "thumUri");
        localUri = uri(json, "localPath");
        full = json.optBoolean("full");
        extra = json.optString("extra", null);
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.putOpt("imageUri", remoteUri == null ? null : remoteUri.toString());
        // This stub writes the thumbnail as a URI string under "thumUri", unlike RongCloud's
        // RC:ImgMsg body, which carries the thumbnail as Base64 image data under "content".
        json.putOpt("thumUri", thumUri == null ? null : thumUri.toString());
        json.putOpt("localPath", localUri == null ? null : localUri.toString());
        json.put("full", full);
        json.putOpt("extra", extra);
    }

    public static final Creator<ImageMessage> CREATOR = new Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel in) {
            return new ImageMessage(in);
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
