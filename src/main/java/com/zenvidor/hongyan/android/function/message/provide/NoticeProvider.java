/*
 * Base for chat rows that show one line of text. newView inflates a shared layout and stores its
 * TextView in the view tag, bindView fills that TextView from the subclass's getText, and
 * getContentSummary gives the conversation list the fixed label from the constructor.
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

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.MessageContent;

/**
 * A chat row of one text; the conversation list shows a fixed label for it.
 */
abstract class NoticeProvider<T extends MessageContent> extends IContainerItemProvider.MessageProvider<T> {
    private final String label;

    NoticeProvider(String label) {
        this.label = label;
    }

    /**
     * Subclasses turn the message into the row text. It is called on every bind, so it should stay
     * cheap.
     */
    abstract CharSequence getText(T data);

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_liftbean_message_item_layout, null);
        // bindView reads the TextView from this tag, so a new layout must keep a content_tv view.
        // The cached view also spares findViewById when rows are recycled.
        view.setTag(view.findViewById(R.id.content_tv));
        return view;
    }

    @Override
    public void bindView(View v, int position, T data, UIMessage message) {
        ((TextView) v.getTag()).setText(getText(data));
    }

    @Override
    public Spannable getContentSummary(T data) {
        return new SpannableString(label);
    }

    /**
     * Empty, so tapping a notice row does nothing here.
     */
    @Override
    public void onItemClick(View view, int position, T content, UIMessage message) {
    }
}
