/*
 * Read-only record with the same is_check, old_key, id_token and key fields as CarAuthBean, but
 * with job_name and working_card_url in place of the car fields. There are only getters, so
 * unfilled fields stay null or 0.
 */
package com.zenvidor.hongyan.android.function.mine.bean;

public class IdAuthBean {
    private int is_check;
    private String old_key;
    private String id_token;
    private String key;
    private String job_name;
    private String working_card_url;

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

    public String getJob_name() {
        return job_name;
    }

    public String getWorking_card_url() {
        return working_card_url;
    }
}
