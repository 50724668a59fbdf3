/*
 * Handles the reply to a photo request. Success hides the loading bar, reloads user info and moves
 * pendingPhotoIndex back one step. Failure chooses a delete or an upload message depending on
 * isDeletingPhoto.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import org.json.JSONObject;

class PhotoDeleteCallback implements BaseRequest.RequestCallback<JSONObject> {
    final EditinfoActivity activity;

    PhotoDeleteCallback(EditinfoActivity editinfoActivity) {
        this.activity = editinfoActivity;
    }

    @Override
    public void onSuccess(final JSONObject data) {
        this.activity.loadingBar.setVisibility(View.GONE);
        this.activity.loadUserInfo();
        EditinfoActivity.isPhotoUpload = true;
        // The index is lowered only while it is at least 1, so this step never takes it below 0:
        // index 3 becomes 2, and index 0 stays 0.
        if (EditinfoActivity.pendingPhotoIndex >= 1) {
            EditinfoActivity.pendingPhotoIndex--;
        }
    }

    @Override
    public void onFailure(RequestError error) {
        if (this.activity.isDeletingPhoto) {
            ToastUtils.showShortToast(R.string.str_deletepic_failed);
        }
        else {
            ToastUtils.showShortToast(R.string.str_upload_failure);
        }
    }
}
