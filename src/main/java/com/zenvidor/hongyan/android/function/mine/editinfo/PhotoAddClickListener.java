/*
 * Opens the photo dialog for adding a gallery photo, unless one is already showing, after setting
 * the static flags for a gallery upload without a circular crop.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.view.View;

class PhotoAddClickListener implements View.OnClickListener {
    final EditinfoActivity activity;

    PhotoAddClickListener(EditinfoActivity editinfoActivity) {
        this.activity = editinfoActivity;
    }

    @Override
    public void onClick(final View v) {
        if (this.activity.photoDialog == null || !this.activity.photoDialog.isShowing()) {
            EditinfoActivity.isPhotoUpload = true;
            EditinfoActivity.isCropCircle = false;
            this.activity.showPhotoDialog(null, false, null);
        }
    }
}
