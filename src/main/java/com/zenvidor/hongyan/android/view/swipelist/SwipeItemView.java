package com.zenvidor.hongyan.android.view.swipelist;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * List row that wraps the row's own view, its first child.
 */
public class SwipeItemView extends FrameLayout {

    public SwipeItemView(Context context) {
        super(context);
    }

    public View getContentView() {
        return getChildAt(0);
    }
}
