/*
 * Receives the list of interest tags and keeps it in activity.tags. InterestSelectChangeListener
 * later uses that list to map the "hobbys" extra to indexes. On failure only a toast is shown and
 * tags keeps its old value.
 */
package com.zenvidor.hongyan.android.function.mine;

import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import java.util.List;

class InterestListCallback implements BaseRequest.RequestCallback<List<String>> {
    final InterestSelectActivity activity;

    InterestListCallback(InterestSelectActivity interestSelectActivity) {
        this.activity = interestSelectActivity;
    }

    @Override
    public void onSuccess(List<String> list) {
        // showTags runs before tags is assigned, so during that call activity.tags still holds
        // the previous list.
        this.activity.showTags(list);
        this.activity.tags = list;
    }

    @Override
    public void onFailure(RequestError error) {
        ToastUtils.showShortToast(error.getMessage());
    }
}
