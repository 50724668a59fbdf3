/*
 * Dialog whose whole content is a default indeterminate ProgressBar spinner; the caller chooses
 * its look through the theme passed to the constructor.
 */
package com.zenvidor.hongyan.android.application;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(getContext()));
    }
}
