/*
 * A confirmation dialog shown after a submission. Its layout holds one button. That button and
 * cancelling both run the same close sequence through the two listeners: dismiss the dialog,
 * finish the join guide activity, then finish the host activity.
 */
package com.zenvidor.hongyan.android.function.mine.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.ActivityStack;
import com.zenvidor.hongyan.android.function.mine.joinhongyan.JoinHongyanGuideActivity;

public class SubmitSuccessDialog extends BaseDialog{
	private Button confirmButton;
	Activity activity;
	public SubmitSuccessDialog(Context context) {
		super(context);
		// The cast requires an Activity; any other Context throws ClassCastException here.
		activity = (Activity)context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit_success_dialog);
		confirmButton = (Button) findViewById(R.id.suer_btn);
		confirmButton.setOnClickListener(new SubmitSuccessClickListener(this));
		setOnCancelListener(new SubmitSuccessCancelListener(this));
	}

    final void jumpToJoinGuide() {
        ActivityStack.getInstance().finishActivity(JoinHongyanGuideActivity.class.getName());
    }
}
