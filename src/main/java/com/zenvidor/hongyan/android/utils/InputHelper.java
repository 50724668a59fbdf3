package com.zenvidor.hongyan.android.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's visible frame and reports when the soft keyboard shows or hides.
 */
public class InputHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface InputHelperListener {
        void onInputStateChanged(boolean show);
    }

    private final View root;
    private final InputHelperListener listener;
    private boolean shown;

    public InputHelper(Activity activity, InputHelperListener listener) {
        this.root = activity.getWindow().getDecorView();
        this.listener = listener;
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * The keyboard counts as shown when it covers more than a quarter of the window.
     */
    @Override
    public void onGlobalLayout() {
        Rect frame = new Rect();
        root.getWindowVisibleDisplayFrame(frame);
        boolean show = root.getHeight() - frame.bottom > root.getHeight() / 4;
        if (show != shown) {
            shown = show;
            listener.onInputStateChanged(show);
        }
    }

    public void destroy() {
        root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
