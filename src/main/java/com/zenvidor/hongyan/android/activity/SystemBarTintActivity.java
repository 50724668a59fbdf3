/*
 * Base activity that, after IActivity's onCreate has run, colours the status bar with
 * title_bar_background.
 */
package com.zenvidor.hongyan.android.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.zenvidor.hongyan.android.R;

/**
 * Tints the status bar with the title bar colour.
 */
public class SystemBarTintActivity extends IActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists from API 21 only, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.title_bar_background));
        }
    }
}
