// Stand-in for the WeChat SDK and WeChat Pay (com.tencent.mm.sdk.openapi.WXAPIFactory). There is no
// WeChat client: each request is answered the way WeChat answers, by starting the app's
// wxapi.WXEntryActivity (wxapi.WXPayEntryActivity for payments) with the answer, which handleIntent
// then hands to the activity. Sign-in and share answer "user cancelled" unless a test has called
// setIdentity (sign-in then answers with that code); payments answer "user cancelled", i.e. unpaid,
// unless a test has called setPaid(true); then, as WeChat Pay's server does, the paid answer goes with
// a payment notice to the notify_url that the merchant's unified order gave for that prepay id.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    private static final int SUPPORT_API = 0x22100000;
    private static final String EXTRA_TYPE = "wxapi.resp.type";
    private static final String EXTRA_ERR = "wxapi.resp.errCode";
    private static final String EXTRA_CODE = "wxapi.resp.code";
    private static final String EXTRA_STATE = "wxapi.resp.state";

    static String identityCode;
    static boolean paid;
    private static final Map<String, String[]> prepaidOrders = new HashMap<>();

    /** Test entry: the sign-in code WeChat answers with; null makes sign-in and share cancel again. */
    public static void setIdentity(String code) {
        identityCode = code;
    }

    /** Test entry: whether WeChat Pay completes the payment. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** WeChat Pay's unified order, which the merchant's server places: a prepay id for its order and notify_url. */
    public static synchronized String unifiedOrder(String outTradeNo, String notifyUrl) {
        String prepayId = "wx" + System.nanoTime();
        prepaidOrders.put(prepayId, new String[]{outTradeNo, notifyUrl});
        return prepayId;
    }

    /** Tells the merchant's notify_url that the order of a known prepay id is paid. */
    private static void notifyMerchant(String prepayId) {
        String[] order;
        synchronized (WXAPIFactory.class) {
            order = prepaidOrders.get(prepayId);
        }
        if (order == null) {
            return;
        }
        try {
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(order[1]).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.getOutputStream().write(("result_code=SUCCESS&out_trade_no=" + java.net.URLEncoder.encode(order[0], "UTF-8")).getBytes("UTF-8"));
            connection.getInputStream().close();
            connection.disconnect();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApi(context.getApplicationContext());
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApi(context.getApplicationContext());
    }

    private static class WXApi implements IWXAPI {
        private final Context context;

        WXApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            return SUPPORT_API;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            int type = req.getType();
            boolean ok = type == ConstantsAPI.COMMAND_PAY_BY_WX ? paid : identityCode != null;
            if (ok && req instanceof PayReq) {
                notifyMerchant(((PayReq) req).prepayId);
            }
            String entry = type == ConstantsAPI.COMMAND_PAY_BY_WX ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity";
            Intent intent = new Intent().setClassName(context.getPackageName(), context.getPackageName() + entry);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(EXTRA_TYPE, type);
            intent.putExtra(EXTRA_ERR, ok ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
            if (req instanceof SendAuth.Req) {
                intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
                if (ok) intent.putExtra(EXTRA_CODE, identityCode);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_TYPE)) return false;
            int type = intent.getIntExtra(EXTRA_TYPE, 0);
            BaseResp resp;
            if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(EXTRA_CODE);
                auth.state = intent.getStringExtra(EXTRA_STATE);
                resp = auth;
            } else {
                resp = new BaseResp(type) {
                };
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR, BaseResp.ErrCode.ERR_COMM);
            handler.onResp(resp);
            return true;
        }
    }
}
