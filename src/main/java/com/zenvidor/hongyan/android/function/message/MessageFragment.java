/*
 * Message tab fragment that hosts the Rong conversation list as a child fragment and, for accounts
 * with role 1, a voice and video call bar. onCreateView finds views, wires both call layouts to
 * this fragment's click handler, attaches or reuses the child list, then decides the call bar's
 * visibility; a role 1 account also triggers a talk status request. Visibility changes, onStop,
 * onDestroy and a kicked-offline connection event all stop the child's user info polling.
 * Registering on the Rong event bus in onCreate, and unregistering in onDestroy, is how
 * onEventMainThread receives connection status.
 */
package com.zenvidor.hongyan.android.function.message;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BaseFragment;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.message.bean.HongyanImUserInfo;
import com.zenvidor.hongyan.android.function.message.bean.ImBeautyTalkStatusBean;
import com.zenvidor.hongyan.android.function.message.request.TalkStatusRequest;
import com.zenvidor.hongyan.android.function.message.view.TalkStatusDialog;
import com.zenvidor.hongyan.android.log.AppLog;

import io.rong.imkit.RongContext;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;

public class MessageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set by initConversationList during onCreateView; the lifecycle and event methods below
     * dereference it.
     */
    ImConversationListFragment conversationListFragment;

    private LinearLayout callLayout;
    private TextView voiceCallText;
    private TextView videoCallText;

    private RelativeLayout voiceCallLayout;
    private RelativeLayout videoCallLayout;
    private View headerLine;

    /**
     * Built on the first call button tap and reused for later taps.
     */
    private TalkStatusDialog callSelectDialog;

    private HashMap<String, HongyanImUserInfo> userInfoMap = new HashMap();

    /**
     * Latest talk status; passed to the call dialog and read by updateCallStatusIcons, which
     * dereferences it and so needs it set first.
     */
    ImBeautyTalkStatusBean talkStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the event bus deliver ConnectionStatus events to onEventMainThread
        // until onDestroy unregisters.
        RongContext.getInstance().getEventBus().register(this);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_message);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        // Views must be found before listeners are bound and before updateCallVisibility touches
        // callLayout and headerLine.
        findViews(view);
        bindClickListeners();
        // The child list fragment is reused if already present, otherwise built. onHiddenChanged,
        // onStop and onDestroy all dereference it.
        this.initConversationList();
        this.updateCallVisibility();
        return view;
    }

    private void bindClickListeners() {
        voiceCallLayout.setOnClickListener(this);
        videoCallLayout.setOnClickListener(this);
    }

    private void findViews(View root) {
        callLayout = (LinearLayout) root.findViewById(R.id.call_ll);
        headerLine = root.findViewById(R.id.heng_line_v);
        voiceCallText = (TextView) root.findViewById(R.id.voice_call_tv);
        videoCallText = (TextView) root.findViewById(R.id.video_call_tv);
        voiceCallLayout = (RelativeLayout) root.findViewById(R.id.voice_call_rl);
        videoCallLayout = (RelativeLayout) root.findViewById(R.id.video_call_rl);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards the visibility change to the child list: stopUserInfoPolling() when hidden,
        // reloadList() when shown again.
        if (hidden) {
            this.conversationListFragment.stopUserInfoPolling();
        } else {
            this.conversationListFragment.reloadList();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewDelegate.onViewCreated();
    }

    private void initConversationList() {
        // A list already in the rong_content container, e.g. one the child fragment manager
        // restored after recreation, is reused so a second list is not added.
        Fragment existing = this.getChildFragmentManager().findFragmentById(R.id.rong_content);
        if (existing instanceof ImConversationListFragment) {
            this.conversationListFragment = (ImConversationListFragment) existing;
            return;
        }
        this.conversationListFragment = new ImConversationListFragment();
        // The URI is built from this app's package name with a conversationlist path, and the
        // private and system conversation type names are added as query keys, each with the value
        // false.
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false").build();
        this.conversationListFragment.setUri(uri);

        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        transaction.add(R.id.rong_content, this.conversationListFragment);
        // commitAllowingStateLoss lets the add go through even after the fragment's state was
        // saved, at the cost of the transaction possibly being lost on restore.
        transaction.commitAllowingStateLoss();
    }

    public void onEventMainThread(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        AppLog.log("dev", "ConnectionStatus========" + status);
        // Only being kicked off by another client stops polling; every other status is just
        // logged.
        if (status == RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
            this.conversationListFragment.stopUserInfoPolling();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLog.log("dev", "onStop========");
        this.conversationListFragment.stopUserInfoPolling();
    }

    @Override
    public void onDestroy() {
        AppLog.log("dev", "onDestroy========");
        super.onDestroy();
        // stopUserInfoPolling() also runs in onStop, so it is called at least twice on the way out
        // and must tolerate repeated calls.
        this.conversationListFragment.stopUserInfoPolling();
        RongContext.getInstance().getEventBus().unregister(this);
    }

    public void onClick(View view) {
        // Voice taps open the dialog with type 0, video taps with type 1.
        switch (view.getId()) {
            case R.id.voice_call_rl:
                showCallDialog(0);
                break;
            case R.id.video_call_rl:
                showCallDialog(1);
                break;
        }
    }

    private void showCallDialog(int i) {
        if (this.callSelectDialog == null) {
            callSelectDialog = new TalkStatusDialog(getActivity());
        }
        // The dialog is shown before its data is bound, and a new status listener replaces the old
        // one on every tap.
        this.callSelectDialog.show();
        this.callSelectDialog.bindData(i, this.talkStatus);
        this.callSelectDialog.setStatusListener(new TalkStatusChangeListener(this));
    }

    final void updateCallVisibility() {
        // Only role 1 sees the call bar and fetches talk status; every other role hides both the
        // bar and the header line.
        if (AccountManager.getInstance().getAccountInfo().getRole() == 1) {
            this.callLayout.setVisibility(View.VISIBLE);
            // TalkStatusCallback receives the request's result with this fragment as its owner.
            new TalkStatusRequest(new TalkStatusCallback(this)).execute();
        } else {
            this.callLayout.setVisibility(View.GONE);
            this.headerLine.setVisibility(View.GONE);
        }
    }

    /**
     * Voice and video are handled independently: an open channel gets the normal icon and tip
     * colour, a closed one the busy icon and hint colour.
     */
    final void updateCallStatusIcons() {
        if (this.talkStatus.getTalk_status().isOpenVoice()) {
            Drawable drawable = this.getResources().getDrawable(R.drawable.icon_voice_chat_normal);
            // setCompoundDrawables draws nothing without bounds, so each drawable is first bounded
            // to its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            this.voiceCallText.setCompoundDrawables(drawable, null, null, null);
            this.voiceCallText.setTextColor(getResources().getColor(R.color.live_tips_color));
        } else {
            Drawable drawable = this.getResources().getDrawable(R.drawable.icon_voice_chatbusy);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            this.voiceCallText.setCompoundDrawables(drawable, null, null, null);
            this.voiceCallText.setTextColor(getResources().getColor(R.color.textcolor_hint));
        }

        if (this.talkStatus.getTalk_status().isOpenVideo()) {
            Drawable drawable = this.getResources().getDrawable(R.drawable.icon_video_chat_normal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            this.videoCallText.setCompoundDrawables(drawable, null, null, null);
            this.videoCallText.setTextColor(getResources().getColor(R.color.live_tips_color));
        } else {
            Drawable drawable = this.getResources().getDrawable(R.drawable.icon_video_chat_busy);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            this.videoCallText.setCompoundDrawables(drawable, null, null, null);
            this.videoCallText.setTextColor(getResources().getColor(R.color.textcolor_hint));
        }
    }

}
