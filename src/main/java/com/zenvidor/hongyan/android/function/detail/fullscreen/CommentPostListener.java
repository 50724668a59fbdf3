/*
 * Reacts to the result of posting a comment from FullscreenActivity, reading and writing that
 * activity's fields directly. Success clears the input and reloads comment data, a "nologin" error
 * opens the login screen, and any other failure shows a message.
 */
package com.zenvidor.hongyan.android.function.detail.fullscreen;

import android.content.Intent;
import android.text.TextUtils;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.account.login.LoginActivity;
import com.zenvidor.hongyan.android.function.comment.request.CommentListRequest;
import com.zenvidor.hongyan.android.function.comment.request.PostCommentRequest;
import com.zenvidor.hongyan.android.function.detail.bean.HeadUrlCommentBean;
import com.zenvidor.hongyan.android.function.detail.request.GirlDetailHeadRequest;
import com.zenvidor.hongyan.android.utils.ToastUtil;

class CommentPostListener implements PostCommentRequest.PostCommentCallback {
    final FullscreenActivity activity;

    CommentPostListener(FullscreenActivity fullscreenActivity) {
        this.activity = fullscreenActivity;
    }

    @Override
    public void onResult(boolean success, String errorMsg) {
        if (success) {
            ToastUtil.show(this.activity.getResources().getString(R.string.comment_post_success));
            this.activity.commentEdit.setText("");
            if (this.activity.isGirlDetail) {
                // currentPosition + 1 is passed where PageSelectListener passes index + 1, so the
                // head data of the page now on screen is requested again.
                GirlDetailHeadRequest girlDetailHeadRequest = new GirlDetailHeadRequest(this.activity.girlId, 1, this.activity.currentPosition + 1, 1, 1, this.activity.currentPosition);
                // Marks this load as a comment refresh, unlike page-change loads.
                this.activity.useSingleUpdate = true;
                girlDetailHeadRequest.execute();
            } else {
                // Outside girl-detail mode the comment list is reloaded for the item cached under
                // key 0 in commentMap, so that entry is expected to exist.
                new CommentListRequest(1, ((HeadUrlCommentBean) this.activity.commentMap.get(0)).getmId(), Integer.valueOf(this.activity.girlId), this.activity, 2).execute();
            }
        } else if ("nologin".equals(errorMsg)) {
            // The activity's result handling sees request code 1 when the login screen returns.
            this.activity.startActivityForResult(new Intent(this.activity, LoginActivity.class), 1);
        } else {
            // A null or empty message falls back to the generic failure text, so the equals call
            // below never sees null.
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = this.activity.getResources().getString(R.string.comment_post_fail);
            }
            ToastUtil.show(errorMsg);
            // Only the comment_on_checking message clears the typed text; other failures keep it
            // so the user can send it again.
            if (errorMsg.equals(this.activity.getString(R.string.comment_on_checking))) {
                this.activity.commentEdit.getText().clear();
            }
        }
    }
}
