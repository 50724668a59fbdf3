/*
 * Read-only holder of a user's level and qinmi figures. Every field has a getter and none has a
 * setter, so values can only be set from outside these methods.
 */
package com.zenvidor.hongyan.android.function.message.bean;

import java.util.ArrayList;

public class CommonQinmiLevelBean {
    private int if_attend;
    private int qianzhihe;
    private int qinmi_num;
    private int svip;
    private int talk_huihe_top;
    private int user_level;
    private int user_level_top;
    /**
     * Stays null unless filled, so getQinmi().getLevel() can throw; the int fields instead default
     * to 0.
     */
    private Qinmi qinmi;
    /**
     * Stays null when never set, unlike the ints above.
     */
    private ArrayList<String> talk_limit_sign;

    public int getIf_attend() {
        return if_attend;
    }

    public int getQianzhihe() {
        return qianzhihe;
    }

    public int getQinmi_num() {
        return qinmi_num;
    }

    public int getSvip() {
        return svip;
    }

    public int getTalk_huihe_top() {
        return talk_huihe_top;
    }

    public int getUser_level() {
        return user_level;
    }

    public int getUser_level_top() {
        return user_level_top;
    }

    public Qinmi getQinmi() {
        return qinmi;
    }

    public ArrayList<String> getTalk_limit_sign() {
        return talk_limit_sign;
    }

    public static class Qinmi {
        private int level;

        public int getLevel() {
            return level;
        }
    }
}
