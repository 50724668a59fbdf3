// Stand-in for the IM SDK (RongCloud io.rong.imkit.model.LinkTextView): a TextView.
package io.rong.imkit.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LinkTextView extends TextView {
    public LinkTextView(Context context) {
        super(context);
    }

    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
