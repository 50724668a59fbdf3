/*
 * Wraps one boolean flag with a getter and setter; it reads false until set.
 */
package com.zenvidor.hongyan.android.function.message.bean;

public class SwitchFlagBean {

    private boolean flag;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
