/*
 * Share settings from server data, with fields named after the JSON keys and exposed only through
 * getters; CommonShareData(ShareBean) copies four of them.
 */
package com.zenvidor.hongyan.android.function.share;

import java.io.Serializable;

/**
 * Share settings the server attaches to an advert or activity page.
 */
public class ShareBean implements Serializable {
    /**
     * A fixed serial version, so serialized copies stay readable as this class.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String desc;
    private String url;
    private String thumbnail;
    private String share_way;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getShare_way() {
        return share_way;
    }
}
