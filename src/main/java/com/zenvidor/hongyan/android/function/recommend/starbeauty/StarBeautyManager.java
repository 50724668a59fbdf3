/*
 * Keeps one process-wide copy of the weekly star data, fetched as two independent requests whose
 * callbacks each set their own loaded flag. Listeners passed to addCallback run at once when both
 * flags are set. Otherwise they are queued, both requests are started, and a callback drains the
 * queue when the second half arrives. Each request object is created once and reused, so a load is
 * skipped while that request still reports it is running.
 */
package com.zenvidor.hongyan.android.function.recommend.starbeauty;

import com.zenvidor.hongyan.android.function.recommend.starbeauty.bean.StarBeautyInfoBean;
import com.zenvidor.hongyan.android.function.recommend.starbeauty.bean.StartBeautyTopBean;
import com.zenvidor.hongyan.android.function.recommend.starbeauty.request.LastWeekTopRequest;
import com.zenvidor.hongyan.android.function.recommend.starbeauty.request.StarBeautyInfoRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 一周女神管理类
 */
public class StarBeautyManager {
    /**
     * Set by the two callback classes in this package, and never reset here. Both must be true
     * before queued listeners are run.
     */
    boolean infoLoaded = false;
    boolean topLoaded = false;
    /**
     * Package-visible so the callbacks can clear it when a load fails with no data to show.
     */
    List<DataReadyListener> callbacks = new ArrayList<>();

    private StarBeautyInfoBean info;
    private StartBeautyTopBean top;

    private static StarBeautyManager instance;

    private StarBeautyManager() {
    }

    public static synchronized StarBeautyManager getInstance() {
        if (instance == null) {
            instance = new StarBeautyManager();
        }
        return instance;
    }

    final boolean isReady() {
        return infoLoaded && topLoaded;
    }

    /**
     * A registration made while data is incomplete starts loadAll again. loadInfo and loadTop skip
     * any request still running, so repeated registrations do not start duplicate requests.
     */
    public void addCallback(DataReadyListener callback) {
        if (isReady()) {
            callback.onReady();
        } else {
            callbacks.add(callback);
            loadAll();
        }
    }

    /**
     * Runs every queued listener and then clears the queue, so each registration fires at most
     * once.
     */
    final void notifyCallbacks() {
        if (callbacks != null && callbacks.size() > 0) {
            for (DataReadyListener l : callbacks) {
                l.onReady();
            }
            callbacks.clear();
        }
    }

    public StarBeautyInfoBean getInfo() {
        return info;
    }

    void setInfo(StarBeautyInfoBean info) {
        this.info = info;
    }

    public StartBeautyTopBean getTop() {
        return top;
    }

    void setTop(StartBeautyTopBean top) {
        this.top = top;
    }

    private StarBeautyInfoRequest infoRequest;
    private LastWeekTopRequest topRequest;

    public void loadAll() {
        loadInfo();
        loadTop();
    }

    /**
     * Reads the cached info bean and treats it as an activity only when this week's gift block
     * exists and its activity_id is not 0.
     */
    public boolean hasActivity(){
        StarBeautyInfoBean info=getInfo();
        if( info!=null&&info.getThis_week_star_gift()!=null&&info.getThis_week_star_gift().getActivity_id()!=0){//有活动数据
            return true;
        }
        return false;
    }

    private void loadInfo() {
        // The callback holds this manager. Creating the request once keeps a single request object
        // whose running state can be checked.
        if (infoRequest == null) {
            infoRequest = new StarBeautyInfoRequest(new StarBeautyInfoCallback(this));
        }
        if (!infoRequest.isRunning()) {
            infoRequest.execute();
        }
    }

    private void loadTop() {
        if (topRequest == null) {
            topRequest = new LastWeekTopRequest(new StarBeautyTopCallback(this));
        }
        if (!topRequest.isRunning()) {
            topRequest.execute();
        }
    }



    public interface DataReadyListener {
        void onReady();
    }
}
