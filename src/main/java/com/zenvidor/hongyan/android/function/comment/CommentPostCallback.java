/*
 * Handles the result of posting a comment. Results are dropped when the activity is finishing or
 * already destroyed, which is why it checks for a non-null commentDraft. On success it marks the
 * activity as posted, clears the field and the draft, and reloads page 1. On failure it shows the
 * server message and keeps the posted text as a draft. The exception is when the message equals
 * comment_on_checking: then both the field and the draft are cleared.
 */
package com.zenvidor.hongyan.android.function.comment;

import android.text.TextUtils;
import android.widget.Toast;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.comment.request.PostCommentRequest;
import com.zenvidor.hongyan.android.utils.ToastUtils;

class CommentPostCallback implements PostCommentRequest.PostCommentCallback {
    final CommentListActivity activity;
    final String content;

    CommentPostCallback(CommentListActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onResult(boolean success, String errorMsg) {
        if (this.activity.commentDraft != null && !this.activity.isFinishing()) {
            this.activity.sendButton.setClickable(true);
            if (success) {
                this.activity.posted = true;
                Toast.makeText(this.activity, R.string.comment_post_success, Toast.LENGTH_LONG).show();
                this.activity.commentEdit.setText("");
                this.activity.commentDraft.clearDraft(this.activity.getBaseContext());
                this.activity.loadComments();
                return;
            }
            // A null or empty message becomes comment_post_fail, so the toast and the equals check
            // below always get text.
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = this.activity.getString(R.string.comment_post_fail);
            }
            ToastUtils.showLongToast(errorMsg);
            // The comparison is an exact match against the localized string resource.
            if (errorMsg.equals(this.activity.getString(R.string.comment_on_checking))) {
                this.activity.commentEdit.getText().clear();
                this.activity.commentDraft.clearDraft(this.activity.getBaseContext());
                return;
            }
            this.activity.commentDraft.saveDraft(this.activity.getBaseContext(), this.content);
        }
    }
}
