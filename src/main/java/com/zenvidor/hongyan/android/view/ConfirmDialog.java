package com.zenvidor.hongyan.android.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.mine.view.BaseDialog;

/**
 * Asks before blacklisting. The confirm button (suer_btn) goes to the listener given, which
 * dismisses the dialog when it is done; cancel closes it.
 */
public class ConfirmDialog extends BaseDialog {

    private View.OnClickListener confirmListener;

    public ConfirmDialog(Activity activity, View.OnClickListener confirmListener) {
        super(activity);
        this.confirmListener = confirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_dialog);
        findViewById(R.id.suer_btn).setOnClickListener(confirmListener);
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
