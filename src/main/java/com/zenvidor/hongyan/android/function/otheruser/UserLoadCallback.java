/*
 * Handles the result of loading another user's profile. Success reveals the content and hands the
 * UserBean to the activity. Failure hides the spinner and, for one error code, blocks the page
 * with a notice whose only exit closes it.
 */
package com.zenvidor.hongyan.android.function.otheruser;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.common.CommonDialog;
import com.zenvidor.hongyan.android.function.mine.bean.UserBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class UserLoadCallback implements BaseRequest.RequestCallback<UserBean> {
    final OtherUserActivity activity;

    UserLoadCallback(OtherUserActivity otheruseractivity) {
        activity = otheruseractivity;
    }

    @Override
    public void onSuccess(UserBean userbean) {
        activity.scrollContainer.setVisibility(View.VISIBLE);
        activity.loadingBar.setVisibility(View.GONE);
        activity.bindUser(userbean);
    }

    @Override
    public void onFailure(RequestError requesterror) {
        // The bar is hidden on every failure; for codes other than 200 nothing else is shown, and
        // the scroll content keeps its current visibility.
        activity.loadingBar.setVisibility(View.GONE);
        // code 200: show a notice whose button closes the page
        if (requesterror.getCode() == 200) {
            CommonDialog commondialog = new CommonDialog(activity.context);
            commondialog.setDescription(activity.getString(R.string.str_fenhao_tip));
            commondialog.hideTitle();
            commondialog.hideCancelButton();
            commondialog.bindKeyListener();
            commondialog.setOkText(activity.getString(R.string.str_ikown));
            // With cancel hidden and the dialog not cancelable, OK is the only way to dismiss it,
            // and its listener finishes the activity.
            commondialog.setCancelable(false);
            commondialog.setOkListener(new CloseClickListener(this));
            commondialog.show();
        }
    }
}
