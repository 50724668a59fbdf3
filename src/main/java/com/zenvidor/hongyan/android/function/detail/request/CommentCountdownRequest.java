package com.zenvidor.hongyan.android.function.detail.request;

/**
 * A muted ("ifshutup" status not 0) user waits before commenting; 0 lets the send button on.
 */
public class CommentCountdownRequest extends ShutUpStatusRequest {

    public CommentCountdownRequest(RequestCallback<Integer> requestCallback) {
        super(requestCallback);
    }

    public void start() {
        execute();
    }
}
