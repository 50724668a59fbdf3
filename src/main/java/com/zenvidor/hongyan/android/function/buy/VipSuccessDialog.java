/*
 * A dialog showing a message and an OK button. The message and the button's listener come from
 * fields that must be set before the dialog is created.
 */
package com.zenvidor.hongyan.android.function.buy;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.mine.view.BaseDialog;

public class VipSuccessDialog extends BaseDialog {
    private CharSequence message;
    private View.OnClickListener confirmListener;

    public VipSuccessDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_success_dialog);
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        // A null confirmListener leaves the button with no click action.
        findViewById(R.id.btn_ok).setOnClickListener(confirmListener);
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }
}
