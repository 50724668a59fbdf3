/*
 * Read-only record of one beauty: beauty_uid, nickname, header and the int haoqi. Nothing in the
 * class assigns the fields, so unfilled ones stay null or 0.
 */
package com.zenvidor.hongyan.android.function.mine.bean;

public class BeautyBean {
    private String beauty_uid;
    private String nickname;
    private String header;
    private int haoqi;

    public String getBeauty_uid() {
        return beauty_uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeader() {
        return header;
    }

    public int getHaoqi() {
        return haoqi;
    }
}
