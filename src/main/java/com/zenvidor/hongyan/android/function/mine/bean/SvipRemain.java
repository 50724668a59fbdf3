/*
 * Read-only month and day counts. It is Serializable so it can be serialized as part of UserBean.
 */
package com.zenvidor.hongyan.android.function.mine.bean;

import java.io.Serializable;

public class SvipRemain implements Serializable {
    private int month;
    private int day;

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
