/*
 * Screen that takes an ID typed into a text field and opens the matching detail page. The title
 * bar's back button closes the screen through SearchBackClickListener, and the search button is
 * the only other click this screen handles.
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
import com.zenvidor.hongyan.android.function.detail.GirlDetailActivity;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

/**
 * Finds a girl by her ID and opens her page.
 */
public class SearchActivity extends SystemBarTintActivity implements View.OnClickListener {
    private EditText input;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same activity_search layout as SearchUserActivity; only the title, the hint and
        // the screen opened on click differ.
        setContentView(R.layout.activity_search);
        SimpleActionBar titleBar = (SimpleActionBar) findViewById(R.id.title_bar);
        titleBar.setTitle("搜索美女");
        titleBar.setOnBackClickListener(new SearchBackClickListener(this));
        input = (EditText) findViewById(R.id.search_input);
        input.setHint("请输入美女ID");
        findViewById(R.id.search_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so input of only spaces counts as empty. The ID is passed on as text, with no
        // check that it is numeric.
        String id = input.getText().toString().trim();
        if (TextUtils.isEmpty(id)) {
            ToastUtils.showShortToast("请输入美女ID");
            return;
        }
        GirlDetailActivity.start(this, id);
    }
}
