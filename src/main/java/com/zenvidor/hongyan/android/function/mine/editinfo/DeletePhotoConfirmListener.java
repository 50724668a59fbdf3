/*
 * When the user confirms deletion in the photo popup, sends a deletephoto request for the
 * activity's current photoId, which PhotoClickListener set when the photo was tapped; the
 * activity's uploadListener receives the reply.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.mine.view.PhotoPickerPopup;

class DeletePhotoConfirmListener implements PhotoPickerPopup.OnDeleteListener {
    final EditinfoActivity activity;

    DeletePhotoConfirmListener(EditinfoActivity editinfoActivity) {
        this.activity = editinfoActivity;
    }

    @Override
    public void onDelete() {
        new ProfileRequest(ApiConfig.buildUrl("deletephoto"), this.activity.photoId, this.activity.uploadListener).execute();
    }
}
