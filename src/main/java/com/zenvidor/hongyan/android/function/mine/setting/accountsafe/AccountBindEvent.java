/*
 * Event with a failed flag, an int type and a message string, all public fields set by whoever
 * sends it.
 */
package com.zenvidor.hongyan.android.function.mine.setting.accountsafe;

public class AccountBindEvent {
    public boolean failed;
    public int type;
    public String message;
}
