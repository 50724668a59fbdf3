/*
 * Read-only holder of six order strings, such as appid, prepay_id and nonce_str. Every field has a
 * getter of the same name and none has a setter; timestamp is kept as a string.
 */
package com.zenvidor.hongyan.android.function.pay.wxpay;

import com.zenvidor.hongyan.android.common.IBean;

public class WXOrderBean implements IBean {
    private String appid;
    private String mch_id;
    private String prepay_id;
    private String nonce_str;
    private String timestamp;
    private String sign2;

    public String getAppid() {
        return appid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign2() {
        return sign2;
    }
}
