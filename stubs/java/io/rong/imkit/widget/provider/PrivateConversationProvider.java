// Stand-in for the IM SDK (RongCloud io.rong.imkit.widget.provider.PrivateConversationProvider): the
// built-in row of the conversation list: title, summary of the latest message, time, unread count.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.utils.RongDateUtils;
import io.rong.imlib.model.UserInfo;

@ConversationProviderTag(conversationType = "private")
public class PrivateConversationProvider implements IContainerItemProvider.ConversationProvider {
    protected static class ViewHolder {
        public TextView title;
        public TextView content;
        public TextView time;
        public TextView unread;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        ViewHolder holder = new ViewHolder();
        LinearLayout top = new LinearLayout(context);
        holder.title = new TextView(context);
        holder.time = new TextView(context);
        top.addView(holder.title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        top.addView(holder.time);
        LinearLayout bottom = new LinearLayout(context);
        holder.content = new TextView(context);
        holder.content.setSingleLine(true);
        holder.unread = new TextView(context);
        bottom.addView(holder.content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(holder.unread);
        row.addView(top);
        row.addView(bottom);
        row.setTag(holder);
        return row;
    }

    @Override
    public void bindView(View v, int position, UIConversation data) {
        ViewHolder holder = (ViewHolder) v.getTag();
        holder.title.setText(getTitle(data));
        CharSequence summary = "";
        if (data.getMessageContent() != null) {
            IContainerItemProvider.MessageProvider provider = RongContext.getInstance().getMessageTemplate(data.getMessageContent().getClass());
            if (provider != null) {
                summary = provider.getContentSummary(data.getMessageContent());
            }
        }
        holder.content.setText(summary);
        holder.time.setText(data.getUIConversationTime() == 0 ? ""
                : RongDateUtils.getConversationListFormatDate(data.getUIConversationTime(), v.getContext()));
        int unread = data.getUnReadMessageCount();
        holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
    }

    public String getTitle(UIConversation data) {
        if (!TextUtils.isEmpty(data.getUIConversationTitle())) {
            return data.getUIConversationTitle();
        }
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(data.getConversationTargetId());
        return info != null && info.getName() != null ? info.getName() : data.getConversationTargetId();
    }
}
