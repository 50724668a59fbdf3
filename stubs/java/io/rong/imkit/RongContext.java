// Stand-in for the IM SDK (RongCloud io.rong.imkit.RongContext): the imkit Context that keeps the
// registered message and conversation providers, the event bus and the conversation on screen.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;
import io.rong.imkit.model.ConversationInfo;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.ImageMessageItemProvider;
import io.rong.imkit.widget.provider.InfoNotificationMsgItemProvider;
import io.rong.imkit.widget.provider.PrivateConversationProvider;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imkit.widget.provider.UnknownMessageItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongContext extends ContextWrapper {
    private static RongContext instance;

    private final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider> messageTemplates = new HashMap<>();
    private final Map<String, IContainerItemProvider.ConversationProvider> conversationTemplates = new HashMap<>();
    private final IContainerItemProvider.ConversationProvider defaultConversationTemplate = new PrivateConversationProvider();
    private final IContainerItemProvider.MessageProvider evaluateProvider;
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private RongIM.ConversationBehaviorListener conversationBehaviorListener;
    private ConversationInfo currentConversation;

    private RongContext(Context base) {
        super(base);
        evaluateProvider = new TextMessageItemProvider();
        registerMessageTemplate(evaluateProvider);
        registerMessageTemplate(new ImageMessageItemProvider());
        registerMessageTemplate(new InfoNotificationMsgItemProvider());
        registerMessageTemplate(new UnknownMessageItemProvider());
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (instance == null || instance.getBaseContext() != app) {
            instance = new RongContext(app);
        }
    }

    public static RongContext getInstance() {
        return instance;
    }

    public EventBus getEventBus() {
        return EventBus.getDefault();
    }

    public void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(provider.getClass().getName() + " has no @ProviderTag");
        }
        messageTemplates.put(tag.messageContent(), provider);
    }

    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        return messageTemplates.get(type);
    }

    public ProviderTag getMessageProviderTag(Class<? extends MessageContent> type) {
        IContainerItemProvider.MessageProvider provider = messageTemplates.get(type);
        return provider == null ? null : provider.getClass().getAnnotation(ProviderTag.class);
    }

    public IContainerItemProvider.MessageProvider getEvaluateProvider() {
        return evaluateProvider;
    }

    public void registerConversationTemplate(IContainerItemProvider.ConversationProvider provider) {
        ConversationProviderTag tag = provider.getClass().getAnnotation(ConversationProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(provider.getClass().getName() + " has no @ConversationProviderTag");
        }
        conversationTemplates.put(tag.conversationType(), provider);
    }

    public IContainerItemProvider.ConversationProvider getConversationTemplate(String conversationType) {
        IContainerItemProvider.ConversationProvider provider = conversationTemplates.get(conversationType);
        return provider == null ? defaultConversationTemplate : provider;
    }

    public boolean getConversationGatherState(String conversationType) {
        return false;
    }

    void setConversationBehaviorListener(RongIM.ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    public RongIM.ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    public void registerConversationInfo(ConversationInfo info) {
        currentConversation = info;
    }

    public void unregisterConversationInfo(ConversationInfo info) {
        if (currentConversation == info) {
            currentConversation = null;
        }
    }

    public void executorBackground(Runnable runnable) {
        background.execute(runnable);
    }

    public boolean getUnreadMessageState() {
        return false;
    }

    public boolean getNewMessageState() {
        return false;
    }

    public boolean isReadReceiptConversationType(Conversation.ConversationType type) {
        return type == Conversation.ConversationType.PRIVATE;
    }

    public UserInfo getUserInfoFromCache(String userId) {
        return RongUserInfoManager.getInstance().getUserInfoFromCache(userId);
    }
}
