/*
 * No-network dialog that reuses the mute dialog layout, swapping in a no-network tip and a
 * reconnect button label. Leaving it with back also finishes the host activity.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.mine.view.BaseDialog;

/**
 * 消息界面-断网处理
 */
public class NoNetworkRetryDialog extends BaseDialog {
    private Button retryButton;
    private TextView tipsView;

    public NoNetworkRetryDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_shut_up_dialog);
        initViews();
    }

    private void initViews() {
        tipsView = (TextView) findViewById(R.id.shut_up_tips);
        retryButton = (Button) findViewById(R.id.ikonw_btn);
        tipsView.setText(R.string.str_no_newworking_tips);
        retryButton.setText(R.string.str_connect_again);
    }

    /**
     * Works only after onCreate has run, since retryButton is null until initViews looks it up.
     */
    public void setRetryListener(View.OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }

    @Override
    public void onBackPressed() {
        // The dialog's context must be an Activity, or the cast on the next line fails.
        super.onBackPressed();
        ((Activity) context).finish();
    }
}
