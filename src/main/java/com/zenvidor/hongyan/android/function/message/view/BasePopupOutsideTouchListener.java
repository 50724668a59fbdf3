/*
 * Dismisses the popup it was built with when a touch lands outside it, and consumes that event.
 * Any other touch returns false so normal handling continues.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.view.MotionEvent;
import android.view.View;

class BasePopupOutsideTouchListener implements View.OnTouchListener {
    final BasePopupWindow dialog;

    BasePopupOutsideTouchListener(BasePopupWindow dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            dialog.dismiss();
            return true;
        }
        return false;
    }
}
