/*
 * Polls the weekly star rank of one beauty uid every 30 seconds on a Timer thread. On each tick it
 * either starts the rank request, skipping it while one is still running, or, outside Friday to
 * Sunday, reports the invalid rank through a main-thread Handler. The same callback receives both
 * the parsed rank and the invalid value. start begins polling and can be called again; stop ends
 * it.
 */
package com.zenvidor.hongyan.android.function.recommend.girl;

import android.os.Handler;
import android.os.Looper;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import org.json.JSONObject;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RankPoller {

    // 无法获取排名时的默认值
    public static final int RANK_INVALID_IF_NONE = -100;
    private Timer timer;
    private TimerTask pollTask = null;

    /**
     * Used to move the invalid-rank report off the timer thread and onto the main thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    BaseRequest.RequestCallback<Integer> callback;
    private RankRequest rankRequest;

    public RankPoller(String beautyUid, BaseRequest.RequestCallback<Integer> callback) {
        this.callback = callback;
        rankRequest = new RankRequest(beautyUid, callback);
    }

    final void fetchRank() {
        // Prevents overlapping requests when a response takes longer than the 30 second period.
        if (!rankRequest.isRunning()) {
            rankRequest.execute();
        }
    }

    /**
     * 主播排行相关，只有周五、周六、周日才去获取排行
     */
    final boolean isWeekendPeriod() {
        // The day is taken in the device's default time zone.
        int day = Calendar.getInstance(Locale.CHINA).get(Calendar.DAY_OF_WEEK);
        return day == Calendar.FRIDAY || day == Calendar.SATURDAY || day == Calendar.SUNDAY;
    }

    public void start() {
        // Cancels any earlier timer, so repeated start calls never leave two timers polling.
        stop();
        timer = new Timer();
        pollTask = new RankPollTask(this);
        // The first run is immediate, with a delay of 0, then it repeats every 30000 ms.
        timer.schedule(pollTask, 0L, 30000L);
    }

    public void stop() {
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, so it is dropped and start creates a
            // new one.
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Sends beauty_uid to the current_week_star_beauty_rank endpoint and turns the reply into an
     * Integer rank for the poller's callback.
     */
    class RankRequest extends BaseRequest {

        private String beautyUid;

        public RankRequest(String beautyUid, RequestCallback<Integer> callback) {
            super(ApiConfig.buildUrl("current_week_star_beauty_rank"), callback);
            this.beautyUid = beautyUid;
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> params = new HashMap<>();
            params.put("beauty_uid", beautyUid);
            return params;
        }

        @Override
        public Object parseResponse(JSONObject response) throws Exception {
            return parseRank(response);
        }

        public Integer parseRank(JSONObject json) throws Exception {
            // A missing rank key gives the invalid value; optInt gives 0 when the value is not
            // numeric.
            if (json != null && json.has("rank")) {
                return json.optInt("rank");
            } else {
                return RANK_INVALID_IF_NONE;
            }
        }
    }
}
