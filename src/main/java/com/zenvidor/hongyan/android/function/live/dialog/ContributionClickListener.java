/*
 * Opens the live fragment's user info dialog for a tapped contribution row, and does nothing if
 * the popup has no fragment or the fragment returns no dialog.
 */
package com.zenvidor.hongyan.android.function.live.dialog;

import android.view.View;

import com.zenvidor.hongyan.android.common.BaseRecyclerAdapter;
import com.zenvidor.hongyan.android.function.common.UserInfoDialog;
import com.zenvidor.hongyan.android.function.live.bean.ContributeBean;

class ContributionClickListener implements BaseRecyclerAdapter.OnItemClickListener {
    final ContributionPopup popup;

    ContributionClickListener(ContributionPopup contributionPopup) {
        popup = contributionPopup;
    }

    @Override
    public void onItemClick(View view, Object object) {
        if (popup.livePlayFragment != null) {
            UserInfoDialog userInfoDialog = popup.livePlayFragment.getUserInfoDialog();
            if (userInfoDialog != null) {
                userInfoDialog.show();
                // The item object is cast without a check, so the adapter must supply
                // ContributeBean items; the dialog is shown first and then filled.
                userInfoDialog.bindContributor((ContributeBean) object);
            }
        }
    }
}
