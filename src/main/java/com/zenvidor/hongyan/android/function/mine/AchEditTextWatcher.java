/*
 * Updates the edit screen as the text changes: it shows the character count against 50, enables or
 * greys out the finish button, and trims the text once it runs past four lines. It reads and
 * writes fields of AchEditActivity directly.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zenvidor.hongyan.android.R;

class AchEditTextWatcher implements TextWatcher {


    final AchEditActivity activity;

    AchEditTextWatcher(AchEditActivity activity) {

        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString();
        int start = s.length();
        activity.textNum.setText(start + "/50");
        // The button is first enabled for any change. The blank check below can then override
        // this, so "   " trims to length 0 and leaves it greyed out and disabled.
        activity.actionBar.setRightVisibility(View.VISIBLE);
        activity.actionBar.setRightText(activity.getString(R.string.finish), R.id.menu_save, R.color.white);
        activity.findViewById(R.id.menu_save).setEnabled(true);
        if (s.toString().trim().length() == 0) {
            activity.actionBar.setRightVisibility(View.VISIBLE);
            activity.actionBar.setRightText(activity.getString(R.string.finish), R.id.menu_save,
                    R.color.white_transparent_30_percent);
            activity.findViewById(R.id.menu_save).setEnabled(false);
        }
        if (activity.editText.getLineCount() > 4) {
            int selectionIndex = activity.editText.getSelectionStart();
            int selectionEnd = activity.editText.getSelectionEnd();

            String newString;

            // This removes the character before a collapsed cursor. For "abc" with the cursor at
            // 2, the result is "a" + "c" = "ac". A range selection, or a cursor at either end,
            // drops the last character instead.
            if ((selectionIndex != selectionEnd) || selectionIndex >= str.length() || selectionIndex < 1) {
                newString = str.substring(0, s.length() - 1);
            } else {
                newString = str.substring(0, selectionIndex - 1) + str.substring(selectionIndex);
            }

            activity.editText.setText(newString);
            // Moves the cursor to the end, since setText resets its position.
            activity.editText.setSelection(activity.editText.getText().length());
        }
    }
}
