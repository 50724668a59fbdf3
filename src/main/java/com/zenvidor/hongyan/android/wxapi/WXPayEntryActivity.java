/*
 * Shows the outcome of a WeChat Pay request. onCreate and onNewIntent pass the result intent to
 * the shared sfApplication.wxApi, which calls onResp. For pay responses, success, user cancel and
 * general error each show a toast and finish the activity. Any other code, or a response of
 * another type, leaves the page open. Its action bar's back and done items both close it through
 * WxPayCloseClickListener.
 */
package com.zenvidor.hongyan.android.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.view.SimpleActionBar;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends SystemBarTintActivity implements IWXAPIEventHandler {

	private TextView resultView;

	/**
	 * The same listener instance serves the back button and the menu item, and it closes the
	 * activity whichever view was tapped.
	 */
	public View.OnClickListener clickListener = new WxPayCloseClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_wxpayresult);

		sfApplication.wxApi.handleIntent(getIntent(), this);

		initView();
	}

	public void initView() {
		SimpleActionBar actionBar = (SimpleActionBar)findViewById(R.id.title_bar);
		actionBar.setTitle(R.string.title_wxpayresult);
		actionBar.addMenuItem(getString(R.string.wxpay_btn_ok), R.id.menu_complete);
		actionBar.setOnBackClickListener(clickListener);
		actionBar.setOnMenuItemClickListener(clickListener);

		resultView = (TextView)findViewById(R.id.tv_result);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent() pointing at the latest result intent delivered to this running
		// instance.
		setIntent(intent);
		sfApplication.wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Logging happens before the type check, so every response is logged, including those that
		// are not pay responses.
		AppLog.info("MicroMsg.SDKSample.WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);

		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					ToastUtils.showShortToast(R.string.tips_paysuccess);
					finish();
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					ToastUtils.showShortToast(R.string.cancel);
					finish();
					break;
				case BaseResp.ErrCode.ERR_COMM:
					ToastUtils.showShortToast(R.string.tips_payfailed);
					finish();
					break;
				// Codes other than the three above leave the page open, and the user closes it
				// from the action bar.
				default:
					break;
			}
		}
	}
}
