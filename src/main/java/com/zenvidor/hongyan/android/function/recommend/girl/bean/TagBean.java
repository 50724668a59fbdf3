/*
 * Holds one tag's text; the no-argument constructor leaves tagName null.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.bean;

public class TagBean {
    private String tagName;

    public TagBean() {
    }

    public TagBean(String tagName) {
        this.tagName = tagName;
    }

    public String getTagName() {
        return tagName;
    }
}
