/*
 * Confirmation screen shown after the info is submitted; it reuses the submit-info title and loads
 * no data.
 */
package com.zenvidor.hongyan.android.function.mine.joinhongyan;

import android.os.Bundle;
import android.widget.Button;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

/**
 * 提交信息成功页面
 */
public class SubmitSuccessActivity extends SystemBarTintActivity {
    private Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_success);
        okButton = (Button) findViewById(R.id.btn_ok);
        SimpleActionBar actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
        actionBar.setTitle(R.string.title_submitinfo);
        // The back arrow and the OK button get separate listeners, each holding this activity.
        actionBar.setOnBackClickListener(new SuccessBackListener(this));
        okButton.setOnClickListener(new SuccessOkListener(this));
    }
}
