/*
 * Shares the u_ext conversion used by the gift, share and ZhenAi messages: readExt turns a nested
 * JSON object into ExtInfo with Gson, and putExt writes it back with buildJson.
 */
package com.zenvidor.hongyan.android.function.live.message;

import com.google.gson.Gson;
import com.zenvidor.hongyan.android.function.common.ExtInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * u_ext travels as the JSON object that ExtInfo.buildJson writes.
 */
final class LiveMessageJson {

    static ExtInfo readExt(JSONObject json, String key) {
        JSONObject ext = json.optJSONObject(key);
        return ext == null ? null : new Gson().fromJson(ext.toString(), ExtInfo.class);
    }

    static void putExt(JSONObject json, String key, ExtInfo ext) throws JSONException {
        if (ext != null) {
            json.put(key, ext.buildJson());
        }
    }
}
