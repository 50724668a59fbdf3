/*
 * Replaces the fragment's list of users who entered the room with the newly loaded list, hands
 * that list to enterUserAdapter and calls refreshUi. Failures are ignored, so the old list stays
 * on screen.
 */
package com.zenvidor.hongyan.android.function.live;

import com.zenvidor.hongyan.android.function.live.bean.EnterUserBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import java.util.ArrayList;
import java.util.List;

class EnterUserListCallback implements BaseRequest.RequestCallback<List<EnterUserBean>> {
    final LivePlayFragment fragment;

    EnterUserListCallback(LivePlayFragment livePlayFragment) {
        this.fragment = livePlayFragment;
    }

    @Override
    public void onSuccess(List<EnterUserBean> list) {
        // The list is created once and reused across loads, being cleared before each fill instead
        // of replaced.
        if (this.fragment.enterUsers == null) {
            this.fragment.enterUsers = new ArrayList<>();
        } else if (this.fragment.enterUsers.size() > 0) {
            this.fragment.enterUsers.clear();
        }
        // A null or empty result still leaves the list cleared, so the adapter ends up showing no
        // users.
        if (list != null && !list.isEmpty()) {
            this.fragment.enterUsers.addAll(list);
        }
        this.fragment.enterUserAdapter.setData(this.fragment.enterUsers);
        this.fragment.refreshUi();
    }

    @Override
    public void onFailure(RequestError requestError) {
    }
}
