/*
 * Renders a lift-ban notice in a RongCloud conversation. newView inflates a single-text layout and
 * tags it with a holder. bindView forwards to bindBanCancelMessage, which writes the message's
 * ban-cancel text into that holder's view. The preview is a fixed label, and click and long-click
 * callbacks forward to empty handlers that a subclass can override.
 */
package com.zenvidor.hongyan.android.function.message.provide;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = LiftBanMessage.class, showProgress = false)
public class LiftBanMessageProvider extends IContainerItemProvider.MessageProvider<LiftBanMessage> {

    public void bindBanCancelMessage(View view, int position, LiftBanMessage data, UIMessage curMessage) {
        // The holder comes from the tag set in newView; a view without it breaks this cast or the
        // setText that follows.
        LiftBanViewHolder mViewHolder = (LiftBanViewHolder) view.getTag();
        mViewHolder.content.setText(data.getBancancelmessage());

    }

    public Spannable getContentSummary(LiftBanMessage data) {
        return buildSummary(data);
    }

    /**
     * The data is ignored, so every lift-ban message shows the same bracketed label as its
     * preview.
     */
    public Spannable buildSummary(LiftBanMessage data) {
        return new SpannableString("[解除禁言]");
    }

    public void onItemClick(View view, int position, LiftBanMessage content, UIMessage message) {
        handleClick(view, position, content, message);
    }

    /**
     * Taps reach this method through onItemClick; because the body is empty, they do nothing.
     */
    public void handleClick(View view, int position, LiftBanMessage messaage, UIMessage message) {
    }

    public void onItemLongClick(View view, int position, LiftBanMessage content, UIMessage message) {
        handleLongClick(view, position, content, message);
    }

    /**
     * Long presses arrive through onItemLongClick and are also ignored.
     */
    public void handleLongClick(View view, int position, LiftBanMessage messaage, UIMessage message) {
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // With a null parent, the root element's layout parameters from the layout file are
        // dropped.
        View view = LayoutInflater.from(context).inflate(R.layout.im_liftbean_message_item_layout, null);
        LiftBanViewHolder mViewHolder = new LiftBanViewHolder();
        mViewHolder.content = (TextView) view.findViewById(R.id.content_tv);
        view.setTag(mViewHolder);
        return view;
    }

    @Override
    public void bindView(View v, int position, LiftBanMessage data, UIMessage message) {
        bindBanCancelMessage(v, position, data, message);
    }

    /**
     * Keeps the single text view found in newView, so rebinding skips findViewById.
     */
    class LiftBanViewHolder {
        TextView content;
    }
}
