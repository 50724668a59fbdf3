/*
 * Handles the fetched IdAuthBean. On success it stores the bean, reveals the content and copies
 * id_token and key into idToken and oldKey. When the job name is non-empty, it also fills the job
 * field, hides the add button and example, and loads the working-card picture through
 * addPictureFromPath along with is_check. On failure it still reveals the content and shows the
 * error message.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.view.View;

import com.zenvidor.hongyan.android.function.mine.bean.IdAuthBean;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class IdAuthResultCallback implements BaseRequest.RequestCallback<IdAuthBean> {
    final IdAuthActivity activity;

    IdAuthResultCallback(IdAuthActivity idAuthActivity) {
        this.activity = idAuthActivity;
    }

    @Override
    public void onSuccess(IdAuthBean idAuthBean) {
        // The bean is stored first because the lines below read its fields through
        // activity.idAuthBean.
        this.activity.idAuthBean = idAuthBean;
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.contentLayout.setVisibility(View.VISIBLE);
        this.activity.idToken = this.activity.idAuthBean.getId_token();
        this.activity.oldKey = this.activity.idAuthBean.getKey();
        // A null or empty job name leaves the empty-picture layout as it is, with add button and
        // example still visible.
        if (this.activity.idAuthBean.getJob_name() != null && !this.activity.idAuthBean.getJob_name().equals("")) {
            this.activity.jobEditText.setText(this.activity.idAuthBean.getJob_name() + "");
            this.activity.addPicButton.setVisibility(View.GONE);
            this.activity.picExample.setVisibility(View.GONE);
            this.activity.addPictureFromPath(this.activity.idAuthBean.getIs_check(), this.activity.idAuthBean.getWorking_card_url());
        }
    }

    @Override
    public void onFailure(RequestError error) {
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.contentLayout.setVisibility(View.VISIBLE);
        ToastUtils.showShortToast(error.getMessage());
    }
}
