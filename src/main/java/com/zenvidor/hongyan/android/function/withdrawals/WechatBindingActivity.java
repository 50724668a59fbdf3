/*
 * Runs the WxLogin login flow from the submit button and, for results carrying this screen's state
 * string, fetches the user info with GetWxUserInfoRequest; bindWechat then uploads a union id with
 * UploadUnionIdRequest. The submit button is disabled while a login is pending and enabled again
 * in onStop.
 */
package com.zenvidor.hongyan.android.function.withdrawals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.function.withdrawals.request.UploadUnionIdRequest;
import com.zenvidor.hongyan.android.view.SimpleActionBar;
import com.zenvidor.hongyan.android.wxapi.GetWxUserInfoRequest;
import com.zenvidor.hongyan.android.wxapi.WxLogin;

public class WechatBindingActivity extends SystemBarTintActivity
        implements View.OnClickListener, WxLogin.WxLoginCallback {
    TextView submitButton;

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, WechatBindingActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_binding);
        SimpleActionBar actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
        actionBar.setTitle(R.string.title_wechat_binding);

        submitButton = (TextView) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit) {
            // The same state string is checked in onResult, so results started elsewhere are
            // ignored here.
            if (WxLogin.login("hongyan_wx_bind_hongbao", this)) {
                submitButton.setEnabled(false);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Once the screen has been left and shown again, the user can retry, even if no result
        // came back.
        submitButton.setEnabled(true);
    }

    @Override
    public void onResult(String state, String openId, String token, String rawString) {
        if ("hongyan_wx_bind_hongbao".equals(state)) {
            // The button stays disabled while the user info request runs, and WxUserInfoCallback
            // holds this activity.
            submitButton.setEnabled(false);
            GetWxUserInfoRequest r = new GetWxUserInfoRequest(token, openId, new WxUserInfoCallback(this));
            r.post();
        }
    }

    void bindWechat(String unionId) {
        UploadUnionIdRequest r = new UploadUnionIdRequest(unionId,
                new WechatBindCallback(this));
        r.execute();
    }
}
