/*
 * Handles a tap on an existing gallery photo: it records which photo was chosen, marks the
 * activity as deleting, and opens the photo dialog with photoPickListener.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.mine.bean.UserBean;

class PhotoClickListener implements View.OnClickListener {
    final EditinfoActivity activity;

    PhotoClickListener(EditinfoActivity editinfoActivity) {
        this.activity = editinfoActivity;
    }

    @Override
    public void onClick(final View v) {
        EditinfoActivity.isPhotoUpload = true;
        this.activity.isDeletingPhoto = true;
        EditinfoActivity.isCropCircle = false;
        // The view's tag holds the photo's position. It is kept in pendingPhotoIndex and is also
        // used to index activity.photos, which gives the p_id that a later deletephoto request
        // sends.
        EditinfoActivity.pendingPhotoIndex = (int) v.getTag();
        this.activity.photoId = ((UserBean.Photo) this.activity.photos.get((int) v.getTag())).getP_id();
        this.activity.showPhotoDialog(this.activity.getString(R.string.str_handlepic_tag), true, this.activity.photoPickListener);
    }
}
