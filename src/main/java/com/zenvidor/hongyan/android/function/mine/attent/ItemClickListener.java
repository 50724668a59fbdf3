package com.zenvidor.hongyan.android.function.mine.attent;

import android.view.View;
import android.widget.AdapterView;

import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.detail.GirlDetailActivity;
import com.zenvidor.hongyan.android.function.otheruser.OtherUserActivity;

/**
 * A tap on a row opens that profile: a signed-in beauty's own follows are users, any other list
 * holds beauties.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final AttentListActivity activity;

    ItemClickListener(AttentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String uid = activity.adapter.getList().get(position).getUid();
        if (activity.userId == 0 && !AccountManager.getInstance().isRoleDefault()) {
            OtherUserActivity.startWithUid(activity, uid);
        } else {
            GirlDetailActivity.start(activity, uid);
        }
    }
}
