/*
 * Opens the fragment's user info dialog for a tapped entered-user item. ensureUserInfoDialog
 * creates the dialog if needed, then it is shown and bound to the clicked EnterUserBean.
 */
package com.zenvidor.hongyan.android.function.live;

import android.view.View;

import com.zenvidor.hongyan.android.common.BaseRecyclerAdapter;
import com.zenvidor.hongyan.android.function.live.bean.EnterUserBean;

class EnterUserClickListener implements BaseRecyclerAdapter.OnItemClickListener {
    final LivePlayFragment fragment;

    EnterUserClickListener(LivePlayFragment livePlayFragment) {
        this.fragment = livePlayFragment;
    }

    @Override
    public void onItemClick(View view, Object obj) {
        this.fragment.ensureUserInfoDialog();
        this.fragment.userInfoDialog.show();
        // The cast assumes the adapter passes EnterUserBean items; any other item type throws
        // ClassCastException.
        this.fragment.userInfoDialog.bindEnterUser((EnterUserBean) obj);
    }
}
