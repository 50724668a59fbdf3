/*
 * Receives the result of one CommentLikeRequest for the CommentItem captured when the request was
 * made.
 */
package com.zenvidor.hongyan.android.function.comment.adapter;

import android.widget.Toast;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.comment.model.CommentItem;
import com.zenvidor.hongyan.android.function.comment.request.CommentLikeRequest;
import com.zenvidor.hongyan.android.storage.CommentDraftManager;

class LikeCallback implements CommentLikeRequest.CommentLikeCallback {

    final CommentAdapter adapter;
    final CommentItem comment;

    LikeCallback(CommentAdapter adapter, CommentItem comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onResult(boolean success, String error) {
        if (success) {
            // The item is updated in place and the count is raised locally, not reloaded; then all
            // rows are rebound and the id is recorded in CommentDraftManager.
            comment.setLiked(true);
            comment.setLikeCount(comment.getLikeCount() + 1);
            adapter.notifyDataSetChanged();
            CommentDraftManager.getInstance(adapter.context).markLiked(comment.getCommentId());
        } else {
            // Uses adapter.context, which release() sets to null.
            Toast.makeText(adapter.context, R.string.comment_add_like_fail, Toast.LENGTH_LONG).show();
        }
    }
}
