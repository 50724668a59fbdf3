/*
 * Dialog with a tip text and one button that closes it through ShutUpDismissListener. Both text
 * setters write to tipsView, which onCreate binds, so they must be called after the dialog has
 * been created, for example after show().
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;

//Dialog

public class ShutUpDialog extends Dialog {

    private TextView tipsView;
    private Button knowButton;

    public ShutUpDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_shut_up_dialog);
        initViews();
    }

    private void initViews() {
        tipsView = (TextView) findViewById(R.id.shut_up_tips);
        knowButton = (Button) findViewById(R.id.ikonw_btn);
        knowButton.setOnClickListener(new ShutUpDismissListener(this));
    }

    /**
     * str_shut_up is used as a String.format pattern, and userName fills its format specifier.
     */
    public void showShutUpTips(String userName) {
        String format = getContext().getString(R.string.str_shut_up);
        String tips = String.format(format, userName);
        tipsView.setText(tips);
    }

    /**
     * Sets the text exactly as given, without the str_shut_up pattern.
     */
    public void setTips(String tips) {
        tipsView.setText(tips);
    }
}
