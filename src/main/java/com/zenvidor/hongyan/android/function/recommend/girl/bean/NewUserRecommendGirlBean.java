/*
 * Read-only holder of a recommended girl's beauty_uid, nickname and header, all kept as strings
 * with no setters.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.bean;

public class NewUserRecommendGirlBean {
    private String beauty_uid;
    private String nickname;
    private String header;

    public String getBeauty_uid() {
        return beauty_uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeader() {
        return header;
    }
}
