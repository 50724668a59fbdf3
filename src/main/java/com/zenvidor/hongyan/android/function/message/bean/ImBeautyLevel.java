/*
 * userId and num can be set but never read back here; only level, an int, has both a getter and a
 * setter.
 */
package com.zenvidor.hongyan.android.function.message.bean;

public class ImBeautyLevel {
    private String userId;
    private String num;
    private int level;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
