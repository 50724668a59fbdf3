/*
 * Throttles loading of the room's contribution ranking. refresh runs a LiveBangdanRequest, sets
 * countdown to 10, clears pendingRefresh and posts message 0 to the handler one second later.
 * scheduleRefresh either refreshes at once or only records a pending refresh. The request is built
 * on the first refresh and reused after that, with its results going to a ContributeLoadCallback
 * that is given this poller. stop removes queued message 0 and releases the handler.
 */
package com.zenvidor.hongyan.android.function.live;

import android.os.Handler;

import com.zenvidor.hongyan.android.function.live.bean.ContributeBean;
import com.zenvidor.hongyan.android.function.live.request.LiveBangdanRequest;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.List;
import java.util.Map;

public class ContributionPoller {
    int countdown;
    BaseRequest.RequestCallback<Map<String, List<ContributeBean>>> callback;
    private Handler handler = new AutoHideHandler(this);
    boolean pendingRefresh = false;
    private LiveBangdanRequest request;
    private int roomId;
    private String sessionKey;

    public ContributionPoller(int roomId, String sessionKey, BaseRequest.RequestCallback<Map<String, List<ContributeBean>>> requestCallback) {
        this.callback = requestCallback;
        this.roomId = roomId;
        this.sessionKey = sessionKey;
    }

    public void stop() {
        this.handler.removeMessages(0);
        this.handler = null;
    }

    /**
     * Lets package code zero the countdown, so the next scheduleRefresh runs refresh immediately.
     */
    final void resetCountdown() {
        this.countdown = 0;
    }

    final void refresh() {
        if (this.request == null) {
            this.request = new LiveBangdanRequest(this.roomId, this.sessionKey, new ContributeLoadCallback(this));
        }
        this.request.execute();
        this.countdown = 10;
        this.pendingRefresh = false;
        this.handler.sendEmptyMessageDelayed(0, 1000);
    }

    public void scheduleRefresh() {
        // A countdown of 0 or less means no refresh is in its wait window. Otherwise the call is
        // only recorded: a second call right after refresh sees countdown 10 and sets
        // pendingRefresh.
        if (this.countdown <= 0) {
            refresh();
        } else {
            this.pendingRefresh = true;
        }
    }
}
