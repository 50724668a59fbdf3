package com.zenvidor.hongyan.android.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {

    /**
     * The birthday as the date picker takes it: a unix time in seconds (as the profile stores a
     * picked date) becomes yyyy-MM-dd; a date already so written and "0" (unset) stay; null gives "".
     */
    public static String getAge(String birthday) {
        if (TextUtils.isEmpty(birthday) || !TextUtils.isDigitsOnly(birthday) || "0".equals(birthday)) {
            return birthday == null ? "" : birthday;
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(birthday) * 1000L));
    }
}
