/*
 * Renders Rong call-termination messages in the chat list as a text bubble with a call icon beside
 * the text, and supplies their list summary. The framework's generic MessageProvider methods cast
 * the content to CallSTerminateMessage and delegate to the typed methods below. newView builds
 * each row once and stores a ViewHolder in its tag, and bindCallView reuses that holder on every
 * bind.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvidor.hongyan.android.R;

import io.rong.calllib.RongCallCommon;
import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.imkit.RongContext;
import io.rong.imkit.model.LinkTextView;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * Binds this provider to CallSTerminateMessage and turns off the progress indicator, the sender
 * name in the summary, and the warning icon.
 */
@ProviderTag(messageContent = CallSTerminateMessage.class, showProgress = false, showSummaryWithName = false, showWarning = false)
public class CallTerminateMessageProvider extends IContainerItemProvider.MessageProvider {
    public void bindView(View v, int position, MessageContent data, UIMessage who) {
        bindCallView(v, position, (CallSTerminateMessage) data, who);
    }

    public Spannable getContentSummary(MessageContent data) {
        return buildSummary((CallSTerminateMessage) data);
    }

    public void onItemClick(View view, int position, MessageContent data, UIMessage message) {
        handleItemClick(view, position, (CallSTerminateMessage) data, message);
    }

    public void onItemLongClick(View view, int position, MessageContent data, UIMessage message) {
        handleItemLongClick(view, position, (CallSTerminateMessage) data, message);
    }

    public View newView(Context context, ViewGroup group) {
        // Inflated with a null parent. The holder caches the text view so binding skips the
        // lookup.
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_text_message, null);
        ViewHolder holder = new ViewHolder();
        holder.textView = (LinkTextView) view.findViewById(android.R.id.text1);
        view.setTag(holder);
        return view;
    }

    /**
     * Bubble side follows the message's send or receive direction. Icon side follows the content's
     * direction string: "MO" puts the icon on the right, and anything else, including null, puts
     * it on the left. With null data or content, the recycled view keeps its previous text,
     * background and icon.
     */
    public void bindCallView(View v, int position, CallSTerminateMessage content, UIMessage data) {
        ViewHolder holder = (ViewHolder) v.getTag();
        if (!(data == null || content == null)) {
            if (data.getMessageDirection() == Message.MessageDirection.SEND) {
                holder.textView.setBackgroundResource(R.drawable.rc_ic_bubble_right);
            } else {
                holder.textView.setBackgroundResource(R.drawable.rc_ic_bubble_left);
            }
            RongCallCommon.CallMediaType mediaType = content.getMediaType();
            String Direction = content.getDirection();
            Drawable drawable;
            holder.textView.setText(content.getContent());
            // 15 pixels of padding between the text and the icon.
            holder.textView.setCompoundDrawablePadding(15);
            // Video calls use one icon per side regardless of reason; a video message with
            // direction "MO" gets the right video icon.
            if (mediaType.equals(RongCallCommon.CallMediaType.VIDEO)) {
                if (Direction == null || !Direction.equals("MO")) {
                    drawable = RongContext.getInstance().getResources().getDrawable(R.drawable.rc_voip_video_left);
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its intrinsic size first; otherwise the icon would have no size.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    holder.textView.setCompoundDrawables(drawable, null, null, null);
                    return;
                }
                drawable = v.getResources().getDrawable(R.drawable.rc_voip_video_right);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                holder.textView.setCompoundDrawables(null, null, drawable, null);
            } else if (Direction != null && Direction.equals("MO")) {
                if (content.getReason().equals(RongCallCommon.CallDisconnectedReason.HANGUP) || content.getReason().equals(RongCallCommon.CallDisconnectedReason.REMOTE_HANGUP)) {
                    drawable = RongContext.getInstance().getResources().getDrawable(R.drawable.rc_voip_audio_right_connected);
                } else {
                    drawable = RongContext.getInstance().getResources().getDrawable(R.drawable.rc_voip_audio_right_cancel);
                }
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                holder.textView.setCompoundDrawables(null, null, drawable, null);
            } else if (content.getReason().equals(RongCallCommon.CallDisconnectedReason.HANGUP) || content.getReason().equals(RongCallCommon.CallDisconnectedReason.REMOTE_HANGUP)) {
                drawable = RongContext.getInstance().getResources().getDrawable(R.drawable.rc_voip_audio_left_connected);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                holder.textView.setCompoundDrawables(drawable, null, null, null);
            } else {
                drawable = RongContext.getInstance().getResources().getDrawable(R.drawable.rc_voip_audio_left_cancel);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                holder.textView.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    /**
     * Any media type other than AUDIO gets the video summary text.
     */
    public Spannable buildSummary(CallSTerminateMessage message) {
        Spannable spannable;
        if (message.getMediaType().equals(RongCallCommon.CallMediaType.AUDIO)) {
            spannable = new SpannableString(RongContext.getInstance().getString(R.string.rc_voip_message_audio));
        } else {
            spannable = new SpannableString(RongContext.getInstance().getString(R.string.rc_voip_message_video));
        }
        return spannable;
    }

    /**
     * Clicks and long clicks on these rows take no action.
     */
    public void handleItemClick(View view, int i, CallSTerminateMessage callSTerminateMessage, UIMessage uiMessage) {
    }

    public void handleItemLongClick(View view, int i, CallSTerminateMessage callSTerminateMessage, UIMessage uiMessage) {
    }

    /**
     * Holds the row's text view in the view tag between binds.
     */
    class ViewHolder {
        LinkTextView textView;

        ViewHolder() {
        }
    }
}
