/*
 * Read-only record of gold, back and money. All three are strings, so callers must parse them
 * before doing any arithmetic.
 */
package com.zenvidor.hongyan.android.function.mine.bean;

public class PayChargeBean {
    private String gold;
    private String back;
    private String money;

    public String getGold() {
        return gold;
    }

    public String getBack() {
        return back;
    }

    public String getMoney() {
        return money;
    }
}
