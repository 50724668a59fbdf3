/*
 * TimerTask that asks the input method service to show the soft keyboard for the fragment's
 * nameEt.
 */
package com.zenvidor.hongyan.android.function.mine.joinhongyan;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Opens the soft keyboard on the focused name field.
 */
class KeyboardShowTask extends TimerTask {
    final FillInformationFragment fragment;

    KeyboardShowTask(FillInformationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // This runs on the Timer's own thread once the scheduled delay passes, not on the main
        // thread.
        Context context = fragment.nameEt.getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 asks for an explicit show; this only takes effect if nameEt already has focus.
        imm.showSoftInput(fragment.nameEt, 0);
    }
}
