/*
 * Same flow as SearchActivity, but for users: the trimmed ID from the text field opens the user's
 * page, and empty input shows a toast instead.
 */
package com.zenvidor.hongyan.android.function.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.function.otheruser.OtherUserActivity;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

/**
 * Finds a user by ID and opens the user's page.
 */
public class SearchUserActivity extends SystemBarTintActivity implements View.OnClickListener {
    private EditText input;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchUserActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as SearchActivity; only the title, the hint and the target screen differ.
        setContentView(R.layout.activity_search);
        SimpleActionBar titleBar = (SimpleActionBar) findViewById(R.id.title_bar);
        titleBar.setTitle("搜索用户");
        titleBar.setOnBackClickListener(new SearchBackClickListener(this));
        input = (EditText) findViewById(R.id.search_input);
        input.setHint("请输入用户ID");
        findViewById(R.id.search_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so spaces alone count as empty. Nothing here checks that the text is a number.
        String id = input.getText().toString().trim();
        if (TextUtils.isEmpty(id)) {
            ToastUtils.showShortToast("请输入用户ID");
            return;
        }
        // startWithUid takes the ID as a string, whereas OtherUserActivity.start elsewhere takes
        // an int uid.
        OtherUserActivity.startWithUid(this, id);
    }
}
