/*
 * Sets a TextView's background drawable through View.setBackground.
 */
package com.zenvidor.hongyan.android.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class TextViewUtils {

    public static void setBackground(TextView view, Drawable background) {
        view.setBackground(background);
    }
}
