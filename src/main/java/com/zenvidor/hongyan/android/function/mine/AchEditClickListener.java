/*
 * Handles clicks for AchEditActivity. The cancel menu item finishes the activity. Any other view
 * submits the activity's trimmed edit text as the chengjiu field to the updateuser endpoint
 * through FormFieldsRequest. Before sending, it shows the activity's loading bar, and it hands the
 * response to ChengjiuSaveCallback, which receives this listener.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.mine.request.FormFieldsRequest;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.ToastUtils;

class AchEditClickListener implements View.OnClickListener{

    final AchEditActivity activity;

    AchEditClickListener(AchEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.menu_cancel){
            activity.finish();
        }else{
            // Blank or whitespace-only input shows the tips_editnickname toast and sends no
            // request.
            if (ToastUtil.isEmpty(activity.editText.getText().toString().trim())) {
                ToastUtils
                        .showShortToast(R.string.tips_editnickname);
            } else {
                activity.loadingBar.setVisibility(View.VISIBLE);
                new FormFieldsRequest(
                        ApiConfig.buildUrl("updateuser"),
                        "chengjiu", activity.editText.getText().toString().trim(),
                        new ChengjiuSaveCallback(this)).execute();
            }
        }
    }
}
