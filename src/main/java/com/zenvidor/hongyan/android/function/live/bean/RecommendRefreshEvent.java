/*
 * An empty event type: posting one signals by its class alone.
 */
package com.zenvidor.hongyan.android.function.live.bean;

public class RecommendRefreshEvent {
}
