/*
 * Opens the comment list for the pager's current page, passing that item's id as pid and the girl
 * id as beauty_uid.
 */
package com.zenvidor.hongyan.android.function.detail.fullscreen;

import android.content.Intent;
import android.view.View;

import com.zenvidor.hongyan.android.function.comment.CommentListActivity;
import com.zenvidor.hongyan.android.function.detail.bean.HeadUrlCommentBean;

class CommentListClickListener implements View.OnClickListener {
    final FullscreenActivity activity;

    CommentListClickListener(FullscreenActivity owner){
         this.activity = owner;
    }

	@Override
	public void onClick(View view) {
		// commentMap only holds positions whose data has arrived, so a tap on a page that is still
		// loading does nothing.
		HeadUrlCommentBean head = activity.commentMap.get(activity.currentPosition);
		if (head != null) {
			Intent intent = new Intent();
			intent.setClass(activity, CommentListActivity.class);
			intent.putExtra("pid", head.getmId());
			// Integer.valueOf requires girlId to be a decimal integer string, otherwise it throws
			// NumberFormatException.
			intent.putExtra("beauty_uid", Integer.valueOf(activity.girlId));
			// Request code 8 is what FullscreenActivity.onActivityResult checks; together with
			// result 9 it reloads the comments.
			activity.startActivityForResult(intent, 8);
		}
	}
}
