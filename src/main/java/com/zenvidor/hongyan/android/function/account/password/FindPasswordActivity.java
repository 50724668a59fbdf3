/*
 * Runs the password-reset screen. A valid phone number can request a verification code by SMS, and
 * a successful request starts a 60-second countdown on the code button. The button's text is also
 * the gate that blocks a repeat request until the countdown ends. Three text watchers enable the
 * next button once the lengths are valid. onClick then checks the code and that the two passwords
 * match before sending the reset request. The role flag picks the endpoint and is passed on to the
 * login screen.
 */
package com.zenvidor.hongyan.android.function.account.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.account.request.PasswordResetTokenRequest;
import com.zenvidor.hongyan.android.function.account.request.ResetPasswordRequest;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

public class FindPasswordActivity extends SystemBarTintActivity implements View.OnClickListener, View.OnFocusChangeListener {
    private TextView codeButton;
    private EditText codeInput;
    /**
     * SendCodeCallback creates and starts this timer; onDestroy cancels it.
     */
    CodeCountDownTimer countDownTimer;
    EditText confirmPasswordInput;
    Button nextButton;
    EditText passwordInput;
    EditText phoneInput;
    /**
     * This flag is passed to both request URL builders and to the login screen after a reset.
     */
    boolean role;

    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            FindPasswordActivity.this.codeButton.setClickable(false);
            // Whole seconds, rounded down: 42,700 ms remaining shows as "42s", which also stops
            // the button text from matching the texts that onClick accepts.
            FindPasswordActivity.this.codeButton.setText((millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            // Putting the reset text back makes the code button pass the text check in onClick
            // again.
            FindPasswordActivity.this.codeButton.setText(sfApplication.getContext().getResources().getString(R.string.user_count_down_timer_reset_text));
            FindPasswordActivity.this.codeButton.setClickable(true);
        }
    }

    /**
     * The flag travels as the "extra_role" extra, which onCreate reads back.
     */
    public static void start(Context context, boolean role2) {
        Intent starter = new Intent(context, FindPasswordActivity.class);
        starter.putExtra("extra_role", role2);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        // If the extra is missing, the role defaults to true.
        this.role = getIntent().getBooleanExtra("extra_role", true);
        initViews();
    }

    private void initViews() {
        SimpleActionBar simpleActionBar = (SimpleActionBar) findViewById(R.id.title_bar);
        simpleActionBar.setTitle(R.string.user_find_password);
        simpleActionBar.showBackButton();
        this.phoneInput = (EditText) findViewById(R.id.edit_find_phone_number);
        this.codeInput = (EditText) findViewById(R.id.edit_find_code);
        this.codeButton = (TextView) findViewById(R.id.btn_find_code);
        this.passwordInput = (EditText) findViewById(R.id.edit_reset_password);
        this.confirmPasswordInput = (EditText) findViewById(R.id.edit_reset_password_again);
        this.nextButton = (Button) findViewById(R.id.btn_find_next);
        // Listeners are bound only after every field has been looked up, because the watchers and
        // onClick read those fields.
        bindListeners();
    }

    private void bindListeners() {
        this.codeButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.phoneInput.setOnFocusChangeListener(this);
        this.codeInput.setOnFocusChangeListener(this);
        this.passwordInput.setOnFocusChangeListener(this);
        this.confirmPasswordInput.setOnFocusChangeListener(this);
        // All three watchers apply the same length rule, so editing any field re-checks every
        // field.
        this.phoneInput.addTextChangedListener(new PhoneInputWatcher(this));
        this.passwordInput.addTextChangedListener(new NewPasswordWatcher(this));
        this.confirmPasswordInput.addTextChangedListener(new ConfirmPasswordWatcher(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_find_code) {
            String phone = this.phoneInput.getText().toString().trim();
            // Only request a code when the countdown is not running
            if (phone != null && !phone.equals("") && ToastUtil.isMobileNumber(phone) && phone.length() >= 11 && (this.codeButton.getText().toString().equals(getResources().getString(R.string.user_count_down_timer_reset_text)) || this.codeButton.getText().toString().equals(getResources().getString(R.string.user_register_button_text)))) {
                // Besides the timer check, the phone must be non-empty after trimming, pass
                // isMobileNumber and have at least 11 characters. The button text must equal
                // either the reset string or the register-button string.
                new PasswordResetTokenRequest(PasswordResetTokenRequest.buildUrl(this.role), phone, new SendCodeCallback(this)).execute();
            }
        } else if (v.getId() == R.id.btn_find_next) {
            // The code is only checked for being present; its length and content are not validated
            // here.
            if (this.codeInput.getText().length() <= 0) {
                ToastUtil.show("请输入验证码");
            } else if (!this.passwordInput.getText().toString().equals(this.confirmPasswordInput.getText().toString()) || this.passwordInput.getText().toString().equals("")) {
                // Shown both when the passwords differ and when both are empty.
                ToastUtil.show("两次密码不一样");
            } else {
                // Phone and code are trimmed before sending; the password is sent as typed.
                new ResetPasswordRequest(ResetPasswordRequest.buildUrl(this.role), this.phoneInput.getText().toString().trim(), this.codeInput.getText().toString().trim(), this.passwordInput.getText().toString(), new ResetPasswordCallback(this)).execute();
            }
        }
    }

    // The hint is kept in the view's tag while the field has focus
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On focus the hint is saved in the tag and cleared; on blur it is put back from the tag.
        // This relies on a focus gain having stored the tag first.
        if (v.getId() == R.id.edit_find_phone_number) {
            if (hasFocus) {
                this.phoneInput.setTag(this.phoneInput.getHint().toString());
                this.phoneInput.setHint("");
                return;
            }
            this.phoneInput.setHint(this.phoneInput.getTag().toString());
        } else if (v.getId() == R.id.edit_reset_password) {
            if (hasFocus) {
                this.passwordInput.setTag(this.passwordInput.getHint().toString());
                this.passwordInput.setHint("");
                return;
            }
            this.passwordInput.setHint(this.passwordInput.getTag().toString());
        } else if (v.getId() == R.id.edit_find_code) {
            if (hasFocus) {
                this.codeInput.setTag(this.codeInput.getHint().toString());
                this.codeInput.setHint("");
                return;
            }
            this.codeInput.setHint(this.codeInput.getTag().toString());
        } else if (v.getId() == R.id.edit_reset_password_again) {
            if (hasFocus) {
                this.confirmPasswordInput.setTag(this.confirmPasswordInput.getHint().toString());
                this.confirmPasswordInput.setHint("");
                return;
            }
            this.confirmPasswordInput.setHint(this.confirmPasswordInput.getTag().toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the code button after the screen is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
