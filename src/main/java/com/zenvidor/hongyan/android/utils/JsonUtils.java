package com.zenvidor.hongyan.android.utils;

public class JsonUtils {

    /**
     * The JSON text of a JSONObject, JSONArray or JSON value, for Gson; null stays null.
     */
    public static String toJsonString(Object json) {
        return json == null ? null : json.toString();
    }
}
