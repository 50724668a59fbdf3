/*
 * Carries no data; an instance signals only through its type.
 */
package com.zenvidor.hongyan.android.function.message.bean;

public class ChatSwitchEvent {
}
