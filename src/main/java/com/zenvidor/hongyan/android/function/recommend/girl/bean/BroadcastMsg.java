/*
 * Holds a message's content with an integer time and an ext block, which has beauty_uid as a
 * string and uid as an int. All fields are read through getters only.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.bean;

public class BroadcastMsg {
    private String content;
    private int time;
    private Ext ext;

    public String getContent() {
        return content;
    }

    public int getTime() {
        return time;
    }

    public Ext getExt() {
        return ext;
    }

    public static class Ext {
        private String beauty_uid;
        private int uid;

        public String getBeauty_uid() {
            return beauty_uid;
        }

        public int getUid() {
            return uid;
        }
    }
}
