/*
 * Passes ranking results from RankingLoader back to the fragment.
 */
package com.zenvidor.hongyan.android.function.recommend.ranking;

import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;
import com.zenvidor.hongyan.android.function.recommend.ranking.loader.RankingLoader;
import com.zenvidor.hongyan.android.function.recommend.video.bean.UserBean;

import java.util.List;

class RankingDataCallback implements RankingLoader.RankingCallback {
    final RankingListFragment fragment;
    RankingDataCallback(RankingListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onResult(List<GirlBean> girls, List<UserBean> users,
            boolean fromNetwork) {
        // The girls and users lists and the network flag are passed on unchanged;
        // RankingListFragment.onDataLoaded handles empty or null lists.
        fragment.onDataLoaded(girls, users, fromNetwork);
    }
}
