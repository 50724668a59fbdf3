/*
 * Keeps the signature editor's counter and save button in step with the text, and limits the text
 * to four lines. After each change it shows the length out of 50 and rebuilds the save item as
 * enabled and white; if the trimmed text is blank, it swaps that item for a disabled, faded one.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.text.Editable;
import android.text.TextWatcher;

import com.zenvidor.hongyan.android.R;

class SignatureTextWatcher implements TextWatcher {
    final EditSignatureActivity activity;

    SignatureTextWatcher(EditSignatureActivity editSignatureActivity) {
        this.activity = editSignatureActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

    @Override
    public void afterTextChanged(Editable editable) {
        int length = editable.length();
        this.activity.textCountView.setText(length + "/50");
        this.activity.actionBar.removeMenuItem(0);
        this.activity.actionBar.addMenuItem(this.activity.getString(R.string.finish), R.id.menu_save, R.color.white);
        this.activity.findViewById(R.id.menu_save).setEnabled(true);
        if (editable.toString().trim().length() == 0) {
            this.activity.actionBar.removeMenuItem(0);
            this.activity.actionBar.addMenuItem(this.activity.getString(R.string.finish), R.id.menu_save, R.color.white_transparent_30_percent);
            this.activity.findViewById(R.id.menu_save).setEnabled(false);
        }
        // More than four lines: drop the character just typed
        if (this.activity.signatureEdit.getLineCount() > 4) {
            String charSequence = editable.toString();
            String substring;
            int selectionStart = this.activity.signatureEdit.getSelectionStart();
            // With a selection range, or with the caret at the very start or end, the last
            // character is cut; otherwise the character before the caret is removed. Example: with
            // the caret at 5 in a 10-character text, index 4 is dropped.
            if (selectionStart != this.activity.signatureEdit.getSelectionEnd() || selectionStart >= charSequence.length() || selectionStart < 1) {
                substring = charSequence.substring(0, editable.length() - 1);
            }
            else {
                substring = charSequence.substring(0, selectionStart - 1) + charSequence.substring(selectionStart);
            }
            // setText runs this watcher again, which recomputes the counter and save button for
            // the shortened text; the caret is then moved to the end.
            this.activity.signatureEdit.setText(substring);
            this.activity.signatureEdit.setSelection(this.activity.signatureEdit.getText().length());
        }
    }
}
