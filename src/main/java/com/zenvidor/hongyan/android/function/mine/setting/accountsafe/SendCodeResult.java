package com.zenvidor.hongyan.android.function.mine.setting.accountsafe;

/**
 * Event for a verification-code send. failed defaults to true.
 */
public class SendCodeResult {
	public boolean failed = true;
	public String message;
}
