/*
 * Binds the messages of one chat screen. For each row, bindMessageView picks a content provider:
 * the evaluate provider when shouldShowEvaluate accepts a customer-service message, otherwise the
 * kit template for the content class. It binds the content, then lays the row out from the
 * provider's tag. Sent messages go right with the current account's avatar, border and VIP flag.
 * Received messages go left with a sender title and an avatar styled from the userInfo given to
 * setUserInfo. Click listeners are attached on every bind, and a time label appears on the first
 * row or after a gap of more than a minute.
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
import io.rong.imkit.utils.RongDateUtils;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.adapter.BaseAdapter;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversationMessageAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    Drawable defaultHeader;

    ItemEventListener itemListener;
    String defaultTargetId;
    Conversation.ConversationType conversationType;

    /**
     * One peer profile for the whole adapter; it styles the left avatar of every received message.
     */
    HongyanImUserInfo userInfo;

    /**
     * shouldShowEvaluate can return true only while both of these flags are true; evaluateEnabled
     * starts false.
     */
    boolean evaluateEnabled = false;
    boolean evaluateVisible = true;
    /**
     * Recomputed by every newView from the layout's initial visibility of the time view; while
     * true, bindMessageView never sets time text.
     */
    private boolean timeHidden = false;
    /**
     * This flag and the border below are read from the account once, in the constructor, so later
     * account changes do not reach rows bound by this adapter.
     */
    private boolean currentUserVip = false;
    private int currentUserBiankuang;
    /**
     * The content view of the most recent bind, overwritten each time a row is bound.
     */
    View currentView;

    protected void bindView(View v, int position, Object data) {
        bindMessageView(v, position, (UIMessage) data);
    }

    /**
     * Requires AccountManager to already hold account info, because its VIP flag and border are
     * read here.
     */
    public ConversationMessageAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        defaultHeader = context.getResources().getDrawable(R.drawable.default_header);
        currentUserBiankuang = AccountManager.getInstance().getAccountInfo().getBiankuang();
        currentUserVip = AccountManager.getInstance().getAccountInfo().isVip();
    }

    public void setItemListener(ItemEventListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Items are treated as Message; a null item gives -1.
     */
    public long getItemId(int position) {
        Message message = (Message) getItem(position);
        return message == null ? -1 : message.getMessageId();
    }

    public interface ItemEventListener {
        void onItemClick(int position, Message message, View view);
    }

    public void setDefaultTargetId(String targetId) {
        this.defaultTargetId = targetId;
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    /**
     * Replaces the peer profile and rebinds every row so left avatars pick it up.
     */
    public void setUserInfo(HongyanImUserInfo userInfo) {
        this.userInfo = userInfo;
        notifyDataSetChanged();
    }

    class MessageViewHolder {
        HeaderView leftHeader;
        HeaderView rightHeader;
        TextView titleView;
        TextView timeView;
        ViewGroup layout;
        ProviderContainerView contentView;
        ProgressBar progressBar;
        ImageView warningIcon;
        TextView sentStatusView;
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        View result = inflater.inflate(R.layout.im_message_item, null);
        MessageViewHolder holder = new MessageViewHolder();
        holder.leftHeader = (HeaderView) findViewById(result, R.id.rc_left);
        holder.rightHeader = (HeaderView) findViewById(result, R.id.rc_right);
        holder.titleView = (TextView) findViewById(result, R.id.rc_title);
        holder.contentView = (ProviderContainerView) findViewById(result, R.id.rc_content);
        holder.layout = (ViewGroup) findViewById(result, R.id.rc_layout);
        holder.progressBar = (ProgressBar) findViewById(result, R.id.rc_progress);
        holder.warningIcon = (ImageView) findViewById(result, R.id.rc_warning);
        holder.timeView = (TextView) findViewById(result, R.id.rc_time);
        holder.sentStatusView = (TextView) findViewById(result, R.id.rc_sent_status);

        // This reads the visibility the layout file gives the time view, before any bind has
        // changed it.
        if (holder.timeView.getVisibility() == View.GONE) {
            timeHidden = true;
        } else {
            timeHidden = false;
        }
        result.setTag(holder);
        return result;
    }

    /**
     * True only for a received customer-service TextMessage whose extra JSON has non-empty
     * robotEva and sid, that is not a history message, while both evaluate flags are set. For
     * example, extra {"robotEva":"1","sid":"a"} on a new received message passes; the same message
     * loaded from history does not.
     */
    boolean shouldShowEvaluate(UIMessage message) {
        boolean enable = false;
        String robotEva = "";
        String sid = "";

        if (message.getConversationType().equals(Conversation.ConversationType.CUSTOMER_SERVICE)) {
            if (message.getContent() instanceof TextMessage) {
                TextMessage messageContent = (TextMessage) message.getContent();
                String extra = messageContent.getExtra();
                // No extra means there is nothing to parse, so the message is rejected at once.
                if (TextUtils.isEmpty(extra)) {
                    enable = false;
                    return false;
                }
                // optString yields an empty string for a missing key, and a parse failure leaves
                // both values empty; either way the later check fails.
                try {
                    JSONObject jsonObj = new JSONObject(extra);
                    robotEva = jsonObj.optString("robotEva");
                    sid = jsonObj.optString("sid");

                } catch (JSONException e) {

                }
            }
            if (message.getMessageDirection() == Message.MessageDirection.RECEIVE &&
                    message.getContent() instanceof TextMessage && evaluateEnabled && evaluateVisible) {


                if (!TextUtils.isEmpty(robotEva) && !TextUtils.isEmpty(sid) && !message.getIsHistoryMessage()) {
                    enable = true;
                } else {
                    enable = false;
                }
            }
        }
        return enable;
    }

    protected void bindMessageView(View v, int position, UIMessage data) {
        MessageViewHolder holder = (MessageViewHolder) v.getTag();
        IContainerItemProvider.MessageProvider mProvider;
        if (shouldShowEvaluate(data)) {
            mProvider = RongContext.getInstance().getEvaluateProvider();
        } else {
            // Leaves the row untouched when there is no context, message or content to bind.
            if (RongContext.getInstance() == null || data == null || data.getContent() == null) {
                RLog.e("MessageListAdapter", "Message is null !");
                return;
            }

            mProvider = RongContext.getInstance().getMessageTemplate(data.getContent().getClass());

            // No template is registered for this content class, so binding stops after logging.
            if (mProvider == null) {
                RLog.e("MessageListAdapter", data.getObjectName() + " message provider not found !");
                return;
            }
        }

        // The container inflates the provider's view, and the provider then fills it for this
        // position.
        View currentView = holder.contentView.inflate(mProvider);
        mProvider.bindView(currentView, position, data);
        this.currentView = currentView;
        // The tag is looked up by content class even when the evaluate provider was chosen above.
        ProviderTag tag = RongContext.getInstance().getMessageProviderTag(data.getContent().getClass());
        // Without a tag, all layout, header, listener and time handling below is skipped.
        if (tag == null) {
            RLog.e("MessageListAdapter", "Can not find ProviderTag for " + data.getObjectName());
        } else {
            // A hidden tag collapses the content, time, title and both avatars.
            if (tag.hide()) {
                holder.contentView.setVisibility(View.GONE);
                holder.timeView.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.GONE);
                holder.leftHeader.setVisibility(View.GONE);
                holder.rightHeader.setVisibility(View.GONE);
            } else {
                holder.contentView.setVisibility(View.VISIBLE);
            }

            // Sent messages show the portrait on the right only; received messages (the else
            // branch) show it on the left only.
            if (data.getMessageDirection() == Message.MessageDirection.SEND) {
                if (tag.showPortrait()) {
                    holder.rightHeader.setVisibility(View.VISIBLE);
                    holder.leftHeader.setVisibility(View.GONE);
                } else {
                    holder.leftHeader.setVisibility(View.GONE);
                    holder.rightHeader.setVisibility(View.GONE);
                }

                // Non-centred messages align right; centred ones go to the middle with a
                // transparent content background.
                if (!tag.centerInHorizontal()) {
                    setLayoutGravity(holder.layout, Gravity.RIGHT);
                    holder.contentView.containerViewRight();
                    holder.titleView.setGravity(Gravity.RIGHT);
                } else {
                    setLayoutGravity(holder.layout, Gravity.CENTER);
                    holder.contentView.containerViewCenter();
                    holder.titleView.setGravity(Gravity.CENTER_HORIZONTAL);
                    holder.contentView.setBackgroundColor(Color.TRANSPARENT);
                }
                // A missing rc_read_receipt resource is logged and leaves read receipts off.
                boolean showReadReceipt = false;
                try {
                    showReadReceipt = context.getResources().getBoolean(R.bool.rc_read_receipt);
                } catch (Resources.NotFoundException e) {
                    RLog.e("MessageListAdapter", "rc_read_receipt not configure in rc_config.xml");
                    e.printStackTrace();
                }

                // Only SENDING can show progress, and only if the tag allows it. Only FAILED shows
                // the warning. SENT, READ and every other status hide both, so READ without read
                // receipts falls to the final branch with the same result.
                if (data.getSentStatus() == Message.SentStatus.SENDING) {
                    if (tag.showProgress()) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                    } else {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                    holder.warningIcon.setVisibility(View.GONE);
                } else if (data.getSentStatus() == Message.SentStatus.FAILED) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.warningIcon.setVisibility(View.VISIBLE);
                } else if (data.getSentStatus() == Message.SentStatus.SENT) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.warningIcon.setVisibility(View.GONE);
                } else if (showReadReceipt && data.getSentStatus() == Message.SentStatus.READ) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.warningIcon.setVisibility(View.GONE);
                    MessageContent messageContent = data.getMessage().getContent();
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.warningIcon.setVisibility(View.GONE);
                }
                // No sender name is shown above the user's own messages.
                holder.titleView.setVisibility(View.GONE);
                holder.rightHeader.setOnClickListener(new RightPortraitClickListener(this, data));

                holder.rightHeader.setOnLongClickListener(new PortraitLongClickHandler(this, data));
                // A tag without warnings hides the icon even for a FAILED message.
                if (!tag.showWarning()) {
                    holder.warningIcon.setVisibility(View.GONE);
                }
            } else {
                if (tag.showPortrait()) {
                    holder.rightHeader.setVisibility(View.GONE);
                    holder.leftHeader.setVisibility(View.VISIBLE);
                } else {
                    holder.leftHeader.setVisibility(View.GONE);
                    holder.rightHeader.setVisibility(View.GONE);
                }
                if (!tag.centerInHorizontal()) {
                    setLayoutGravity(holder.layout, Gravity.LEFT);
                    holder.contentView.containerViewLeft();
                    holder.titleView.setGravity(Gravity.LEFT);
                } else {
                    setLayoutGravity(holder.layout, Gravity.CENTER);
                    holder.contentView.containerViewCenter();
                    holder.titleView.setGravity(Gravity.CENTER_HORIZONTAL);
                    holder.contentView.setBackgroundColor(Color.TRANSPARENT);
                }
                holder.progressBar.setVisibility(View.GONE);
                holder.warningIcon.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.VISIBLE);
                // No title for private, public-service or app-public-service chats, or when the
                // portrait is hidden. A received customer-service message with user info shows
                // that name. A group message tries the group nickname, then the cached user name,
                // then the raw sender id. Other types try the user name, then the sender id.
                if (data.getConversationType() == Conversation.ConversationType.PRIVATE || !tag.showPortrait() || data.getConversationType() == Conversation.ConversationType.PUBLIC_SERVICE || data.getConversationType() == Conversation.ConversationType.APP_PUBLIC_SERVICE) {
                    holder.titleView.setVisibility(View.GONE);
                } else if (data.getConversationType().equals(Conversation.ConversationType.CUSTOMER_SERVICE) && data.getUserInfo() != null && data.getMessageDirection().equals(Message.MessageDirection.RECEIVE)) {
                    UserInfo userInfo = data.getUserInfo();
                    holder.titleView.setText(userInfo.getName());
                } else if (data.getConversationType() == Conversation.ConversationType.GROUP) {
                    GroupUserInfo groupUserInfo = RongUserInfoManager.getInstance().getGroupUserInfo(data.getTargetId(), data.getSenderUserId());
                    if (groupUserInfo != null) {
                        holder.titleView.setText(groupUserInfo.getNickname());
                    } else {
                        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(data.getSenderUserId());

                        if (userInfo == null) {
                            holder.titleView.setText(data.getSenderUserId());
                        } else {
                            holder.titleView.setText(userInfo.getName());
                        }
                    }
                } else {
                    UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(data.getSenderUserId());

                    if (userInfo == null) {
                        holder.titleView.setText(data.getSenderUserId());
                    } else {
                        holder.titleView.setText(userInfo.getName());
                    }
                }
                holder.leftHeader.setOnClickListener(new PortraitClickHandler(this, data));
            }
            // The left avatar's long-click handler is set for both directions, unlike its click
            // handler, which is set only for received messages.
            holder.leftHeader.setOnLongClickListener(new PortraitLongClickFallback(this, data));

            // The right avatar always shows the current account: a role-0 border, the VIP flag
            // from construction and a header URL read fresh from AccountManager. The left avatar
            // is styled only when a peer profile is set; otherwise it keeps whatever the recycled
            // row last held.
            if (holder.rightHeader.getVisibility() == View.VISIBLE) {
                holder.rightHeader.setBorder(0, currentUserBiankuang);
                holder.rightHeader.setIsVip(currentUserVip);
                holder.rightHeader.setHeaderUrl(AccountManager.getInstance().getAccountInfo().getHeader());
            } else if (holder.leftHeader.getVisibility() == View.VISIBLE && userInfo != null) {
                holder.leftHeader.setIsVip(userInfo.isVip());
                ExtInfo extInfo = userInfo.getU_ext();
                if (extInfo != null) {
                    // The border mapping matches ConversationAdapter, but the role itself is
                    // passed: role 0 takes the user border, role 1 the beauty border, and anything
                    // else resets to (-1, -1).
                    if (userInfo.getRole() == 0) {
                        holder.leftHeader.setBorder(userInfo.getRole(), extInfo.getBiankuang().getUser_star_beauty_biankuang());
                    } else if (userInfo.getRole() == 1) {
                        holder.leftHeader.setBorder(userInfo.getRole(), extInfo.getBiankuang().getBeauty_star_beauty_biankuang());
                    } else {
                        holder.leftHeader.setBorder(-1, -1);
                    }
                } else {
                    holder.leftHeader.setBorder(-1, -1);
                }
                holder.leftHeader.setHeaderUrl(userInfo.getHeader());
            }
            // Listeners are attached anew on every bind so they carry the current message and
            // position.
            if (currentView != null) {
                currentView.setOnClickListener(new MessageContentClickListener(this, data, position));
                currentView.setOnLongClickListener(new MessageContentLongClickListener(this, data, position));
            }
            holder.warningIcon.setOnClickListener(new WarningIconClickListener(this, position, data));
            // A hidden tag hides the time. Otherwise, when the layout shows time, it appears on
            // row 0 or when this message was sent more than 60,000 ms after the previous item.
            // Example: 90,000 ms after the previous item it shows; 45,000 ms after, it is hidden.
            if (tag.hide()) {
                holder.timeView.setVisibility(View.GONE);
            } else if (!timeHidden) {
                String time = RongDateUtils.getConversationFormatDate(data.getSentTime(), currentView.getContext());
                holder.timeView.setText(time);
                if (position == 0) {
                    holder.timeView.setVisibility(View.VISIBLE);
                } else {
                    Message preMessage = (Message) getItem(position - 1);
                    if (data.getSentTime() - preMessage.getSentTime() > 60 * 1000) {
                        holder.timeView.setVisibility(View.VISIBLE);
                    } else {
                        holder.timeView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Casts to FrameLayout.LayoutParams, so the view's parent must be a FrameLayout; the existing
     * params object is changed in place.
     */
    private final void setLayoutGravity(View view, int gravity) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = gravity;
    }
}
