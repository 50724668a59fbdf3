/*
 * Shows VoiceOrVideoChatMessage with the label "[通话]". Its text is the content field, which is
 * null when the payload had no "content".
 */
package com.zenvidor.hongyan.android.function.message.provide;

import io.rong.imkit.model.ProviderTag;

@ProviderTag(messageContent = VoiceOrVideoChatMessage.class, showProgress = false)
public class VoiceOrVideoChatMessageProvider extends NoticeProvider<VoiceOrVideoChatMessage> {

    public VoiceOrVideoChatMessageProvider() {
        super("[通话]");
    }

    @Override
    CharSequence getText(VoiceOrVideoChatMessage data) {
        return data.getContent();
    }
}
