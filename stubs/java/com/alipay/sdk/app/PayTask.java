// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): there is no Alipay client, so pay
// answers "cancelled by the user" (resultStatus 6001), i.e. unpaid, unless a test has called
// setPaid(true); then it answers success (9000) for the order.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static boolean paid;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Test entry: whether the next payments complete. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public String pay(String orderInfo, boolean showLoading) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
