/*
 * Dialog whose content is set in its constructor from a fixed layout; the caller decides whether
 * it can be cancelled.
 */
package com.zenvidor.hongyan.android.view;

import android.app.Dialog;
import android.content.Context;

import com.zenvidor.hongyan.android.R;

/**
 * Progress of the update package download.
 */
public class DownloadProgressDialog extends Dialog {

    public DownloadProgressDialog(Context context, boolean cancelable) {
        super(context);
        setContentView(R.layout.activity_client_update);
        setCancelable(cancelable);
    }
}
