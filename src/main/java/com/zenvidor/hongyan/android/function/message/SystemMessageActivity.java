/*
 * Screen listing system messages for one target id taken from the launching intent. onCreate sets
 * up the action bar, clears that conversation's unread status through RongIM when it is available,
 * loads messages through MessageLoader and installs an item click listener. onEventMainThread
 * appends each newly delivered message to the end of messages and scrolls the list to the bottom.
 */
package com.zenvidor.hongyan.android.function.message;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.application.AppState;
import com.zenvidor.hongyan.android.common.RongMessageHolder;
import com.zenvidor.hongyan.android.function.message.adapter.SystemMessageListAdapter;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Conversation;

import java.util.LinkedList;

public class SystemMessageActivity extends SystemBarTintActivity {
    ListView messageListView;

    /**
     * Shared store for the list; new events append here and the adapter is notified after each
     * append.
     */
    LinkedList<UIMessage> messages;

    private SimpleActionBar actionBar;
    private String targetId;
    SystemMessageListAdapter messageAdapter;

    Handler handler = new SystemMessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceType) {
        super.onCreate(savedInstanceType);
        this.setContentView(R.layout.activity_system_message_layout);

        messageListView = (ListView) findViewById(R.id.system_message_lv);
        actionBar = (SimpleActionBar) findViewById(R.id.actionbar);
        actionBar.setTitle(this.getResources().getString(R.string.str_system_message));
        actionBar.setOnBackClickListener(new BackClickListener(this));
        // getStringExtra gives null when the intent lacks the extra; the same value is used for
        // clearing unread status and for loading.
        targetId = this.getIntent().getStringExtra("targetId");
        messages = new LinkedList<UIMessage>();
        if (RongIM.getInstance() != null) {
            // The callback is stored in AppState first so the same instance is passed to
            // clearMessagesUnreadStatus.
            AppState.setUnreadCallback(new UnreadStatusListener(this));
            if (RongIM.getInstance() != null)
                RongIM.getInstance()
                        .clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM, targetId,
                                AppState.getUnreadCallback());
        }
        // 500 is passed as the load count; the result goes to SystemMessagesLoadedCallback with
        // this activity.
        MessageLoader.getInstance().loadMessages(Conversation.ConversationType.SYSTEM, targetId, 500,
                new SystemMessagesLoadedCallback(this));
        messageListView.setOnItemClickListener(new SystemMessageClickListener(this));
    }

    public void onEventMainThread(RongMessageHolder holder) {
        UIMessage message = UIMessage.obtain(holder.getMessage());
        // Uses messageAdapter, so it must be set before the first event arrives.
        this.messages.addLast(message);
        this.messageAdapter.notifyDataSetChanged();
        // Always-scroll transcript mode plus stacking from the bottom keeps the newest appended
        // message in view.
        messageListView.setTranscriptMode(messageListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        messageListView.setStackFromBottom(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
