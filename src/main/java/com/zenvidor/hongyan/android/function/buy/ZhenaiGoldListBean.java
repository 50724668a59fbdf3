/*
 * Holds one tier of the gold list as month, gold, back and special values. ZhenaiFragment uses
 * gold as the tier price checked against the balance and back in the return text. A special value
 * of 1 on the first entry makes it show the struck-through layout.
 */
package com.zenvidor.hongyan.android.function.buy;

import com.zenvidor.hongyan.android.common.IBean;

public class ZhenaiGoldListBean implements IBean {
    private int month;
    private int gold;
    private int back;
    private int special;

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getBack() {
        return back;
    }

    public void setBack(int back) {
        this.back = back;
    }

    public int getSpecial() {
        return special;
    }

    public void setSpecial(int special) {
        this.special = special;
    }
}
