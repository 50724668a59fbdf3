/*
 * Shows one chat conversation from the RongIM kit as a list with a header row, and adds a gift
 * button, a relation level icon and message counting on top of it. Loading runs through the
 * fragment handler: fetchConversation posts CLEAR_MESSAGE, which loads the latest 30 messages and
 * hands them to RENDER_LIST; scrolling to the top posts REQ_HISTORY, whose result RENDER_HISTORY
 * puts in front of the list. Bus events delivered to the onEventMainThread overloads append new
 * messages, update send status, and redraw visible rows in place through adapter.getView. The
 * fields userInfo, levelBean, honeyManager and messageCountStore are shared by these handlers, and
 * applyUserInfo must run before message events arrive, because the message handler reads userInfo
 * on every call.
 */
package com.zenvidor.hongyan.android.function.message;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.common.ExtInfo;
import com.zenvidor.hongyan.android.function.message.bean.HongyanImUserInfo;
import com.zenvidor.hongyan.android.function.message.bean.MeiNvVideoBean;
import com.zenvidor.hongyan.android.function.message.provide.AudioAndVideoTipsMessage;
import com.zenvidor.hongyan.android.function.message.provide.GiftMessage;
import com.zenvidor.hongyan.android.function.message.view.ImVideoView;
import com.zenvidor.hongyan.android.view.HeaderView;

import io.rong.common.SystemUtils;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.UriFragment;
import io.rong.imkit.model.EmojiMessageAdapter;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.InputView;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.ReadReceiptMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.common.RLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 私聊界面
 */
public class ImMessageListFragment extends UriFragment implements android.widget.AbsListView.OnScrollListener {
    Conversation conversation;
    private TextView statusBarText;

    /**
     * Starts true so that onScroll asks for no history until the first RENDER_LIST has run and
     * cleared it; it is set again while a REQ_HISTORY request is in flight, so only one page is
     * requested at a time.
     */
    boolean isLoadingHistory = true;
    /**
     * Set by RENDER_LIST and RENDER_HISTORY: true only when the last page came back full (30
     * items), since a short page means the start of the conversation was reached.
     */
    boolean hasMoreHistory = false;

    /**
     * Holds the getLeft value of the latest receive event and stays -1 until one arrives; a read
     * receipt for an incoming message is sent only while it is 0 or below.
     */
    int leftCount = -1;
    HongyanImUserInfo userInfo;

    public ListView listView;
    RelativeLayout loadingLayout;
    ProgressBar loadingProgress;

    private RelativeLayout videoLayout;
    public ImVideoView videoView;

    com.zenvidor.hongyan.android.function.message.adapter.ConversationMessageAdapter adapter;
    private Timer refreshTimer;
    private TimerTask refreshTask;

    /**
     * Number of messages loaded so far. CLEAR_MESSAGE sets it to the size of the first page and
     * history loads add to it. It drives the unread button animation and the REQ_HISTORY2 request
     * size.
     */
    int messageCount = 0;
    Button unreadButton;
    ImageButton newMessageButton;
    TextView newMessageNumberText;
    /**
     * Count shown on the new message badge. It is reset to 0 when the badge is tapped or when
     * onResume finds the last row visible.
     */
    int newMessageCount;
    /**
     * Both this flag and newMessageState are read from RongContext once in onCreate. This one
     * keeps the unread button on screen after its animation; newMessageState enables the new
     * message badge.
     */
    boolean unreadMessageState;
    boolean newMessageState;
    boolean statusFlag;
    View headerView;

    /**
     * Set when the conversation could not be loaded, because the client was missing or
     * getConversation failed, so that the next Event.ConnectEvent loads it again.
     */
    private boolean isListRetrieved = false;
    private boolean active = true;
    String targetId;
    String currentUid;

    ImageView honeyLevelImage;
    private ImageButton sendGiftButton;
    private TextView sendGiftTipsText;

    private com.zenvidor.hongyan.android.storage.PrefsHelper preferenceHelper;

    com.zenvidor.hongyan.android.db.DbOperator messageCountStore;

    com.zenvidor.hongyan.android.function.message.manager.QinmiLevelManager honeyManager;
    com.zenvidor.hongyan.android.function.message.bean.CommonQinmiLevelBean levelBean;

    /**
     * Outgoing and incoming counts for the peer; sentCount starts from the stored value through
     * initHoneyManager's query. The smaller of the two is stored on destroy and drives
     * reportAttendance.
     */
    int sentCount;
    int receivedCount;
    int pendingCount;
    /**
     * Gates all message counting in onEventMainThread(Message), together with the peer role and
     * chat limit checks.
     */
    boolean honeyEnabled = true;

    private HeaderView headerAvatar;
    private LinearLayout sendGiftLayout;
    private boolean showGiftTips = false;
    private TextView warningTipText;

    static final String TAG = ImMessageListFragment.class.getSimpleName();

    /**
     * Handler what codes handled by handleMessage; each value is distinct, so adding a case needs
     * a new unused number.
     */
    private static final int REQ_HISTORY = 5;
    private static final int RENDER_HISTORY = 6;
    private static final int HIDE_TEXT = 256;
    /**
     * Delay in milliseconds before HIDE_TEXT hides the gift tips text.
     */
    private static final int DELAY_HIDE_TEXT = 5000;

    private static final int RENDER_LIST = 2;
    private static final int APPEND_MESSAGE = 3;
    private static final int CLEAR_MESSAGE = 1;

    private static final int NOTIFIY_MEDIA_FINISHED = 9;
    private static final int FORCE_NOTIFIY = 10;
    private static final int DELETED_MESSAGE = 11;
    private static final int REQ_HISTORY2 = 12;
    private static final int REFRESH_ITEM = 4;
    private static final int REFRESH_VOICE_STATUS = 7;

    private String url;
    private Conversation.ConversationType conversationType2;
    private int initialPage = 1;

