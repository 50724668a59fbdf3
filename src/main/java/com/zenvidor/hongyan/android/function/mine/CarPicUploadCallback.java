/*
 * Completion handler for the Qiniu picture upload. A successful upload goes on to the car
 * verification request, and a failed one shows a toast.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtils;

import org.json.JSONObject;

class CarPicUploadCallback implements com.qiniu.android.storage.UpCompletionHandler {
    final CarAuthActivity activity;

    CarPicUploadCallback(CarAuthActivity carAuthActivity) {
        this.activity = carAuthActivity;
    }

    @Override
    public void complete(String key, com.qiniu.android.http.ResponseInfo info, JSONObject response) {
        this.activity.progressBar.setVisibility(View.GONE);
        // When info is null only the spinner is hidden; no request and no toast follow.
        if (info != null) {
            if (info.isOK()) {
                this.activity.requestAddCar();
            } else {
                ToastUtils.showShortToast(R.string.str_upload_failure);
            }
        }
    }
}
