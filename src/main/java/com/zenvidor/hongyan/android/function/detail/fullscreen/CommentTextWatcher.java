/*
 * Caps comment length: it keeps the sequence passed to beforeTextChanged and the cursor range
 * after the edit, and hands over to CommentTooLongRunnable when the kept text is too long.
 */
package com.zenvidor.hongyan.android.function.detail.fullscreen;

import android.text.Editable;
import android.text.TextWatcher;

class CommentTextWatcher implements TextWatcher {
	private CharSequence text;
	/**
	 * Read by CommentTooLongRunnable to decide which character to remove.
	 */
	int selectionStart;
	int selectionEnd;
	final FullscreenActivity activity;

	CommentTextWatcher(FullscreenActivity activity){
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		text = s;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(final Editable s) {
		selectionStart = activity.commentEdit.getSelectionStart();
		selectionEnd = activity.commentEdit.getSelectionEnd();

		// The limit takes effect at 51 characters; a 50-character comment is accepted.
		if (text.length() > 50) {
			activity.runOnUiThread(new CommentTooLongRunnable(this, s));
		}
	}
}
