/*
 * Serializable holder that ShareActivity receives through an intent extra. It can be built empty
 * and filled by setters, built from four strings, or copied from a ShareBean.
 */
package com.zenvidor.hongyan.android.function.share;

import java.io.Serializable;

/**
 * What a share carries: title, text, image and page link.
 */
public class CommonShareData implements Serializable {
    /**
     * A fixed serial version, so serialized copies carried in intents keep matching this class.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String text;
    private String imageUrl;
    private String url;
    private int shareFrom;

    public CommonShareData() {
    }

    public CommonShareData(String title, String text, String imageUrl, String url) {
        this.title = title;
        this.text = text;
        this.imageUrl = imageUrl;
        this.url = url;
    }

    public CommonShareData(ShareBean bean) {
        // Maps ShareBean's desc to text and its thumbnail to imageUrl. The share_way field is not
        // carried over.
        this(bean.getTitle(), bean.getDesc(), bean.getThumbnail(), bean.getUrl());
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShareFrom(int shareFrom) {
        this.shareFrom = shareFrom;
    }
}
