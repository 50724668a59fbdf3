/*
 * Wraps the dialog_update layout in a Dialog and offers setters for its title, notes and two
 * button listeners. Neither button dismisses the dialog by itself, so each listener has to do so.
 */
package com.zenvidor.hongyan.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;

/**
 * New version prompt: title, release notes, cancel and update buttons. A forced update hides
 * cancel, and the dialog is never dismissed by a touch outside or by back.
 */
public class UpdateDialog extends Dialog {
    private final TextView titleView;
    private final TextView contentView;
    private final Button cancelButton;
    private final Button confirmButton;

    public UpdateDialog(Activity activity) {
        super(activity);
        // The content must be set before the findViewById calls, which look inside it.
        setContentView(R.layout.dialog_update);
        // false makes the back key do nothing; together with setCanceledOnTouchOutside(false),
        // only code can close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        titleView = (TextView) findViewById(R.id.update_title);
        contentView = (TextView) findViewById(R.id.update_content);
        cancelButton = (Button) findViewById(R.id.update_cancel);
        confirmButton = (Button) findViewById(R.id.update_confirm);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void hideCancel() {
        cancelButton.setVisibility(View.GONE);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }
}
