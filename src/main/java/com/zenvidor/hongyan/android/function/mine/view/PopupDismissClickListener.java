/*
 * Closes the photo picker when its cancel entry is clicked, going through dismiss so the window
 * dimming is undone.
 */
package com.zenvidor.hongyan.android.function.mine.view;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {
    final PhotoPickerPopup owner;

    PopupDismissClickListener(PhotoPickerPopup o) {
        owner = o;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
