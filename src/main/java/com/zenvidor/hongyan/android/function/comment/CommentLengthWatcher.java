/*
 * Enforces a 50-character limit on the activity's comment field. beforeTextChanged keeps a
 * reference to the text. afterTextChanged checks that text's length, and when it is over 50 it
 * shows a toast, removes the text from one position left of the cursor up to the selection end,
 * writes the result back into the field and restores the cursor.
 */
package com.zenvidor.hongyan.android.function.comment;

import android.text.Editable;
import android.text.TextWatcher;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtil;

class CommentLengthWatcher implements TextWatcher {
    final CommentListActivity activity;
    private CharSequence lastText;
    private int selectionStart;
    private int selectionEnd;

    CommentLengthWatcher(CommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.lastText = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        selectionStart = this.activity.commentEdit.getSelectionStart();
        selectionEnd = this.activity.commentEdit.getSelectionEnd();
        // Comments are limited to 50 characters; drop the character just typed
        if (this.lastText.length() > 50) {
            ToastUtil.show(this.activity.getResources().getString(R.string.comment_too_long));
            // Starting at selectionStart - 1 removes the character just left of the cursor. With
            // the cursor at 51 and no selection, this deletes index 50 only.
            s.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionStart;
            this.activity.commentEdit.setText(s);
            this.activity.commentEdit.setSelection(tempSelection);
        }
    }
}
