package com.zenvidor.hongyan.android.function.mine.setting.accountsafe;

/**
 * Event for a verification-code send. success defaults to true.
 */
public class SendCodeResult {
	public boolean success = true;
	public String message;
}
