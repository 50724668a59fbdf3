/*
 * ViewGroup that keeps its Context and lays out nothing: onLayout is empty, so children get no
 * position from it. It has only the attribute-taking constructors, so it is built from XML or with
 * explicit attributes.
 */
package com.zenvidor.hongyan.android.function.detail.fullscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class DanmuView extends ViewGroup {
    Context context;


    public DanmuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setContext(context);
    }

    public DanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    private void setContext(Context context) {
        this.context = context;
    }
}
