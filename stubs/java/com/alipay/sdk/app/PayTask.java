// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): there is no Alipay client, so pay
// answers "cancelled by the user" (resultStatus 6001), i.e. unpaid, unless a test has called
// setPaid(true); then it answers success (9000) for the order and notifies the order's notify_url.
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
            notifyMerchant(orderInfo);
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }

    /** Like Alipay's server, tells the merchant's notify_url (from the order string) that out_trade_no is paid. */
    private static void notifyMerchant(String orderInfo) {
        String notifyUrl = field(orderInfo, "notify_url");
        String tradeNo = field(orderInfo, "out_trade_no");
        if (notifyUrl == null || tradeNo == null) {
            return;
        }
        try {
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(notifyUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.getOutputStream().write(("trade_status=TRADE_SUCCESS&out_trade_no=" + java.net.URLEncoder.encode(tradeNo, "UTF-8")).getBytes("UTF-8"));
            connection.getInputStream().close();
            connection.disconnect();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    private static String field(String orderInfo, String key) {
        int start = orderInfo.indexOf(key + "=\"");
        if (start < 0) {
            return null;
        }
        start += key.length() + 2;
        return orderInfo.substring(start, orderInfo.indexOf('"', start));
    }
}
