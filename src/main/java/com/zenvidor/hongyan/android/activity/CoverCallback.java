/*
 * Request callback for the splash cover. A reply that has an image saves the image's src and id as
 * strings into the splash activity's prefs and commits them.
 */
package com.zenvidor.hongyan.android.activity;

import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

/**
 * Stores the new cover's address and id, which the next splash shows and sends.
 */
class CoverCallback implements BaseRequest.RequestCallback<LauncherPageCoverRequest.Cover> {
    final LaunchPageActivity activity;

    CoverCallback(LaunchPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LauncherPageCoverRequest.Cover cover) {
        // A missing cover or image leaves the previously stored address and id unchanged.
        if (cover == null || cover.getImg() == null) {
            return;
        }
        activity.prefs.putString("launchPageImgNetUrl", cover.getImg().getSrc());
        // The numeric id is stored as text, e.g. id 42 is saved as "42".
        activity.prefs.putString("launchPageImgNetId", String.valueOf(cover.getImg().getId()));
        activity.prefs.commit();
    }

    @Override
    public void onFailure(RequestError error) {
    }
}
