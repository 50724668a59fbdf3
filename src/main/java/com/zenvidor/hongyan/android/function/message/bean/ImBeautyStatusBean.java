/*
 * Carries per-user int flags and two live identifiers behind IBean, with snake_case getters and
 * setters that mirror the field names one to one and do nothing but read or assign.
 */
package com.zenvidor.hongyan.android.function.message.bean;

import com.zenvidor.hongyan.android.common.IBean;

public class ImBeautyStatusBean implements IBean {

    /**
     * Values for the two-state int flags below; an int field that is never set defaults to 0, so
     * it reads as STATUS_NO.
     */
    public static final int STATUS_NO = 0;
    public static final int STATUS_YES = 1;

    /**
     * No code here limits these flags to STATUS_NO or STATUS_YES; any int passed to a setter is
     * stored as given.
     */
    private int beauty_shutup;
    private int beauty_status;
    /**
     * The two live identifiers differ in type: our_live_id is an int that defaults to 0, while
     * live_id is a String that defaults to null.
     */
    private int our_live_id;
    private String live_id;
    private int shutup;
    private int privatevip;
    private int svip;
    private int can_video;
    private int can_voice;

    /**
     * Kept apart from the flags above; no code here ties it to the STATUS constants.
     */
    private int live_status;


    public int getBeauty_shutup() {
        return beauty_shutup;
    }

    public void setBeauty_shutup(int beauty_shutup) {
        this.beauty_shutup = beauty_shutup;
    }

    public int getBeauty_status() {
        return beauty_status;
    }

    public void setBeauty_status(int beauty_status) {
        this.beauty_status = beauty_status;
    }

    public int getOur_live_id() {
        return our_live_id;
    }

    public void setOur_live_id(int our_live_id) {
        this.our_live_id = our_live_id;
    }

    public String getLive_id() {
        return live_id;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }

    public int getShutup() {
        return shutup;
    }

    public void setShutup(int shutup) {
        this.shutup = shutup;
    }

    public int getPrivatevip() {
        return privatevip;
    }

    public void setPrivatevip(int privatevip) {
        this.privatevip = privatevip;
    }

    public int getSvip() {
        return svip;
    }

    public void setSvip(int svip) {
        this.svip = svip;
    }

    public int getCan_video() {
        return can_video;
    }

    public void setCan_video(int can_video) {
        this.can_video = can_video;
    }

    public int getCan_voice() {
        return can_voice;
    }

    public void setCan_voice(int can_voice) {
        this.can_voice = can_voice;
    }

    public int getLive_status() {
        return live_status;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }

}
