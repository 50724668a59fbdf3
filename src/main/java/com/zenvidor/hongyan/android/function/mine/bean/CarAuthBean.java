/*
 * Read-only record with is_check, old_key, id_token and key, the same four fields IdAuthBean has,
 * plus car_name and car_url. There are only getters, so fields stay null or 0 unless filled from
 * outside.
 */
package com.zenvidor.hongyan.android.function.mine.bean;

public class CarAuthBean {
    private int is_check;
    private String old_key;
    private String id_token;
    private String key;
    private String car_name;
    private String car_url;

    public int getIs_check() {
        return is_check;
    }

    public String getOld_key() {
        return old_key;
    }

    public String getId_token() {
        return id_token;
    }

    public String getKey() {
        return key;
    }

    public String getCar_name() {
        return car_name;
    }

    public String getCar_url() {
        return car_url;
    }
}
