/*
 * Describes a user entering a live room. The constructor sets every field once, and afterwards
 * they are only read.
 */
package com.zenvidor.hongyan.android.function.live.bean;

import com.zenvidor.hongyan.android.function.common.ExtInfo;

/**
 * 直播间的进场用户
 */
public class EnterUserBean {
    private int uid;
    private String header;
    private int svip;
    private int role;
    private ExtInfo u_ext;

    public EnterUserBean(int uid, String header, int svip, int role, ExtInfo u_ext) {
        this.uid = uid;
        this.header = header;
        this.svip = svip;
        this.role = role;
        this.u_ext = u_ext;
    }

    public int getUid() {
        return uid;
    }

    public String getHeader() {
        return header;
    }

    /**
     * Only a value of exactly 1 counts as VIP; any other number, including 2, gives false.
     */
    public boolean isSvip() {
        return svip == 1;
    }

    public int getRole() {
        return role;
    }

    public ExtInfo getU_ext() {
        return u_ext;
    }
}
