/*
 * One row of the comment list, built either from just a type and content or from the full sender
 * details. Content is a CharSequence, so the short form can carry styled text, while the long form
 * takes a plain String. The setters let a caller fill in sender fields after using the short
 * constructor.
 */
package com.zenvidor.hongyan.android.function.live.bean;

import com.zenvidor.hongyan.android.function.common.ExtInfo;

/**
 * 直播间评论区的一行
 */
public class LiveCommentBean {
    private int type;
    private CharSequence content;
    private int role;
    private int uid;
    private String nickname;
    private int level;
    private boolean svip;
    private boolean privatevip;
    private ExtInfo u_ext;

    /**
     * Leaves role, uid and level at 0, nickname and ext null, and both VIP flags false.
     */
    public LiveCommentBean(int type, CharSequence content) {
        this.type = type;
        this.content = content;
    }

    public LiveCommentBean(int type, String content, int role, int uid, String nickname, int level, boolean svip, boolean privatevip, ExtInfo u_ext) {
        this.type = type;
        this.content = content;
        this.role = role;
        this.uid = uid;
        this.nickname = nickname;
        this.level = level;
        this.svip = svip;
        this.privatevip = privatevip;
        this.u_ext = u_ext;
    }

    public int getType() {
        return type;
    }

    public CharSequence getContent() {
        return content;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Returns only the svip flag, not privatevip.
     */
    public boolean isVip() {
        return svip;
    }

    public void setSvip(boolean svip) {
        this.svip = svip;
    }

    public void setPrivatevip(boolean privatevip) {
        this.privatevip = privatevip;
    }

    public ExtInfo getExt() {
        return u_ext;
    }

    public void setU_ext(ExtInfo u_ext) {
        this.u_ext = u_ext;
    }
}
