/*
 * Opens the user's avatar full-screen when the header is tapped. It logs the tap to analytics and
 * passes the header URL to ImageDetailActivity.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.content.Intent;
import android.view.View;

import com.zenvidor.hongyan.android.function.common.ImageDetailActivity;
import com.stats.agent.Analytics;

class MineHeaderClickListener implements View.OnClickListener {


    final MineFragment fragment;

    MineHeaderClickListener(MineFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Analytics.onEvent(fragment.pageName, "my_header");
        Intent imgIntent = new Intent(fragment.getActivity(),
                ImageDetailActivity.class);
        // This reads fragment.user with no null check, so it expects the user to be loaded before
        // the header is tappable.
        imgIntent.putExtra("url", fragment.user.getHeader());
        fragment.startActivity(imgIntent);
    }
}
