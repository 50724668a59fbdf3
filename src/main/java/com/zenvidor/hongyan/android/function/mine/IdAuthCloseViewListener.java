/*
 * Runs when the photo picker popup reports a delete. It drops the held bitmap and puts the
 * empty-picture state back: the add-picture layout, the default icon, and a visible example and
 * add button. This undoes what IdAuthResultCallback hides when a saved job name exists.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.mine.view.PhotoPickerPopup;

class IdAuthCloseViewListener implements PhotoPickerPopup.OnDeleteListener {
    final IdAuthActivity activity;

    IdAuthCloseViewListener(IdAuthActivity idAuthActivity) {
        this.activity = idAuthActivity;
    }

    @Override
    public void onDelete() {
        this.activity.bitmap = null;
        // Emptying the container first means it ends up holding only addPicLayout, and detaches
        // that layout if it was already there, so addView does not fail on a view that still has a
        // parent.
        this.activity.picContainer.removeAllViews();
        this.activity.picContainer.addView(this.activity.addPicLayout);
        this.activity.idAuthImage.setImageResource(R.drawable.icon_auth_personal);
        this.activity.picExample.setVisibility(View.VISIBLE);
        this.activity.addPicButton.setVisibility(View.VISIBLE);
    }
}
