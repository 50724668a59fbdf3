/*
 * Lets the user change the password. onClick reads the three fields, checks them in turn and stops
 * at the first problem with a toast. Only when every check passes does it send the old and new
 * passwords to the server with an EditPasswordCallback. logoutAndExit clears the cached user data,
 * logs out and opens the login screen, in that order.
 */
package com.zenvidor.hongyan.android.function.mine.setting.accountsafe;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.common.LoginNavigator;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.mine.usercache.UserCenterCache;
import com.zenvidor.hongyan.android.function.mine.request.ChangePasswordRequest;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

/**
 * 修改密码
 * 
 */
public class EditPasswodActivity extends SystemBarTintActivity implements View.OnClickListener{
	
	private Activity activity;
	private EditText oldPasswordInput;
	private EditText newPasswordInput;
	private EditText confirmPasswordInput;
	private Button submitButton;
	/**
	 * Filled from the inputs on each click after trimming, so leading or trailing spaces are never
	 * part of a password sent from here.
	 */
	private String oldPassword;
	private String newPassword;
	private String confirmPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_passwod);
		initViews();

	}

	public void initViews(){
		activity = this;
		SimpleActionBar mSimpeActionBar = (SimpleActionBar)findViewById(R.id.title_bar);
		mSimpeActionBar.setTitle(R.string.title_editpassword);
		mSimpeActionBar.setOnBackClickListener(new EditPasswordBackListener(this));
		oldPasswordInput = (EditText) findViewById(R.id.et_oldpwd);
		newPasswordInput = (EditText) findViewById(R.id.et_newpwd);
		confirmPasswordInput = (EditText) findViewById(R.id.et_newpwd2);
		submitButton = (Button) findViewById(R.id.btn_setpwd);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		oldPassword = oldPasswordInput.getText().toString().trim();
		newPassword = newPasswordInput.getText().toString().trim();
		confirmPassword = confirmPasswordInput.getText().toString().trim();
		
		// Checks run in this order: old filled, new filled, confirm filled, confirm equal to new,
		// then strength. With every field empty, only the old-password tip shows.
		if (oldPassword == null || oldPassword == ""|| oldPassword.isEmpty()) {
			ToastUtils.showShortToast(R.string.str_input_oldpwd);
			return;
		}
		
		if (newPassword == null || newPassword == "" || newPassword.isEmpty()) {
			ToastUtils.showShortToast(R.string.str_input_newpwd);
			return;
		}
		
		// Confirm must be non-empty and equal to new; for example, new abc123 with confirm abc124
		// stops here with the mismatch toast.
		if (!(confirmPassword == null || confirmPassword == "" || confirmPassword.isEmpty())) {
			if (!newPassword.equals(confirmPassword)) {
				ToastUtils.showShortToast(R.string.str_illegalpwd);
				return;
			}
			
		}else{
			ToastUtils.showShortToast(R.string.str_input_newpwd2);
			return;
		}
		
		// Any result other than 100 rejects the new password with the rules tip.
		if (ToastUtil.checkPassword(newPassword) != 100) {
			ToastUtils.showShortToast(R.string.str_pwd_tips);
			return;
		}
		
		ChangePasswordRequest request = new ChangePasswordRequest(ApiConfig.buildAutoUrl("setnewpwd"), oldPassword, newPassword, new EditPasswordCallback(this));
		request.execute();
		
	}

	 /**
	  * Local user state is cleared first, then logout runs, and the login screen is opened last.
	  */
	 final void logoutAndExit() {
		//退出账号,清除基本变量.
		clearUserState();
		AccountManager.getInstance().logout();

		//登录界面
		LoginNavigator.startLogin(this);
	}

	
	private void clearUserState() {
		// Nulls the static user-centre cache before logout runs.
		UserCenterCache.instance = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops event delivery once the screen is destroyed.
		sfApplication.unregisterSubscriber(this);
	}
	
	
}
