/*
 * Does the same work as the edit-info profile callback, but reaches the activity through
 * callback.owner.activity. On success it hides the loading bar, stores the received UserBean,
 * refreshes the info views and clears needsReload.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.view.View;

import com.zenvidor.hongyan.android.function.mine.bean.UserBean;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class EditinfoUserCallback implements BaseRequest.RequestCallback<UserBean> {
    final UploadCompleteCallback callback;

    EditinfoUserCallback(UploadCompleteCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onSuccess(UserBean userBean) {
        // needsReload is cleared only after the new bean is on screen, so it stays set when the
        // request fails.
        this.callback.owner.activity.loadingBar.setVisibility(View.GONE);
        this.callback.owner.activity.userBean = userBean;
        this.callback.owner.activity.refreshInfoViews();
        EditinfoActivity.needsReload = false;
    }

    @Override
    public void onFailure(RequestError requestError) {
        // On failure nothing else changes, and the loading bar stays visible.
        ToastUtils.showShortToast(requestError.getMessage());
    }
}
