/*
 * Shows a settings sub-screen with a back button and three rows, each of which opens an in-app web
 * page built from a server article address. initViews must run after setContentView, because it
 * looks up the title bar and the rows in that layout. onClick then routes each row tap by view id
 * to WebviewActivity.
 */
package com.zenvidor.hongyan.android.function.mine.setting.about;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.webview.WebviewActivity;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

public class AboutActivity extends SystemBarTintActivity implements View.OnClickListener {
	/**
	 * Set to this in initViews and used as the context for starting the web page.
	 */
	private Activity activity;
	// 应用协议
	private RelativeLayout appProtocolLayout;
	// 用户指南
	private RelativeLayout userHelpLayout;
	// 用户协议
	private RelativeLayout serviceProtocolLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initViews();

	}

	public void initViews() {
		activity = this;
		SimpleActionBar mSimpleActionBar = (SimpleActionBar)findViewById(R.id.title_bar);
		mSimpleActionBar.setTitle(R.string.title_about);
		mSimpleActionBar.setOnBackClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		appProtocolLayout = (RelativeLayout) findViewById(R.id.ly_appprotocol);
		userHelpLayout = (RelativeLayout) findViewById(R.id.ly_userhelp);
		serviceProtocolLayout = (RelativeLayout) findViewById(R.id.ly_serviceprotocol);
		serviceProtocolLayout.setOnClickListener(this);
		appProtocolLayout.setOnClickListener(this);
		userHelpLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Each row maps to a fixed article id: the help row to 8, the app-protocol row to 1 and
		// the service-protocol row to 3. Taps on any other view are ignored.
		switch (view.getId()) {
			case R.id.ly_userhelp:
				WebviewActivity.start(activity,ApiConfig.buildUrl("article?id=8"));
				break;
			case R.id.ly_appprotocol:
				WebviewActivity.start(activity,ApiConfig.buildUrl("article?id=1"));
				break;
			case R.id.ly_serviceprotocol:
				WebviewActivity.start(activity,ApiConfig.buildUrl("article?id=3"));
				break;
			default:
				break;
		}
	}
}
