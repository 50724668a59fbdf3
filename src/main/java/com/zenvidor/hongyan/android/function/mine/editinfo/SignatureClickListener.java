/*
 * Handles the signature screen's action bar. Cancel closes the screen. Any other click shows the
 * loading bar and posts the trimmed editor text as the signature form field, and
 * SignatureUpdateCallback handles the reply.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.mine.request.FormFieldsRequest;

class SignatureClickListener implements View.OnClickListener {
    final EditSignatureActivity activity;

    SignatureClickListener(EditSignatureActivity editSignatureActivity) {
        this.activity = editSignatureActivity;
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.menu_cancel) {
            this.activity.finish();
        }
        else {
            // SignatureUpdateCallback hides it again on both success and failure.
            this.activity.loadingBar.setVisibility(View.VISIBLE);
            String url;
            // Users with the default role save through the updateuser endpoint built by buildUrl;
            // all others save through updateinfo built by buildAutoUrl.
            if (AccountManager.getInstance().isRoleDefault()) {
                url = ApiConfig.buildUrl("updateuser");
            }
            else {
                url = ApiConfig.buildAutoUrl("updateinfo");
            }
            new FormFieldsRequest(url, "signature", this.activity.signatureEdit.getText().toString().trim(), new SignatureUpdateCallback(this)).execute();
        }
    }
}
