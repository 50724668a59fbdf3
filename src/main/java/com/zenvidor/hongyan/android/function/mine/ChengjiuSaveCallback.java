/*
 * Handles the reply to a save request sent from the activity held by AchEditClickListener. On
 * success it hides the loading bar, shows a success toast and finishes the activity with
 * RESULT_OK. On failure it hides the bar and shows the error message, leaving the activity open
 * for another try.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import org.json.JSONObject;

class ChengjiuSaveCallback implements BaseRequest.RequestCallback<JSONObject> {
    final AchEditClickListener holder;

    ChengjiuSaveCallback(AchEditClickListener achEditClickListener) {
        this.holder = achEditClickListener;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        this.holder.activity.loadingBar.setVisibility(View.GONE);
        ToastUtils.showShortToast(R.string.str_edit_success);
        Intent intent = new Intent();
        // The text is read when the reply arrives, so the result carries whatever the field holds
        // at that moment, trimmed.
        intent.putExtra("chengjiu", this.holder.activity.editText.getText().toString().trim());
        this.holder.activity.setResult(Activity.RESULT_OK, intent);
        this.holder.activity.finish();
    }

    @Override
    public void onFailure(RequestError error) {
        this.holder.activity.loadingBar.setVisibility(View.GONE);
        ToastUtils.showShortToast(error.getMessage());
    }
}
