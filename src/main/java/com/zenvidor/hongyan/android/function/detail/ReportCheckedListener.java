/*
 * Reacts when a preset reason is checked in the dialog's reasonGroup. It copies that button's
 * label into reportReason, sets reportType, puts the input's hint back and hides the soft
 * keyboard. Only children at positions 0, 2 and 4 count as options, mapping to types 1, 2 and 3.
 * The -1 that RadioGroup reports after clearCheck matches no branch, so reportReason and
 * reportType keep their current values.
 */
package com.zenvidor.hongyan.android.function.detail;

import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;

class ReportCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final ReportDialog dialog;
    ReportCheckedListener(ReportDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Example: checking the child at position 2 sets reportReason to that button's label and
        // reportType to 2.
        if(checkedId == radioGroup.getChildAt(0).getId()){
            dialog.reportReason = ((TextView)radioGroup.getChildAt(0)).getText().toString();
            dialog.reportType = 1;
            dialog.contentInput.setHint(R.string.report_dialog_other_hint);
            InputMethodManager imm = (InputMethodManager) dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard, since a preset choice means no text needs to be typed.
            imm.hideSoftInputFromWindow(radioGroup.getWindowToken(), 0);
        }else if(checkedId == radioGroup.getChildAt(2).getId()){
            dialog.reportReason = ((TextView)radioGroup.getChildAt(2)).getText().toString();
            dialog.reportType = 2;
            dialog.contentInput.setHint(R.string.report_dialog_other_hint);
            InputMethodManager imm = (InputMethodManager) dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(radioGroup.getWindowToken(), 0);
        }else if(checkedId == radioGroup.getChildAt(4).getId()){
            dialog.reportReason = ((TextView)radioGroup.getChildAt(4)).getText().toString();
            dialog.reportType = 3;
            dialog.contentInput.setHint(R.string.report_dialog_other_hint);
            InputMethodManager imm = (InputMethodManager) dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(radioGroup.getWindowToken(), 0);
        }
        // Logs every change, including the -1 reported when ReportTextWatcher or
        // ReportFocusListener clears the check.
        Log.i("report", "setOnFocusChangeListener setOnCheckedChangeListener checkedId = " + checkedId);

    }
}
