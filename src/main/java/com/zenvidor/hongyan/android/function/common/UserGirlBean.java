/*
 * Plain holder of a user's uid, nickname, header and signature. It has getters only and no
 * setters.
 */
package com.zenvidor.hongyan.android.function.common;

public class UserGirlBean {
    private String uid;
    private String nickname;
    private String header;
    private String signature;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeader() {
        return header;
    }

    public String getSignature() {
        return signature;
    }
}
