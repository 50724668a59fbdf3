/*
 * Holds a video string and an image string; video can be set, while img can only be read.
 */
package com.zenvidor.hongyan.android.function.message.bean;

public class MeiNvVideoBean {
    private String video;
    private String img;

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getImg() {
        return img;
    }
}
