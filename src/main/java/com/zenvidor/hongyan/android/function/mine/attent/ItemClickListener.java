package com.zenvidor.hongyan.android.function.mine.attent;

import android.view.View;
import android.widget.AdapterView;

import com.zenvidor.hongyan.android.function.detail.GirlDetailActivity;

/**
 * A tap on a followed beauty opens her profile.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final AttentListActivity activity;

    ItemClickListener(AttentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GirlDetailActivity.start(activity, activity.adapter.getList().get(position).getUid());
    }
}
