/*
 * Handles the result of the user-center request. On success it binds the user and then reveals the
 * content.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.view.View;

import com.zenvidor.hongyan.android.function.mine.bean.UserBean;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class MineUserBeanCallback implements BaseRequest.RequestCallback<UserBean> {


    final MineFragment fragment;

    MineUserBeanCallback(MineFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onSuccess(UserBean result) {
        // Binding happens before the frame is hidden, so the content appears already filled. A
        // null result is passed straight to bindUser.
        fragment.bindUser(result);
        fragment.loadingFrame.hide();
        fragment.scrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(RequestError error) {
        // A failure only shows a toast. The loading frame and the hidden scroll view stay as they
        // are.
        ToastUtils.showShortToast(error.getMessage());
    }
}
