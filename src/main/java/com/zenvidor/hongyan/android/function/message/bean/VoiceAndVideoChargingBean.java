/*
 * Mutable holder of a string id and an integer user_gold value, each with a plain getter and
 * setter. Nothing here checks either value.
 */
package com.zenvidor.hongyan.android.function.message.bean;

public class VoiceAndVideoChargingBean {
    private String id;
    private int user_gold;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getUser_gold() {
        return user_gold;
    }

    public void setUser_gold(int user_gold) {
        this.user_gold = user_gold;
    }
}
