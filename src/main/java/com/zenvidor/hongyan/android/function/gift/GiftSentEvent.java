package com.zenvidor.hongyan.android.function.gift;

/**
 * Posted on the application event bus after a gift is sent, with the free gifts the user has left.
 */
public class GiftSentEvent {
    private final int freeGiftCount;

    public GiftSentEvent(int freeGiftCount) {
        this.freeGiftCount = freeGiftCount;
    }

    public int getFreeGiftCount() {
        return freeGiftCount;
    }
}
