/*
 * An event type with no fields; its class is all it carries.
 */
package com.zenvidor.hongyan.android.function.live.bean;

public class ViewMoreLiveEvent {
}