    /**
     * Built in onCreate with fixed fling thresholds; no view in this class passes events to it.
     */
    GestureDetector gestureDetector;
    /**
     * These three fields form a small tap sequence state: an item click arms unusedFlag and sets
     * unusedIndex, and the list's touch listener advances or resets it on ACTION_UP.
     */
    int unusedCounter = 0;
    boolean unusedFlag = false;
    int unusedIndex = 0;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers every onEventMainThread overload with the kit's event bus; onDestroy
        // unregisters, so events stop reaching a destroyed fragment.
        RongContext.getInstance().getEventBus().register(this);
        unreadMessageState = RongContext.getInstance().getUnreadMessageState();
        newMessageState = RongContext.getInstance().getNewMessageState();
        // The emoji adapter singleton is created only if missing, because handleMessage later
        // calls getLatestMessages and getHistoryMessages on it without a null check.
        if (EmojiMessageAdapter.getInstance() == null)
            EmojiMessageAdapter.init(RongContext.getInstance());
        adapter = new com.zenvidor.hongyan.android.function.message.adapter.ConversationMessageAdapter(this.getActivity());
        // Until the view exists, getActivity may be null at onCreate time; the adapter and the
        // detector are both built here, before onCreateView wires the list to the adapter.
        gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Returns true for a horizontal move over 250 px or a speed over 200 on either
                // axis, and for a vertical move over 120 px or over 60 px; for example, a 70 px
                // vertical drag at low speed returns true, and a 30 px drag returns false.
                if (Math.abs(e1.getX() - e2.getX()) > 250
                        || Math.abs(velocityX) > 200) {
                    return true;
                }
                if (Math.abs(e1.getY() - e2.getY()) > 120
                        || Math.abs(velocityY) > 200) {
                    return true;
                } else if (Math.abs(e1.getY() - e2.getY()) > 60) {
                    return true;
                } else if (e2.getX() - e1.getX() > 0) {
                    return false;
                }
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    protected void initFragment(android.net.Uri uri) {
        // Called by the kit with the conversation Uri. It reads the stored gift tip flag and the
        // current account uid, then parses the conversation type, targetId, title and url from the
        // Uri.
        preferenceHelper = com.zenvidor.hongyan.android.storage.PrefsHelper.getDefaultInstance(getActivity());
        showGiftTips = preferenceHelper.getBoolean("isshowsendgifttips", false);
        currentUid = com.zenvidor.hongyan.android.function.account.AccountManager.getInstance().getAccountInfo().getUid();
        // The last path segment is upper-cased in the US locale before valueOf, so a segment of
        // "private" maps to PRIVATE; a name that is not an enum constant makes valueOf throw
        // IllegalArgumentException.
        String type = uri.getLastPathSegment().toUpperCase(Locale.US);
        conversationType2 = Conversation.ConversationType.valueOf(type);
        targetId = uri.getQueryParameter("targetId");
        String title = uri.getQueryParameter("title");
        url = uri.getQueryParameter("url");
        if (!TextUtils.isEmpty(targetId) && conversationType2 != null) {
            conversation = Conversation.obtain(conversationType2, targetId, title);
            if (adapter != null) {
                // The target id and type are handed to the adapter on the handler thread, after
                // the conversation object has been built.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setDefaultTargetId(conversation.getTargetId());
                        adapter.setConversationType(conversation.getConversationType());
                    }
                });
            }
            // Tapping the badge jumps to the last adapter item and clears the count and both badge
            // views.
            newMessageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.setSelection(adapter.getCount() - 1);
                    newMessageButton.setVisibility(View.GONE);
                    newMessageCount = 0;
                    newMessageNumberText.setVisibility(View.GONE);
                }
            });
            // With a client present, the conversation is fetched and its unread status cleared;
            // without one, isListRetrieved is set so that Event.ConnectEvent repeats this later.
            if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
                fetchConversation();
                RongIM.getInstance().getRongIMClient().clearMessagesUnreadStatus(conversation.getConversationType(), conversation.getTargetId(), null);
            } else {
                RLog.e(TAG, "initFragment Not connected yet.");
                isListRetrieved = true;
            }
        }
        // The header avatar is loaded from the url query parameter for every target except the
        // fixed id "1000".
        if (!targetId.equals("1000")) {
            headerAvatar.setHeaderUrl(url.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        // Inflates the list layout and the header row. The header holds the video view, the avatar
        // and the warning text, so those views are found inside headerView rather than in view.
        View view = inflater.inflate(R.layout.im_message_list_fragment, container, false);
        this.unreadButton = findViewById(view, R.id.rc_unread_message_count);
        this.newMessageButton = findViewById(view, R.id.rc_new_message_count);
        this.newMessageNumberText = findViewById(view, R.id.rc_new_message_number);
        listView = findViewById(view, R.id.rc_list);
        // Inflated with no parent, so its layout parameters are assigned when addHeaderView puts
        // it into the list.
        headerView = inflater.inflate(R.layout.im_message_list_header_layout, null);
        videoView = (ImVideoView) headerView.findViewById(R.id.imVideoView);
        videoLayout = (RelativeLayout) headerView.findViewById(R.id.video_rl);
        headerAvatar = (HeaderView) headerView.findViewById(R.id.header_aiv);
        warningTipText = (TextView) headerView.findViewById(R.id.warning_tip_tv);
        sendGiftButton = findViewById(view, R.id.send_gift_ib);
        statusBarText = findViewById(view, R.id.rc_status_bar);
        sendGiftLayout = findViewById(view, R.id.send_gift_ll);
        sendGiftTipsText = findViewById(view, R.id.sendgifytips_tv);
        honeyLevelImage = findViewById(view, R.id.honey_level_iv);
        this.listView.setOnScrollListener(this);
        this.listView.setSelectionAfterHeaderView();
        // Tapping an item routes to the resend popup for that position and message.
        adapter.setItemListener(new com.zenvidor.hongyan.android.function.message.adapter.ConversationMessageAdapter.ItemEventListener() {

            @Override
            public void onItemClick(int position, io.rong.imlib.model.Message message, View v) {
                ImMessageListFragment.this.showResendPopup(position, message, v);
            }
        });
        // The header becomes list position 0, so every list position is one more than the adapter
        // index; the handlers below add getHeaderViewsCount to convert between the two. It is
        // added before onViewCreated sets the adapter, which older platform versions require.
        listView.addHeaderView(headerView);
        // The video area and avatar stay hidden until showVideo or applyUserInfo decides what to
        // show.
        videoLayout.setVisibility(View.INVISIBLE);
        headerAvatar.setVisibility(View.INVISIBLE);
        sendGiftLayout.setVisibility(View.GONE);
        return view;
    }

    /**
     * Builds a popup with two buttons over the tapped message's row: the first is relabelled to
     * resend the message, and the second deletes it through RongIM.
     */
    final void showResendPopup(final int position, final io.rong.imlib.model.Message message, final View v) {
        View popview = LayoutInflater.from(getActivity()).inflate(R.layout.message_popup_layout, null);
        android.widget.Button btnCopy = (android.widget.Button) popview.findViewById(R.id.copy_btn);
        Button btnDelete = (Button) popview.findViewById(R.id.delete_btn);
        btnCopy.setText("重新发送");
        final android.widget.PopupWindow resendWindow = new android.widget.PopupWindow(popview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        resendWindow.setTouchable(true);
        // The interceptor returns false, so every touch is passed on to the popup's own views.
        resendWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        resendWindow.setFocusable(true);
        resendWindow.setOutsideTouchable(true);
        // Outside taps dismiss the window only when it has a background drawable, which older
        // platform versions require together with setOutsideTouchable.
        resendWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        ((View) v.getParent()).getLocationOnScreen(location);
        // Gravity.NO_GRAVITY places the popup at absolute screen coordinates. getHeight() returns
        // the WRAP_CONTENT (-2) passed to the constructor, not a measured height, so y is the
        // parent row's top plus 2 minus 50 dp. Example: top 800 at density 2 gives
        // 800 + 2 - 100 = 702.
        resendWindow.showAtLocation((View) v.getParent(), Gravity.NO_GRAVITY,
                location[0], location[1] - resendWindow.getHeight() - com.zenvidor.hongyan.android.utils.DensityUtils.dpToPx(50.0f));
        // Resending and dismissing both happen inside the click, so the popup closes whether or
        // not the send later succeeds.
        btnCopy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ImMessageListFragment.this.resendMessage(position, message, v);
                resendWindow.dismiss();
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only the store is asked to delete here; the list changes when the kit posts
                // Event.MessageDeleteEvent, which onEventMainThread(MessageDeleteEvent) handles.
                RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                resendWindow.dismiss();
            }
        });
    }

    /**
     * Sends a new copy of a message and deletes the old one. The sender view's tag acts as a
     * Boolean guard: a missing tag counts as allowed and is set to false, a false tag blocks the
     * resend, and both send callbacks set it back to true.
     */
    final void resendMessage(int position, final io.rong.imlib.model.Message message, final View viewSender) {
        // Example: first tap with no tag → canResend stays true and the tag becomes false; a
        // second tap before a callback sees false and does nothing.
        Object resendState = viewSender.getTag();
        boolean canResend = true;
        if (resendState != null) {
            canResend = (Boolean) resendState;
        } else {
            viewSender.setTag(false);
        }
        if (canResend) {
            MessageContent content = message.getContent();
            // A fresh Message is obtained with the same target, type and content, so it gets a new
            // id from the send call instead of reusing the old one.
            final io.rong.imlib.model.Message temp = io.rong.imlib.model.Message.obtain(message.getTargetId(), message.getConversationType(), content);
            // The old record is deleted before the send starts, so only the new copy remains in
            // the store whatever the send outcome.
            RongIM.getInstance().getRongIMClient().deleteMessages(new int[]{message.getMessageId()});
            if (content instanceof ImageMessage) {
                ImageMessage img = (ImageMessage) content;
                // The image is rebuilt with its local Uri as both thumbnail and local Uri and
                // keeps its extra, so the upload starts from the file on the device.
                ImageMessage imgTag = ImageMessage.obtain(img.getLocalUri(), img.getLocalUri(), img.isFull());
                imgTag.setExtra(img.getExtra());
                temp.setContent(imgTag);
                RongIM.getInstance().getRongIMClient().sendImageMessage(temp, null, null, new RongIMClient.SendImageMessageCallback() {
                    public void onSuccess(io.rong.imlib.model.Message message) {
                        ((UIMessage) viewSender.getTag(com.zenvidor.hongyan.android.R.id.rc_view_holder_tag)).setMessage(message);
                        viewSender.setBackgroundResource(R.drawable.rc_remote_msg_bg);
                        viewSender.setTag(true);
                    }

                    public void onAttached(io.rong.imlib.model.Message message) {
                    }

                    public void onProgress(io.rong.imlib.model.Message arg0, int arg1) {
                    }

                    public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode code) {
                        viewSender.setTag(true);
                        viewSender.setBackgroundResource(R.drawable.rc_failed_message_bg);
                    }
                });
            } else {
                // Non-image content goes through sendMessage; both outcomes only change the bubble
                // background and release the guard tag.
                RongIM.getInstance().getRongIMClient().sendMessage(temp, null, null, new RongIMClient.SendMessageCallback() {
                    public void onSuccess(Integer arg0) {
                        viewSender.setBackgroundResource(R.drawable.rc_remote_msg_bg);
                        viewSender.setTag(true);
                    }

                    public void onError(Integer arg0, RongIMClient.ErrorCode arg1) {
                        viewSender.setTag(true);
                        viewSender.setBackgroundResource(R.drawable.rc_failed_message_bg);
                    }
                });
            }
        }
    }

    @Override
    public void onScrollStateChanged(android.widget.AbsListView absListView, int i) {
    }

    @Override
    public void onScroll(android.widget.AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Position 0 is the header row, so it becomes visible only at the top. History is
        // requested only with a non-empty list, no load in flight, and the last page full; the
        // flag is set first so further scroll calls do nothing until RENDER_HISTORY clears it.
        if (firstVisibleItem == 0 && adapter.getCount() > 0 && !isLoadingHistory && hasMoreHistory) {
            isLoadingHistory = true;
            getHandler().sendEmptyMessage(REQ_HISTORY);
        }
    }

    @Override
    public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        // Sets the title from the conversation built in initFragment, installs the touch and click
        // listeners, and attaches the adapter before calling the superclass.
        if (getActionBarHandler() != null) {
            getActionBarHandler().onTitleChanged(conversation.getConversationTitle());
        }
        // This listener runs before the list's own touch handling, so each ACTION_UP is seen here
        // before the item click that the same tap produces.
        listView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                // While armed, each touch is passed on to the video view. On ACTION_UP, index 2
                // moves through 3 to 4 and increments the counter, index 3 moves to 4, and any
                // other index resets all three fields.
                if (unusedFlag) {
                    videoView.onClick(view);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (unusedIndex == 2) {
                            unusedCounter++;
                            unusedIndex = 3;
                        }
                        if (unusedIndex == 3) {
                            unusedIndex = 4;
                        } else {
                            unusedCounter = 0;
                            unusedIndex = 0;
                            unusedFlag = false;
                        }
                    }
                }
                // Returning false leaves scrolling and item clicks to the list.
                return false;
            }
        });
        listView.setAdapter(adapter);
        // Position 0 here is the header row and position 1 the first message, since the header was
        // added at position 0.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                unusedFlag = true;
                // Example: tapping the header sets index 1, then tapping the first message sets 2;
                // tapping any other row, or the first message without the header first, sets 0.
                if (position == 0) {
                    unusedIndex = 1;
                } else if (position == 1) {
                    if (unusedIndex == 1) {
                        unusedIndex = 2;
                    } else
                        unusedIndex = 0;
                } else {
                    unusedIndex = 0;
                }
            }
        });
        // Opens the level screen for the peer. It reads userInfo.getRole, so userInfo must already
        // be set by applyUserInfo when the icon is tapped.
        honeyLevelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(getActivity(), com.zenvidor.hongyan.android.function.honey.HoneyActivity.class);
                intent1.putExtra("uid", targetId);
                intent1.putExtra("role", userInfo.getRole());
                getActivity().startActivity(intent1);
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * GONE removes the video area from the header's layout entirely, unlike the INVISIBLE set in
     * onCreateView, which keeps its space.
     */
    public void hideVideoHeader() {
        headerAvatar.setVisibility(View.GONE);
        videoLayout.setVisibility(View.GONE);
    }

    /**
     * Supplies the loading overlay that stopLoading hides; it must be called before stopLoading
     * runs, or stopLoading fails on the null fields.
     */
    public void setLoadingViews(RelativeLayout relativeLayout, ProgressBar progressBar) {
        loadingLayout = relativeLayout;
        loadingProgress = progressBar;
    }

    /**
     * Repeats every 1000 ms starting at once, but the task stops the timer during its first run,
     * so the request is sent once on the timer thread unless stopRefreshTimer runs first.
     */
    public void startRefreshTimer() {
        refreshTimer = new Timer();
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                RLog.d(TAG, "request message");
                new com.zenvidor.hongyan.android.function.message.request.BeautySelfIntroductionRequest(targetId).execute();
                stopRefreshTimer();
            }
        };

        refreshTimer.schedule(refreshTask, 0, 1000);
    }

    /**
     * Cancels the timer and its task and clears both fields, so a later call does nothing and
     * startRefreshTimer can run again.
     */
    public void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
            if (refreshTask != null) {
                refreshTask.cancel();
                refreshTask = null;
            }
        }
    }

    /**
     * Stores the peer info, puts the peer's id, nickname and portrait into the RongIM user cache,
     * and gives the info to the adapter. Role 1 gets the gift button, avatar, count and level
     * setup; any other role hides the header media and the loading overlay.
     */
    public void applyUserInfo(HongyanImUserInfo userInfo) {
        this.userInfo = userInfo;
        String peerNickname = userInfo.getNickname();
        String headerUrl = userInfo.getHeader();
        // Uri.parse receives the header string as it is; a null header makes this line throw
        // before anything else is set.
        UserInfo from = new UserInfo(userInfo.getUserid(), peerNickname, Uri.parse(headerUrl));
        RongIM.getInstance().refreshUserInfoCache(from);
        if (this.userInfo.getRole() == 1) {
            sendGiftLayout.setVisibility(View.VISIBLE);
            new com.zenvidor.hongyan.android.function.message.request.BeautySelfIntroductionRequest(targetId).execute();
            sendGiftButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Gift sends are ignored while the peer info reports a chat limit.
                    if (userInfo.isChatLimit()) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), com.zenvidor.hongyan.android.function.gift.SendGiftActivity.class);
                    intent.putExtra("girlId", targetId);
                    intent.putExtra("role", userInfo.getRole());
                    getActivity().startActivity(intent);
                }
            });
            headerAvatar.setHeaderUrl(from.getPortraitUri().toString());
            headerAvatar.setIsVip(false);
            ExtInfo extInfo = userInfo.getU_ext();
            // The avatar border is set only when extra info is present; otherwise the avatar keeps
            // its default border.
            if (extInfo != null) {
                headerAvatar.setBorder(1, extInfo.getBiankuang().getBeauty_star_beauty_biankuang());
            }
            headerAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), com.zenvidor.hongyan.android.function.detail.GirlDetailActivity.class);
                    intent.putExtra("girl_detail_id", targetId);
                    getActivity().startActivity(intent);
                }
            });
            // Peer info and the stored counts are requested asynchronously; their callbacks
            // receive this fragment and fill its package-private fields.
            requestPeerInfo();
            initHoneyManager();
        } else {
            // The loading overlay is closed here directly; in the role 1 branch, closing it is
            // left to later code that calls stopLoading.
            hideVideoHeader();
            stopLoading();
        }
        adapter.setUserInfo(this.userInfo);
    }

    private void initHoneyManager() {
        // A manager is created for each peer; onDestroy releases it.
        honeyManager = new com.zenvidor.hongyan.android.function.message.manager.QinmiLevelManager(getActivity(), targetId);
        messageCountStore = sfApplication.getInstance().dataBase;
        // The stored message counts are queried only when both ids are known; otherwise sentCount
        // and receivedCount start from 0.
        if (currentUid != null && targetId != null) {
            messageCountStore.queryUserCount(currentUid, targetId, new UserCountCallback(this));
        }

    }

    private void requestPeerInfo() {
        new com.zenvidor.hongyan.android.function.message.request.HuiHeNumRequest(targetId, new HuiheNumCallback(this)).execute();
    }

    public void requestRelationStatus() {
        // The level request shares the same request type as requestHoneyStatus and differs only in
        // its callback.
        new com.zenvidor.hongyan.android.function.message.request.CommonQinmiLevelRequest(targetId, new RelationStatusCallback(this)).execute();
    }

    /**
     * Also stops the refresh timer, so a pending request round ends together with the loading
     * display.
     */
    final void stopLoading() {
        stopRefreshTimer();
        loadingLayout.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
    }

    /**
     * A false flag refreshes the relation status and writes a local notice into the conversation;
     * a true flag is ignored.
     */
    public void onEventMainThread(com.zenvidor.hongyan.android.function.message.bean.SwitchFlagBean fakeBean) {
        if (!fakeBean.isFlag()) {
            requestRelationStatus();
            sendLimitTip();
        }

    }

    private void sendLimitTip() {
        // insertMessage stores the notice locally for the private conversation with currentUid as
        // sender, without sending it to the peer.
        InformationNotificationMessage limitMessage = InformationNotificationMessage.obtain(com.zenvidor.hongyan.android.utils.ResourceUtils.getStringById(R.string.str_jiechu_chat_limt_tip));
        RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, currentUid, limitMessage, null);
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back handling to the host activity.
        return false;

    }

    public void onEventMainThread(MeiNvVideoBean meiNvVideoBean) {
        com.zenvidor.hongyan.android.log.AppLog.debug(TAG, "=========请求美女视频成功回调=========");
        showVideo(meiNvVideoBean);
    }

    private void showVideo(MeiNvVideoBean meiNvVideoBean) {
        // A non-empty video URL shows the video area and avatar with the cover image; an empty or
        // null one hides both.
        if (!TextUtils.isEmpty(meiNvVideoBean.getVideo())) {
            videoLayout.setVisibility(View.VISIBLE);
            headerAvatar.setVisibility(View.VISIBLE);
            videoView.setVideoSource(meiNvVideoBean.getVideo(), meiNvVideoBean.getImg());
        } else {
            hideVideoHeader();
        }

    }

    /**
     * Returns the source list itself when the adapter is empty. RENDER_LIST clears the adapter
     * before calling this, so there the result is always the source unchanged. Otherwise, for each
     * adapter item in turn, it adds each source message whose id differs from that item and which
     * is not in the result yet.
     */
    private List<UIMessage> dedupeMessages(List<UIMessage> source) {
        List<UIMessage> mResult = source;
        if (adapter.getCount() > 0) {
            mResult = new ArrayList<>();
            for (int i = 0; i < adapter.getCount(); i++) {
                for (UIMessage uiMessage : source) {
                    if (!mResult.contains(uiMessage) && uiMessage.getMessageId() != ((UIMessage) adapter.getItem(i)).getMessageId()) {
                        mResult.add(uiMessage);
                    }
                }
            }
        }
        return mResult;
    }

    @Override
    public boolean handleMessage(android.os.Message msg) {
        // Runs on the handler's thread for each posted what code. Network callbacks never touch
        // the views; they post RENDER_LIST or RENDER_HISTORY, and the view updates happen here.
        switch (msg.what) {
            // Empties the list, then loads the latest 30 messages; the page size 30 is the same
            // threshold RENDER_LIST uses to decide whether more history exists. Errors are
            // ignored, which leaves the list empty.
            case CLEAR_MESSAGE: {
                adapter.clear();
                adapter.notifyDataSetChanged();
                EmojiMessageAdapter.getInstance().getLatestMessages(conversation.getConversationType(), conversation.getTargetId(), 30, new RongIMClient.ResultCallback<List<UIMessage>>() {

                    @Override
                    public void onSuccess(List<UIMessage> uiMessages) {
                        if (uiMessages != null) {
                            messageCount = uiMessages.size();
                        }
                        getHandler().obtainMessage(RENDER_LIST, uiMessages).sendToTarget();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {

                    }
                });

                break;
            }
            // Requests history older than the first adapter item with a count of messageCount
            // minus 29; for example, 40 loaded messages request 11. Results go to RENDER_HISTORY
            // like a normal history page.
            case REQ_HISTORY2: {
                RLog.d(TAG, "ImMessageListFragment REQ_HISTORY");
                UIMessage lastMessage = (UIMessage) adapter.getItem(0);
                EmojiMessageAdapter.getInstance().getHistoryMessages(conversation.getConversationType(), conversation.getTargetId(), lastMessage.getMessageId(), messageCount - 29, new RongIMClient.ResultCallback<List<UIMessage>>() {
                    @Override
                    public void onSuccess(List<UIMessage> uiMessages) {
                        if (uiMessages != null) {
                            messageCount += uiMessages.size();
                        }
                        getHandler().obtainMessage(RENDER_HISTORY, uiMessages).sendToTarget();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {

                    }
                });
                break;
            }
            // Replaces the whole list with the first page. A page under 30 means no older messages
            // exist, so the header row, which sits above the oldest message, is shown; a full page
            // hides it and enables history loading.
            case RENDER_LIST: {
                if (msg.obj != null && msg.obj instanceof List) {
                    //先筛选出没有出现过的消息
                    List<UIMessage> items = (List<UIMessage>) msg.obj;

                    if (items.size() < 30) {
                        hasMoreHistory = false;
                        headerView.setVisibility(View.VISIBLE);
                    } else {
                        headerView.setVisibility(View.GONE);
                        hasMoreHistory = true;
                    }
                    adapter.clear();
                    adapter.addCollection(dedupeMessages(items));
                    // Short lists of 10 items or fewer stack from the top and longer ones from the
                    // bottom; for example, 8 messages sit under the header, and 25 start at the
                    // bottom of the screen.
                    if (items.size() <= 10) {
                        listView.setStackFromBottom(false);
                        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    } else {
                        listView.setStackFromBottom(true);
                        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    }
                    adapter.notifyDataSetChanged();
                    // FORCE_NOTIFIY runs after this notify, so updateTranscriptMode measures the
                    // rows that were just laid out and can switch short content back to top
                    // stacking.
                    getHandler().sendEmptyMessage(FORCE_NOTIFIY);
                    RLog.d(TAG, "RENDER_LIST count:" + items.size());
                } else {
                    hasMoreHistory = false;
                }
                // Cleared on every path, including a null result, so scrolling can request history
                // again.
                isLoadingHistory = false;
                // From 10 loaded messages the unread button slides in from 300 px to the right
                // over 1 s while fading in over 2 s.
                if (messageCount >= 10) {
                    TranslateAnimation translateAnimation = new TranslateAnimation(300, 0, 0, 0);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                    translateAnimation.setDuration(1000);
                    alphaAnimation.setDuration(2000);
                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.addAnimation(translateAnimation);
                    animationSet.addAnimation(alphaAnimation);
                    unreadButton.setVisibility(View.VISIBLE);
                    unreadButton.startAnimation(animationSet);
                    animationSet.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The button hides 2 s after the animation only when at least 29
                            // messages were loaded and unreadMessageState is off; otherwise it
                            // stays visible.
                            if (messageCount >= 29 && !unreadMessageState)
                                getHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        unreadButton.setVisibility(View.GONE);
                                    }
                                }, 2000);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
                break;
            }
            // Requests the 30 messages older than the first adapter item; onScroll has already set
            // isLoadingHistory, and RENDER_HISTORY clears it.
            case REQ_HISTORY: {
                RLog.d(TAG, "ImMessageListFragment REQ_HISTORY");
                UIMessage firstMessage = (UIMessage) adapter.getItem(0);
                EmojiMessageAdapter.getInstance().getHistoryMessages(conversation.getConversationType(), conversation.getTargetId(), firstMessage.getMessageId(), 30, new RongIMClient.ResultCallback<List<UIMessage>>() {
                    @Override
                    public void onSuccess(List<UIMessage> uiMessages) {
                        if (uiMessages != null) messageCount = uiMessages.size() + messageCount;
                        getHandler().obtainMessage(RENDER_HISTORY, uiMessages).sendToTarget();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {

                    }
                });
                break;
            }
            // Puts an older page in front of the list. A result that is not a List marks the
            // history as exhausted, and a page under 30 also shows the header row at the top.
            case RENDER_HISTORY: {
                RLog.d(TAG, "ImMessageListFragment RENDER_HISTORY");
                if (!(msg.obj instanceof List)) {
                    hasMoreHistory = false;
                } else {
                    List<UIMessage> items = (List<UIMessage>) msg.obj;

                    if (items.size() < 30) {
                        hasMoreHistory = false;
                        headerView.setVisibility(View.VISIBLE);
                    } else {
                        headerView.setVisibility(View.GONE);
                        hasMoreHistory = true;
                    }
                    // Each item is inserted at index 0 in turn, so the last item of the page ends
                    // up first in the adapter.
                    for (UIMessage uiMessage : items) {
                        adapter.add(uiMessage, 0);
                    }
                    // Auto-scrolling is turned off before the notify, so prepending does not pull
                    // the view to the bottom.
                    listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                    listView.setStackFromBottom(false);

                    int index = listView.getFirstVisiblePosition();
                    adapter.notifyDataSetChanged();

                    // When the header was the first visible row, the selection moves by the page
                    // size, so a page of 30 selects position 30 and the rows that were on screen
                    // stay close to where they were.
                    if (index == 0) {
                        listView.setSelection(items.size());
                    }
                }
                isLoadingHistory = false;
                break;
            }
            // The same steps as appendMessage, driven by a handler message whose obj is the
            // UIMessage.
            case APPEND_MESSAGE: {
                UIMessage message = (UIMessage) msg.obj;
                adapter.add(message);
                // The badge counts only incoming messages that arrive while the last row is off
                // screen, the app is in front, and the conversation is not a chatroom, customer
                // service or public service type.
                if (newMessageState && listView.getLastVisiblePosition() < listView.getCount() - 1 && Message.MessageDirection.SEND != message.getMessageDirection()) {
                    if (SystemUtils.isAppRunningOnTop(RongContext.getInstance(), RongContext.getInstance().getPackageName())
                            && message.getConversationType() != Conversation.ConversationType.CHATROOM
                            && message.getConversationType() != Conversation.ConversationType.CUSTOMER_SERVICE
                            && message.getConversationType() != Conversation.ConversationType.APP_PUBLIC_SERVICE
                            && message.getConversationType() != Conversation.ConversationType.PUBLIC_SERVICE) {
                        newMessageCount++;
                        if (newMessageCount > 0) {
                            newMessageButton.setVisibility(View.VISIBLE);
                            newMessageNumberText.setVisibility(View.VISIBLE);
                        }

                        // Counts above 99 display as "99+"; for example, the 100th message shows
                        // "99+", and the 42nd shows "42".
                        if (newMessageCount > 99) {
                            newMessageNumberText.setText("99+");
                        } else {
                            newMessageNumberText.setText(newMessageCount + "");
                        }
                    }

                }
                // Positions are read before the notify: a reader at the last row stays pinned with
                // ALWAYS_SCROLL and loses the badge, and a reader further up gets NORMAL, so the
                // view does not jump.
                int curPos = listView.getLastVisiblePosition();
                int count = listView.getCount();
                if (curPos == (count - 1))
                    listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                else if (curPos < (listView.getCount() - 1))
                    listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                adapter.notifyDataSetChanged();
                if (curPos == (count - 1)) {
                    newMessageButton.setVisibility(View.GONE);
                    newMessageNumberText.setVisibility(View.GONE);
                }
                break;
            }

            // Redraws one row in place when it is on screen, then moves the selection: 0 selects
            // 1, 1 selects 2, and anything else selects the last adapter index, so the list
            // follows a status change near the bottom.
            case REFRESH_ITEM: {
                int pos = (Integer) msg.obj;
                if (pos >= listView.getFirstVisiblePosition() && pos <= listView.getLastVisiblePosition()) {
                    RLog.d(TAG, "REFRESH_ITEM Index:" + pos);
                    // The child index converts the adapter index with the first visible position
                    // and the header count; for example, pos 5 with first visible 3 and one header
                    // gives child 3.
                    adapter.getView(pos, listView.getChildAt(pos - listView.getFirstVisiblePosition() + listView.getHeaderViewsCount()), listView);
                }
                if (pos == 0) {
                    listView.setSelection(1);
                } else if (pos == 1) {
                    listView.setSelection(2);
                } else
                    listView.setSelection(adapter.getCount() - 1);
                break;
            }
            // Redraws a visible row without moving the selection; the read receipt handler uses it
            // for rows it has just marked as READ.
            case REFRESH_VOICE_STATUS: {
                int pos = (Integer) msg.obj;
                if (pos >= listView.getFirstVisiblePosition() && pos <= listView.getLastVisiblePosition()) {
                    RLog.d(TAG, "REFRESH_ITEM Index:" + pos);
                    adapter.getView(pos, listView.getChildAt(pos - listView.getFirstVisiblePosition() + listView.getHeaderViewsCount()), listView);
                }
                break;
            }
            // Posted with a 5000 ms delay when the gift tips text is shown, and removed in
            // onDestroy.
            case HIDE_TEXT:
                sendGiftTipsText.setVisibility(View.GONE);
                break;
            case NOTIFIY_MEDIA_FINISHED: {
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                break;
            }
            // Decides the stacking mode after layout and then notifies the adapter again.
            case FORCE_NOTIFIY: {
                updateTranscriptMode();
                adapter.notifyDataSetChanged();
                break;
            }
            // After a delete, the list notifies and then scrolls step by step back to the bottom.
            case DELETED_MESSAGE: {
                adapter.notifyDataSetChanged();
                getHandler().post(new ScrollToBottomTask());
                break;
            }
        }
        // Returning false reports every message as not consumed to the calling handler.
        return false;
    }

    /**
     * Measures only the children currently laid out. An empty list has no first or last child, so
     * nothing changes.
     */
    private void updateTranscriptMode() {
        int count = listView.getChildCount();
        View firstView = listView.getChildAt(0);
        View bottomView = listView.getChildAt(count - 1);
        // Both branches keep ALWAYS_SCROLL; only short content also switches back to stacking from
        // the top.
        if (null != firstView && bottomView != null) {
            // The rows fill the list only when the span from the first child's top to the last
            // child's bottom reaches the list's height minus its vertical padding. A top of -1
            // counts as 0. Example: rows spanning 600 px, list height 1000 and 20 px padding on
            // each side: 600 < 960, so the rows stack from the top.
            if ((bottomView.getBottom() - (firstView.getTop() == -1 ? 0 : firstView.getTop())) < (listView.getHeight() - (listView.getListPaddingBottom() + listView.getListPaddingTop()))) {
                listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                listView.setStackFromBottom(false);
            } else
                listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        }
    }

    /**
     * Handles a read receipt only for this private conversation. The receipt carries the send time
     * of the newest message the peer has read.
     */
    public void onEventMainThread(Event.ReadReceiptEvent event) {
        if (conversation != null && conversation.getTargetId().equals(event.getMessage().getTargetId()) && conversation.getConversationType() == event.getMessage().getConversationType() && event.getMessage().getConversationType() == Conversation.ConversationType.PRIVATE) {
            long time = ((ReadReceiptMessage) event.getMessage().getContent()).getLastMessageSendTime();

            // Walks from the newest item backwards and stops at the first item already READ,
            // because everything older was marked by an earlier receipt.
            for (int i = adapter.getCount() - 1; i >= 0; i--) {
                if (((UIMessage) adapter.getItem(i)).getSentStatus() == Message.SentStatus.READ) {
                    break;
                }
                // Example: receipt time 1000 with outgoing SENT items sent at 1100 and 900 → the
                // 1100 item is skipped, and the 900 item becomes READ and is redrawn.
                if (((UIMessage) adapter.getItem(i)).getSentStatus() == Message.SentStatus.SENT && ((UIMessage) adapter.getItem(i)).getMessageDirection().equals(Message.MessageDirection.SEND) && (time >= ((UIMessage) adapter.getItem(i)).getSentTime())) {
                    ((UIMessage) adapter.getItem(i)).setSentStatus(Message.SentStatus.READ);
                    getHandler().obtainMessage(REFRESH_VOICE_STATUS, i).sendToTarget();
                }
            }
        }
    }

    /**
     * An upgrade message only refreshes the relation status.
     */
    public void onEventMainThread(com.zenvidor.hongyan.android.function.message.provide.UpgradeMessage event) {
        requestRelationStatus();
    }

    /**
     * Same request as requestRelationStatus, but its result goes to HoneyStatusCallback.
     */
    private void requestHoneyStatus() {
        new com.zenvidor.hongyan.android.function.message.request.CommonQinmiLevelRequest(targetId, new HoneyStatusCallback(this)).execute();
    }

    /**
     * Handles every new, updated or failed message sent on the bus. It updates the counts for a
     * role 1 peer, marks received messages as read, then either appends the message or updates the
     * existing row, and finally posts the attendance flag.
     */
    public void onEventMainThread(io.rong.imlib.model.Message msg) {
        com.zenvidor.hongyan.android.log.AppLog.debug("wll", "message=====getMessageDirection=====" + msg.getMessageDirection() + "message=====getSentStatus=====" + msg.getSentStatus());
        final UIMessage message = UIMessage.obtain(msg);
        MessageContent content = message.getContent();
        //处理已送
        int tmp = 0;
        // Counting runs only with counting enabled, a role 1 peer and no chat limit. userInfo must
        // already be set by applyUserInfo, because it is read without a null check.
        if (honeyEnabled && userInfo.getRole() == 1 && !userInfo.isChatLimit()) {
            if (message.getMessageDirection().equals(Message.MessageDirection.SEND) && message.getSentStatus().equals(Message.SentStatus.SENT)) {
                if (content instanceof AudioAndVideoTipsMessage) {
                    // The tips message carries its value as a string; parseInt throws
                    // NumberFormatException when it is not a decimal integer, which ends this
                    // handler before the list is updated.
                    tmp = Integer.parseInt(((AudioAndVideoTipsMessage) content).getHongyanbi());
                    honeyManager.onMessageProgress(sentCount, receivedCount, tmp);
                    requestHoneyStatus();
                }
                if (content instanceof GiftMessage) {
                    sentCount += 1;
                    tmp = ((GiftMessage) content).getHoney();
                    honeyManager.addQinmiNum(tmp);
                }
            }
            // Each incoming message for any conversation that reaches this handler increases
            // receivedCount before the conversation check below.
            if (message.getMessageDirection().equals(Message.MessageDirection.RECEIVE)) {
                receivedCount += 1;
                honeyManager.onMessageProgress(sentCount, receivedCount, tmp);
            }
        }
        //处理已读
        boolean readReceiptFlag = false;
        // The read receipt switch comes from a boolean resource; if the resource is missing, the
        // flag stays false and no receipts are sent.
        try {
            readReceiptFlag = getActivity().getResources().getBoolean(com.zenvidor.hongyan.android.R.bool.rc_read_receipt);
        } catch (Resources.NotFoundException e) {
            RLog.e("MessageListAdapter", "rc_read_receipt not configure in rc_config.xml");
            e.printStackTrace();
        }

        com.zenvidor.hongyan.android.log.AppLog.debug("wll", "onEventMainThread=======message : " + message.getMessageId() + " " + message.getSentStatus() + ";;readRec=======" + readReceiptFlag);

        // Messages for other targets or conversation types skip all list work, though the counting
        // above has already happened.
        if (conversation != null && conversation.getTargetId().equals(message.getTargetId()) && conversation.getConversationType() == message.getConversationType()) {
            int position = adapter.findPosition(message.getMessageId());

            // Ids of 0 or below are not stored yet, so only stored messages get their received
            // status set to read, locally and in the client.
            if (message.getMessageId() > 0) {
                Message.ReceivedStatus receivedStatus = message.getReceivedStatus();

                receivedStatus.setRead();// 收到消息的已读状态
                message.setReceivedStatus(receivedStatus);
                RongIMClient.getInstance().setMessageReceivedStatus(msg.getMessageId(), receivedStatus, null);
            }
            if (position == -1) {
                // A receipt for a new incoming private message is sent only when the read receipt
                // switch is on, leftCount is 0 or below, and the app is in front.
                if (leftCount <= 0 && readReceiptFlag && message.getMessageDirection().equals(Message.MessageDirection.RECEIVE) && message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                    if (SystemUtils.isAppRunningOnTop(RongContext.getInstance(), RongContext.getInstance().getPackageName()))
                        RongIMClient.getInstance().sendReadReceiptMessage(message.getConversationType(), message.getTargetId(), message.getSentTime());
                }

                // The conversation's last sent time and sender are updated before appending, so
                // onResume can send a receipt for this message later.
                conversation.setSentTime(message.getSentTime());
                conversation.setSenderUserId(message.getSenderUserId());
                appendMessage(message);
            } else {
                // An outgoing message already in the list is counted only here, when a later event
                // reports it as SENT; only text, voice and image content counts.
                if (honeyEnabled && userInfo.getRole() == 1 && !userInfo.isChatLimit()) {
                    if ((content instanceof TextMessage || content instanceof VoiceMessage || content instanceof ImageMessage) && message.getMessageDirection().equals(Message.MessageDirection.SEND) && message.getSentStatus().equals(Message.SentStatus.SENT)) {
                        sentCount += 1;
                        // The tips text appears once: exactly at the 15th counted message, and
                        // only if the stored flag was false when initFragment read it; the flag is
                        // stored as true at the same time.
                        if (!showGiftTips && sentCount == 15) {
                            preferenceHelper.putBoolean("isshowsendgifttips", true);
                            preferenceHelper.commit();
                            sendGiftTipsText.setVisibility(View.VISIBLE);
                            getHandler().sendEmptyMessageDelayed(HIDE_TEXT, DELAY_HIDE_TEXT);
                        }
                        // The running send count is stored at once so that it survives the
                        // fragment; onDestroy stores the combined count.
                        messageCountStore.updateSendCount(currentUid, targetId, sentCount, null);
                        honeyManager.onMessageProgress(sentCount, receivedCount, tmp);
                    }
                }
                ((UIMessage) adapter.getItem(position)).setSentStatus(message.getSentStatus());
                ((UIMessage) adapter.getItem(position)).setExtra(message.getExtra());
                ((UIMessage) adapter.getItem(position)).setSentTime(message.getSentTime());
                // The existing row copies the new status, extra and time, and REFRESH_ITEM redraws
                // it and moves the selection.
                getHandler().obtainMessage(REFRESH_ITEM, position).sendToTarget();
            }
            // Runs for every message of this conversation, new or updated.
            reportAttendance(false);
        }
    }

    /**
     * Posts a flag bean based on the smaller of the two counts. With fakeFlag true the flag is set
     * explicitly either way; with false it is set only when the condition holds. Either way the
     * bean is posted. levelBean must already be set, because it is read without a null check.
     */
    private void reportAttendance(boolean fakeFlag) {
        int min = Math.min(sentCount, receivedCount);
        final com.zenvidor.hongyan.android.function.message.bean.ToggleFlagBean bean = new com.zenvidor.hongyan.android.function.message.bean.ToggleFlagBean();
        if (fakeFlag) {
            // Example: sent 7 and received 5 give a minimum of 5, so with getIf_attend 0 the flag
            // is true; received 4 gives false.
            if (levelBean.getIf_attend() == 0 && min >= 5) {
                bean.setFlag(true);
            } else {
                bean.setFlag(false);
            }
        } else {
            if (levelBean.getIf_attend() == 0 && min >= 5) {
                bean.setFlag(true);
            }
        }
        sfApplication.getInstance().postEvent(bean);
    }

    /**
     * Adds a message at the end, counts it on the new message badge under the same rules as
     * APPEND_MESSAGE, and picks the transcript mode from the scroll position.
     */
    private void appendMessage(UIMessage message) {
        adapter.add(message);
        if (newMessageState && listView.getLastVisiblePosition() < listView.getCount() - 1 && Message.MessageDirection.SEND != message.getMessageDirection()) {
            if (SystemUtils.isAppRunningOnTop(RongContext.getInstance(), RongContext.getInstance().getPackageName())
                    && message.getConversationType() != Conversation.ConversationType.CHATROOM
                    && message.getConversationType() != Conversation.ConversationType.CUSTOMER_SERVICE
                    && message.getConversationType() != Conversation.ConversationType.APP_PUBLIC_SERVICE
                    && message.getConversationType() != Conversation.ConversationType.PUBLIC_SERVICE) {
                newMessageCount++;
                if (newMessageCount > 0) {
                    newMessageButton.setVisibility(View.VISIBLE);
                    newMessageNumberText.setVisibility(View.VISIBLE);
                }

                if (newMessageCount > 99) {
                    newMessageNumberText.setText("99+");
                } else {
                    newMessageNumberText.setText(newMessageCount + "");
                }
            }
        }

        // Read before the notify: at the last row the list keeps following new messages and the
        // badge is hidden; further up, NORMAL mode leaves the view where it is.
        int curPos = listView.getLastVisiblePosition();
        int count = listView.getCount();
        if (curPos == (count - 1))
            listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        else if (curPos < (listView.getCount() - 1))
            listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        adapter.notifyDataSetChanged();
        if (curPos == (count - 1)) {
            newMessageButton.setVisibility(View.GONE);
            newMessageNumberText.setVisibility(View.GONE);
        }
    }


    /**
     * Redraws visible rows from this sender, or rows with no sender id, when group user info
     * changes and the fragment is resumed.
     */
    public void onEventMainThread(Event.GroupUserInfoEvent groupUserInfoEvent) {
        GroupUserInfo info = groupUserInfoEvent.getUserInfo();
        if (info != null && info.getNickname() != null && listView != null && isResumed()) {
            int first = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
            int last = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
            // Converted indexes can be -1 when the header row is visible; the loop stops at the
            // first index outside the adapter, so in that case no row is redrawn.
            for (int index = first; index <= last; index++) {
                if (index < 0 || index >= adapter.getCount()) {
                    return;
                }
                Message message = (Message) adapter.getItem(index);
                if (message != null && (TextUtils.isEmpty(message.getSenderUserId()) || info.getUserId().equals(message.getSenderUserId()))) {
                    adapter.getView(index, listView.getChildAt(index - listView.getFirstVisiblePosition() + listView.getHeaderViewsCount()), listView);
                }
            }
        }

    }

    public void onEventMainThread(Event.OnMessageSendErrorEvent messageSendErrorEvent) {
        // A send error is handled like any other message update, which redraws the row with its
        // failed status.
        onEventMainThread(messageSendErrorEvent.getMessage());
    }

    public void onEventMainThread(Event.OnReceiveMessageEvent onReceiveMessageEvent) {
        // Keeps the left value from the receive event before handling the message, because the
        // read receipt check reads leftCount.
        leftCount = onReceiveMessageEvent.getLeft();
        onEventMainThread(onReceiveMessageEvent.getMessage());
    }

    /**
     * Redraws the first visible row whose content equals the given content. The loop skips rows
     * that do not match and returns after the first match or the first index outside the adapter.
     */
    public void onEventMainThread(MessageContent messageContent) {

        if (listView != null && isResumed()) {
            int fisrt = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
            int last = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
            for (int index = fisrt; index <= last; index++) {
                if (index >= 0 && index < adapter.getCount()) {
                    if (((UIMessage) adapter.getItem(index)).getContent().equals(messageContent)) {
                        adapter.getView(index, listView.getChildAt(index - listView.getFirstVisiblePosition() + listView.getHeaderViewsCount()), listView);
                    } else {
                        continue;
                    }
                }
                return;
            }
        }
    }

    /**
     * Clears the continue flag on the row whose content matches the event. If the event asks for
     * continuous play, the next visible incoming voice message not yet listened to is marked to
     * play and redrawn.
     */
    public void onEventMainThread(Event.PlayAudioEvent audioEvent) {

        if (listView != null && isResumed()) {
            int first = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
            int last = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
            int index = first;
            // The loop also stops when the index is negative, so with the header visible (first =
            // -1) it ends at once and the index++ below starts the second scan at 0.
            for (; index <= last && index >= 0 && index < adapter.getCount(); index++) {
                UIMessage uiMessage = (UIMessage) adapter.getItem(index);
                if (uiMessage.getContent().equals(audioEvent.content)) {
                    uiMessage.continuePlayAudio = false;
                    break;
                }
            }
            index++;
            if (audioEvent.continuously) {
                for (; index <= last && index >= 0 && index < adapter.getCount(); index++) {
                    UIMessage uiMessage = (UIMessage) adapter.getItem(index);
                    if ((uiMessage.getContent() instanceof VoiceMessage) &&
                            uiMessage.getMessageDirection().equals(Message.MessageDirection.RECEIVE)) {
                        if (!uiMessage.getReceivedStatus().isListened()) {
                            uiMessage.continuePlayAudio = true;
                            // This child index omits the header count that the other handlers add.
                            adapter.getView(index, listView.getChildAt(index - first), listView);
                            return;
                        } else continue;

                    }
                }
            }
        }
    }

    /**
     * Finds the visible row for the message in the event, stores its progress and redraws it; a
     * progress value of 1 also posts FORCE_NOTIFIY so the list lays out again.
     */
    public void onEventMainThread(Event.OnReceiveMessageProgressEvent event) {

        if (listView != null && isResumed()) {
            int first = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
            int last = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
            for (int index = first; index <= last; index++) {
                if (index >= 0 && index < adapter.getCount()) {
                    UIMessage uiMessage = (UIMessage) adapter.getItem(index);
                    if (uiMessage.getMessageId() == event.getMessage().getMessageId()) {
                        uiMessage.setProgress(event.getProgress());
                        adapter.getView(index, listView.getChildAt(index - listView.getFirstVisiblePosition() + listView.getHeaderViewsCount()), listView);
                        if (event.getProgress() == 1) {
                            getHandler().sendEmptyMessage(FORCE_NOTIFIY);
                        }
                    } else {
                        continue;
                    }
                }
                return;
            }
        }
    }

    /**
     * Only the input bar's ACTION event triggers the relayout.
     */
    public void onEventMainThread(InputView.Event action) {
        if (adapter != null && action == InputView.Event.ACTION) {
            getHandler().sendEmptyMessage(FORCE_NOTIFIY);
        }
    }

    /**
     * Puts the new user info on visible rows from that user, or rows with no sender, and redraws
     * them. The loop stops at the first index outside the adapter.
     */
    public void onEventMainThread(UserInfo userInfo) {
        if (listView != null)
            for (int index = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount(); index <= listView.getLastVisiblePosition() - listView.getHeaderViewsCount(); index++) {
                if (index < 0 || index >= adapter.getCount()) {
                    return;
                }
                UIMessage message = (UIMessage) adapter.getItem(index);
                if (message != null && (TextUtils.isEmpty(message.getSenderUserId()) || userInfo.getUserId().equals(message.getSenderUserId()))) {
                    message.setUserInfo(userInfo);
                    adapter.getView(index, listView.getChildAt(index - listView.getFirstVisiblePosition() + listView.getHeaderViewsCount()), listView);
                }
            }
    }

    /**
     * Redraws visible rows whose target matches the profile, or rows with no target, while the
     * fragment is resumed.
     */
    public void onEventMainThread(PublicServiceProfile publicServiceProfile) {
        if (listView != null && isResumed() && adapter != null)
            for (int index = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount(); index <= listView.getLastVisiblePosition() - listView.getHeaderViewsCount(); index++) {
                if (index < 0 || index >= adapter.getCount()) {
                    return;
                }
                Message message = (Message) adapter.getItem(index);
                if (message != null && (TextUtils.isEmpty(message.getTargetId()) || publicServiceProfile.getTargetId().equals(message.getTargetId()))) {
                    adapter.getView(index, listView.getChildAt(index - listView.getFirstVisiblePosition() + listView.getHeaderViewsCount()), listView);
                }
            }
    }

    /**
     * Asks the client for the stored conversation. Success with a conversation starts the first
     * page load and a scroll to the bottom; success with null leaves the list as it is.
     */
    private void fetchConversation() {
        RongIM.getInstance().getRongIMClient().getConversation(conversation.getConversationType(), conversation.getTargetId(), new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conv) {
                if (conv != null) {
                    isListRetrieved = false;
                    getHandler().obtainMessage(CLEAR_MESSAGE).sendToTarget();
                    getHandler().post(new ScrollToBottomTask());
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (e == RongIMClient.ErrorCode.RC_CONN_ID_REJECT) {
                    isListRetrieved = true;
                } else {
                    isListRetrieved = true;
                }
            }
        });
    }

    /**
     * Shows a status line while the fragment is resumed: unavailable or disconnected show the
     * network notice, kicked offline shows its notice, connecting shows the connecting text, and
     * connected hides the bar. Other statuses keep whatever is shown.
     */
    public void onEventMainThread(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        RLog.d(TAG, "ConnectionStatus" + status.toString());
        if (isResumed()) {
            Drawable image = getActivity().getResources().getDrawable(R.drawable.rc_notification_network_available);
            int size = (int) getActivity().getResources().getDimension(R.dimen.rc_message_send_status_image_size);
            image.setBounds(0, 0, size, size);
            statusBarText.setCompoundDrawablePadding(16);
            statusBarText.setCompoundDrawables(image, null, null, null);

            if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE)) {
                statusBarText.setVisibility(View.VISIBLE);
                statusBarText.setText(getResources().getString(R.string.rc_notice_network_unavailable));
            } else if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)) {
                statusBarText.setVisibility(View.VISIBLE);
                statusBarText.setText(getResources().getString(R.string.rc_notice_tick));
            } else if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                statusBarText.setVisibility(View.GONE);
            } else if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {
                statusBarText.setVisibility(View.VISIBLE);
                statusBarText.setText(getResources().getString(R.string.rc_notice_network_unavailable));
            } else if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING)) {
                statusBarText.setVisibility(View.VISIBLE);
                statusBarText.setText(getResources().getString(R.string.rc_notice_connecting));
            }
        }
    }

    /**
     * Retries the load only when an earlier attempt flagged it, and clears the flag so one connect
     * event retries only once.
     */
    public void onEventMainThread(Event.ConnectEvent event) {
        RLog.d(TAG, "onEventMainThread Event.ConnectEvent: isListRetrieved = " + isListRetrieved);
        if (isListRetrieved) {
            fetchConversation();
            RongIM.getInstance().getRongIMClient().clearMessagesUnreadStatus(conversation.getConversationType(), conversation.getTargetId(), null);
            isListRetrieved = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Posts DESTROY for the input bar on every pause.
        RongContext.getInstance().getEventBus().post(InputView.Event.DESTROY);
    }

    /**
     * Clears the badge when the reader is already at the bottom and, for a private chat whose last
     * message came from the peer, sends a read receipt up to that message's time if receipts are
     * enabled.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {

            if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
                newMessageCount = 0;
                newMessageNumberText.setVisibility(View.GONE);
                newMessageButton.setVisibility(View.GONE);
            }
            if (conversation != null && conversation.getSenderUserId() != null) {
                boolean readReceiptFlag = false;
                try {
                    readReceiptFlag = getActivity().getResources().getBoolean(R.bool.rc_read_receipt);
                } catch (Resources.NotFoundException e) {
                    io.rong.common.RLog.e("MessageListAdapter", "rc_read_receipt not configure in rc_config.xml");
                    e.printStackTrace();
                }
                if (readReceiptFlag && conversation.getConversationType() == Conversation.ConversationType.PRIVATE && !conversation.getSenderUserId().equals(RongIMClient.getInstance().getCurrentUserId())) {
                    RongIMClient.getInstance().sendReadReceiptMessage(conversation.getConversationType(), conversation.getTargetId(), conversation.getSentTime());
                }
            }
        } else {
            // Without a client the load is flagged for the next connect event.
            isListRetrieved = true;
            RLog.e(TAG, "onResume Not connected yet.");
        }
    }

    /**
     * Removes each listed id that is present in the adapter; ids not found are skipped, and the
     * list is redrawn only if at least one was removed.
     */
    public void onEventMainThread(final Event.MessageDeleteEvent event) {
        if (event.getMessageIds() != null) {
            boolean deleted = false;
            for (Integer integer : event.getMessageIds()) {
                int id = integer;
                int position = adapter.findPosition(id);
                if (position >= 0) {
                    adapter.remove(position);
                    deleted = true;
                }
            }
            if (deleted) {
                adapter.notifyDataSetChanged();
                getHandler().obtainMessage(DELETED_MESSAGE).sendToTarget();
            }
        }
    }

    /**
     * Moves the selection 10 rows past the last visible position and then posts itself again after
     * 100 ms until the last row is visible. Example: last visible 5 of 40 selects 15, then 25 and
     * so on, until position 39 is on screen.
     */
    public class ScrollToBottomTask implements Runnable {

        @Override
        public void run() {
            if (listView.getLastVisiblePosition() < listView.getCount() - 1) {
                listView.setSelection(listView.getLastVisiblePosition() + 10);
                getHandler().postDelayed(new ScrollToBottomTask(), 100);
            }
        }
    }

    /**
     * The host activity closes when the followed public service is no longer followed.
     */
    public void onEventMainThread(Event.PublicServiceFollowableEvent followableEvent) {
        if (followableEvent != null) {
            if (!followableEvent.isFollow()) {
                getActivity().finish();
            }
        }
    }

    /**
     * Clears unread status, unregisters from the bus and drops a pending HIDE_TEXT first; then it
     * stores the smaller of the two counts, releases the manager and stops the timer.
     */
    @Override
    public void onDestroy() {
        if (conversation != null && RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null)
            RongIM.getInstance().getRongIMClient().clearMessagesUnreadStatus(conversation.getConversationType(), conversation.getTargetId(), null);
        RongContext.getInstance().getEventBus().unregister(this);
        getHandler().removeMessages(HIDE_TEXT);
        // Stores the smaller of the sent and received counts as the combined count; for example,
        // sent 12 and received 9 store 9.
        if (messageCountStore != null)
            messageCountStore.updateHuiheCount(currentUid, targetId, Math.min(sentCount, receivedCount), null);
        if (honeyManager != null) {
            honeyManager.release();
        }
        super.onDestroy();
        stopRefreshTimer();
    }

    /**
     * Empties the list at once for this conversation and deletes its stored messages on the next
     * handler turn.
     */
    public void onEventMainThread(Event.MessagesClearEvent event) {
        if (event.getTargetId().equals(conversation.getTargetId()) && event.getType().equals(conversation.getConversationType())) {
            adapter.removeAll();
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    RongIM.getInstance().getRongIMClient().deleteMessages(conversation.getConversationType(), conversation.getTargetId(), null);
                }
            });
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * After the superclass detaches, reflection sets the support Fragment's private child manager
     * field to null, so a later getChildFragmentManager call builds a fresh one. If the field is
     * missing or cannot be accessed, the error is rethrown as a RuntimeException.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw (new RuntimeException(e));
        } catch (IllegalAccessException e) {
            throw (new RuntimeException(e));
        }
    }
}
