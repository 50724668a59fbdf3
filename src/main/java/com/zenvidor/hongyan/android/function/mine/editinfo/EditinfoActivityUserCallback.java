/*
 * Receives the user profile for the edit-info screen. On success it hides the loading bar, stores
 * the bean on the activity, redraws the info views and clears the static needsReload flag. On
 * failure it only toasts the message.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.view.View;

import com.zenvidor.hongyan.android.function.mine.bean.UserBean;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class EditinfoActivityUserCallback implements BaseRequest.RequestCallback<UserBean> {
    final EditinfoActivity activity;

    EditinfoActivityUserCallback(EditinfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserBean userBean) {
        this.activity.loadingBar.setVisibility(View.GONE);
        this.activity.userBean = userBean;
        this.activity.refreshInfoViews();
        EditinfoActivity.needsReload = false;
    }

    @Override
    public void onFailure(RequestError requestError) {
        // The loading bar stays visible and needsReload keeps its value.
        ToastUtils.showShortToast(requestError.getMessage());
    }
}
