/*
 * Holds one row of a contribution ranking: contributor id, avatar, level, nickname, a total kept
 * as a string and a VIP flag. The class has only getters, so nothing inside it sets its fields.
 */
package com.zenvidor.hongyan.android.function.live.bean;

import com.zenvidor.hongyan.android.function.common.ExtInfo;

/**
 * 本场贡献榜的一行
 */
public class ContributeBean {
    public static final String[] KEYS = {"gongxianTop"};

    private String uid;
    private String header;
    private int svip;
    private ExtInfo u_ext;
    private int level;
    private String nickname;
    private String sum_worth;

    public String getUid() {
        return uid;
    }

    public String getHeader() {
        return header;
    }

    /**
     * True only when svip is exactly 1.
     */
    public boolean isSvip() {
        return svip == 1;
    }

    public ExtInfo getU_ext() {
        return u_ext;
    }

    public int getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSum_worth() {
        return sum_worth;
    }
}
