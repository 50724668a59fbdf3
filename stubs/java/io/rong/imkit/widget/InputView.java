// Stand-in for the IM SDK (RongCloud io.rong.imkit.widget.InputView): only its event type is used.
package io.rong.imkit.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class InputView extends LinearLayout {
    public enum Event {
        ACTION, DESTROY
    }

    public InputView(Context context) {
        super(context);
    }
}
