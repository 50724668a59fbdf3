/*
 * Mutable, serializable medal record: id, ownership value, name, dark and light image strings,
 * description, and award gold. Getters and setters are paired one-to-one, with no checks.
 */
package com.zenvidor.hongyan.android.function.detail.bean;

import java.io.Serializable;

public class MedalBean implements Serializable {

    private int mId;
    /**
     * An int, not a boolean. Callers decide which values mean the medal is owned.
     */
    private int mHave;
    private String mName;
    private String mDark;
    private String mLight;
    private String mDescription;
    /**
     * Held as a string, not a number, so any arithmetic needs parsing first.
     */
    private String mAwardGold;

    public int getmId() {
        return mId;
    }

    public void setmId(int id) {
        mId = id;
    }

    public int getmHave() {
        return mHave;
    }

    public void setmHave(int have) {
        mHave = have;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String name) {
        mName = name;
    }

    public String getmDark() {
        return mDark;
    }

    public void setmDark(String dark) {
        mDark = dark;
    }

    public String getmLight() {
        return mLight;
    }

    public void setmLight(String light) {
        mLight = light;
    }

    public String getmDescription() {
        return mDescription;
    }

    public void setmDescription(String description) {
        mDescription = description;
    }

    public String getmAwardGold() {
        return mAwardGold;
    }

    public void setmAwardGold(String awardGold) {
        mAwardGold = awardGold;
    }
}
