/*
 * Read-only carrier of share data: an hd_bg value plus a share title, description, URL and logo.
 * There are no setters or constructor, so the five fields stay null unless something fills them by
 * reflection, as JSON mappers such as Gson do.
 */
package com.zenvidor.hongyan.android.function.mine.bean;

public class ActivitiesShareBean {
    private String hd_bg;
    private String share_title;
    private String share_desc;
    private String share_url;
    private String share_logo;

    public String getHd_bg() {
        return hd_bg;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getShare_logo() {
        return share_logo;
    }
}
