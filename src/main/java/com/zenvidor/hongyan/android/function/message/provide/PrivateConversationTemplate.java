package com.zenvidor.hongyan.android.function.message.provide;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.widget.provider.PrivateConversationProvider;

/**
 * 私聊会话列表项
 */
@ConversationProviderTag(conversationType = "private")
public class PrivateConversationTemplate extends PrivateConversationProvider {
}
