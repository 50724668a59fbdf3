/*
 * Polls user data for the ids in a conversation list once a minute on a Timer. setPendingIds
 * stores the ids, and startPolling schedules a PollTask that runs at once and then every 60000 ms.
 * Each run passes the ids through filterStale, which drops any id sent less than a minute ago and
 * stamps the rest, then dispatchFetch sends one level request chosen by role and one user info
 * request. The request callbacks hand results to the ConversationAdapter and the application's
 * conversation template. pendingIds and lastSentTimes are shared with the timer thread, and access
 * to them goes through this object's lock.
 */
package com.zenvidor.hongyan.android.function.message.manager;

import android.content.Context;

import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.message.adapter.ConversationAdapter;
import com.zenvidor.hongyan.android.function.message.request.ImBeautyMsgRequest;
import com.zenvidor.hongyan.android.function.message.request.PublicImShotInfoRequest;
import com.zenvidor.hongyan.android.function.message.request.SeePropertyRequest;
import com.zenvidor.hongyan.android.utils.RequestUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ImUserInfoPoller {

    private Context context;
    /**
     * Read from the account once, at construction; 0 selects the live-level request and any other
     * value the beauty-level request.
     */
    private int role; //用户角色
    private Timer pollTimer;
    /**
     * Package-visible so PollTask can read it and replace it; writes hold this object's lock.
     */
    List<String> pendingIds;
    private TimerTask pollTask;
    ConversationAdapter listener; //聊天头像昵称
    /**
     * Maps each id to the millisecond time it was last sent; filterStale reads and updates it, and
     * startPolling(true) clears it.
     */
    private Map<String, Long> lastSentTimes = new HashMap<String, Long>();

    //每隔一分钟请求列表中用户的信息
    public ImUserInfoPoller(Context context, ConversationAdapter listener) {
        this.context = context;
        role = AccountManager.getInstance().getAccountInfo().getRole();
        this.listener = listener;
    }

    /**
     * Swaps in the whole list; a PollTask run that still holds the previous list will not
     * overwrite it, because it replaces pendingIds only when the reference is unchanged.
     */
    public synchronized void setPendingIds(List<String> allIds) {
        pendingIds = allIds;
    }

    //开始获取接口
    public void startPolling(boolean needClear) {
        // Without a network nothing is cleared or scheduled, and a timer that is already running
        // keeps going.
        if (!RequestUtils.isNetworkConnected(context)) {
            return;
        }
        if (needClear) {
            clearSentRecords();
        }
        // The old timer is cancelled first, so repeated calls never leave two timers polling.
        stopPolling();
        pollTimer = new Timer();
        pollTask = new PollTask(this);
        // The first run is immediate, with a delay of 0; later runs follow every 60000 ms on the
        // Timer's own thread.
        pollTimer.schedule(pollTask, 0, 60000);
    }

    /**
     * Called from the timer thread with an already filtered, non-empty list; both requests get the
     * same ids.
     */
    final void dispatchFetch(List<String> ids) {
        if (role == 0) {
            fetchLiveLevels(ids);
        } else {
            fetchBeautyLevels(ids);
        }
        fetchUserInfos(ids);
    }


    private void fetchBeautyLevels(List<String> ids) {
        new SeePropertyRequest(ids, new BeautyLevelCallback(this)).execute();
    }

    private void fetchUserInfos(List<String> ids) {
        new PublicImShotInfoRequest(ids, new UserInfoCallback(this, ids)).execute();
    }

    private void fetchLiveLevels(List<String> ids) {
        new ImBeautyMsgRequest(ids, new LiveLevelCallback(this)).execute();
    }

    private synchronized void clearSentRecords() {
        lastSentTimes.clear();
    }

    public void stopPolling() {
        // The task is cancelled only inside this branch, so it is reached only while a timer
        // exists.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
            if (pollTask != null) {
                pollTask.cancel();
                pollTask = null;
            }
        }
    }

    //过滤时间小于60秒时间
    final synchronized List<String> filterStale(List<String> ids) {
        // Returns null for null or empty input. Otherwise it returns a new list of ids whose last
        // send is at least 60000 ms old, or that were never sent, and stamps each one with now.
        // For example, an id stamped at 0 is skipped at 30000 and returned at 60000. A duplicate
        // later in the same list is skipped, since now minus now is 0.
        List<String> result = null;
        if (ids != null && ids.size() != 0) {
            int N = ids.size();
            long now = System.currentTimeMillis();
            result = new ArrayList<>();
            for (int i = 0; i < N; i++) {
                Long theTime = lastSentTimes.get(ids.get(i));
                if (theTime != null) {
                    if (now - theTime < 60000) {
                        continue;
                    }
                }
                result.add(ids.get(i));
                lastSentTimes.put(ids.get(i), now);
            }
        }
        return result;
    }

}
