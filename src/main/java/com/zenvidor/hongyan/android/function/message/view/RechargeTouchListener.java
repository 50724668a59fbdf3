/*
 * Press feedback for NotMoneyDialog's knowButton, keyed on the touch action: ACTION_DOWN sets the
 * text colour to a partly transparent white, and ACTION_UP has a branch of its own.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class RechargeTouchListener implements View.OnTouchListener {
    final NotMoneyDialog dialog;

    RechargeTouchListener(NotMoneyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dialog.knowButton.setTextColor(Color.parseColor("#AAFFFFFF"));

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            dialog.knowButton.setTextColor(Color.parseColor(""));
        }
        // Returning false leaves the event unconsumed, so the button's click handling still runs.
        return false;
    }
}
