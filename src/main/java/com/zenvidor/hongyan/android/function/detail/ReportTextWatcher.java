package com.zenvidor.hongyan.android.function.detail;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

/**
 * Treats typed text as a custom reason. Every edit clears the preset check, and afterTextChanged
 * copies the text into reportReason with type 4.
 */
class ReportTextWatcher implements TextWatcher {
    final ReportDialog dialog;
    ReportTextWatcher(ReportDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        Log.i("report", "setOnFocusChangeListener beforeTextChanged= " + dialog.reportReason);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        Log.i("report", "setOnFocusChangeListener onTextChanged= " + dialog.reportReason);
        // Notifies ReportCheckedListener with -1, which matches no branch, so afterTextChanged
        // alone decides the reason.
        dialog.reasonGroup.clearCheck();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        dialog.reportReason = dialog.contentInput.getText().toString();
        dialog.reportType = 4;
        Log.i("report", "setOnFocusChangeListener afterTextChanged mReportContent= " + dialog.reportReason);
        // Non-empty text makes the preset options (group and children 0, 2, 4) unclickable;
        // clearing the field makes them clickable again. Example: typing "a" gives reason "a",
        // type 4 and locked presets. Deleting it gives reason "", still type 4, with the presets
        // unlocked.
        if(!dialog.reportReason.equals("")){
            dialog.reasonGroup.setClickable(false);
            dialog.reasonGroup.setFocusable(false);
            dialog.reasonGroup.getChildAt(0).setClickable(false);
            dialog.reasonGroup.getChildAt(2).setClickable(false);
            dialog.reasonGroup.getChildAt(4).setClickable(false);
        }else{
            dialog.reasonGroup.setClickable(true);
            dialog.reasonGroup.clearCheck();
            dialog.reasonGroup.getChildAt(0).setClickable(true);
            dialog.reasonGroup.getChildAt(2).setClickable(true);
            dialog.reasonGroup.getChildAt(4).setClickable(true);

        }
    }
}
