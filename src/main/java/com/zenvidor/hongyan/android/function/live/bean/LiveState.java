/*
 * Holds a live's id and end flag; isEnd is true for any nonzero end value.
 */
package com.zenvidor.hongyan.android.function.live.bean;

public class LiveState {
    private int id;
    private int end;

    public void setId(int id) {
        this.id = id;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public boolean isEnd() {
        return end != 0;
    }
}
