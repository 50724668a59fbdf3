/*
 * Four int statuses, one each for mobile, weixin, qq and weibo, read through getters. Also has a
 * public isSuccess flag that callers set and read directly.
 */
package com.zenvidor.hongyan.android.function.mine.bean;

public class UserAccountBindStatusBean {
    public boolean isSuccess;
    private int mobile;
    private int weixin;
    private int qq;
    private int weibo;

    public int getMobile() {
        return mobile;
    }

    public int getWeixin() {
        return weixin;
    }

    public int getQq() {
        return qq;
    }

    public int getWeibo() {
        return weibo;
    }
}
