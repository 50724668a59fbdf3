/*
 * Forwards a broadcast-message result to the loader's optional callback. It then queues the
 * loader's next fetch 60 * 1000 = 60000 ms later when the list is null or empty, or when the
 * request failed. A non-empty result queues nothing, so polling pauses until start is called
 * again.
 */
package com.zenvidor.hongyan.android.function.recommend.girl;

import com.zenvidor.hongyan.android.function.recommend.girl.bean.BroadcastMsg;
import com.zenvidor.hongyan.android.utils.net.RequestError;
import com.zenvidor.hongyan.android.utils.net.RequestCallback;

import java.util.List;

class BroadcastCallback implements RequestCallback<List<BroadcastMsg>> {
    final BroadcastLoader loader;

    BroadcastCallback(BroadcastLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(List<BroadcastMsg> result) {
        if (loader.callback != null) {
            loader.callback.onSuccess(result);
        }
        if (result == null || result.size() == 0) {
            loader.handler.sendEmptyMessageDelayed(BroadcastHandler.BROADCAST_FETCH, 60 * 1000);
        }
    }

    @Override
    public void onFailure(RequestError error) {
        if (loader.callback != null) {
            loader.callback.onFailure(error);
        }
        loader.handler.sendEmptyMessageDelayed(BroadcastHandler.BROADCAST_FETCH, 60 * 1000);
    }
}
