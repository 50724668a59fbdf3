/*
 * Dismisses the photo picker when a finger lifts above pop_layout; every touch on the content view
 * is consumed.
 */
package com.zenvidor.hongyan.android.function.mine.view;

import android.view.MotionEvent;
import android.view.View;

import com.zenvidor.hongyan.android.R;

class PopupOutsideTouchListener implements View.OnTouchListener {
    final PhotoPickerPopup owner;

    PopupOutsideTouchListener(PhotoPickerPopup o) {
        owner = o;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int height = owner.contentView.findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Both values are relative to the content view. For example, with pop_layout's top at
            // 300px, a release at y 120 dismisses the popup and one at y 450 does not.
            if (y < height) {
                owner.dismiss();
            }
        }
        return true;
    }
}
