/*
 * First step of the join flow: collects name, phone, verification code, password and an optional
 * invitation code. Text watchers on four of the fields make the next button clickable only when
 * all four are non-empty. The code button checks the phone number and sends RuZhuCodeRequest with
 * SendCodeCallback. The next button checks every field, then sends RuzhuTokenCheckRequest with a
 * TokenCheckCallback that holds all the entered values. The host activity must implement
 * JoinStepListener, which onAttach casts to.
 */
package com.zenvidor.hongyan.android.function.mine.joinhongyan;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BaseFragment;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.mine.request.RuZhuCodeRequest;
import com.zenvidor.hongyan.android.function.mine.request.RuzhuTokenCheckRequest;
import com.zenvidor.hongyan.android.utils.ToastUtil;

public class FillInformationFragment extends BaseFragment implements View.OnClickListener{

    /**
     * This field, countDownTimer and stepListener are package-private, so other classes in this
     * package can reach them.
     */
    EditText nameEt;
    private EditText phoneEt;
    private EditText validCodeEt;
    private EditText passwordEt;
    private EditText invitationEt;
    private Button getCodeBtn;
    private Button nextStepBtn;
    /**
     * Not created in this class; onDestroy cancels it and clears it if it is set.
     */
    CodeCountDownTimer countDownTimer;
    JoinStepListener stepListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_fill_information, container, false);
        bindViews(view);
        // Must run after bindViews, because it registers listeners on the fields that bindViews
        // assigns.
        setupListeners();
        return view;
    }

    private void bindViews(View view){
        nameEt = (EditText) view.findViewById(R.id.name_et);
        phoneEt = (EditText) view.findViewById(R.id.phone_et);
        validCodeEt = (EditText) view.findViewById(R.id.valide_code_et);
        passwordEt = (EditText) view.findViewById(R.id.password_et);
        invitationEt = (EditText) view.findViewById(R.id.invitation_et);
        getCodeBtn = (Button) view.findViewById(R.id.get_code_btn);
        nextStepBtn = (Button) view.findViewById(R.id.next_step_btn);
    }

    private void setupListeners(){
        // invitationEt gets no watcher, so the invitation code has no effect on whether the next
        // button is enabled.
        nameEt.addTextChangedListener(new InputWatcher());
        phoneEt.addTextChangedListener(new InputWatcher());
        validCodeEt.addTextChangedListener(new InputWatcher());
        passwordEt.addTextChangedListener(new InputWatcher());
        getCodeBtn.setOnClickListener(this);
        nextStepBtn.setOnClickListener(this);

        // Starts unclickable because every field is empty; updateNextButton changes this as text
        // arrives.
        nextStepBtn.setClickable(false);

        nameEt.setFocusable(true);
        nameEt.setFocusableInTouchMode(true);
        nameEt.requestFocus();

        // KeyboardShowTask runs on the view's handler 500 ms later, after focus was requested
        // above.
        nameEt.postDelayed(new KeyboardShowTask(this), 500);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement JoinStepListener.
        stepListener = (JoinStepListener) activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.get_code_btn:
                // Not trimmed here, unlike the phone value read on the next-step path.
                String phoneNum = phoneEt.getText().toString();
                if (phoneNum == null || phoneNum.equals("")) {
                    ToastUtil.show("手机号不能为空！");
                    return;
                }
                //checkphone
                boolean isPhone = ToastUtil.isMobileNumber(phoneNum);
                if (!isPhone) {
                    ToastUtil.show("手机号格式不对！");
                    return;
                }
                // A code is sent only when the button shows the initial or the reset label. While
                // the countdown shows text such as "42s", neither label matches, so taps send
                // nothing.
                if (getCodeBtn.getText().toString().equals(getResources().getString(R.string.user_count_down_timer_reset_text))
                        || getCodeBtn.getText().toString().equals(getResources().getString(R.string.user_register_button_text))) {
                    sendVerifyCode(phoneNum);
                }
                break;
            case R.id.next_step_btn:
                // Length is counted after trimming; for example "  A  " trims to "A", length 1,
                // and is rejected by the check for fewer than 2.
                String name = nameEt.getText().toString().trim();
                if (name.length() < 2) {
                    ToastUtil.show("姓名填写不能小于2个字符！");
                    return;
                }
                if (name.length() > 10) {
                    ToastUtil.show("姓名填写不能大于10个字符！");
                    return;
                }

                final String phone = phoneEt.getText().toString().trim();
                if (phone == null || phone.equals("")) {
                    ToastUtil.show("手机号不能为空！");
                    return;
                }
                //checkphone
                boolean isPhone2 = ToastUtil.isMobileNumber(phone);
                if (!isPhone2) {
                    ToastUtil.show("请正确填写手机！");
                    return;
                }
                final String validCode = validCodeEt.getText().toString().trim();
                if (TextUtils.isEmpty(validCode)) {
                    ToastUtil.show("验证码不能为空！");
                    return;
                }
                // The password is not trimmed, so spaces count toward the allowed range of 6 to 20
                // characters.
                final String password = passwordEt.getText().toString();
                if(password.length() < 6){
                    ToastUtil.show("密码填写不能小于6个字符！");
                    return;
                }
                if(password.length() > 20){
                    ToastUtil.show("密码填写不能大于20个字符！");
                    return;
                }
                // The invitation code is not validated, and an empty string is passed on as is.
                final String invitationCode = invitationEt.getText().toString().trim();
                // The server checks the phone and code together; the callback carries all five
                // values on to the next step.
                RuzhuTokenCheckRequest request = new RuzhuTokenCheckRequest(phone, validCode,
                        new TokenCheckCallback(FillInformationFragment.this, name,
                                phone, validCode, password ,invitationCode));
                request.execute();
                break;
        }
    }

    private void sendVerifyCode(String phoneNum) {
        RuZhuCodeRequest ruZhuCodeRequest = new RuZhuCodeRequest(phoneNum, new SendCodeCallback(this));
        ruZhuCodeRequest.execute();
    }

    private void updateNextButton(){
        int nameLength = nameEt.getText().length();
        int phoneLength = phoneEt.getText().length();
        int passwordLenth = passwordEt.getText().length();
        int codeLength = validCodeEt.getText().length();

        // Raw lengths are used, so a name of only spaces enables the button but fails the trimmed
        // length check on click.
        if (nameLength <= 0 || phoneLength <= 0 || passwordLenth <= 0 || codeLength <= 0) {
            nextStepBtn.setBackgroundResource(R.drawable.user_edit_button_next_shape);
            nextStepBtn.setClickable(false);
        }else{
            nextStepBtn.setBackgroundResource(R.drawable.user_edit_button_code_shape);
            nextStepBtn.setClickable(true);
        }
    }

    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture,
                                  long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Integer division truncates the remaining time; for example 59,400 ms shows "59s".
            getCodeBtn.setText(l / 1000 + "s");
            getCodeBtn.setBackgroundResource(R.drawable.icon_get_code_press);
        }

        @Override
        public void onFinish() {
            // Restores the reset label, which is one of the two labels onClick accepts for sending
            // a new code.
            getCodeBtn.setText(sfApplication.getContext().getResources()
                    .getString(R.string.user_count_down_timer_reset_text));
            getCodeBtn.setBackgroundResource(R.drawable.icon_get_code_normal);
        }
    }

    private class InputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every edit to any watched field re-evaluates all four lengths.
            updateNextButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            // Cancelling stops further ticks from updating getCodeBtn after the fragment is
            // destroyed.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
