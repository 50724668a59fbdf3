package com.zenvidor.hongyan.android.function.mine.view;

import android.app.Dialog;
import android.content.Context;

import com.zenvidor.hongyan.android.R;

/**
 * Base of the app's dialogs: no title bar and a transparent window, so each layout draws its own
 * box. context is the one the dialog was created with.
 */
public class BaseDialog extends Dialog {

    public Context context;

    public BaseDialog(Context context) {
        super(context, R.style.BaseDialog);
        this.context = context;
    }
}
