package com.zenvidor.hongyan.android.function.live.chatroom;

import android.content.Context;

import com.zenvidor.hongyan.android.function.common.IdListProvider;
import com.zenvidor.hongyan.android.function.live.request.GetLiveSomeInfoRequest;
import com.zenvidor.hongyan.android.utils.RequestUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Polls info for a set of live ids on a Timer thread, once a minute. Ids already sent within the
 * last minute are skipped.
 */
public class LiveInfoPoller {

    private Timer timer;
    private TimerTask pollTask = null;
    private Map<String, Long> lastSentTimes = new HashMap<String, Long>();

    private Context context;

    public LiveInfoPoller(Context context) {
        this.context = context;
    }

    IdListProvider idProvider;

    public void setIdProvider(IdListProvider idProvider) {
        this.idProvider = idProvider;
    }

    BaseRequest.RequestCallback<List<GetLiveSomeInfoRequest.LiveSomeInfo>> callback;

    public void setCallback(BaseRequest.RequestCallback<List<GetLiveSomeInfoRequest.LiveSomeInfo>> callback) {
        this.callback = callback;
    }

    GetLiveSomeInfoRequest request;
    List<String> liveIds;

    /**
     * Does nothing when offline. Stops any running timer first so only one runs. The first poll
     * runs at once, then every 60000 ms. With clearHistory, every id is sent on the first poll.
     */
    public void startPolling(boolean clearHistory) {
        if (RequestUtils.isNetworkConnected(context)) {
            stopPolling();
            if (clearHistory) {
                clearHistory();
            }
            timer = new Timer();
            pollTask = new LiveInfoPollTask(this);
            timer.schedule(pollTask, 0, 60000);
        }
    }

    /**
     * Does nothing when not polling.
     */
    public void stopPolling() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    // Keeps only the ids not sent within the last minute and marks them as sent now.
    List<String> filterRecentIds(List<String> ids) {
        // Null or empty input returns null, not an empty list, so callers check for both.
        if (ids == null || ids.size() == 0) {
            return null;
        }
        int count = ids.size();
        Long lastSentTime;
        long now = System.currentTimeMillis();
        List<String> validIds = new ArrayList<String>();
        for (int i = 0; i < count; ++i) {
            lastSentTime = lastSentTimes.get(ids.get(i));
            // Example: an id sent at t=0 is skipped at t=59999 ms and sent again at t=60000.
            if (lastSentTime == null || now - lastSentTime >= 60000) {
                validIds.add(ids.get(i));
                // One entry is kept per id ever sent, until clearHistory.
                lastSentTimes.put(ids.get(i), now);
            }
        }
        return validIds;
    }

    private void clearHistory() {
        lastSentTimes.clear();
    }

}
