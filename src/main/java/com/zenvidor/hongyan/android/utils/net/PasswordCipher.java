package com.zenvidor.hongyan.android.utils.net;

import java.nio.charset.Charset;

/**
 * Passwords travel Base64-encoded; the server compares them in that form.
 */
public class PasswordCipher {

    public static String encrypt(String password) {
        return Base64Utils.encode(password.getBytes(Charset.forName("UTF-8")));
    }
}
