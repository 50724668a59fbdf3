/*
 * Shows the notification settings. Vibrate, sound and message-reply switches are backed only by
 * local preferences, while the live-notice switch is synced with the server. onCreate restores the
 * saved states and attaches one shared NoticeSwitchListener to all four switches. For the default
 * role it then asks the server for the live state; other roles get the live row hidden.
 */
package com.zenvidor.hongyan.android.function.mine.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.mine.view.switchbutton.SwitchButton;
import com.zenvidor.hongyan.android.storage.PrefsHelper;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

public class NoticeActivity extends SystemBarTintActivity {

	private Context context;
	private SwitchButton vibrateSwitch;
	private SwitchButton voiceSwitch;
	/**
	 * loadingBar and liveSwitch are package-visible because LiveSettingCallback hides the bar and
	 * sets the switch from the server reply.
	 */
	ProgressBar loadingBar;
	SwitchButton liveSwitch;
	private SwitchButton msgReplySwitch;
	private RelativeLayout liveAttentionLayout;

	/**
	 * Shared with NoticeSwitchListener, which writes every local switch change through it.
	 */
	PrefsHelper prefs;

	private CompoundButton.OnCheckedChangeListener checkedListener = new NoticeSwitchListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		prefs = PrefsHelper.getDefaultInstance(this);
		initViews();

		boolean vibrate = prefs.getBoolean("push2vibrate", true);
		boolean sound = prefs.getBoolean("push2sound", true);
		boolean live = prefs.getBoolean("ishongyanlive", true);
		boolean msgReply = prefs.getBoolean("isMsgReply", true);
		// Set before any listener is attached, so restoring the saved live state does not go
		// through NoticeSwitchListener and send a request.
		liveSwitch.setChecked(live);

		vibrateSwitch.setOnCheckedChangeListener(checkedListener);
		voiceSwitch.setOnCheckedChangeListener(checkedListener);
		liveSwitch.setOnCheckedChangeListener(checkedListener);
		msgReplySwitch.setOnCheckedChangeListener(checkedListener);

		// These are set after the listener is attached, so any change they make passes through
		// NoticeSwitchListener and is saved under its own key.
		vibrateSwitch.setChecked(vibrate);
		voiceSwitch.setChecked(sound);
		msgReplySwitch.setChecked(msgReply);

		if(!AccountManager.getInstance().isRoleDefault()){
			liveAttentionLayout.setVisibility(View.GONE);
		}else {
			requestLiveSetting("get");
		}
	}

	public void initViews() {
		context = this;
		SimpleActionBar titleBar = (SimpleActionBar) findViewById(R.id.title_bar);
		titleBar.setTitle(R.string.title_notice);
		titleBar.setOnBackClickListener(new NoticeBackClickListener(this));

		vibrateSwitch = (SwitchButton) findViewById(R.id.switchbtn_vibrate);
		voiceSwitch = (SwitchButton) findViewById(R.id.switchbtn_voice);
		liveSwitch = (SwitchButton) findViewById(R.id.switchbtn_hongyanlive);
		msgReplySwitch = (SwitchButton) findViewById(R.id.switchbtn_msgReply);
		loadingBar = (ProgressBar) findViewById(R.id.loading);
		liveAttentionLayout = (RelativeLayout) findViewById(R.id.ly_live_attention);
	}

	/**
	 * Shows the loading bar before sending; param is "get" for the initial read and "1" or "0"
	 * from the switch.
	 */
	void requestLiveSetting(final String param) {
		loadingBar.setVisibility(View.VISIBLE);
		LiveSettingApi.requestLiveSetting(param, new LiveSettingCallback(this));
	}

}
