/*
 * Renders chat messages as list rows for the Rong IM kit. newView inflates a row and caches its
 * child views in a ViewHolder, and bindView hands each UIMessage to bindMessage. bindMessage picks
 * a message provider and lets it fill the content area. For qualifying customer-service messages
 * that is the evaluation provider; otherwise it is the template for the content class, falling
 * back to the unknown-message template. It then uses the provider's ProviderTag to lay out
 * portraits, alignment, send status, read receipts, the sender title and the time stamp.
 * Adapter-wide state feeds every row: the account's own avatar and frame id read at construction,
 * the peer's HongyanImUserInfo set through setUserInfo, and the two evaluation flags.
 */
package com.zenvidor.hongyan.android.function.message.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.common.ExtInfo;
import com.zenvidor.hongyan.android.function.message.bean.HongyanImUserInfo;
import com.zenvidor.hongyan.android.view.HeaderView;

import io.rong.common.RLog;
import io.rong.imkit.RongContext;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.utils.CommonUtils;
import io.rong.imkit.utils.RongDateUtils;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.adapter.BaseAdapter;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UnknownMessage;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    OnMessageClickListener messageClickListener;
    Drawable defaultHeader;

    /**
     * isEvaluateMessage picks the evaluation provider only when both flags are true; changing
     * either one does not refresh rows by itself.
     */
    boolean evaluateEnabled = false;
    boolean evaluateShown = true;

    /**
     * Copied from the inflated layout's time view in newView; while true, bindMessage never
     * touches the time text.
     */
    private boolean timeHidden = false;
    /**
     * The current account's avatar URL and frame id are read once in the constructor and applied
     * to every visible right-hand (sent) portrait.
     */
    private String headerUrl;
    private int biankuangId;

    public void setMessageClickListener(OnMessageClickListener messageClickListener) {
        this.messageClickListener = messageClickListener;
    }


    @Override
    protected void bindView(View v, int position, Object data) {
        // The kit's base adapter calls this for each row; the data is cast to UIMessage, so any
        // other item type throws here.
        bindMessage(v, position, (UIMessage) data);
    }

    /**
     * Account values are copied into fields here, so later changes to the account show only in a
     * newly created adapter.
     */
    public MessageListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.defaultHeader = context.getResources().getDrawable(R.drawable.default_header);
        biankuangId = AccountManager.getInstance().getAccountInfo().getBiankuang();
        headerUrl = AccountManager.getInstance().getAccountInfo().getHeader();
    }

    /**
     * 给我们的ListView来设置数据
     *
     * @param userInfo
     */
    public void setUserInfo(HongyanImUserInfo userInfo) {
        // Every received row's left portrait and the detail-click target depend on this value, so
        // all rows are redrawn.
        this.userInfo = userInfo;
        this.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int id) {
        // Returns -1 when there is no item at the position, otherwise the stored message id.
        Message message = (Message) getItem(id);
        return message == null ? -1 : message.getMessageId();
    }

    HongyanImUserInfo userInfo;

    @Override
    protected View newView(final Context context, int position, ViewGroup group) {
        // Inflated without a parent, so the root layout parameters from the XML are not resolved
        // against the list.
        View result = inflater.inflate(R.layout.im_beauty_message_item, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.leftHeader = findViewById(result, R.id.rc_left);
        viewHolder.rightHeader = findViewById(result, R.id.rc_right);
        viewHolder.titleText = findViewById(result, R.id.rc_title);
        viewHolder.contentContainer = findViewById(result, R.id.rc_content);
        viewHolder.itemLayout = findViewById(result, R.id.rc_layout);
        viewHolder.sendProgress = findViewById(result, R.id.rc_progress);
        viewHolder.warningIcon = findViewById(result, R.id.rc_warning);
        viewHolder.readReceiptIcon = findViewById(result, R.id.rc_read_receipt);
        viewHolder.readReceiptRequestIcon = findViewById(result, R.id.rc_read_receipt_request);
        viewHolder.readReceiptStatusText = findViewById(result, R.id.rc_read_receipt_status);
        viewHolder.timeText = findViewById(result, R.id.rc_time);
        viewHolder.sentStatusText = findViewById(result, R.id.rc_sent_status);
        viewHolder.messageLayout = findViewById(result, R.id.rc_layout_item_message);

        // This flag is shared by all rows and overwritten on each inflation; it mirrors the
        // visibility the layout file gives the time view.
        if (viewHolder.timeText.getVisibility() == View.GONE) {
            timeHidden = true;
        } else {
            timeHidden = false;
        }

        // bindMessage reads these cached views back through getTag instead of searching the view
        // tree again.
        result.setTag(viewHolder);
        return result;
    }

    /**
     * Only customer-service conversations qualify. A text message's extra must be JSON carrying
     * non-empty robotEva and sid; malformed JSON is ignored and leaves both empty, so the result
     * is false. The message must also be received, not from history, with both evaluation flags
     * set. Example: extra {"robotEva":"x","sid":"y"} on a live received message with both flags on
     * gives true.
     */
    private boolean isEvaluateMessage(UIMessage item) {
        String robotEva = "";
        String sid = "";
        if (item == null || item.getConversationType() == null || !item.getConversationType().equals(Conversation.ConversationType.CUSTOMER_SERVICE))
            return false;
        if (item.getContent() instanceof TextMessage) {
            String extra = ((TextMessage) (item.getContent())).getExtra();
            if (TextUtils.isEmpty(extra)) {
                return false;
            } else {
                try {
                    JSONObject obj = new JSONObject(extra);
                    robotEva = obj.optString("robotEva");
                    sid = obj.optString("sid");
                } catch (JSONException e) {
                }
            }
        }

        if (item.getMessageDirection() == Message.MessageDirection.RECEIVE && item.getContent() instanceof TextMessage && evaluateEnabled && evaluateShown
                && !TextUtils.isEmpty(robotEva) && !TextUtils.isEmpty(sid) && !item.getIsHistoryMessage())
            return true;
        return false;
    }

    /**
     * Holds the content view from the most recent bindMessage call; inside bindMessage a local of
     * the same name is used.
     */
    View contentView;

    /**
     * Binds one row in a fixed order. It chooses a provider and tag, fills the content, then
     * applies tag-driven layout and direction-specific indicators and listeners. Portrait
     * decoration, content listeners and the time stamp come last. Both branches set visibilities
     * explicitly because rows are recycled and would otherwise keep a previous message's state.
     */
    @SuppressWarnings("deprecation")
    protected void bindMessage(View view, final int position, final UIMessage data) {
        final UIMessage message = data;

        // A null item leaves the recycled row exactly as it was.
        if (message == null) {
            return;
        }

        ViewHolder viewHolder = (ViewHolder) view.getTag();

        IContainerItemProvider provider;
        ProviderTag tag;
        // Evaluation messages use the kit's evaluation provider, but the tag is still looked up by
        // the content class.
        if (isEvaluateMessage(data)) { //检查评价条件
            provider = RongContext.getInstance().getEvaluateProvider();
            tag = RongContext.getInstance().getMessageProviderTag(message.getContent().getClass());
        } else { //正常处理消息展示
            if (RongContext.getInstance() == null || message == null || message.getContent() == null) {
                RLog.e("MessageListAdapter", "Message is null !");
                return;
            }

            provider = RongContext.getInstance().getMessageTemplate(message.getContent().getClass());

            if (provider == null) {
                // Content types with no registered template fall back to the UnknownMessage
                // template and its tag.
                provider = RongContext.getInstance().getMessageTemplate(UnknownMessage.class);
                tag = RongContext.getInstance().getMessageProviderTag(UnknownMessage.class);
            } else {
                tag = RongContext.getInstance().getMessageProviderTag(message.getContent().getClass());
            }

            // If even the unknown-message template is missing, the row is left unbound.
            if (provider == null) {
                RLog.e("MessageListAdapter", message.getObjectName() + " message provider not found !");
                return;
            }
        }

        // The container supplies the view for this provider, and the provider binds the message
        // into it before any layout decisions, so the later code can attach click listeners to
        // that view.
        View contentView = viewHolder.contentContainer.inflate(provider);
        provider.bindView(contentView, position, data);

        this.contentView = contentView;

        // Without a tag, only the content is bound; portraits, status icons, listeners and the
        // time stamp keep whatever the recycled row last showed.
        if (tag == null) {
            RLog.e("MessageListAdapter", "Can not find ProviderTag for " + message.getObjectName());
        } else {
            // A hidden message collapses the whole row, padding included. The else branch restores
            // visibility and padding of 8dp left/right and 6dp top/bottom, converted to pixels,
            // because a recycled row may have been collapsed.
            if (tag.hide()) {
                viewHolder.contentContainer.setVisibility(View.GONE);
                viewHolder.timeText.setVisibility(View.GONE);
                viewHolder.titleText.setVisibility(View.GONE);
                viewHolder.leftHeader.setVisibility(View.GONE);
                viewHolder.rightHeader.setVisibility(View.GONE);
                viewHolder.messageLayout.setVisibility(View.GONE);
                viewHolder.messageLayout.setPadding(0, 0, 0, 0);
            } else {
                viewHolder.contentContainer.setVisibility(View.VISIBLE);
                viewHolder.messageLayout.setVisibility(View.VISIBLE);
                viewHolder.messageLayout.setPadding(CommonUtils.dip2px(context, 8), CommonUtils.dip2px(context, 6), CommonUtils.dip2px(context, 8), CommonUtils.dip2px(context, 6));
            }
            // Sent messages put the portrait on the right and align the content right, unless the
            // tag asks for centering.
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                if (tag.showPortrait()) {
                    viewHolder.rightHeader.setVisibility(View.VISIBLE);
                    viewHolder.leftHeader.setVisibility(View.GONE);
                } else {
                    viewHolder.leftHeader.setVisibility(View.GONE);
                    viewHolder.rightHeader.setVisibility(View.GONE);
                }

                if (!tag.centerInHorizontal()) {
                    setViewGravity(viewHolder.itemLayout, Gravity.RIGHT);
                    viewHolder.contentContainer.containerViewRight();
                    viewHolder.titleText.setGravity(Gravity.RIGHT);
                } else {
                    // Centered messages also get a transparent container background.
                    setViewGravity(viewHolder.itemLayout, Gravity.CENTER);
                    viewHolder.contentContainer.containerViewCenter();
                    viewHolder.titleText.setGravity(Gravity.CENTER_HORIZONTAL);   //设置标题显示居中
                    viewHolder.contentContainer.setBackgroundColor(Color.TRANSPARENT);
                }

                // 消息阅读回执开关，默认关闭
                boolean readReceiptEnabled = false;
                // A missing rc_read_receipt boolean resource is logged and treated as disabled.
                try {
                    readReceiptEnabled = context.getResources().getBoolean(R.bool.rc_read_receipt);
                } catch (Resources.NotFoundException e) {
                    RLog.e("MessageListAdapter", "rc_read_receipt not configure in rc_config.xml");
                    e.printStackTrace();
                }

                // Status indicators per sent state: SENDING shows the progress bar only if the tag
                // allows it, FAILED shows the warning icon, and SENT shows none. READ shows the
                // read icon only when receipts are enabled; any other state, or READ with receipts
                // disabled, clears all three.
                if (message.getSentStatus() == Message.SentStatus.SENDING) {
                    if (tag.showProgress()) {
                        viewHolder.sendProgress.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.sendProgress.setVisibility(View.GONE);
                    }

                    viewHolder.warningIcon.setVisibility(View.GONE);
                    viewHolder.readReceiptIcon.setVisibility(View.GONE);
                } else if (message.getSentStatus() == Message.SentStatus.FAILED) {
                    viewHolder.sendProgress.setVisibility(View.GONE);
                    viewHolder.warningIcon.setVisibility(View.VISIBLE);
                    viewHolder.readReceiptIcon.setVisibility(View.GONE);
                } else if (message.getSentStatus() == Message.SentStatus.SENT) {
                    viewHolder.sendProgress.setVisibility(View.GONE);
                    viewHolder.warningIcon.setVisibility(View.GONE);
                    viewHolder.readReceiptIcon.setVisibility(View.GONE);
                } else if (readReceiptEnabled && message.getSentStatus() == Message.SentStatus.READ) {
                    viewHolder.sendProgress.setVisibility(View.GONE);
                    viewHolder.warningIcon.setVisibility(View.GONE);

                    // The read icon appears only in private chats, and never for information,
                    // recall or unknown content.
                    MessageContent msgContent = message.getMessage().getContent();
                    // 判断是否私聊并且过滤掉部分不需要显示的消息
                    if (message.getConversationType().equals(Conversation.ConversationType.PRIVATE) &&
                            !(msgContent instanceof InformationNotificationMessage ||
                                    msgContent instanceof RecallNotificationMessage ||
                                    msgContent instanceof UnknownMessage)) {
                        viewHolder.readReceiptIcon.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.readReceiptIcon.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.sendProgress.setVisibility(View.GONE);
                    viewHolder.warningIcon.setVisibility(View.GONE);
                    viewHolder.readReceiptIcon.setVisibility(View.GONE);
                }

                // Both group receipt views start hidden on each bind and are reopened only by the
                // checks below.
                viewHolder.readReceiptRequestIcon.setVisibility(View.GONE);
                viewHolder.readReceiptStatusText.setVisibility(View.GONE);
                // 群组、讨论组的已读回执请求及状态
                if (readReceiptEnabled && RongContext.getInstance().isReadReceiptConversationType(message.getConversationType())) {
                    if (message.getConversationType().equals(Conversation.ConversationType.GROUP) || message.getConversationType().equals(Conversation.ConversationType.DISCUSSION)) {
                        if (message.getContent() instanceof TextMessage && !TextUtils.isEmpty(message.getUId())) {
                            // Scans the later rows for any sent message; finding one means this is
                            // not the latest sent message. Example: at position 5 of 8 rows, rows
                            // 6 and 7 are checked.
                            boolean isLastSentMessage = true;
                            for (int i = position + 1; i < getCount(); i++) {
                                if (((UIMessage) getItem(i)).getMessageDirection() == Message.MessageDirection.SEND) {
                                    isLastSentMessage = false;
                                    break;
                                }
                            }
                            // 两分钟内最后一条发送的消息显示回执请求按钮
                            if (System.currentTimeMillis() - RongIMClient.getInstance().getDeltaTime() - message.getSentTime() < 2 * 60 * 1000 &&
                                    isLastSentMessage && (message.getReadReceiptInfo() == null || !message.getReadReceiptInfo().isReadReceiptMessage())) {
                                // Shown when the age (now minus getDeltaTime minus the sent time)
                                // is under 2 * 60 * 1000 = 120000 ms, this is the last sent
                                // message and no receipt request exists yet. Example: an age of
                                // 90000 ms shows the button; 130000 ms does not.
                                viewHolder.readReceiptRequestIcon.setVisibility(View.VISIBLE);
                            }
                        }

                        // Once a receipt request exists, the status text shows how many users
                        // responded, or 0 when the responder list is null.
                        if (message.getContent() instanceof TextMessage && message.getReadReceiptInfo() != null && message.getReadReceiptInfo().isReadReceiptMessage()) {
                            if (message.getReadReceiptInfo().getRespondUserIdList() != null) {
                                viewHolder.readReceiptStatusText.setText(String.format(contentView.getResources().getString(R.string.rc_read_receipt_status), message.getReadReceiptInfo().getRespondUserIdList().size()));
                            } else {
                                viewHolder.readReceiptStatusText.setText(String.format(contentView.getResources().getString(R.string.rc_read_receipt_status), 0));
                            }
                            viewHolder.readReceiptStatusText.setVisibility(View.VISIBLE);
                        }
                    }
                }

                //RC:VSTMsg消息不显示已读未读
                if (message.getObjectName().equals("RC:VSTMsg")) {
                    // Runs after the status checks, so it overrides a READ icon for this object
                    // name.
                    viewHolder.readReceiptIcon.setVisibility(View.GONE);
                }

                // hide title
                viewHolder.titleText.setVisibility(View.GONE);

                // read receipt request button click listener
                viewHolder.readReceiptRequestIcon.setOnClickListener(new ReadReceiptClickListener(this, message, viewHolder, contentView));
                // Portrait click and long click on the right header are forwarded to the
                // conversation behavior listener.
                viewHolder.rightHeader.setOnClickListener(new PortraitClickListener(this, message));
                viewHolder.rightHeader.setOnLongClickListener(new PortraitLongClickListener(this, message));

                // Runs last, so a tag that disallows warnings hides the icon even for FAILED
                // messages.
                if (!tag.showWarning()) {
                    viewHolder.warningIcon.setVisibility(View.GONE);
                }
            } else {
                // Received messages mirror the layout to the left and clear every send-only
                // indicator, because the row may have shown a sent message before.
                if (tag.showPortrait()) {
                    viewHolder.rightHeader.setVisibility(View.GONE);
                    viewHolder.leftHeader.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.leftHeader.setVisibility(View.GONE);
                    viewHolder.rightHeader.setVisibility(View.GONE);
                }

                if (!tag.centerInHorizontal()) {
                    setViewGravity(viewHolder.itemLayout, Gravity.LEFT);
                    viewHolder.contentContainer.containerViewLeft();
                    viewHolder.titleText.setGravity(Gravity.LEFT);
                } else {
                    setViewGravity(viewHolder.itemLayout, Gravity.CENTER);
                    viewHolder.contentContainer.containerViewCenter();
                    viewHolder.titleText.setGravity(Gravity.CENTER_HORIZONTAL);   //设置标题显示居中
                    viewHolder.contentContainer.setBackgroundColor(Color.TRANSPARENT);
                }

                viewHolder.sendProgress.setVisibility(View.GONE);
                viewHolder.warningIcon.setVisibility(View.GONE);
                viewHolder.readReceiptIcon.setVisibility(View.GONE);
                viewHolder.readReceiptRequestIcon.setVisibility(View.GONE);
                viewHolder.readReceiptStatusText.setVisibility(View.GONE);

                viewHolder.titleText.setVisibility(View.VISIBLE);

                // A sender title appears only outside private chats and when the tag asks for the
                // name. Public-service types hide it, and received customer-service messages use
                // the message's own user name. Groups prefer the group nickname, and other types
                // use the cached user name, with the raw sender id as the last resort.
                if (message.getConversationType() != Conversation.ConversationType.PRIVATE &&
                        tag.showSummaryWithName()) {

                    // 接口：是否显示用户昵称开关
                    if (message.getConversationType() == Conversation.ConversationType.PUBLIC_SERVICE ||
                            message.getConversationType() == Conversation.ConversationType.APP_PUBLIC_SERVICE) {
                        viewHolder.titleText.setVisibility(View.GONE);
                    } else if (message.getConversationType().equals(Conversation.ConversationType.CUSTOMER_SERVICE) &&
                            message.getUserInfo() != null && message.getMessageDirection().equals(Message.MessageDirection.RECEIVE)) {
                        UserInfo userInfo = message.getUserInfo();

                        viewHolder.titleText.setText(userInfo.getName());
                    } else {
                        if (message.getConversationType() == Conversation.ConversationType.GROUP) {
                            GroupUserInfo info = RongUserInfoManager.getInstance().getGroupUserInfo(message.getTargetId(), message.getSenderUserId());

                            if (info != null) {
                                viewHolder.titleText.setText(info.getNickname());
                            } else {
                                UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());

                                if (userInfo == null) {
                                    viewHolder.titleText.setText(message.getSenderUserId());
                                } else {
                                    viewHolder.titleText.setText(userInfo.getName());
                                }
                            }
                        } else {
                            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());

                            if (userInfo == null) {
                                viewHolder.titleText.setText(message.getSenderUserId());
                            } else {
                                viewHolder.titleText.setText(userInfo.getName());
                            }
                        }
                    }
                } else {
                    viewHolder.titleText.setVisibility(View.GONE);
                }

                // Tapping a received sender's portrait opens a profile page chosen by
                // UserDetailClickListener.
                viewHolder.leftHeader.setOnClickListener(new UserDetailClickListener(this, message));

            }

            // The left-header long click is attached for both directions.
            viewHolder.leftHeader.setOnLongClickListener(new MessagePortraitLongClickListener(this, message));

            // Sent rows decorate the right portrait with the account's frame id and avatar,
            // passing 1 as the role. Received rows use the adapter-wide userInfo, not the message
            // sender, so every received row shows the same peer. Role 0 and role 1 pick the
            // matching frame from the user's ext data; any other role, or missing ext, passes -1,
            // -1. If userInfo is null, the left portrait is not decorated.
            if (viewHolder.rightHeader.getVisibility() == View.VISIBLE) {
                viewHolder.rightHeader.setRoleAndBiankuang(1, biankuangId);
                viewHolder.rightHeader.setHeaderUrl(headerUrl);
            } else if (viewHolder.leftHeader.getVisibility() == View.VISIBLE && userInfo != null) {
                viewHolder.leftHeader.setIsVip(userInfo.isVip());
                ExtInfo ext = userInfo.getU_ext();
                if (ext != null) {
                    if (userInfo.getRole() == 0) {
                        viewHolder.leftHeader.setRoleAndBiankuang(userInfo.getRole(), ext.getBiankuang().getUser_star_beauty_biankuang());
                    } else if (userInfo.getRole() == 1) {
                        viewHolder.leftHeader.setRoleAndBiankuang(userInfo.getRole(), ext.getBiankuang().getBeauty_star_beauty_biankuang());
                    } else {
                        viewHolder.leftHeader.setRoleAndBiankuang(-1, -1);
                    }
                } else {
                    viewHolder.leftHeader.setRoleAndBiankuang(-1, -1);
                }
                viewHolder.leftHeader.setHeaderUrl(userInfo.getHeader());
            }

            // The content click and long-click listeners receive the position along with the
            // message.
            if (contentView != null) {
                contentView.setOnClickListener(new MessageClickListener(this, message, position));
                contentView.setOnLongClickListener(new MessageLongClickListener(this, message, position));
            }

            // The warning icon's click listener is replaced on every bind with the current
            // position and message.
            viewHolder.warningIcon.setOnClickListener(new ItemClickListener(this, position, message));

            // Hidden messages never show a time. Otherwise, while the layout shows the time, the
            // first row always shows it. Each later row shows it only when
            // RongDateUtils.isShowChatTime returns true for this and the previous item's sent
            // times with a threshold of 3 * 60.
            if (tag.hide()) {
                viewHolder.timeText.setVisibility(View.GONE);
            } else {
                if (!timeHidden) {
                    String time = RongDateUtils.getConversationFormatDate(message.getSentTime(), contentView.getContext());
                    viewHolder.timeText.setText(time);
                    if (position == 0) {
                        viewHolder.timeText.setVisibility(View.VISIBLE);
                    } else {
                        Message lastMessage = (Message) getItem(position - 1);
                        boolean showTime = RongDateUtils.isShowChatTime(message.getSentTime(), lastMessage.getSentTime(), 3 * 60);

                        if (showTime) {
                            viewHolder.timeText.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.timeText.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * The view's layout params must be FrameLayout.LayoutParams; any other type throws
     * ClassCastException.
     */
    private final void setViewGravity(View view, int gravity) {
        ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity = gravity;
    }

    /**
     * Callback for message taps that receives the row position, the message and the tapped view;
     * one is stored through setMessageClickListener.
     */
    public interface OnMessageClickListener {
        void onMessageClick(int position, Message message, View view);
    }

    /**
     * Caches one row's child views; it is filled once in newView, attached as the row's tag and
     * reused on every bind.
     */
    class ViewHolder {
        HeaderView leftHeader;
        HeaderView rightHeader;
        TextView titleText;
        ProviderContainerView contentContainer;
        ViewGroup itemLayout;
        ProgressBar sendProgress;
        ImageView warningIcon;
        ImageView readReceiptIcon;
        TextView readReceiptStatusText;
        ImageView readReceiptRequestIcon;
        TextView timeText;
        TextView sentStatusText;
        RelativeLayout messageLayout;

    }

    /**
     * Takes effect on the next bind; the adapter does not refresh itself.
     */
    public void setEvaluateEnabled(boolean evaluateEnabled) {
        this.evaluateEnabled = evaluateEnabled;
    }

    public void setEvaluateShown(boolean evaluateShown) {
        this.evaluateShown = evaluateShown;
    }
}
