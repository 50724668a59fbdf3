/*
 * Read-only recommended user entry with an int uid, a nickname, a header and a level; TabUserBean
 * keeps a list of these.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.bean;

public class RmdUserBean {
    private int uid;
    private String nickname;
    private String header;
    private int level;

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
}
