/*
 * Links a phone number to the account in two steps. Tapping the code button checks the number's
 * format locally, then asks the server whether it can be bound. A CheckMobileResult with canBind
 * disables the button and requests a code, and a successful SendCodeResult starts a 60-second
 * countdown on the button. The next menu item, handled by BindPhoneNextListener, sends the phone,
 * code and password; the resulting AccountBindEvent either shows the bound-number panel and
 * refreshes the bind status, or shows the error. phoneNumber is the state shared between the code
 * button and the later check result.
 */
package com.zenvidor.hongyan.android.function.mine.setting.accountsafe;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.mine.request.AccountBindStatusRequest;
import com.zenvidor.hongyan.android.function.mine.request.MobileBindRequest;
import com.zenvidor.hongyan.android.function.mine.request.MobileVerifyRequest;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

/**
 * 绑定手机号界面
 * 
 */
public class BindPhoneActivity extends SystemBarTintActivity implements View.OnClickListener{
	private Activity activity;
	private LinearLayout bindOkLayout;
	private TextView boundPhoneText;
	private Button getCodeButton;
	private Button okButton;
	/**
	 * Package-private so BindPhoneNextListener can read the inputs.
	 */
	EditText phoneInput;
	EditText codeInput;
	EditText passwordInput;
	private String phoneNumber;
	private CodeCountDownTimer countDownTimer;
	SimpleActionBar actionBar;
	/**
	 * Enables the next menu item only when phone, code and password all have text. It is attached
	 * only to the code field, so the check runs only when that field changes.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
			
			TextView mExchange = (TextView) findViewById(R.id.menu_next);
			if (phoneInput.getText().toString().length() != 0 
					&& passwordInput.getText().toString().length() != 0
				    && codeInput.getText().toString().length() != 0) {
				mExchange.setEnabled(true); }
			else { mExchange.setEnabled(false); }
			
				
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};
	private TextView nextMenuItem;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		initViews();

	}

	private void initViews(){
		activity = this;
		actionBar = (SimpleActionBar)findViewById(R.id.title_bar);
		actionBar.setTitle(R.string.title_bindphone);
		bindOkLayout = (LinearLayout) findViewById(R.id.ll_phoneBindOk);
		boundPhoneText = (TextView) findViewById(R.id.tv_bindPhoneNumber);
		getCodeButton = (Button) findViewById(R.id.btn_getvalidecode);
		phoneInput = (EditText) findViewById(R.id.et_mobile);
		codeInput = (EditText) findViewById(R.id.et_validecode);
		codeInput.addTextChangedListener(textWatcher);
		passwordInput = (EditText) findViewById(R.id.et_password);
		getCodeButton.setOnClickListener(this);
		okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);
		actionBar.setOnBackClickListener(new BindPhoneBackListener(this));
		// The menu item must be added before it can be found by id here, in the watcher and in the
		// listener.
		actionBar.addMenuItem(this.getString(R.string.title_nextstep), R.id.menu_next, R.color.mine_font_grey);
		actionBar.setOnMenuItemClickListener(new BindPhoneNextListener(this));
		nextMenuItem = (TextView)actionBar.findViewById(R.id.menu_next);
		 
	}


	private void requestBindMobile(String phone) {
		MobileBindRequest request = new MobileBindRequest(ApiConfig.buildUrl("bindmobiletoken"), phone);
		request.execute();
	}


	/**
	 * Starts a timer only on success; on failure a toast is shown and the code button is left as
	 * it was.
	 */
	public void onEventMainThread(SendCodeResult response) {
		if (!response.failed){
			// 60000 ms in total with a tick every 1000 ms; the button shows the whole seconds
			// left.
			countDownTimer = new CodeCountDownTimer(60000, 1000);
			countDownTimer.start();
		}else {
			Toast.makeText(activity, "获取验证码失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Next is re-enabled for every event so another attempt can be made, and events other than
	 * type 1 are then ignored. For type 1 the next item is hidden. Then either the error is
	 * toasted, or the bound panel shows the number still in the input and a fresh bind-status
	 * request is sent.
	 */
	public void onEventMainThread(final AccountBindEvent event) {
		findViewById(R.id.menu_next).setEnabled(true);
		if (event.type != 1) {
			return;
		}
		findViewById(R.id.menu_next).setVisibility(View.GONE);
		if (event.failed) {
			ToastUtils.showShortToast(event.message);
		} else {
			bindOkLayout.setVisibility(View.VISIBLE);
			boundPhoneText.setText("已绑定手机号：" + phoneInput.getText().toString());
			AccountBindStatusRequest request = new AccountBindStatusRequest(
					ApiConfig.buildUrl("useraccountbindstatus"));
			request.execute();
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.btn_getvalidecode:
				// An empty phone input gets a toast and stops here.
				if (phoneInput.getText().toString() == null || phoneInput.getText().toString().isEmpty() || phoneInput.getText().toString() == "") {
					Toast.makeText(activity,"手机号还没有填哦",Toast.LENGTH_SHORT).show();
					return;
			}

			// The trimmed number is kept in phoneNumber because requestBindMobile sends it later,
			// when the server check returns.
			phoneNumber = phoneInput.getText().toString().trim();

			if (!ToastUtil.isMobileNumber(phoneNumber)) {
					Toast.makeText(activity, "手机号不正确,请重新填写",Toast.LENGTH_SHORT).show();
			}else{
				MobileVerifyRequest request = new MobileVerifyRequest(ApiConfig.buildUrl("checkmobile"),phoneInput.getText().toString().trim());
				request.execute();
			}
			break;
			case R.id.btn_ok:
				// The confirm button only closes the screen.
				finish();
				break;
			default:
				break;
		}
	}

	class CodeCountDownTimer extends CountDownTimer {
		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 45500 ms left shows 45s.
			getCodeButton.setText(millisUntilFinished / 1000 + "s");

		}

		@Override
		public void onFinish() {
			getCodeButton.setEnabled(true);
			getCodeButton.setText(sfApplication.getContext().getResources().getString(R.string.user_count_down_timer_reset_text));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops ticks from updating the button after the screen is gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		sfApplication.unregisterSubscriber(this);
	}

	public void onEventMainThread(CheckMobileResult response) {
		// When the server refuses, only a toast is shown and no code is requested. Disabling the
		// button before the request keeps it from being tapped again until the countdown's
		// onFinish.
		if (!response.canBind) {
			ToastUtils.showShortToast(getString(R.string.error_text_checkmobile));
			return;
		}
		getCodeButton.setEnabled(false);
		requestBindMobile(phoneNumber);
	}
	
}
