/*
 * Every constructor creates the same header and registers it as both the header view and a UI
 * handler. setRefreshStatu passes the result straight to that header.
 */
package com.zenvidor.hongyan.android.view;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull-to-refresh frame that adds its CustomPtrHeader itself, so a layout holds only the content.
 */
public class CustomPtrFrameLayout extends PtrFrameLayout {

    private CustomPtrHeader header;

    public CustomPtrFrameLayout(Context context) {
        super(context);
        initHeader();
    }

    public CustomPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public CustomPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }

    private void initHeader() {
        header = new CustomPtrHeader(getContext());
        setHeaderView(header);
        // Registering as a PtrUIHandler is what gives the header the pull, refresh and reset
        // callbacks; without it the text and spinner never change.
        addPtrUIHandler(header);
    }

    public CustomPtrHeader getCustomPtrHeader() {
        return header;
    }

    public void setRefreshStatu(boolean success) {
        header.setRefreshStatu(success);
    }
}
