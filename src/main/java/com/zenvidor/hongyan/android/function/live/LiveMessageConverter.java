/*
 * Turns a live room's incoming chat messages into LiveCommentBean rows kept in one list.
 * addMessage picks the row type from the message class, builds the text from string resources and
 * copies sender fields. Messages that fail their checks add nothing, and the list is then trimmed
 * to the 200 newest rows. Every public method returns the same shared list, so callers holding the
 * reference see later changes.
 */
package com.zenvidor.hongyan.android.function.live;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.detail.bean.GiftBean;
import com.zenvidor.hongyan.android.function.gift.GiftManager;
import com.zenvidor.hongyan.android.function.live.bean.LiveCommentBean;
import com.zenvidor.hongyan.android.function.live.bean.LiveUserbean;
import com.zenvidor.hongyan.android.function.live.message.EntryMessage;
import com.zenvidor.hongyan.android.function.live.message.LiveGiftMessage;
import com.zenvidor.hongyan.android.function.live.message.LiveHoneyLevelUpgradeMessage;
import com.zenvidor.hongyan.android.function.live.message.LiveShutupMessage;
import com.zenvidor.hongyan.android.function.live.message.LiveUserLevelUpgradeMessage;
import com.zenvidor.hongyan.android.function.live.message.ShareMessage;
import com.zenvidor.hongyan.android.function.live.message.ZhenAiMessage;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class LiveMessageConverter {
    private Context context;
    /**
     * Assigned only in the constructor and changed in place afterwards.
     */
    private List<LiveCommentBean> messages;

    public LiveMessageConverter(Context context) {
        this.context = context;
        this.messages = new ArrayList();
    }

    public List<LiveCommentBean> getMessages() {
        return this.messages;
    }

    /**
     * Appends a type 0 row holding the tips string; unlike addMessage, this path applies no
     * 200-row cap.
     */
    public List<LiveCommentBean> addCommentTips() {
        LiveCommentBean comment = new LiveCommentBean(0, this.context.getString(R.string.live_comment_tips));
        this.messages.add(comment);
        return this.messages;
    }

    public List<LiveCommentBean> addMessage(MessageContent content) {
        // Stays null for null content, unknown message classes or messages that fail their checks,
        // in which case the call only trims.
        LiveCommentBean liveCommentBean = null;
        if (content != null) {
            LiveUserbean liveUserbean;
            if (content instanceof TextMessage) {
                TextMessage message = (TextMessage) content;
                liveCommentBean = new LiveCommentBean(4, message.getContent());
                // Sender details come from JSON in the extra field. With empty extra or malformed
                // JSON the row has text only.
                if (!TextUtils.isEmpty(message.getExtra())) {
                    try {
                        liveUserbean = (LiveUserbean) new Gson().fromJson(message.getExtra(), LiveUserbean.class);
                    } catch (JsonParseException e) {
                        liveUserbean = null;
                    }
                    if (liveUserbean != null) {
                        liveCommentBean.setNickname(liveUserbean.getNickname());
                        liveCommentBean.setLevel(liveUserbean.getLevel());
                        liveCommentBean.setSvip(liveUserbean.isSvip());
                        liveCommentBean.setPrivatevip(liveUserbean.isPrivatevip());
                        liveCommentBean.setUid(liveUserbean.getUid());
                        liveCommentBean.setRole(liveUserbean.getRole());
                        liveCommentBean.setU_ext(liveUserbean.getU_ext());
                    }
                }
            } else if (content instanceof EntryMessage) {
                EntryMessage message = (EntryMessage) content;
                // Entry rows of type 3 appear only for users with have_consume set; other entries
                // add nothing.
                if (message.isHave_consume()) {
                    liveCommentBean = new LiveCommentBean(3, this.context.getString(R.string.live_user_coming),
                        message.getRole(), message.getUid(), message.getNickname(), message.getLevel(),
                        message.isSvip(), message.isPrivateVip(), message.getU_ext());
                }
            } else if (content instanceof LiveGiftMessage) {
                LiveGiftMessage message = (LiveGiftMessage) content;
                GiftBean gift = GiftManager.getInstance().findGift(message.getGift_id());
                // A gift counts only if GiftManager knows it and num times gold is at least 1;
                // e.g. 3 of a 0-gold gift add nothing, and 1 of a 10-gold gift adds a row.
                if (gift != null && message.getNum() * gift.getGold() >= 1) {
                    // Gift rows pass 0 as the role, while the other sender rows pass the role from
                    // the message.
                    liveCommentBean = new LiveCommentBean(5,
                        this.context.getString(R.string.live_send_gift, new Object[] { Integer.valueOf(message.getNum()),
                            gift.getName() }),
                        0, message.getUid(), message.getNickname(), message.getLevel(), message.isSvip(),
                        message.isPrivatevip(), message.getU_ext());
                }
            } else if (content instanceof ZhenAiMessage) {
                ZhenAiMessage message = (ZhenAiMessage) content;
                if (message.isOpenZhenai()) {
                    // One ZhenAi message can yield two rows: the type 2 open row is added here
                    // directly, and the type 1 attend row follows through the common add below, so
                    // open comes first.
                    LiveCommentBean zhenaiComment = new LiveCommentBean(2, this.context.getString(R.string.live_common_open_zhenai),
                        message.getRole(), message.getUserId(), message.getUserName(), message.getLevel(),
                        message.isVip(), message.isTrueLove(), message.getU_ext());
                    this.messages.add(zhenaiComment);
                }
                if (message.isAttented()) {
                    liveCommentBean = new LiveCommentBean(1, this.context.getString(R.string.live_common_attent),
                        message.getRole(), message.getUserId(), message.getUserName(), message.getLevel(),
                        message.isVip(), message.isTrueLove(), message.getU_ext());
                }
            } else if (content instanceof ShareMessage) {
                ShareMessage message = (ShareMessage) content;
                // Share rows of type 6 are added for every share message, with no condition.
                liveCommentBean = new LiveCommentBean(6, this.context.getString(R.string.live_common_share),
                    message.getRole(), message.getUid(), message.getUserName(), message.getLevel(), message.isVip(),
                    message.isTrueLove(), message.getU_ext());
            } else if (content instanceof LiveShutupMessage) {
                LiveShutupMessage message = (LiveShutupMessage) content;
                liveCommentBean = new LiveCommentBean(7,
                    this.context.getString(R.string.live_gag_user, new Object[] { message.getNickName() }));
            } else if (content instanceof LiveUserLevelUpgradeMessage) {
                LiveUserLevelUpgradeMessage message = (LiveUserLevelUpgradeMessage) content;
                // Level-upgrade rows carry only the nickname text and the new user level set
                // below.
                liveCommentBean = new LiveCommentBean(8,
                    this.context.getString(R.string.live_user_upgrade, new Object[] { message.getUser_nickname() }));
                liveCommentBean.setLevel(message.getNew_user_level());
            } else if (content instanceof LiveHoneyLevelUpgradeMessage) {
                LiveHoneyLevelUpgradeMessage message = (LiveHoneyLevelUpgradeMessage) content;
                // Html.fromHtml turns any markup in the formatted string into styled text, so this
                // type 9 row holds a Spanned rather than a plain String.
                Spanned spanned = Html.fromHtml(this.context.getString(R.string.live_honeylevel_upgrade,
                    new Object[] { message.getUser_nickname(), message.getNew_qinmi_level_name() }));
                liveCommentBean = new LiveCommentBean(9, spanned);
            }
        }
        if (liveCommentBean != null) {
            this.messages.add(liveCommentBean);
        }
        // Drops the oldest rows from the front until 200 remain; e.g. 203 rows lose the first
        // three, including any growth from addCommentTips.
        while (this.messages.size() > 200) {
            this.messages.remove(0);
        }
        return this.messages;
    }

    public List<LiveCommentBean> addRongMessage(Message message) {
        // A null message returns the list unchanged, with no trimming.
        if (message == null) {
            return this.messages;
        }
        return addMessage(message.getContent());
    }
}
