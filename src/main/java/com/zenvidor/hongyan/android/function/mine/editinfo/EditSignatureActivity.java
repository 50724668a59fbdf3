/*
 * Edits a signature text that arrives in the "signature" extra, with a character counter shown
 * against 50. initViews builds an action bar with a disabled finish item and a cancel item, both
 * handled by SignatureClickListener. It then fills the edit box and attaches SignatureTextWatcher,
 * which is created with this activity and can reach the package-private widgets.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.os.Bundle;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

public class EditSignatureActivity extends SystemBarTintActivity {
    private final String tag = getClass().getName();


    SimpleActionBar actionBar;                      // 最上面的actionbar

    EditText signatureEdit;                           // 编辑描述信息
    ProgressBar loadingBar;
    TextView textCountView;                         // 文字数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);

        initViews();
    }


    /**
     * 初始化控件
     */
    public void initViews() {
        loadingBar = (ProgressBar) findViewById(R.id.loading);

        actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
        actionBar.setTitle(R.string.title_signature);

        actionBar.clearMenu();

        actionBar.addMenuItem(getString(R.string.finish), R.id.menu_save, R.color.white_transparent_30_percent);
        // The finish item starts disabled, and nothing in this class enables it.
        findViewById(R.id.menu_save).setEnabled(false);

        actionBar.addLeftMenuItem(getString(R.string.cancel), R.id.menu_cancel);

        actionBar.setOnMenuItemClickListener(new SignatureClickListener(this));

        signatureEdit = (EditText) findViewById(R.id.et_signature);
        textCountView = (TextView) findViewById(R.id.tv_textnum);

        // equals is called directly on the extra, so the extra must be present. An empty value
        // shows the default signature text instead.
        if (getIntent().getStringExtra("signature").equals("")){
            signatureEdit.setText(getString(R.string.str_signature_default));
        }else {
            signatureEdit.setText(getIntent().getStringExtra("signature"));
        }


        // The counter shows the current length over 50, so 12 characters give "12/50".
        textCountView.setText(signatureEdit.length() + "/50");

        // The watcher is attached after setText, so the initial fill does not reach it, and this
        // first counter value comes from the line above.
        signatureEdit.addTextChangedListener(textWatcher);

        // The cursor is moved to the end of the filled text.
        signatureEdit.setSelection(signatureEdit.getText().length());

    }

    /**
     * 输入框监听
     */
    private TextWatcher textWatcher = new SignatureTextWatcher(this);






}
