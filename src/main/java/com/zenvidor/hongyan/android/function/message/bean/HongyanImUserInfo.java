/*
 * Per-user profile read from a JSON object keyed by user id, with flag checks for svip and
 * chat_limit.
 */
package com.zenvidor.hongyan.android.function.message.bean;

import com.google.gson.Gson;
import com.zenvidor.hongyan.android.function.common.ExtInfo;

import org.json.JSONObject;

public class HongyanImUserInfo {
    private String userid;
    private String nickname;
    private String header;
    private int role;
    private int svip;
    private int chat_limit;
    private ExtInfo u_ext;

    /**
     * Looks up uid as a key in json. With no object under that key, it returns an empty instance
     * whose other fields are null or 0. userid is always set to uid, overriding any userid inside
     * the JSON.
     */
    public static HongyanImUserInfo getUserInfo(JSONObject json, String uid) {
        JSONObject item = json.optJSONObject(uid);
        HongyanImUserInfo info = item == null ? new HongyanImUserInfo() : new Gson().fromJson(item.toString(), HongyanImUserInfo.class);
        info.userid = uid;
        return info;
    }

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeader() {
        return header;
    }

    public int getRole() {
        return role;
    }

    public int getSvip() {
        return svip;
    }

    /**
     * True only when svip is exactly 1; 0, 2 or any other value reads as false.
     */
    public boolean isVip() {
        return svip == 1;
    }

    public boolean isChatLimit() {
        return chat_limit == 1;
    }

    public ExtInfo getU_ext() {
        return u_ext;
    }
}
