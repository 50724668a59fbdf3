package com.zenvidor.hongyan.android.function.detail;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Hides the soft keyboard when the input's Done action fires and returns true to consume the
 * action. Any other action returns false so that default handling still runs.
 */
class ReportEditorActionListener implements TextView.OnEditorActionListener {
    final ReportDialog dialog;
    ReportEditorActionListener(ReportDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //隐藏键盘
            return true;
        }
        return false;
    }
}
