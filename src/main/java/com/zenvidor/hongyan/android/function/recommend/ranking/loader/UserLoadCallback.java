/*
 * Receives the user ranking result for RankingLoader and writes straight into its package-private
 * fields. Success stores the list, marks data as loaded and counts one request done; failure only
 * counts it done, leaving users as it was. Both then ask the loader to report.
 */
package com.zenvidor.hongyan.android.function.recommend.ranking.loader;

import com.zenvidor.hongyan.android.function.recommend.video.bean.UserBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import java.util.List;

class UserLoadCallback implements BaseRequest.RequestCallback<List<UserBean>> {
    final RankingLoader loader;

    UserLoadCallback(RankingLoader l) {
        this.loader = l;
    }

    @Override
    public void onSuccess(List<UserBean> result) {
        loader.users = result;
        loader.pendingCount= loader.pendingCount - 1;
        loader.dataLoaded = true;
        loader.notifyIfReady();
    }

    @Override
    public void onFailure(RequestError error) {
        loader.pendingCount = loader.pendingCount - 1;
        loader.notifyIfReady();
    }
}
