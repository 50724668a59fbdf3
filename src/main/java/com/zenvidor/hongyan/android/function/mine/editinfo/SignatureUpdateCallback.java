/*
 * Finishes a signature save. Success hides the loading bar, shows a toast, returns the trimmed
 * signature to the calling screen with RESULT_OK and closes it. Failure hides the bar and shows
 * the server's message, leaving the editor open.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import org.json.JSONObject;

class SignatureUpdateCallback implements BaseRequest.RequestCallback<JSONObject> {
    final SignatureClickListener parent;

    SignatureUpdateCallback(SignatureClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void onSuccess(JSONObject jSONObject) {
        this.parent.activity.loadingBar.setVisibility(View.GONE);
        ToastUtils.showShortToast(R.string.str_edit_success);
        Intent intent = new Intent();
        // The text is trimmed the same way as in SignatureClickListener, so the returned value
        // matches the posted one unless the field changed while the request ran.
        intent.putExtra("signature", this.parent.activity.signatureEdit.getText().toString().trim());
        // The caller receives the new signature in the "signature" extra.
        this.parent.activity.setResult(Activity.RESULT_OK, intent);
        this.parent.activity.finish();
    }

    @Override
    public void onFailure(RequestError error) {
        this.parent.activity.loadingBar.setVisibility(View.GONE);
        ToastUtils.showShortToast(error.getMessage());
    }
}
