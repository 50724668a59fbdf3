package com.zenvidor.hongyan.android.function.buy;

/**
 * Result of a BuyOrderRequest; buyType 0 is a Zhenai order, 1 a VIP order. A Zhenai success carries
 * the message to send to the beauty.
 */
public class BuyResultEvent {
    public int buyType;
    public boolean failed;
    public String message;
    public String messageContent;
    public String messageExtra;
}
