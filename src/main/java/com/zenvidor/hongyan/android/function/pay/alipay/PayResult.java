/*
 * Splits the raw string on semicolons and keeps, for each known key, the text between its opening
 * brace and the part's last closing brace. An empty or null input leaves all three fields null.
 */
package com.zenvidor.hongyan.android.function.pay.alipay;

import android.text.TextUtils;

/**
 * Splits Alipay's answer "resultStatus={..};memo={..};result={..}" into its parts.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus is tested before result because it also starts with "result" and would
            // otherwise be stored as result.
            if (part.startsWith("resultStatus")) {
                resultStatus = value(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = value(part, "result");
            } else if (part.startsWith("memo")) {
                memo = value(part, "memo");
            }
        }
    }

    private static String value(String part, String key) {
        String prefix = key + "={";
        return part.substring(part.indexOf(prefix) + prefix.length(), part.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
