/*
 * Mutable key and token pair. SubmitCallback receives one from the submit request and passes it to
 * the activity's avatar upload.
 */
package com.zenvidor.hongyan.android.function.mine.bean;

public class QiNieKeyAndTokenBean {
    private String key;
    private String token;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
