/*
 * Binds rows of a conversation list. newView inflates each row once and stores a holder of its
 * views as the row's tag, which bindConversationView reads back on every bind. The row content is
 * drawn by the kit's conversation template for the conversation type. The avatar gets its VIP flag
 * and border from userInfoMap, which updateUserInfos fills. findPosition and findLastPosition scan
 * the list from the end, and their answer depends on whether RongContext gathers conversations of
 * that type into one row.
 */
package com.zenvidor.hongyan.android.function.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.common.ExtInfo;
import com.zenvidor.hongyan.android.function.message.bean.HongyanImUserInfo;
import com.zenvidor.hongyan.android.view.HeaderView;
import com.zenvidor.hongyan.android.view.swipelist.SwipeItemView;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.adapter.BaseAdapter;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;

public class ConversationAdapter extends BaseAdapter {

    Context context = null;
    LayoutInflater inflater = null;
    /**
     * Keyed by conversation target id, which bindConversationView uses for lookups; entries are
     * only added or replaced here, never removed.
     */
    private HashMap<String, HongyanImUserInfo> userInfoMap = null;

    protected void bindView(View v, int position, Object data) {
        bindConversationView(v, position, (UIConversation) data);
    }

    /**
     * The id is the conversation's hashCode, so equal conversations give equal ids; a null item
     * gives 0.
     */
    public long getItemId(int position) {
        UIConversation conversation = (UIConversation) getItem(position);
        return conversation == null ? 0 : conversation.hashCode();
    }

    public ConversationAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        userInfoMap = new HashMap<String, HongyanImUserInfo>();
    }

    /**
     * Merges into the existing map, so a user already present is overwritten by the new entry; a
     * null or empty map changes nothing and skips the refresh.
     */
    public void updateUserInfos(HashMap<String, HongyanImUserInfo> usersmap) {
        if (usersmap != null && usersmap.size() > 0) {
            for (Map.Entry<String, HongyanImUserInfo> i : usersmap.entrySet()) {
                userInfoMap.put(i.getKey(), i.getValue());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Holds view lookups made once in newView so each bind avoids repeated findViewById calls.
     */
    class ConversationViewHolder {
        View container;
        View itemView;
        HeaderView header;
        ProviderContainerView content;

    }

    /**
     * Returns -1 at once, without scanning, unless conversations of this type are gathered;
     * otherwise returns the highest index whose type matches, or -1 if none does.
     */
    public int findLastPosition(Conversation.ConversationType type) {
        int i = getCount();

        if (RongContext.getInstance().getConversationGatherState(type.getName())) {
            // The post-decrement tests the old value and then uses the decremented one, so with a
            // count of 5 the indices checked are 4, 3, 2, 1, 0.
            while (i-- > 0) {
                if (((UIConversation) getItem(i)).getConversationType().equals(type)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * When the type is gathered, the target id is ignored and the type alone decides; otherwise
     * both type and target id must match. The highest matching index wins in either case.
     */
    public int findPosition(Conversation.ConversationType type, String targetId) {
        int i = getCount();

        if (RongContext.getInstance().getConversationGatherState(type.getName())) {
            while (i-- > 0) {
                if (((UIConversation) getItem(i)).getConversationType().equals(type)) {
                    return i;
                }
            }
        } else {
            while (i-- > 0) {
                if (((UIConversation) getItem(i)).getConversationType().equals(type) && ((UIConversation) getItem(i)).getConversationTargetId().equals(targetId)) {
                    return i;
                }
            }
        }

        return -1;
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        View result = inflater.inflate(R.layout.im_conversation_item_layout, null);

        ConversationViewHolder holder = new ConversationViewHolder();
        holder.container = findViewById(result, R.id.rc_item_conversation);
        holder.itemView = findViewById(result, R.id.rc_item1);
        holder.header = (HeaderView) findViewById(result, R.id.rc_left);
        holder.content = (ProviderContainerView) findViewById(result, R.id.rc_content);

        // bindConversationView depends on this tag to find the holder again.
        result.setTag(holder);
        return result;
    }

    /**
     * 绑定会话的条目
     */
    protected void bindConversationView(View v, int position, UIConversation data) {
        ConversationViewHolder holder = (ConversationViewHolder) v.getTag();

        // A row wrapped in a SwipeItemView has no holder on its own tag, so the holder is read
        // from the wrapped content view instead.
        if (holder == null) {
            holder = (ConversationViewHolder) ((SwipeItemView) v).getContentView().getTag();
        }

        if (data != null) {
            // The content container inflates the template's view, and the template then fills it
            // with this conversation.
            IContainerItemProvider.ConversationProvider mProvider = RongContext.getInstance().getConversationTemplate(data.getConversationType().getName());
            mProvider.bindView(holder.content.inflate(mProvider), position, data);
            // A null URL is still passed on so a recycled row does not keep the previous
            // conversation's avatar.
            if (data.getIconUrl() != null) {
                holder.header.setHeaderUrl(data.getIconUrl().toString());
            } else {
                holder.header.setHeaderUrl(null);
            }
            // The VIP flag is set only when svip equals 1. Role 0 takes the user border and role 1
            // the beauty border; any other role, missing ext info or unknown user resets to (-1,
            // -1). Each branch writes both values so recycled rows never keep stale styling.
            if (userInfoMap != null) {
                HongyanImUserInfo userInfo = userInfoMap.get(data.getConversationTargetId());
                if (userInfo != null) {
                    if (userInfo.getSvip() == 1) {
                        holder.header.setIsVip(true);
                    } else {
                        holder.header.setIsVip(false);
                    }
                    ExtInfo extInfo = userInfo.getU_ext();
                    if (extInfo != null) {
                        if (userInfo.getRole() == 0) {
                            holder.header.setBorder(0, extInfo.getBiankuang().getUser_star_beauty_biankuang());
                        } else if (userInfo.getRole() == 1) {
                            holder.header.setBorder(1, extInfo.getBiankuang().getBeauty_star_beauty_biankuang());
                        } else {
                            holder.header.setBorder(-1, -1);
                        }
                    } else {
                        holder.header.setBorder(-1, -1);
                    }
                } else {
                    holder.header.setIsVip(false);
                    holder.header.setBorder(-1, -1);
                }
            }
            // System conversations never show the VIP mark, even if the map holds a VIP entry for
            // their target id.
            if (data.getConversationType().equals(Conversation.ConversationType.SYSTEM)) {
                holder.header.setIsVip(false);
            }
        }
    }
}
