/*
 * Handles the response that loads the current car verification. It stores the returned bean, id
 * token and key on the activity, swaps the spinner for the form, and fills the form in when a car
 * was submitted before.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.view.View;

import com.zenvidor.hongyan.android.function.mine.bean.CarAuthBean;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class CarAuthResultCallback implements BaseRequest.RequestCallback<CarAuthBean> {
    final CarAuthActivity activity;

    CarAuthResultCallback(CarAuthActivity carAuthActivity) {
        this.activity = carAuthActivity;
    }

    @Override
    public void onSuccess(CarAuthBean carAuthBean) {
        this.activity.carAuthBean = carAuthBean;
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.contentLayout.setVisibility(View.VISIBLE);
        this.activity.idToken = carAuthBean.getId_token();
        this.activity.oldKey = carAuthBean.getKey();
        // A non-empty car name means an earlier submission exists. The name and stored picture
        // with its check status are then shown, and the add-picture button and example are hidden.
        if (carAuthBean.getCar_name() != null && !carAuthBean.getCar_name().equals("")) {
            this.activity.carEditText.setText(carAuthBean.getCar_name());
            this.activity.addPicButton.setVisibility(View.GONE);
            this.activity.picExample.setVisibility(View.GONE);
            this.activity.addPictureFromPath(carAuthBean.getIs_check(), carAuthBean.getCar_url());
        }
    }

    @Override
    public void onFailure(RequestError error) {
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.contentLayout.setVisibility(View.VISIBLE);
        // The form is still shown on failure, so the user can fill it in from scratch.
        ToastUtils.showShortToast(error.getMessage());
    }
}
