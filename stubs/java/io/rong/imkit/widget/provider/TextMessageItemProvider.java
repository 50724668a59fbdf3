// Stand-in for the IM SDK (RongCloud io.rong.imkit.widget.provider.TextMessageItemProvider): the
// built-in row of a TextMessage.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.LinkTextView;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.TextMessage;

@ProviderTag(messageContent = TextMessage.class)
public class TextMessageItemProvider extends IContainerItemProvider.MessageProvider<TextMessage> {
    @Override
    public View newView(Context context, ViewGroup group) {
        return new LinkTextView(context);
    }

    @Override
    public void bindView(View v, int position, TextMessage content, UIMessage message) {
        ((LinkTextView) v).setText(content.getContent());
    }

    @Override
    public Spannable getContentSummary(TextMessage data) {
        return new SpannableString(data.getContent() == null ? "" : data.getContent());
    }

    @Override
    public void onItemClick(View view, int position, TextMessage content, UIMessage message) {
    }
}
