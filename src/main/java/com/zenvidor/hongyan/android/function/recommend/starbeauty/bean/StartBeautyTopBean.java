/*
 * Holds two Top entries, beauty and user, each carrying only a header string; either stays null
 * when not filled.
 */
package com.zenvidor.hongyan.android.function.recommend.starbeauty.bean;

public class StartBeautyTopBean {
    private Top beauty;
    private Top user;

    public Top getBeauty() {
        return beauty;
    }

    public Top getUser() {
        return user;
    }

    public static class Top {
        private String header;

        public String getHeader() {
            return header;
        }
    }
}
