/*
 * Shows how many membership days remain, using the UserBean passed in the "userbean" extra, and
 * starts a UserGoldRequest. The days text is computed once in onCreate from that extra. The
 * request is executed with no callback, so its result doesn't change the text.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.function.detail.request.UserGoldRequest;
import com.zenvidor.hongyan.android.function.mine.bean.SvipRemain;
import com.zenvidor.hongyan.android.function.mine.bean.UserBean;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

public class HongYanVIPActivity extends SystemBarTintActivity{

	private UserBean user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hong_yan_vip);
		user = (UserBean) getIntent().getSerializableExtra("userbean");
		initActionBar();
		loadVipInfo();
		// Must follow initActionBar, which is where remainText is looked up.
		showRemain();
	}

	private TextView remainText;

	private void initActionBar() {
		final SimpleActionBar actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
		actionBar.setTitle(R.string.title_hongyanvip);
		actionBar.setOnBackClickListener(backListener);
		remainText = (TextView) findViewById(R.id.tv_vip_remain);
	}

	private View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private void showRemain(){
		// If there is no user or no svip_remain, the text keeps its layout default.
		if(user != null && user.getSvip_remain() != null){
			SvipRemain vip = user.getSvip_remain();
			if(vip != null){
				// Both month and day below 1 show the no-membership string.
				if (vip.getMonth() < 1 && vip.getDay() < 1) {
					remainText.setText(getString(R.string.str_user_novip));
				} else {
					// Each month counts as 30 days, so 2 months and 5 days shows 65.
					int d1 = vip.getMonth() * 30;
					int d2 = vip.getDay();
					int days = d1 + d2;
					remainText.setText(getString(R.string.str_vip_remain, days));
				}
			}
		}
	}

	private void loadVipInfo(){
		UserGoldRequest request = new UserGoldRequest();
		request.execute();
	}
}
