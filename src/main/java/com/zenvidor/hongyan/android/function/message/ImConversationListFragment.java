/*
 * Shows the private and system conversations from the Rong IM store and keeps that list current.
 * Each resume reloads the list through initFragment, which passes a ConversationListInitCallback
 * to receive the results. Private peers' user info is polled by an ImUserInfoPoller, and polling
 * stops when the fragment pauses. The fragment registers on the Rong event bus in onCreate and
 * unregisters in onDestroy. Each onEventMainThread overload turns a message, unread change,
 * removal or connection status into a new query, and that query's callback works on the shared
 * adapter. A tap opens the conversation, and a long press offers pin or unpin and removal.
 */
package com.zenvidor.hongyan.android.function.message;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.message.adapter.ConversationAdapter;
import com.zenvidor.hongyan.android.function.message.manager.ImUserInfoPoller;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.UriFragment;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.ArraysDialogFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation list of the message tab: private and system conversations from the IM store,
 * with the peers' info polled through ImUserInfoPoller.
 */
public class ImConversationListFragment extends UriFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    public static final String TAG = "ImConversationListFragment";

    /**
     * Shared with ImUserInfoPoller and with the callbacks that fill it; it outlives view
     * recreation because onCreateView builds it only when it is null.
     */
    ConversationAdapter adapter;
    ListView listView;
    TextView emptyTextView;
    View loadingView;
    private TextView statusBar;
    /**
     * Package-visible so other classes can set it; a later CONNECTED status clears it and reloads
     * the list.
     */
    boolean ipcDisconnected;
    private ImUserInfoPoller userInfoPoller;
    /**
     * initFragment requests only these two conversation types.
     */
    private Conversation.ConversationType[] types = new Conversation.ConversationType[]{
            Conversation.ConversationType.PRIVATE, Conversation.ConversationType.SYSTEM};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering lets the bus deliver to the onEventMainThread overloads below; onDestroy
        // does the matching unregister.
        RongContext.getInstance().getEventBus().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_conversation_list_fragment, container, false);
        listView = findViewById(view, R.id.rc_list);
        emptyTextView = findViewById(view, R.id.rc_empty_tv);
        loadingView = findViewById(view, R.id.rc_loading);
        statusBar = findViewById(view, R.id.rc_status_bar);
        // Reused when the view is recreated, so rows already added are kept.
        if (adapter == null) {
            adapter = new ConversationAdapter(RongContext.getInstance());
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // Each new view gets a new poller, but every poller updates the same adapter.
        userInfoPoller = new ImUserInfoPoller(getActivity(), adapter);
        return view;
    }

    @Override
    protected void initFragment(Uri uri) {
        // Queries the store again on every call; the callback receives the list asynchronously.
        RongIM.getInstance().getConversationList(new ConversationListInitCallback(this), types);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up changes made while the screen was hidden.
        reloadList();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only loadUserInfos starts polling again, once a later load hands over its ids.
        stopUserInfoPolling();
    }

    public void reloadList() {
        // Skips the load before onCreateView has run or while no uri is set, for example when an
        // event arrives early.
        if (listView != null && getUri() != null) {
            initFragment(getUri());
        }
    }

    public void stopUserInfoPolling() {
        if (userInfoPoller != null) {
            userInfoPoller.stopPolling();
        }
    }

    @Override
    public void onDestroy() {
        RongContext.getInstance().getEventBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Folds several conversations into one row. The first element supplies the row, obtain gets
     * true when there is more than one element, and the unread counts are summed. Example: counts
     * 2, 0 and 5 give 7 unread. An empty list makes get(0) throw.
     */
    UIConversation toUIConversation(List<Conversation> list) {
        UIConversation conversation = UIConversation.obtain(list.get(0), list.size() > 1);
        int unread = 0;
        for (Conversation item : list) {
            unread += item.getUnreadMessageCount();
        }
        conversation.setUnReadMessageCount(unread);
        return conversation;
    }

    /**
     * Adds one row per conversation, in list order, and attaches the adapter only if the list view
     * has none.
     */
    void addConversations(List<Conversation> list) {
        for (Conversation conversation : list) {
            adapter.add(UIConversation.obtain(conversation, false));
        }
        if (listView.getAdapter() == null) {
            listView.setAdapter(adapter);
        }
    }

    /**
     * System conversations add no id; only the target ids of private conversations go to the
     * poller before it starts.
     */
    void loadUserInfos(List<Conversation> list) {
        List<String> ids = new ArrayList<>();
        for (Conversation conversation : list) {
            if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
                ids.add(conversation.getTargetId());
            }
        }
        userInfoPoller.setPendingIds(ids);
        userInfoPoller.startPolling(true);
    }

    /**
     * Any status other than CONNECTED shows the bar. The method returns early when the view does
     * not exist yet.
     */
    void setConnectionStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        if (statusBar == null) {
            return;
        }
        statusBar.setVisibility(status == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED ? View.GONE : View.VISIBLE);
    }

    public void onEventMainThread(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        setConnectionStatus(status);
        // Reloads only when a disconnect was recorded, so an ordinary CONNECTED status does not
        // fetch the list again.
        if (status == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED && ipcDisconnected) {
            ipcDisconnected = false;
            reloadList();
        }
    }

    /**
     * Fetches the message's conversation from the client, and ConversationFetchedCallback receives
     * it; nothing happens before the adapter exists.
     */
    public void onEventMainThread(Message message) {
        if (adapter != null) {
            RongIM.getInstance().getRongIMClient().getConversation(message.getConversationType(), message.getTargetId(), new ConversationFetchedCallback(this));
        }
    }

    public void onEventMainThread(Event.OnReceiveMessageEvent event) {
        // Unwraps the event and reuses the Message overload.
        onEventMainThread(event.getMessage());
    }

    public void onEventMainThread(Event.ConversationUnreadEvent event) {
        if (adapter != null) {
            // The request carries the conversation type and target id, and the same pair is also
            // passed to the callback.
            RongIM.getInstance().getRongIMClient().getUnreadCount(event.getType(), event.getTargetId(),
                    new UnreadCountCallback(this, event.getType(), event.getTargetId()));
        }
    }

    public void onEventMainThread(Event.ConversationRemoveEvent event) {
        if (adapter != null) {
            // Queries every conversation of the removed one's type again and hands the event to
            // ConversationRemovedCallback.
            RongIM.getInstance().getConversationList(new ConversationRemovedCallback(this, event), event.getType());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UIConversation conversation = (UIConversation) adapter.getItem(position);
        sfApplication.getInstance().startConversation(getActivity(), conversation.getConversationType(),
                conversation.getConversationTargetId(), conversation.getUIConversationTitle(), null);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        UIConversation conversation = (UIConversation) adapter.getItem(position);
        // The first entry reads as pin or unpin depending on isTop; the second removes the
        // conversation.
        String[] items = new String[]{
                getString(conversation.isTop() ? R.string.rc_conversation_list_popup_cancel_top : R.string.rc_conversation_list_dialog_set_top),
                getString(R.string.rc_conversation_list_dialog_remove)};
        ArraysDialogFragment.newInstance(conversation.getUIConversationTitle(), items)
                .setArraysDialogItemListener(new ConversationDialogItemListener(this, conversation))
                .show(getFragmentManager(), TAG);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
