/*
 * TextView subclass with the two standard constructors and no added drawing or behaviour, so it
 * renders as a plain TextView.
 */
package com.zenvidor.hongyan.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class OutlineTextView extends TextView {

    public OutlineTextView(Context context) {
        super(context);
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
