/*
 * Serializable intimacy data between a user and a beauty. It holds each side's profile, the
 * intimacy level, and two counts. Getters only, so values come in only through reflection-based
 * population.
 */
package com.zenvidor.hongyan.android.function.honey;

import com.zenvidor.hongyan.android.function.common.ExtInfo;

import java.io.Serializable;

public class HoneyBean implements Serializable {

    private Person user;
    private Person beauty;
    private QinmiInfo qinmi_info;
    /**
     * Stored as received. Nothing here combines it with next_level_num to compute progress.
     */
    private int qinmi_num;
    private int next_level_num;

    public Person getUser() {
        return user;
    }

    public Person getBeauty() {
        return beauty;
    }

    public QinmiInfo getQinmi_info() {
        return qinmi_info;
    }

    public int getQinmi_num() {
        return qinmi_num;
    }

    public int getNext_level_num() {
        return next_level_num;
    }

    /**
     * Profile used for both the user and the beauty side.
     */
    public static class Person implements Serializable {
        private String header;
        private String nickname;
        private int level;
        private int svip;
        private ExtInfo u_ext;

        public String getHeader() {
            return header;
        }

        public String getNickname() {
            return nickname;
        }

        public int getLevel() {
            return level;
        }

        public boolean isSvip() {
            // Only 1 means SVIP. Any other stored value reads as false.
            return svip == 1;
        }

        public ExtInfo getU_ext() {
            return u_ext;
        }
    }

    public static class QinmiInfo implements Serializable {
        private int level;

        public int getLevel() {
            return level;
        }
    }
}
