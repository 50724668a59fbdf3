/*
 * Shows a tips message in a dialog with a single button. The button dismisses the dialog and then
 * runs an optional confirm listener through PullBlackClickListener.
 */
package com.zenvidor.hongyan.android.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.mine.view.BaseDialog;

public class MessageDialog extends BaseDialog {

    /**
     * Package-visible so PullBlackClickListener can call it after dismissing. It may stay null,
     * and in that case the button only closes the dialog.
     */
    View.OnClickListener confirmListener;


    public void setConfirmListener(View.OnClickListener confirmListener) {

        this.confirmListener = confirmListener;
    }

    private TextView tipsView;
    private Button cancelButton;

    public MessageDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.pull_black_dialog);
        tipsView= (TextView) findViewById(R.id.tips_tv);
        cancelButton= (Button) findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(new PullBlackClickListener(this));
    }

    /**
     * tipsView is assigned only in onCreate, so call this after the dialog has been created or
     * shown.
     */
    public void setTips(int resId) {

        tipsView.setText(resId);
    }
}
