package com.zenvidor.hongyan.android.function.mine.setting.accountsafe;

/**
 * Event for the server phone-number check. success defaults to false.
 */
public class CheckMobileResult {
	public boolean success;
	public String  message;

}
