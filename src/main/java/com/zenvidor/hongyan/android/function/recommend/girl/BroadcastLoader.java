/*
 * Runs the broadcast-message fetch and its retries. start builds the request once, bound to a
 * BroadcastCallback for this loader, and runs it unless it is already running. The callback and
 * handler fields are package-visible so BroadcastCallback can pass results on and queue the next
 * start.
 */
package com.zenvidor.hongyan.android.function.recommend.girl;

import android.os.Handler;

import com.zenvidor.hongyan.android.function.recommend.girl.bean.BroadcastMsg;
import com.zenvidor.hongyan.android.function.recommend.girl.request.BroadcastMsgRequest;
import com.zenvidor.hongyan.android.utils.net.BaseRequest.RequestCallback;

import java.util.List;

public class BroadcastLoader {
    private BroadcastMsgRequest fetcher;
    RequestCallback<List<BroadcastMsg>> callback;
    Handler handler = new BroadcastHandler(this);

    public void setCallback(RequestCallback<List<BroadcastMsg>> callback) {
        this.callback = callback;
    }

    private RequestCallback<List<BroadcastMsg>> createCallback() {
        return new BroadcastCallback(this);
    }

    public void stop() {
        handler.removeMessages(BroadcastHandler.BROADCAST_FETCH);
    }

    public void start() {
        // Clearing queued fetches first means an earlier one-minute retry cannot fire on top of
        // this start.
        handler.removeMessages(BroadcastHandler.BROADCAST_FETCH);

        if (fetcher == null) {
            fetcher = new BroadcastMsgRequest(createCallback());
        }
        if (!fetcher.isRunning()) {
            fetcher.execute();
        }
    }
}
