/*
 * First registration screen, which collects a phone number, password and verification code and
 * enables the next button only when all three lengths pass. Three TextWatchers call
 * updateNextButton on every edit and toggle the clear icons. A single RegisterClickListener
 * handles every tap and starts the network requests, and their callbacks reach back into the
 * package-visible fields. CodeCountDownTimer relabels the code button, and that label doubles as
 * the state RegisterClickListener reads to decide whether a new code may be requested.
 */
package com.zenvidor.hongyan.android.function.account.register;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.DebouncedClickListener;
import com.zenvidor.hongyan.android.function.mine.setting.LiveSettingApi;
import com.zenvidor.hongyan.android.storage.PrefsHelper;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

public class RegisterActivity extends SystemBarTintActivity implements View.OnFocusChangeListener {
    /**
     * Package-visible view fields are read and written directly by RegisterClickListener and its
     * callbacks.
     */
    Button nextButton;
    TextView codeButton;
    EditText phoneEdit;
    EditText passwordEdit;
    EditText codeEdit;
    private TextView loginText;

    FrameLayout loadingFrame;
    private ImageView clearPhoneView;
    private ImageView clearPasswordView;

    /**
     * Null until the first code request succeeds; onDestroy cancels it only when it is set.
     */
    CodeCountDownTimer countDownTimer;

    PrefsHelper accountStore;
    /**
     * Created at field initialisation, so it exists before bindListeners attaches it to the views.
     */
    DebouncedClickListener clickListener = new RegisterClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        accountStore = PrefsHelper.getDefaultInstance(this);
        initViews();
    }

    private void initViews() {
        SimpleActionBar title_bar = (SimpleActionBar) findViewById(R.id.title_bar);
        title_bar.setTitle(R.string.user_register_text);
        title_bar.showBackButton();
        nextButton = (Button) findViewById(R.id.btn_register_next);
        codeButton = (TextView) findViewById(R.id.btn_register_code);
        phoneEdit = (EditText) findViewById(R.id.edit_register_phone_number);
        passwordEdit = (EditText) findViewById(R.id.edit_register_password);
        codeEdit = (EditText) findViewById(R.id.edit_register_code);
        loginText = (TextView) findViewById(R.id.tv_register_login);
        loadingFrame = (FrameLayout) findViewById(R.id.loading_frame);
        clearPhoneView = (ImageView) findViewById(R.id.iv_clear_account);
        clearPasswordView = (ImageView) findViewById(R.id.iv_clear_password);
        // An alpha of 100 out of 255 makes the clear icons' backgrounds partly transparent.
        clearPhoneView.getBackground().setAlpha(100);
        clearPasswordView.getBackground().setAlpha(100);
        bindListeners();
    }
    private void bindListeners() {
        nextButton.setOnClickListener(clickListener);
        codeButton.setOnClickListener(clickListener);
        loginText.setOnClickListener(clickListener);
        // Starts unclickable; only updateNextButton turns it on once the inputs pass.
        nextButton.setClickable(false);
        phoneEdit.setOnFocusChangeListener(this);
        passwordEdit.setOnFocusChangeListener(this);
        codeEdit.setOnFocusChangeListener(this);
        phoneEdit.addTextChangedListener(new PhoneWatcher());
        codeEdit.addTextChangedListener(new CodeWatcher());
        passwordEdit.addTextChangedListener(new PasswordWatcher());
        clearPhoneView.setOnClickListener(clickListener);
        clearPasswordView.setOnClickListener(clickListener);
    }

    /**
     * Example: phone "13800001234" (11 chars), password "abc123" (6) and code "1234" (4) enable
     * the button, while a 21-character password or a 3-digit code disables it again. Only lengths
     * are checked here, not the phone's format.
     */
    private void updateNextButton() {
        if (phoneEdit.getText().length() == 11 && (passwordEdit.getText().length() >= 6 && passwordEdit.getText().length() <= 20) && codeEdit.getText().length() >= 4) {
            nextButton.setBackgroundResource(R.drawable.user_edit_button_code_shape);
            nextButton.setClickable(true);
        } else {
            nextButton.setBackgroundResource(R.drawable.user_edit_button_next_shape);
            nextButton.setClickable(false);
        }
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.edit_register_phone_number) {
            if (hasFocus) {
                String hint = phoneEdit.getHint().toString();
                phoneEdit.setTag(hint);
                phoneEdit.setHint("");
            } else {
                String hint = phoneEdit.getTag().toString();
                phoneEdit.setHint(hint);
            }
        } else if (v.getId() == R.id.edit_register_password) {
            if (hasFocus) {
                String hint = passwordEdit.getHint().toString();
                passwordEdit.setTag(hint);
                passwordEdit.setHint("");
            } else {
                String hint = passwordEdit.getTag().toString();
                passwordEdit.setHint(hint);
            }
        } else if (v.getId() == R.id.edit_register_code) {
            if (hasFocus) {
                String hint = codeEdit.getHint().toString();
                codeEdit.setTag(hint);
                codeEdit.setHint("");
            } else {
                String hint = codeEdit.getTag().toString();
                codeEdit.setHint(hint);
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from writing to the code button after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        sfApplication.unregisterSubscriber(this);
    }
    /**
     * Called by RegisterResultCallback after a successful registration, just before the next
     * screen opens.
     */
    final void fetchSettings() {
        LiveSettingApi.requestLiveSetting("get");
    }

    /**
     * A non-static inner class, so it can update codeButton; CodeSentCallback creates it through
     * activity.new.
     */
    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59400 ms left shows "59s".
            codeButton.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Putting back this exact text is what lets RegisterClickListener accept another code
            // request.
            codeButton.setText(sfApplication.getContext().getResources().getString(R.string.user_count_down_timer_reset_text));
        }
    }

    /**
     * Only the code's length matters, so this watcher just rechecks the button.
     */
    private class CodeWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateNextButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
    private class PasswordWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear icon shows only while the field has text.
            if (s.length() > 0) {
                clearPasswordView.setVisibility(View.VISIBLE);
            } else {
                clearPasswordView.setVisibility(View.GONE);
            }
            updateNextButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Works like PasswordWatcher, but for the phone field and its clear icon.
     */
    private class PhoneWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                clearPhoneView.setVisibility(View.VISIBLE);
            } else {
                clearPhoneView.setVisibility(View.GONE);
            }
            updateNextButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
