/*
 * Polls a beauty-property request about once a minute for ids from an IdListProvider and forwards
 * the results to a registered callback. startPolling creates a Timer that runs PropertyPollTask at
 * once and then every 60 seconds. Each run reads the ids from the provider, narrows them with
 * filterRecentIds and executes the shared request. lastRequestTimes holds the time each id was
 * last requested. The timer thread and callers both use it, so it is only touched inside
 * synchronized methods. The provider and callback are read on each run, so they take effect from
 * the next run.
 */
package com.zenvidor.hongyan.android.function.common;

import android.content.Context;

import com.zenvidor.hongyan.android.utils.RequestUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BeautyPropertyPoller {
    private Context context;
    private Timer pollTimer = null;
    private TimerTask pollTask = null;

    CommonBeautyPropertyRequest beautyRequest;

    IdListProvider idProvider;
    List<String> pendingIds;

    private Map<String, Long> lastRequestTimes = new HashMap<>();

    RequestCallback<Map<String, CommonBeautyPropertyRequest.BeautyProperty>> callback;

    public BeautyPropertyPoller(Context context) {
        this.context = context;
    }

    public void setIdProvider(IdListProvider idProvider) {
        this.idProvider = idProvider;
    }

    public void setCallback(RequestCallback<Map<String, CommonBeautyPropertyRequest.BeautyProperty>> callback) {
        this.callback = callback;
    }

    /**
     * Does nothing when offline. Otherwise it first cancels any existing timer so only one
     * schedule runs, and with clearRecords true it forgets past request times so every id is
     * eligible again.
     */
    public void startPolling(boolean clearRecords) {
        if (!RequestUtils.isNetworkConnected(context)) {
            return;
        }
        stopPolling();
        if (clearRecords) {
            clearRecords();
        }
        pollTimer = new Timer();
        pollTask = new PropertyPollTask(this);
        pollTimer.schedule(pollTask, 0, 60000);
    }

    // Keeps only ids not requested within the last minute and marks them as requested now
    synchronized List<String> filterRecentIds(List<String> ids) {
        List<String> downloadIds = null;
        // Null or empty input returns null, not an empty list.
        if (ids != null && ids.size() != 0) {
            int length = ids.size();
            downloadIds = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (int i = 0; i < length; ++i) {
                Long lastQueryTime = lastRequestTimes.get(ids.get(i));
                // An id is skipped if it was requested less than 60000 ms ago; e.g. last at t=10 s
                // and now t=50 s gives 40000, so skip; at t=70 s it gives 60000, so request it and
                // stamp it with the new time.
                if (lastQueryTime == null || (now - lastQueryTime) >= 60000) {
                    downloadIds.add(ids.get(i));
                    lastRequestTimes.put(ids.get(i), now);
                }
            }
        }
        return downloadIds;
    }

    private synchronized void clearRecords() {
        lastRequestTimes.clear();
    }

    public void stopPolling() {
        if (this.pollTimer != null) {
            this.pollTimer.cancel();
            this.pollTimer = null;
        }
    }
}
