/*
 * Handles the reply to a password change request. On success it shows a toast and sends a logout
 * request, whose callback then closes the session through the activity. On failure it picks the
 * message by error code.
 */
package com.zenvidor.hongyan.android.function.mine.setting.accountsafe;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.mine.setting.request.LogoutRequest;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import org.json.JSONObject;

class EditPasswordCallback implements BaseRequest.RequestCallback<JSONObject> {
    final EditPasswodActivity activity;
    EditPasswordCallback(EditPasswodActivity a) {
        activity = a;
    }
    @Override
    public void onSuccess(JSONObject object) {
        ToastUtils.showShortToast(R.string.str_edit_success);
        new LogoutRequest(new PasswordEditRefreshCallback(this)).execute();
    }

    @Override
    public void onFailure(RequestError error) {
        // Error code 1 gets the str_errorpwd message; any other code falls through to the generic
        // response display.
        if (error.getCode() == 1) {
            ToastUtils.showShortToast(R.string.str_errorpwd);
        } else {
            ToastUtils.showResponseError(error);
        }
    }
}
