/*
 * Rejects an over-long edit by showing a toast, deleting the character just before the recorded
 * cursor, and putting the cursor back.
 */
package com.zenvidor.hongyan.android.function.detail.fullscreen;

import android.text.Editable;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtil;

class CommentTooLongRunnable implements Runnable {
	final CommentTextWatcher watcher;
	final Editable editable;

	CommentTooLongRunnable(CommentTextWatcher watcher, Editable editable){
		this.watcher = watcher;
		this.editable = editable;
	}

	@Override
	public void run() {
		ToastUtil.show(watcher.activity.getResources().getString(R.string.comment_too_long));
		// Deletes from selectionStart - 1 up to selectionEnd. For example, with the cursor at 51
		// and no selection, this removes the 51st character.
		editable.delete(watcher.selectionStart - 1, watcher.selectionEnd);
		// setText resets the cursor, so the old start is saved here and reapplied afterwards.
		int tempSelection = watcher.selectionStart;
		watcher.activity.commentEdit.setText(editable);
		watcher.activity.commentEdit.setSelection(tempSelection);
	}

}
