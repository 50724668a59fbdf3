// Stand-in for the IM SDK (RongCloud io.rong.imkit.widget.provider.UnknownMessageItemProvider): the
// built-in row of a message whose type is not registered.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.UnknownMessage;

@ProviderTag(messageContent = UnknownMessage.class, showPortrait = false, centerInHorizontal = true,
        showProgress = false, showSummaryWithName = false)
public class UnknownMessageItemProvider extends IContainerItemProvider.MessageProvider<UnknownMessage> {
    private static final String TEXT = "当前版本不支持查看此消息";

    @Override
    public View newView(Context context, ViewGroup group) {
        return new TextView(context);
    }

    @Override
    public void bindView(View v, int position, UnknownMessage content, UIMessage message) {
        ((TextView) v).setText(TEXT);
    }

    @Override
    public Spannable getContentSummary(UnknownMessage data) {
        return new SpannableString(TEXT);
    }

    @Override
    public void onItemClick(View view, int position, UnknownMessage content, UIMessage message) {
    }
}
