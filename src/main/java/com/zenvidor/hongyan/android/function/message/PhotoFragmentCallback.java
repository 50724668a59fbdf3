/*
 * Records in the activity's displayUri which image the fullscreen photo fragment shows; a failed
 * load clears it, which makes the save action do nothing.
 */
package com.zenvidor.hongyan.android.function.message;

import android.net.Uri;

import com.zenvidor.hongyan.android.function.message.view.ImPhotoFragment;

class PhotoFragmentCallback implements ImPhotoFragment.PhotoCallback {
    final ImFullScreenImageActivity activity;

    PhotoFragmentCallback(ImFullScreenImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed() {
        activity.displayUri = null;
    }

    @Override
    public void onLoaded(Uri uri) {
        activity.displayUri = uri;
    }
}
