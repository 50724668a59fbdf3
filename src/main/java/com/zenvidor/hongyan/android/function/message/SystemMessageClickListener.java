/*
 * Opens the action behind a tapped system message. The tapped position picks a UIMessage from the
 * activity's messages, and when its content is a OneSystemMessage, its action and ext go to the
 * message adapter's openAction. Taps on any other content do nothing.
 */
package com.zenvidor.hongyan.android.function.message;

import android.view.View;
import android.widget.AdapterView;

import com.zenvidor.hongyan.android.function.message.provide.OneSystemMessage;

import io.rong.imkit.model.UIMessage;

class SystemMessageClickListener implements AdapterView.OnItemClickListener {
    final SystemMessageActivity activity;

    SystemMessageClickListener(SystemMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position equals the list index because SystemMessageHandler builds the adapter over
        // this same list.
        UIMessage message = activity.messages.get(position);
        if (message.getContent() instanceof OneSystemMessage) {
            OneSystemMessage content = (OneSystemMessage) message.getContent();
            activity.messageAdapter.openAction(content.getAction(), content.getExt());
        }
    }
}
