/*
 * Event with a boolean flag and a public levelBean, both set by QinmiLevelManager before it posts
 * the event.
 */
package com.zenvidor.hongyan.android.function.message.bean;

public class LevelUpEvent {

    private boolean flag;
    public CommonQinmiLevelBean levelBean;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
