// Stand-in for the IM SDK (RongCloud io.rong.imkit.widget.provider.TextMessageItemProvider): the
// built-in row of a TextMessage: the SDK's text row layout (rc_item_text_message) in a bubble,
// rc_ic_bubble_right for a sent message and rc_ic_bubble_left for a received one.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.LinkTextView;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@ProviderTag(messageContent = TextMessage.class)
public class TextMessageItemProvider extends IContainerItemProvider.MessageProvider<TextMessage> {
    @Override
    public View newView(Context context, ViewGroup group) {
        return LayoutInflater.from(context).inflate(resource(context, "layout", "rc_item_text_message"), group, false);
    }

    @Override
    public void bindView(View v, int position, TextMessage content, UIMessage message) {
        LinkTextView text = (LinkTextView) v;
        text.setBackgroundResource(resource(v.getContext(), "drawable",
                message.getMessageDirection() == Message.MessageDirection.SEND ? "rc_ic_bubble_right" : "rc_ic_bubble_left"));
        text.setText(content.getContent());
    }

    /** The SDK's own resources are merged into the app's package. */
    private static int resource(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    @Override
    public Spannable getContentSummary(TextMessage data) {
        return new SpannableString(data.getContent() == null ? "" : data.getContent());
    }

    @Override
    public void onItemClick(View view, int position, TextMessage content, UIMessage message) {
    }
}
