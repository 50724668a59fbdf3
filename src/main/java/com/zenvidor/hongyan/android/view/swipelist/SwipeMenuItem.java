/*
 * Holds the settings of one swipe menu button as plain fields with getters and setters; nothing
 * here checks or converts them.
 */
package com.zenvidor.hongyan.android.view.swipelist;

import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: its width in pixels, background, optional icon and title.
 */
public class SwipeMenuItem {
    /**
     * Left at 0 until set.
     */
    private int width;
    private Drawable background;
    private Drawable icon;
    /**
     * May stay null. Title size and colour are kept exactly as given, with no unit or format
     * applied here.
     */
    private String title;
    private int titleSize;
    private int titleColor;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
