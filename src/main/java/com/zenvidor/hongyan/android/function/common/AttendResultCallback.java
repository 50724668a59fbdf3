/*
 * Handles the reply to a follow request started from UserInfoDialog by writing into the dialog's
 * package-visible fields. The captured uid lets a late success update the dialog only if it still
 * shows that user. The listener flag was fixed when the request began.
 */
package com.zenvidor.hongyan.android.function.common;

import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class AttendResultCallback implements BaseRequest.RequestCallback<Boolean> {
    final UserInfoDialog dialog;
    final String requestUid;
    final boolean notifyListener;
    AttendResultCallback(UserInfoDialog dialog, String requestUid, boolean notifyListener) {
        this.dialog = dialog;
        this.requestUid = requestUid;
        this.notifyListener = notifyListener;
    }

    @Override
    public void onSuccess(Boolean response) {

        // A success counts one more fan locally instead of reloading the profile, so a count of
        // 120 becomes 121.
        if (requestUid.equals(dialog.beautyUid)) {
            dialog.updateAttendState(true);
            dialog.fansCount += 1;
            dialog.fansView.setText(Integer.toString(dialog.fansCount));
        }
        if (dialog.attendListener != null && notifyListener) {
            dialog.attendListener.onAttendChanged(true);
        }
    }

    @Override
    public void onFailure(RequestError error) {
        if (dialog.attendListener != null && notifyListener) {
            dialog.attendListener.onAttendChanged(false);
        }
        ToastUtils.showResponseError(error);
    }
}
