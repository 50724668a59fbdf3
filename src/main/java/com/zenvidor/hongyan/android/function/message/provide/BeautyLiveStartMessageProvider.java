/*
 * Renders a live-start notice as a one-line chat row. The conversation list shows the fixed label
 * passed to the NoticeProvider constructor.
 */
package com.zenvidor.hongyan.android.function.message.provide;

import io.rong.imkit.model.ProviderTag;

@ProviderTag(messageContent = BeautyLiveStartMessage.class, showProgress = false)
public class BeautyLiveStartMessageProvider extends NoticeProvider<BeautyLiveStartMessage> {

    public BeautyLiveStartMessageProvider() {
        super("[开播提醒]");
    }

    @Override
    CharSequence getText(BeautyLiveStartMessage data) {
        // Appends the fixed suffix to the nickname, and a null nickname prints as the word null.
        return data.getNickname() + "开始直播了";
    }
}
