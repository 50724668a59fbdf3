/*
 * A lazily created, synchronized singleton whose only state is the Context stored by init. A later
 * init replaces that Context.
 */
package com.zenvidor.hongyan.android.toast;

import android.content.Context;

public class ToastHelper {
    private static ToastHelper instance;
    private Context context;

    public static synchronized ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }
}
