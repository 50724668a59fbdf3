/*
 * Mutable event holder that the request classes fill and post through the application.
 */
package com.zenvidor.hongyan.android.function.detail.bean;

public class DetailEvent {
    public int type;
    public boolean failed;
    public String content;
    public String message;
    public int code;
}
