/*
 * Fills the ImConversationListFragment when its initial conversation list arrives from the Rong IM
 * client. handleConversations empties any existing rows and creates the adapter when needed. It
 * then hands the list to the fragment's addConversations and loadUserInfos, hides the loading view
 * and picks the empty-list text from the current connection status. An IPC_DISCONNECT error sets
 * the fragment's ipcDisconnected flag; other errors are only logged.
 */
package com.zenvidor.hongyan.android.function.message;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.message.adapter.ConversationAdapter;
import com.zenvidor.hongyan.android.log.AppLog;

import io.rong.common.RLog;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

class ConversationListInitCallback extends RongIMClient.ResultCallback<List<Conversation>> {
    final ImConversationListFragment fragment;

    ConversationListInitCallback(ImConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override // io.rong.imlib.RongIMClient.ResultCallback
    public void onSuccess(List<Conversation> conversations) {
        handleConversations(conversations);
    }

    public void handleConversations(List<Conversation> list) {
        long startTime;
        RLog.d(ImConversationListFragment.TAG, "ImConversationListFragment initFragment onSuccess callback : list = " + (list != null ? Integer.valueOf(list.size()) : "null"));
        // Clearing before adding means a repeated init replaces rows instead of appending
        // duplicates.
        if (this.fragment.adapter != null && this.fragment.adapter.getCount() != 0) {
            this.fragment.adapter.clear();
        }
        // The adapter is created only when there is something to add; a null or empty list with no
        // adapter skips both branches.
        if (list != null && list.size() != 0) {
            if (this.fragment.adapter == null) {
                this.fragment.adapter = new ConversationAdapter(RongContext.getInstance());
            }
            // The time spent in addConversations is logged in milliseconds, e.g. a start of 1000
            // and an end of 1250 logs 250.
            startTime = System.currentTimeMillis();
            AppLog.debug("wll", "startTime=====" + startTime);
            this.fragment.addConversations(list);
            AppLog.debug("wll", "Time=====" + (System.currentTimeMillis() - startTime));
            // notifyDataSetChanged is skipped while the list view has no adapter set yet.
            if (this.fragment.listView != null && this.fragment.listView.getAdapter() != null) {
                this.fragment.adapter.notifyDataSetChanged();
            }
            this.fragment.loadUserInfos(list);
        } else if (this.fragment.adapter != null) {
            this.fragment.adapter.notifyDataSetChanged();
        }
        // These steps run for empty and non-empty lists alike, so the empty view and its text are
        // set in both cases.
        this.fragment.loadingView.setVisibility(View.GONE);
        RongIMClient.ConnectionStatusListener.ConnectionStatus currentConnectionStatus = RongIM.getInstance().getCurrentConnectionStatus();
        this.fragment.setConnectionStatus(currentConnectionStatus);
        // Only DISCONNECTED gets the not-connected prompt; every other status shows the plain
        // empty prompt.
        if (currentConnectionStatus.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {
            this.fragment.emptyTextView.setText(RongContext.getInstance().getResources().getString(R.string.rc_conversation_list_not_connected));
        } else {
            this.fragment.emptyTextView.setText(RongContext.getInstance().getResources().getString(R.string.rc_conversation_list_empty_prompt));
        }
        this.fragment.listView.setEmptyView(this.fragment.emptyTextView);
    }

    @Override // io.rong.imlib.RongIMClient.ResultCallback
    public void onError(RongIMClient.ErrorCode e) {
        RLog.d(ImConversationListFragment.TAG, "ImConversationListFragment initFragment onError callback, e=" + e);
        if (e.equals(RongIMClient.ErrorCode.IPC_DISCONNECT)) {
            this.fragment.ipcDisconnected = true;
        }
    }
}
