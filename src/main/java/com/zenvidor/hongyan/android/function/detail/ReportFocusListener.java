package com.zenvidor.hongyan.android.function.detail;

import android.util.Log;
import android.view.View;

/**
 * When the input gains focus, clears any preset check, saves the current hint in the view's tag
 * and blanks the hint. When focus is lost, re-enables the group and children 0, 2 and 4 that
 * ReportTextWatcher may have disabled, then restores the hint.
 */
class ReportFocusListener implements View.OnFocusChangeListener {
    final ReportDialog dialog;
    ReportFocusListener(ReportDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onFocusChange(View view, boolean b) {
        Log.i("report", "setOnFocusChangeListener hasFocus= " + b);
        if(b){
            dialog.reasonGroup.clearCheck();
            String hint = dialog.contentInput.getHint().toString();
            dialog.contentInput.setTag(hint);
            dialog.contentInput.setHint("");
        }else{
            dialog.reasonGroup.setClickable(true);
            dialog.reasonGroup.getChildAt(0).setClickable(true);
            dialog.reasonGroup.getChildAt(2).setClickable(true);
            dialog.reasonGroup.getChildAt(4).setClickable(true);
            // The tag is set only when focus is gained, so focus must have been gained before it
            // is lost, or getTag returns null here.
            String hint = dialog.contentInput.getTag().toString();
            dialog.contentInput.setHint(hint);

        }
    }
}
