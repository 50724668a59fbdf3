/*
 * Callback for the relation level request. On success it stores the bean on the fragment, gives
 * honeyManager both the bean and the level image view, sets that view's background from the level
 * and ends loading. On failure it ends loading and posts a LevelLoadFailedEvent on the app event
 * bus.
 */
package com.zenvidor.hongyan.android.function.message;

import com.zenvidor.hongyan.android.function.message.bean.CommonQinmiLevelBean;
import com.zenvidor.hongyan.android.function.message.bean.LevelLoadFailedEvent;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.utils.ResourceUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class RelationStatusCallback implements BaseRequest.RequestCallback<CommonQinmiLevelBean> {
    final ImMessageListFragment fragment;

    RelationStatusCallback(ImMessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(CommonQinmiLevelBean bean) {
        fragment.levelBean = bean;
        fragment.honeyManager.setLevelBean(bean);
        fragment.honeyManager.setLevelImage(fragment.honeyLevelImage);
        // getQinmi() must return non-null here; ResourceUtils maps the level number to a drawable.
        fragment.honeyLevelImage.setBackgroundResource(ResourceUtils.getRelationshipIcon(bean.getQinmi().getLevel()));
        fragment.stopLoading();
    }

    @Override
    public void onFailure(RequestError error) {
        fragment.stopLoading();
        // The event lets other screens react to the failure after the loading state has already
        // ended.
        sfApplication.postEvent(new LevelLoadFailedEvent());
    }
}
