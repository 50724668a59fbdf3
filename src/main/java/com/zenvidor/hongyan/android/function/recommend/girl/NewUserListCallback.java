/*
 * Handles the result of the new-user recommendation list request. A non-empty list is shown by the
 * fragment. A null or empty list, or any request failure, sends the user to the main screen
 * instead.
 */
package com.zenvidor.hongyan.android.function.recommend.girl;

import com.zenvidor.hongyan.android.function.recommend.girl.bean.NewUserRecommendGirlBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import java.util.List;

class NewUserListCallback implements BaseRequest.RequestCallback<List<NewUserRecommendGirlBean>> {

    final NewUserRecommendGirlFragment fragment;

    NewUserListCallback(NewUserRecommendGirlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<NewUserRecommendGirlBean> response) {
        if (response != null && response.size() != 0) {
            fragment.showData(response);
        } else {
            fragment.goToMain();
        }
    }

    @Override
    public void onFailure(RequestError error) {
        // A failure leaves nothing to show, so it takes the same exit as an empty list.
        fragment.goToMain();
    }
}
