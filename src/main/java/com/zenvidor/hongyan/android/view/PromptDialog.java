package com.zenvidor.hongyan.android.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.mine.view.BaseDialog;

/**
 * Asks the user to complete the profile. The confirm button runs the listener set with
 * setConfirmClickListener, which closes the dialog itself; cancel just closes it.
 */
public class PromptDialog extends BaseDialog implements View.OnClickListener {

    private View.OnClickListener confirmClickListener;

    public PromptDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prompt_dialog);
        findViewById(R.id.prompt_confirm).setOnClickListener(this);
        findViewById(R.id.prompt_cancel).setOnClickListener(this);
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        confirmClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.prompt_confirm) {
            if (confirmClickListener != null) {
                confirmClickListener.onClick(v);
            }
        } else {
            dismiss();
        }
    }
}
