/*
 * ScrollView subclass with the two standard constructors and no added behaviour, so it scrolls
 * exactly like ScrollView.
 */
package com.zenvidor.hongyan.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class LockableScrollView extends ScrollView {

    public LockableScrollView(Context context) {
        super(context);
    }

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
