package com.zenvidor.hongyan.android.function.detail;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Tapping the input clears any checked preset reason, which makes ReportCheckedListener receive
 * -1, blanks the hint and asks for the soft keyboard for the tapped view.
 */
class ReportClickListener implements View.OnClickListener {
    final ReportDialog dialog;
    ReportClickListener(ReportDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        Log.i("report", "setOnFocusChangeListener setOnClickListener= ");
        dialog.reasonGroup.clearCheck();
        dialog.contentInput.setHint("");
        InputMethodManager imm = (InputMethodManager) dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view,  0);
    }
}
