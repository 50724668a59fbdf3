/*
 * Serializable medal record with getters only. Since no setter or constructor writes its fields,
 * they are filled only by deserialisation or reflection.
 */
package com.zenvidor.hongyan.android.common.bean;

import java.io.Serializable;

public class Medal implements Serializable {
    private int id;
    private int have;
    private String light;
    private String dark;
    private String name;
    private String des;

    public int getId() {
        return id;
    }

    public int getHave() {
        return have;
    }

    public String getLight() {
        return light;
    }

    public String getDark() {
        return dark;
    }

    public String getName() {
        return name;
    }

    public String getDes() {
        return des;
    }
}
