/*
 * Holds one user's public profile, built from a JSON object by parseUserBean and read through
 * getters; uid and header can still be changed afterwards through their setters.
 */
package com.zenvidor.hongyan.android.function.recommend.video.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class UserBean implements Serializable {
    private int uid;
    private String nickname;
    private String header;
    private int level;
    /**
     * Kept as an int: only the value 1 makes isSvip true, so 0, 2 or any other number reads as
     * false.
     */
    private int svip;

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeader() {
        return header;
    }

    public int getLevel() {
        return level;
    }

    public boolean isSvip() {
        return svip == 1;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public static UserBean parseUserBean(JSONObject object) {
        UserBean bean = new UserBean();
        // optInt and optString do not throw on a missing key: a missing uid, level or svip becomes
        // 0, and a missing nickname or header becomes an empty string rather than null.
        bean.uid = object.optInt("uid");
        bean.nickname = object.optString("nickname");
        bean.header = object.optString("header");
        bean.level = object.optInt("level");
        bean.svip = object.optInt("svip");
        return bean;
    }
}
