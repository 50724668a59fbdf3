/*
 * One ranking row holding a user's uid, nickname, header and num; WeekRankingFragment shows num
 * beside the name and the header image.
 */
package com.zenvidor.hongyan.android.function.recommend.starbeauty.bean;

public class StarBeautyActListBean {
    private String uid;
    private String nickname;
    private String header;
    private int num;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeader() {
        return header;
    }

    public int getNum() {
        return num;
    }
}
