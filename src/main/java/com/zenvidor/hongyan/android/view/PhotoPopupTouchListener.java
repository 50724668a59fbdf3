/*
 * Dismisses the photo popup when a touch is released at a y within the content view that lies
 * above the top of pop_layout. It returns true for every event, so all touches on the content view
 * are consumed.
 */
package com.zenvidor.hongyan.android.view;

import android.view.MotionEvent;
import android.view.View;

import com.zenvidor.hongyan.android.R;

class PhotoPopupTouchListener implements View.OnTouchListener {

    final PhotoPopup popup;

    PhotoPopupTouchListener(PhotoPopup popup) {

        this.popup = popup;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int top = popup.contentView.findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP && y < top) popup.dismiss();
        return true;
    }
}
