/*
 * Reports a finished voice or video call for billing. The eight call fields are joined into one
 * pipe-separated string, RSA-encrypted with an embedded public key, Base64-encoded and sent as the
 * single r field; the reply is read into a VoiceAndVideoChargingBean holding an id and the user's
 * gold.
 */
package com.zenvidor.hongyan.android.function.message.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.message.bean.VoiceAndVideoChargingBean;
import com.zenvidor.hongyan.android.function.message.util.RsaUtils;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.net.Base64Utils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 消息<br>
 */
public class TalkBillingRequest extends BaseRequest<VoiceAndVideoChargingBean> {

    private String bid;
    private String toBid;
    private String startTime;
    private String endTime;
    private String seconds;
    private String talkType;
    private String talkStatus;
    private String disconnectStatus;

    public TalkBillingRequest(String bid, String toBid, String startTime, String endTime, String seconds,
                              String talkType, String talkStatus, String disconnectStatus, RequestCallback<VoiceAndVideoChargingBean> callback) {
        super(ApiConfig.buildUrl("talkbilling"), callback);
        this.bid = bid;
        this.toBid = toBid;
        this.startTime = startTime;
        this.endTime = endTime;
        this.seconds = seconds;
        this.talkType = talkType;
        this.talkStatus = talkStatus;
        this.disconnectStatus = disconnectStatus;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> param = new HashMap<>();
        // Field order differs from the constructor: toBid comes after endTime. E.g. bid 7, start
        // 100, end 160, toBid 9, seconds 60, type 1, status 2, disconnect 0 gives
        // 7|100|160|9|60|1|2|0; a null field is written as the text null.
        String r = bid + "|" + startTime + "|" + endTime + "|" + toBid + "|" + seconds + "|" + talkType + "|"
                + talkStatus + "|" + disconnectStatus;
        AppLog.log("dev", "content============" + r);
        try {
            PublicKey key = RsaUtils.getPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDnhu+v829/j/OKZB5SmG+bbsDr\nZlLMGY5hr6jLCyfEJa+LxkrHQRWsInqFWYZIB6IqNLh/BsSaDZsBZpAx4B+p4ILc\nJic4bkYAptgSXLjfU27dwgG8QY8/a/Ua7pwwbfcV9I1wwaaqpKj/vvm/dL7F6WfU\nQxsO0NV1MxeFXts8NQIDAQAB");
            // getBytes uses the platform default charset, so the encrypted bytes depend on it for
            // any non-ASCII value.
            byte[] encryptByte = RsaUtils.encrypt(r.getBytes(), key);
            param.put("r", new String(Base64Utils.encode(encryptByte)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }

    @Override
    public VoiceAndVideoChargingBean parseResponse(JSONObject jsonObject) throws Exception {
        return parseTalkBilling(jsonObject);
    }

    public VoiceAndVideoChargingBean parseTalkBilling(JSONObject reply) throws Exception {
        VoiceAndVideoChargingBean bean = new VoiceAndVideoChargingBean();
        String id = reply.optString("id");
        // optString and optInt tolerate missing fields; user_gold reads as 0 when absent.
        int user_gold = reply.optInt("user_gold");
        bean.setId(id);
        bean.setUser_gold(user_gold);
        return bean;
    }
}
