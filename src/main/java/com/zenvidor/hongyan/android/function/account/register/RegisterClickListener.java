/*
 * One debounced click handler for the whole register screen, dispatching on view id. The next
 * button submits the registration, the code button requests a verification code, the login text
 * closes the screen and the two icons clear their fields. Each request gets a callback that holds
 * this listener, which is how the callback reaches the activity.
 */
package com.zenvidor.hongyan.android.function.account.register;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.common.DebouncedClickListener;
import com.zenvidor.hongyan.android.function.account.request.PasswordResetTokenRequest;
import com.zenvidor.hongyan.android.function.account.request.RegisterRequest;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.ToastUtils;

class RegisterClickListener extends DebouncedClickListener {
    final RegisterActivity activity;

    RegisterClickListener(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public void onDebouncedClick(View v) {
        if (v.getId() == R.id.btn_register_next) {
            if (activity.codeEdit.getText().length() <= 0) {
                ToastUtils.showShortToast(R.string.user_register_input_code_hint);
                return;
            } else {
                // Stays disabled until RegisterResultCallback enables it again in either outcome,
                // so repeated taps cannot send a second registration.
                activity.nextButton.setEnabled(false);
                InputMethodManager imm2 = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(v.getWindowToken(), 0);
                activity.loadingFrame.setVisibility(View.VISIBLE);
                // The phone and code are trimmed, but the password is sent as typed.
                new RegisterRequest(ApiConfig.buildUrl("register"), activity.phoneEdit.getText().toString().trim(), activity.passwordEdit.getText().toString(), activity.codeEdit.getText().toString().trim(), new RegisterResultCallback(this)).execute();
            }
        } else if (v.getId() == R.id.btn_register_code) {
            String phoneNumber = activity.phoneEdit.getText().toString().trim();
            // A code is requested only for a number that is non-empty, passes isMobileNumber and
            // has at least 11 characters. The button must also show either its initial text or the
            // reset text set by onFinish; during the countdown it shows "Ns", so taps do nothing.
            if (phoneNumber != null && !phoneNumber.equals("") && ToastUtil.isMobileNumber(phoneNumber) && phoneNumber.length() >= 11 && (activity.codeButton.getText().toString().equals(activity.getResources().getString(R.string.user_count_down_timer_reset_text)) || activity.codeButton.getText().toString().equals(activity.getResources().getString(R.string.user_register_button_text)))) {
                activity.loadingFrame.setVisibility(View.VISIBLE);
                new PasswordResetTokenRequest(ApiConfig.buildUrl("registertoken"), phoneNumber, new CodeSentCallback(this)).execute();
            }
        } else if (v.getId() == R.id.tv_register_login) {
            activity.finish();
        } else if (v.getId() == R.id.iv_clear_account) {
            activity.phoneEdit.setText("");
        } else if (v.getId() == R.id.iv_clear_password) {
            activity.passwordEdit.setText("");
        }
    }
}
