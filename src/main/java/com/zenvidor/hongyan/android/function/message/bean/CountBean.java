/*
 * Wraps one int count with a getter and setter; it reads 0 until set.
 */
package com.zenvidor.hongyan.android.function.message.bean;

public class CountBean {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
