// Stand-in for the IM SDK (RongCloud io.rong.imkit.utils.ConversationListUtils): where a conversation
// goes in the list (those on top first, then newest first).
package io.rong.imkit.utils;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.BaseAdapter;

public class ConversationListUtils {
    public static int findPositionForNewConversation(UIConversation conversation, BaseAdapter adapter) {
        int i = 0;
        for (; i < adapter.getCount(); i++) {
            UIConversation item = (UIConversation) adapter.getItem(i);
            if (item.isTop() == conversation.isTop()
                    ? item.getUIConversationTime() <= conversation.getUIConversationTime()
                    : conversation.isTop()) {
                break;
            }
        }
        return i;
    }
}
