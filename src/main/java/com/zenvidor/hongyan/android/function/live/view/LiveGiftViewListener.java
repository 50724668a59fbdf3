/*
 * Declares a single callback, onFinish, with no arguments, which an implementer receives when
 * notified.
 */
package com.zenvidor.hongyan.android.function.live.view;

public interface LiveGiftViewListener {
    void onFinish();
}
