/*
 * Screen for editing one short text, prefilled from the "chengjiu" intent extra. It shows a
 * character counter out of 50 and has cancel and finish menu items. The text watcher and menu
 * listener are separate classes that work on this activity's package-visible fields.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.os.Bundle;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

public class AchEditActivity extends SystemBarTintActivity {
	private final String className = this.getClass().getName();
	EditText editText;
	TextView textNum;
	SimpleActionBar actionBar;
	ProgressBar loadingBar;
	private TextWatcher textWatcher = new AchEditTextWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ach_edit);
		initViews();
	}

	public void initViews() {
		loadingBar = (ProgressBar) findViewById(R.id.loading);
		actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
		actionBar.setTitle(R.string.title_achievement);
		actionBar.clearMenu();
		// The finish item starts greyed and disabled below; re-enabling it is left to code outside
		// this method.
		actionBar.addMenuItem(getString(R.string.finish), R.id.menu_save, R.color.white_transparent_30_percent);// 白30透明
		findViewById(R.id.menu_save).setEnabled(false);
		actionBar.addLeftMenuItem(getString(R.string.cancel), R.id.menu_cancel);

		actionBar.setOnMenuItemClickListener(new AchEditClickListener(this));

		editText = (EditText) findViewById(R.id.et_ach);
		textNum = (TextView) findViewById(R.id.tv_textnum);
		String editChengjiu = getIntent().getStringExtra("chengjiu");
		// A missing extra leaves the field empty, because TextView treats null text as "".
		editText.setText(editChengjiu);
		// Counter starts from the prefilled length, for example "12/50".
		textNum.setText(editText.length() + "/50");
		// Added after setText, so setting the initial text does not trigger the watcher.
		editText.addTextChangedListener(textWatcher);
		// Puts the cursor at the end of the prefilled text.
		editText.setSelection(editText.getText().length());
	}
}
