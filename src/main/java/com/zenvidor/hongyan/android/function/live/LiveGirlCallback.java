/*
 * Applies the loaded host profile to the fragment. The returned bean replaces liveGirlBean, takes
 * its uid from liveBean and updates the host info views. It is passed to liveOverFragment when
 * that exists, and then the entry message is sent.
 */
package com.zenvidor.hongyan.android.function.live;

import com.zenvidor.hongyan.android.function.live.bean.LiveGirlBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class LiveGirlCallback implements BaseRequest.RequestCallback<LiveGirlBean> {
    final LivePlayFragment fragment;

    LiveGirlCallback(LivePlayFragment livePlayFragment) {
        this.fragment = livePlayFragment;
    }

    @Override
    public void onSuccess(LiveGirlBean data) {
        this.fragment.liveGirlBean = data;
        // The uid is copied from liveBean rather than taken from the response, so later
        // comparisons against it use the room's host uid.
        this.fragment.liveGirlBean.setBeauty_uid(this.fragment.liveBean.getBeauty_uid());
        this.fragment.updateGirlInfo(this.fragment.liveGirlBean);
        if (this.fragment.liveOverFragment != null) {
            this.fragment.liveOverFragment.setLiveGirl(this.fragment.liveGirlBean);
        }
        this.fragment.sendEntryMessage();
    }

    @Override
    public void onFailure(RequestError requestError) {
    }
}
