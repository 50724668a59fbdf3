/*
 * Closes a MorePopupWindow when a touch on its content view is lifted above the pop_layout panel,
 * comparing the event's y with the panel's top in content-view coordinates: with the top at 300, a
 * release at y 120 closes it and one at y 450 does not.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.view.MotionEvent;
import android.view.View;

import com.zenvidor.hongyan.android.R;

class OutsideTouchListener implements View.OnTouchListener {
    final MorePopupWindow popup;

    OutsideTouchListener(MorePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 在菜单区域上方抬起时关闭菜单
        int relativeHeight = popup.contentView.findViewById(R.id.pop_layout).getTop();
        int height = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (height < relativeHeight) {
                popup.dismiss();
            }
        }
        // Returning true consumes every touch that reaches the content view itself, including
        // those below the panel's top.
        return true;
    }
}
