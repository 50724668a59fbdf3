package com.zenvidor.hongyan.android.utils.http.codec;

import java.nio.charset.Charset;

public class ResponseDecoder {

    /**
     * UTF-8 text of the bytes; null stays null.
     */
    public static String decode(byte[] data) {
        return data == null ? null : new String(data, Charset.forName("UTF-8"));
    }
}
