/*
 * Handles the reply to the password-reset request. On success it confirms the change with a toast,
 * hides the keyboard and opens the login screen for the same role the reset used. On failure it
 * only shows the server's error message, so the user stays on the form.
 */
package com.zenvidor.hongyan.android.function.account.password;

import com.zenvidor.hongyan.android.common.LoginNavigator;
import com.zenvidor.hongyan.android.utils.KeyboardUtils;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import org.json.JSONObject;

class ResetPasswordCallback implements BaseRequest.RequestCallback<JSONObject> {
    final FindPasswordActivity activity;

    ResetPasswordCallback(FindPasswordActivity findPasswordActivity) {
        this.activity = findPasswordActivity;
    }

    @Override
    public void onSuccess(JSONObject jSONObject) {
        ToastUtil.show("新密码设置成功！");
        KeyboardUtils.hideKeyboard(this.activity);
        // The activity's role is passed on so the login screen matches the account type that was
        // reset.
        LoginNavigator.startLogin(this.activity, this.activity.role);
    }

    @Override
    public void onFailure(RequestError requestError) {
        ToastUtil.show(requestError.getMessage());
    }
}
