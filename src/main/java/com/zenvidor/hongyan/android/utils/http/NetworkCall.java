package com.zenvidor.hongyan.android.utils.http;

/**
 * One asynchronous call, as handed to its NetworkCallback.
 */
public class NetworkCall {
    public final String key;

    public NetworkCall(String key) {
        this.key = key;
    }
}
