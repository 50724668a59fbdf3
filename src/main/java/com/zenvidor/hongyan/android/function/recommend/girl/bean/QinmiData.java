/*
 * Serializable holder of a single int level that can be both read and set.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.bean;

import java.io.Serializable;

public class QinmiData implements Serializable {
    private int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
