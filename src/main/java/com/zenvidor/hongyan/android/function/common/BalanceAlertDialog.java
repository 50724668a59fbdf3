/*
 * Shows the balance dialog layout and routes both buttons to one BalanceAlertClickListener. That
 * listener reads the package-visible context, targetId and amount fields to start charging.
 */
package com.zenvidor.hongyan.android.function.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.mine.view.BaseDialog;

/**
 * 余额不足提示充值对话框
 */
public class BalanceAlertDialog extends BaseDialog {
    int targetId;
    int amount;
    private Button cancelButton;
    private Button confirmButton;

    /**
     * Built at field initialisation with this dialog, so it already exists when onCreate attaches
     * it to both buttons.
     */
    private View.OnClickListener clickListener = new BalanceAlertClickListener(this);

    Context context;

    public BalanceAlertDialog(Context context,int targetId,int amount) {
        super(context);
        this.context = context;
        this.targetId = targetId;
        this.amount = amount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balance_alert_dialog);
        // The buttons can only be found after setContentView has inflated the layout.
        cancelButton = (Button)findViewById(R.id.btn_cancel);
        confirmButton = (Button)findViewById(R.id.btn_ok);
        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
    }
}
