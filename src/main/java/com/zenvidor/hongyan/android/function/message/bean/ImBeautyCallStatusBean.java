/*
 * Mutable holder of a beauty's call status: voice and video availability flags, live and beauty
 * status, svip, and two double values named voice and video.
 */
package com.zenvidor.hongyan.android.function.message.bean;

public class ImBeautyCallStatusBean {
    private int can_voice;
    private int can_video;
    private int living_status;
    /**
     * beauty_status has a setter but no getter, so nothing in this class reads it back.
     */
    private int beauty_status;
    private int svip;
    /**
     * The doubles voice and video are separate from the int flags can_voice and can_video. All of
     * them default to 0 when unset.
     */
    private double voice;
    private double video;

    public int getCan_voice() {
        return can_voice;
    }

    public void setCan_voice(int can_voice) {
        this.can_voice = can_voice;
    }

    public int getCan_video() {
        return can_video;
    }

    public void setCan_video(int can_video) {
        this.can_video = can_video;
    }

    public int getLiving_status() {
        return living_status;
    }

    public void setLiving_status(int living_status) {
        this.living_status = living_status;
    }

    public void setBeauty_status(int beauty_status) {
        this.beauty_status = beauty_status;
    }

    public int getSvip() {
        return svip;
    }

    public void setSvip(int svip) {
        this.svip = svip;
    }

    public double getVoice() {
        return voice;
    }

    public void setVoice(double voice) {
        this.voice = voice;
    }

    public double getVideo() {
        return video;
    }

    public void setVideo(double video) {
        this.video = video;
    }
}
