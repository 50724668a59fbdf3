package com.zenvidor.hongyan.android.function.detail;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.MultipartRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import org.json.JSONObject;

/**
 * Handles the report upload result for ReportDialog. Both paths hide the loading bar and re-enable
 * the OK button that onClick disabled when sending began. On success the dialog is also dismissed
 * and a success toast is shown.
 */
class ReportCallback implements MultipartRequest.RequestCallback<JSONObject> {
    final ReportDialog dialog;
    ReportCallback(ReportDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onSuccess(JSONObject result) {
        dialog.loading.setVisibility(View.GONE);
        dialog.findViewById(R.id.tv_report_ok).setEnabled(true);
        dialog.dismiss();
        ToastUtils.showShortToast(dialog.context.getResources().getString(R.string.str_jubao_success));
    }

    @Override
    public void onFailure(RequestError error) {
        // The dialog stays open on failure so the user can submit again; the toast joins the
        // failure text and the error message with a comma.
        dialog.findViewById(R.id.tv_report_ok).setEnabled(true);
        dialog.loading.setVisibility(View.GONE);
        ToastUtils.showShortToast(dialog.context.getResources().getString(R.string.str_jubao_failure) + "," + error.getMessage());
    }
}
