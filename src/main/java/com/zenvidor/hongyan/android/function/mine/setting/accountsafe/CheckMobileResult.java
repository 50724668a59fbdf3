package com.zenvidor.hongyan.android.function.mine.setting.accountsafe;

/**
 * Event for the server phone-number check. canBind defaults to false.
 */
public class CheckMobileResult {
	public boolean canBind;
	public String  message;

}
