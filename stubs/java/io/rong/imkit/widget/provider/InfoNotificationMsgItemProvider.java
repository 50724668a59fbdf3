// Stand-in for the IM SDK (RongCloud io.rong.imkit.widget.provider.InfoNotificationMsgItemProvider):
// the built-in centred row of an InformationNotificationMessage.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.InformationNotificationMessage;

@ProviderTag(messageContent = InformationNotificationMessage.class, showPortrait = false, centerInHorizontal = true,
        showProgress = false, showSummaryWithName = false)
public class InfoNotificationMsgItemProvider extends IContainerItemProvider.MessageProvider<InformationNotificationMessage> {
    @Override
    public View newView(Context context, ViewGroup group) {
        return new TextView(context);
    }

    @Override
    public void bindView(View v, int position, InformationNotificationMessage content, UIMessage message) {
        ((TextView) v).setText(content.getMessage());
    }

    @Override
    public Spannable getContentSummary(InformationNotificationMessage data) {
        return new SpannableString(data.getMessage() == null ? "" : data.getMessage());
    }

    @Override
    public void onItemClick(View view, int position, InformationNotificationMessage content, UIMessage message) {
    }
}
