/*
 * Forwards live info responses from the polling task to the poller's callback. The callback is
 * read at response time, so a callback replaced between requests still gets the result.
 */
package com.zenvidor.hongyan.android.function.live.chatroom;

import com.zenvidor.hongyan.android.function.live.request.GetLiveSomeInfoRequest;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import java.util.List;

class LiveInfoCallback implements BaseRequest.RequestCallback<List<GetLiveSomeInfoRequest.LiveSomeInfo>> {

    final LiveInfoPollTask task;

    LiveInfoCallback(LiveInfoPollTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(List<GetLiveSomeInfoRequest.LiveSomeInfo> info) {
        // A null callback means the result is discarded.
        if (task.poller.callback != null) {
            task.poller.callback.onSuccess(info);
        }
    }

    @Override
    public void onFailure(RequestError error) {
        // Failures are passed on unchanged, and nothing here retries.
        if (task.poller.callback != null) {
            task.poller.callback.onFailure(error);
        }
    }

}
