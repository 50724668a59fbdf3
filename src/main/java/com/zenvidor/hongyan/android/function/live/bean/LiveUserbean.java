/*
 * Holds the sender profile attached to a comment, with getters only. The svip and privatevip flags
 * are stored as ints and read as true only when exactly 1.
 */
package com.zenvidor.hongyan.android.function.live.bean;

import com.zenvidor.hongyan.android.function.common.ExtInfo;

/**
 * 评论附带的发送者信息，即发送者进场消息的 JSON
 */
public class LiveUserbean {
    private int uid;
    private String nickname;
    private int level;
    private int svip;
    private int privatevip;
    private int role;
    private ExtInfo u_ext;

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getLevel() {
        return level;
    }

    public boolean isSvip() {
        return svip == 1;
    }

    public boolean isPrivatevip() {
        return privatevip == 1;
    }

    public int getRole() {
        return role;
    }

    public ExtInfo getU_ext() {
        return u_ext;
    }
}
