/*
 * Mutable, serializable carrier for one header media item. It holds a type, id, URL and list
 * string, whether VIP is needed, a video URL with playback position and a playing flag, the girl's
 * id and name, and a private-VIP flag. Every value comes and goes through plain getter and setter
 * pairs, with no checks.
 */
package com.zenvidor.hongyan.android.function.detail.bean;

import com.zenvidor.hongyan.android.common.IBean;

import java.io.Serializable;

public class HeadVideoUrlBean implements IBean, Serializable {

    private int mType;
    private int mId;
    private String mUrl;
    /**
     * A string, not a collection. Any structure inside it is not parsed here.
     */
    private String mList;
    private boolean isNeedVip;
    private String videoUrl;
    /**
     * Stored as an int with no unit fixed here. Defaults to 0 until set.
     */
    private int videoCurrentPosition;
    private boolean videoPlay;
    private String girlId;
    private String girlName;
    private boolean privateVip;

    public int getmType() {
        return mType;
    }

    public void setmType(int type) {
        mType = type;
    }

    public int getmId() {
        return mId;
    }

    public void setmId(int id) {
        mId = id;
    }

    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String url) {
        mUrl = url;
    }

    public String getmList() {
        return mList;
    }

    public void setmList(String list) {
        mList = list;
    }

    public boolean isNeedVip() {
        return isNeedVip;
    }

    /**
     * Named setIsNeedVip, while the getter is isNeedVip. The two are paired by hand, not by bean
     * naming rules.
     */
    public void setIsNeedVip(boolean needVip) {
        isNeedVip = needVip;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getVideoCurrentPosition() {
        return videoCurrentPosition;
    }

    public void setVideoCurrentPosition(int position) {
        videoCurrentPosition = position;
    }

    public boolean isVideoPlay() {
        return videoPlay;
    }

    public void setVideoPlay(boolean play) {
        videoPlay = play;
    }

    public String getGirlId() {
        return girlId;
    }

    public void setGirlId(String girlId) {
        this.girlId = girlId;
    }

    public String getGirlName() {
        return girlName;
    }

    public void setGirlName(String girlName) {
        this.girlName = girlName;
    }

    public boolean isPrivateVip() {
        return privateVip;
    }

    public void setPrivateVip(boolean privateVip) {
        this.privateVip = privateVip;
    }
}
