/*
 * Carries one string, signatures, exposed only through its getter.
 */
package com.zenvidor.hongyan.android.function.pay.alipay;

import com.zenvidor.hongyan.android.common.IBean;

public class AlipayOrderBean implements IBean {
    private String signatures;

    public String getSignatures() {
        return signatures;
    }
}
