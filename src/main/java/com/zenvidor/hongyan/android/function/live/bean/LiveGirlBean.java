/*
 * Holds the host's profile as shown in a live room: identity, avatar, blacklist and ban flags,
 * watcher count, charm and fan counts, follow state, VIP flags and share data. Flags are stored as
 * ints, and the boolean getters are true only for exactly 1. svip and privatevip are exposed both
 * as raw ints and as booleans. The charm and fan counts and the follow flag have setters, so they
 * can change after the bean is filled.
 */
package com.zenvidor.hongyan.android.function.live.bean;

import com.zenvidor.hongyan.android.function.common.ExtInfo;

/**
 * 直播间主播信息
 */
public class LiveGirlBean {
    private String beauty_uid;
    private int self_in_blacklist;
    private int is_others_in_myblacklist;
    private int abandon;
    private String header;
    private ExtInfo u_ext;
    private int person_num;
    private int beauty_meili;
    private long time_diff;
    private int attend;
    private int beauty_fans_num;
    private String beauty_nickname;
    private int beauty_level;
    private int svip;
    private int privatevip;
    private Share share;

    /**
     * Share link data with getters only. LiveOverFragment copies it field by field into a share
     * request and handles it being null.
     */
    public static class Share {
        private String url;
        private String title;
        private String desc;
        private String thumbnailUrl;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }
    }

    public String getBeauty_uid() {
        return beauty_uid;
    }

    public void setBeauty_uid(String beauty_uid) {
        this.beauty_uid = beauty_uid;
    }

    public boolean isSelf_in_blacklist() {
        return self_in_blacklist == 1;
    }

    /**
     * Like the other flags, true only when the stored int is exactly 1.
     */
    public boolean Is_others_in_myblacklist() {
        return is_others_in_myblacklist == 1;
    }

    public boolean isAbandon() {
        return abandon == 1;
    }

    public String getHeader() {
        return header;
    }

    public ExtInfo getU_ext() {
        return u_ext;
    }

    public int getPerson_num() {
        return person_num;
    }

    public int getBeauty_meili() {
        return beauty_meili;
    }

    public void setBeauty_meili(int beauty_meili) {
        this.beauty_meili = beauty_meili;
    }

    public long getTime_diff() {
        return time_diff;
    }

    public boolean isAttend() {
        return attend == 1;
    }

    /**
     * Takes the raw int, so isAttend reads true only after setAttend(1).
     */
    public void setAttend(int attend) {
        this.attend = attend;
    }

    public int getBeauty_fans_num() {
        return beauty_fans_num;
    }

    public void setBeauty_fans_num(int beauty_fans_num) {
        this.beauty_fans_num = beauty_fans_num;
    }

    public String getBeauty_nickname() {
        return beauty_nickname;
    }

    public int getBeauty_level() {
        return beauty_level;
    }

    public Share getShare() {
        return share;
    }

    public int getSvip() {
        return svip;
    }

    public int getPrivatevip() {
        return privatevip;
    }

    public boolean isSvip() {
        return svip == 1;
    }

    public boolean isPrivatevip() {
        return privatevip == 1;
    }
}
