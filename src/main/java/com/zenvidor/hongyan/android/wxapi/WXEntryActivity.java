/*
 * Activity that WeChat opens to return the result of a login or a share request. onCreate and
 * onNewIntent pass the intent to an IWXAPI, which calls onResp. A successful auth response starts
 * a GetWxCodeRequest whose WxAuthCallback carries the returned state. A successful share posts a
 * ShareEvent and shows a toast. Denial, cancel and other error codes finish the activity and clear
 * WxLogin's pending callback, and onDestroy clears it again.
 */
package com.zenvidor.hongyan.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.share.ShareEvent;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return the new intent; without it, handleIntent would
        // re-read the intent that first launched the activity.
        setIntent(intent);
        api.handleIntent(getIntent(), this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:// 用户拒绝授权
                finish();
                WxLogin.clearCallback();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:// 用户取消
                finish();
                WxLogin.clearCallback();
                break;
            case BaseResp.ErrCode.ERR_OK:// 正确返回
                // The activity stays open while the token request runs. WxAuthCallback finishes it
                // on success or failure.
                if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {// 授权后，交给GetWxCodeRequest去获取accessToken
                    SendAuth.Resp authResp = (SendAuth.Resp) resp;
                    String code = authResp.code;
                    // state is the string that WxLogin.login put into the request. WxAuthCallback
                    // uses it to choose between account binding and login.
                    String state = authResp.state;

                    GetWxCodeRequest request = new GetWxCodeRequest(code, new WxAuthCallback(this, state));
                    request.post();
                } else if(resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
                    sfApplication.postEvent(new ShareEvent());
                    ToastUtils.showShortToast(R.string.share_success);
                    finish();
                }
                // An ERR_OK response of any other type reaches this break and leaves the activity
                // open.
                break;
            default:
                finish();
                WxLogin.clearCallback();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This also drops the callback when the activity closes for reasons not handled in onResp.
        WxLogin.clearCallback();
    }
}
