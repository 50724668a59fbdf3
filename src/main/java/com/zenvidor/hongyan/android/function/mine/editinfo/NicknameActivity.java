/*
 * Edits the nickname, starting from the "nickname" extra. Saving writes the name to
 * AccountManager, refreshes the chat user info, and returns it as RESULT_OK with a "nickname"
 * extra, which EditinfoActivity reads for request 200. Menu clicks, text changes and the clear
 * button are handled by separate classes that hold this activity.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

public class NicknameActivity extends SystemBarTintActivity {
    SimpleActionBar actionBar;
    EditText nicknameInput;
    private ImageView clearButton;
    ProgressBar loadingBar;

    private final String className = this.getClass().getName();
    boolean isValid = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname);
        initViews();
    }

    public void initViews() {
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
        actionBar.setTitle(R.string.title_nickname);
        actionBar.clearMenu();
        actionBar.addMenuItem(getString(R.string.save), R.id.menu_save, R.color.white_transparent_30_percent);
        // Save starts disabled; the text watcher is added before the initial setText, so the
        // prefilled name already passes through it.
        findViewById(R.id.menu_save).setEnabled(false);
        actionBar.addLeftMenuItem(getString(R.string.cancel), R.id.menu_cancel);
        actionBar.setOnMenuItemClickListener(new NicknameClickListener(this));
        nicknameInput = (EditText) findViewById(R.id.et_nickname);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        clearButton.getBackground().setAlpha(100);
        nicknameInput.addTextChangedListener(textWatcher);
        nicknameInput.setText(getIntent().getStringExtra("nickname"));
        // Puts the cursor after the prefilled name.
        nicknameInput.setSelection(nicknameInput.getText().length());
        clearButton.setOnClickListener(clearClickListener);
    }

    /**
     * The account is updated before the result is set and the screen finishes, so the caller and
     * the chat profile get the same name.
     */
    final void saveNickname() {
        String nickname = nicknameInput.getText().toString();
        AccountManager.getInstance().setNickname(nickname);
        AccountManager.getInstance().refreshRongUserInfo();
        Intent intent = new Intent();
        intent.putExtra("nickname", nickname);
        setResult(RESULT_OK, intent);
        finish();
    }

    private View.OnClickListener clearClickListener = new NicknameClearListener(this);

    private TextWatcher textWatcher = new NicknameTextWatcher(this);
}
