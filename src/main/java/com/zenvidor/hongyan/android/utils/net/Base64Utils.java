/*
 * Encodes bytes as one-line Base64 text, without any line breaks.
 */
package com.zenvidor.hongyan.android.utils.net;

import android.util.Base64;

public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
