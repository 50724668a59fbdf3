/*
 * Read-only record of a download string, update_content, version_name and an int force. The class
 * has getters only and never assigns its fields, so any field not filled from outside stays null
 * or 0.
 */
package com.zenvidor.hongyan.android.function.mine.bean;

public class AppVersionBean {
    private String download;
    private String update_content;
    private String version_name;
    private int force;

    public String getDownload() {
        return download;
    }

    public String getUpdate_content() {
        return update_content;
    }

    public String getVersion_name() {
        return version_name;
    }

    public int getForce() {
        return force;
    }
}
