/*
 * Shows ReportMessage with the label "[举报反馈]" and the message's content as its text, with no send
 * progress.
 */
package com.zenvidor.hongyan.android.function.message.provide;

import io.rong.imkit.model.ProviderTag;

@ProviderTag(messageContent = ReportMessage.class, showProgress = false)
public class ReportMessageProvider extends NoticeProvider<ReportMessage> {

    public ReportMessageProvider() {
        super("[举报反馈]");
    }

    @Override
    CharSequence getText(ReportMessage data) {
        return data.getContent();
    }
}
