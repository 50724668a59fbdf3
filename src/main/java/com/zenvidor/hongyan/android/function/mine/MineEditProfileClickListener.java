/*
 * Opens the edit-info screen with the current user and with picture editing off. The click is
 * logged to analytics under the fragment's page name.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.content.Intent;
import android.view.View;

import com.zenvidor.hongyan.android.function.mine.editinfo.EditinfoActivity;
import com.stats.agent.Analytics;

class MineEditProfileClickListener implements View.OnClickListener {


    final MineFragment fragment;

    MineEditProfileClickListener(MineFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The event is logged before the null check, so taps made before the user loads are still
        // counted.
        Analytics.onEvent(fragment.pageName, "my_edit");
        if (fragment.user == null)
            return;
        Intent intent = new Intent(fragment.getActivity(),
                EditinfoActivity.class);
        intent.putExtra("userbean", fragment.user);
        intent.putExtra("isEditPic", false);
        fragment.getActivity().startActivity(intent);
    }
}
