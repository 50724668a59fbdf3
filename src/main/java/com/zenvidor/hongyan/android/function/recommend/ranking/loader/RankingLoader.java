/*
 * Holds one shared loader that fetches the girl and user rankings together and reports both in one
 * callback. load lazily builds each request with a callback that points back here, starts both and
 * sets pendingCount to 2. Each callback decrements the count and calls notifyIfReady, which
 * forwards results only at 0. dataLoaded ends true if either request succeeded.
 */
package com.zenvidor.hongyan.android.function.recommend.ranking.loader;

import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;
import com.zenvidor.hongyan.android.function.recommend.ranking.request.GirlRankingRequest;
import com.zenvidor.hongyan.android.function.recommend.ranking.request.UserRankingRequest;
import com.zenvidor.hongyan.android.function.recommend.video.bean.UserBean;

import java.util.List;

/**
 * 对外提供加载排行榜的接口，包括从网络和本地读取缓存。
 */
public class RankingLoader {
    private static RankingLoader instance;

    private GirlRankingRequest girlRequest;
    private UserRankingRequest userRequest;

    private RankingCallback callback;

    List<GirlBean> girls;
    List<UserBean> users;
    int pendingCount;
    boolean dataLoaded = false;//是否获取到了数据

    private RankingLoader(){}

    public synchronized static RankingLoader getInstance() {
        if (instance == null) {
            instance = new RankingLoader();
        }
        return instance;
    }

    public void load(RankingCallback c) {
        callback = c;
        dataLoaded = false;
        if (girlRequest == null) {
            girlRequest = new GirlRankingRequest(new GirlLoadCallback(this));
        }
        if (userRequest == null) {
            userRequest = new UserRankingRequest(new UserLoadCallback(this));
        }

        // If either request is still running, nothing new starts, but the callback set above still
        // receives that pair's result.
        if (userRequest.isRunning() || girlRequest.isRunning()) {
            return;
        }

        girlRequest.execute();
        userRequest.execute();

        pendingCount = 2;
    }

    void notifyIfReady() {
        // Reports only after both requests have answered, whether with success or failure.
        if (pendingCount > 0) return;
        if (callback != null) {
            callback.onResult(girls, users, dataLoaded);
        }
    }

    public boolean isLoading() {
        return girlRequest != null && (girlRequest.isRunning() || userRequest.isRunning());
    }

    /**
     * After this, finished loads update the lists but report to no one.
     */
    public void clearCallback() {
        callback = null;
    }

    public interface RankingCallback {
        void onResult(List<GirlBean> g, List<UserBean> u, boolean dataLoaded);
    }
}
