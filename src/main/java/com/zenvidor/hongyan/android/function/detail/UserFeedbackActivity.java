/*
 * Feedback screen with a text field and a submit menu item. Submitting sends PostFeedbackRequest,
 * and the outcome comes back as a DetailEvent of type 9 to onEventMainThread. On success it shows
 * a toast, sends the same text as a private message through RongIM to a fixed conversation id,
 * then finishes. On a "nologin" failure it opens the login screen. onDestroy removes the activity
 * from the application's subscribers.
 */
package com.zenvidor.hongyan.android.function.detail;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.account.login.LoginActivity;
import com.zenvidor.hongyan.android.function.detail.bean.DetailEvent;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

public class UserFeedbackActivity extends SystemBarTintActivity {
    EditText feedbackInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_callback);
        initViews();
    }

    private void initViews() {
        SimpleActionBar title_root = (SimpleActionBar) findViewById(R.id.title_bar);
        title_root.setTitle(R.string.title_user_callback);
        title_root.setOnBackClickListener(new UserFeedbackBackListener(this));
        title_root.addMenuItem(getString(R.string.title_submit),R.id.menu_complete);
        title_root.setOnMenuItemClickListener(new UserFeedbackMenuListener(this));

        feedbackInput = (EditText) findViewById(R.id.et_user_callback);
        feedbackInput.setOnFocusChangeListener(new UserFeedbackFocusListener(this));
    }

    public void onEventMainThread(DetailEvent event) {
        // Events of any other type are ignored here.
        if (event.type == 9) {
            if (event.failed) {
                // content must be non-null when failed is true. A failed event with any other content
                // does nothing.
                if (event.content.equals("nologin")) {
                    startActivity(new Intent(this,LoginActivity.class));
                }
            } else {
                ToastUtil.show("反馈成功");
                if (RongIM.getInstance() != null) {
                    // The text is read when the success event arrives, so the message carries
                    // whatever the field holds at that moment.
                    TextMessage textMessage = new TextMessage(feedbackInput.getText().toString());
                    RongIMClient rongIMClient = RongIM.getInstance().getRongIMClient();
                    // The callbacks ignore both results, so a failed send is silent.
                    rongIMClient.sendMessage(Conversation.ConversationType.PRIVATE, "1000", textMessage, null,
                            null, new MessageSendCallback(this), new MessageResultCallback(this));
                }
                // Finishes after success whether or not RongIM was available.
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from sfApplication's subscribers, so events stop reaching it once
        // it is destroyed.
        sfApplication.unregisterSubscriber(this);
    }
}
