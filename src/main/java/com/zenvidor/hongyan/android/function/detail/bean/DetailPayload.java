/*
 * Plain data holder with public fields and no behaviour of its own.
 */
package com.zenvidor.hongyan.android.function.detail.bean;

public class DetailPayload {
    public String title;
    public String subtitle;
    public int index;
    public boolean flag;
    public String text;
}
