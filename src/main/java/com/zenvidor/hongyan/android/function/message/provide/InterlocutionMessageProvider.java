/*
 * Renders a question-and-answer chat message in a RongCloud conversation and supplies its preview
 * text. The kit calls newView to inflate the item layout and attach a view holder, then bindView
 * for each message. bindView passes through bindQuestionAnswer, which fills the two text views
 * from the holder stored in the view's tag. Clicks and long clicks are forwarded to handleClick
 * and handleLongClick, which are empty here, so a subclass can override them to add behaviour.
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

/**
 * The annotation ties this provider to InterlocutionMessaage content and turns off the progress
 * display for these items.
 */
@ProviderTag(messageContent = InterlocutionMessaage.class, showProgress = false)
public class InterlocutionMessageProvider extends IContainerItemProvider.MessageProvider<InterlocutionMessaage> {

    public void bindQuestionAnswer(View view, int position, InterlocutionMessaage data, UIMessage curMessage) {

        // The cast relies on the tag that newView sets; a view not built by newView would not
        // carry this holder.
        InterlocutionViewHolder mViewHolder = (InterlocutionViewHolder) view.getTag();
        mViewHolder.question.setText(data.getQuestion());
        mViewHolder.answer.setText(data.getAnswer());

    }

    public Spannable getContentSummary(InterlocutionMessaage data) {
        return buildSummary(data);
    }

    /**
     * The data is ignored, so every question-answer message previews with the same fixed bracketed
     * label.
     */
    public Spannable buildSummary(InterlocutionMessaage data) {
        return new SpannableString("[问题回复]");
    }

    public void onItemClick(View view, int position, InterlocutionMessaage content, UIMessage message) {
        handleClick(view, position, content, message);
    }

    /**
     * Empty body, so taps routed here by onItemClick have no effect.
     */
    public void handleClick(View view, int position, InterlocutionMessaage messaage, UIMessage message) {
    }

    public void onItemLongClick(View view, int position, InterlocutionMessaage content, UIMessage message) {
        handleLongClick(view, position, content, message);
    }

    public void handleLongClick(View view, int position, InterlocutionMessaage messaage, UIMessage message) {
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // With a null parent, layout parameters declared on the layout's root element are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.im_interlocution_message_item_layout, null);
        InterlocutionViewHolder mViewHolder = new InterlocutionViewHolder();
        mViewHolder.question = (TextView) view.findViewById(R.id.questions_tv);
        mViewHolder.answer = (TextView) view.findViewById(R.id.answer_tv);
        // Storing the holder lets each later bind reuse the two looked-up text views instead of
        // searching the view tree again.
        view.setTag(mViewHolder);
        return view;
    }

    @Override
    public void bindView(View v, int position, InterlocutionMessaage data, UIMessage message) {
        bindQuestionAnswer(v, position, data, message);
    }

    /**
     * Inner holder for the question and answer text views, filled once per inflated view in
     * newView.
     */
    class InterlocutionViewHolder {
        TextView question;
        TextView answer;
    }


}
