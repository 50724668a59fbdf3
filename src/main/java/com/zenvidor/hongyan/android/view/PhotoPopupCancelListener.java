/*
 * Closes the popup when the cancel entry is tapped, going through PhotoPopup.dismiss so the window
 * alpha is restored.
 */
package com.zenvidor.hongyan.android.view;

import android.view.View;

class PhotoPopupCancelListener implements View.OnClickListener {

    final PhotoPopup popup;

    PhotoPopupCancelListener(PhotoPopup popup) {

        this.popup = popup;
    }

    @Override
    public void onClick(View v) {

        popup.dismiss();
    }
}
