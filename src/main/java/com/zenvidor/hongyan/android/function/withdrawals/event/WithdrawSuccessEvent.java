/*
 * Empty class used only as a message type; it carries no fields.
 */
package com.zenvidor.hongyan.android.function.withdrawals.event;

public class WithdrawSuccessEvent {
}
