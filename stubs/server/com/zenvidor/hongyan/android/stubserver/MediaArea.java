package com.zenvidor.hongyan.android.stubserver;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * The qiniu form upload (multipart POST of token, key and file to the upload host, which is this
 * server's root) and the images it serves under img/.
 */
public class MediaArea implements StubServer.Area {

    @Override
    public void register(StubServer server) {
        server.handle("", call -> {
            Call.Part file = call.file("file");
            String[] target = call.store.uploadTarget(call.param("token"));
            if (file == null || target == null) {
                throw new ApiError(0, "invalid upload");
            }
            String key = call.param("key") != null ? call.param("key") : call.store.newId() + ".jpg";
            String url = call.store.putImage(key, file.bytes);
            JSONObject data = new JSONObject().put("url", url);
            if (target[1] != null) {
                JSONObject account = call.store.find("users", "uid", target[0]);
                if (account == null) {
                    account = call.store.find("beauties", "uid", target[0]);
                }
                account.put(target[1], url);
                data.put(target[1], url);
            }
            // The hash here is a hex Java hash code of the bytes, unlike Qiniu, whose hash is an
            // etag built from the file's SHA-1 digest.
            return new JSONObject().put("key", key).put("hash", Integer.toHexString(Arrays.hashCode(file.bytes)))
                    .put("status", 1).put("msg", "").put("data", data).toString();
        });
        server.handle("img/*", call -> call.store.image(call.path.substring(4)));
    }
}
