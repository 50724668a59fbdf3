// Stand-in for the IM SDK (RongCloud io.rong.imlib.RongIMClient): an in-process IM client with a
// store of conversations and messages per user; callbacks arrive on the main thread. An outgoing
// message reaches the observer twice: once as stored (SENDING), then as sent (SENT or FAILED).
//
// Entry points for the stub API server and for tests:
//   RongIMClient.registerToken(String token, String userId)
//       the stub server calls this when it issues an IM token (login, rongcloudtoken);
//       connect(token) then succeeds with that user id, any other token answers onTokenIncorrect().
//   RongIMClient.injectMessage(ConversationType type, String targetId, String senderUserId,
//                              String objectName, String json)
//   RongIMClient.injectMessage(ConversationType type, String targetId, String senderUserId,
//                              MessageContent content)
//       delivers an incoming message from the other side: the body is decoded through the message
//       types registered for its object name, stored in its conversation (unless its @MessageTag
//       says otherwise), counted as unread and handed to the receive listener. It answers the
//       stored Message, or null when no user is connected or a chat room was not joined.
//       A ReadReceiptMessage marks the signed-in user's sent messages up to its time as READ.
// Incoming calls and the other side's answer to a call: see io.rong.calllib.RongCallClient.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UnknownMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.ReadReceiptMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.SuspendMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class RongIMClient {

    public enum ErrorCode {
        IPC_DISCONNECT, RC_CONN_ID_REJECT, RC_MSG_SEND_FAIL, NOT_IN_CHATROOM, RC_MSG_NOT_FOUND
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT
        }

        void onChanged(ConnectionStatus status);
    }

    public static abstract class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode e);
    }

    public static abstract class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode code);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    /** What imkit adds to each stored, sent or received message (events, listeners). */
    public interface Observer {
        void onStatus(ConnectionStatusListener.ConnectionStatus status);

        void onSent(Message message);

        void onReceived(Message message);

        void onReadReceipt(Message receipt);

        void onUnreadChanged();

        void onUnreadCleared(Conversation.ConversationType type, String targetId);
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, Class<? extends MessageContent>> TYPES = new ConcurrentHashMap<>();
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static Handler mainHandler;

    static {
        registerMessageType(TextMessage.class);
        registerMessageType(ImageMessage.class);
        registerMessageType(VoiceMessage.class);
        registerMessageType(InformationNotificationMessage.class);
        registerMessageType(ReadReceiptMessage.class);
        registerMessageType(RecallNotificationMessage.class);
        registerMessageType(SuspendMessage.class);
    }

    private static class Store {
        final List<Message> messages = new ArrayList<>();
        final Map<String, Conversation> conversations = new LinkedHashMap<>();
    }

    private final Map<String, Store> stores = new HashMap<>();
    private final Set<String> chatRooms = new HashSet<>();
    private String currentUserId;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private ConnectionStatusListener connectionStatusListener;
    private OnReceiveMessageListener receiveMessageListener;
    private Observer observer;
    private int nextMessageId = 1;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void registerToken(String token, String userId) {
        TOKENS.put(token, userId);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
        TYPES.put(tag.value(), type);
    }

    public static void connect(final String token, final ConnectCallback callback) {
        INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        final String userId = token == null ? null : TOKENS.get(token);
        if (userId == null) {
            INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                }
            });
            return;
        }
        synchronized (INSTANCE) {
            if (!userId.equals(INSTANCE.currentUserId)) {
                INSTANCE.chatRooms.clear();
            }
            INSTANCE.currentUserId = userId;
        }
        INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(userId);
                }
            }
        });
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        INSTANCE.connectionStatusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        INSTANCE.receiveMessageListener = listener;
    }

    public void setObserver(Observer observer) {
        this.observer = observer;
    }

    public static Message injectMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                        String objectName, String json) {
        Class<? extends MessageContent> cls = TYPES.get(objectName);
        byte[] data = json.getBytes(UTF8);
        MessageContent content;
        if (cls == null) {
            content = new UnknownMessage(data);
        } else {
            try {
                Constructor<? extends MessageContent> c = cls.getDeclaredConstructor(byte[].class);
                c.setAccessible(true);
                content = c.newInstance((Object) data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(cls.getName() + " cannot be decoded", e);
            }
        }
        return INSTANCE.receive(type, targetId, senderUserId, objectName, content);
    }

    public static Message injectMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                        MessageContent content) {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return injectMessage(type, targetId, senderUserId, tag.value(), new String(content.encode(), UTF8));
    }

    private Message receive(Conversation.ConversationType type, String targetId, String senderUserId,
                            String objectName, MessageContent content) {
        final Message m = new Message();
        m.setConversationType(type);
        m.setTargetId(targetId);
        m.setSenderUserId(senderUserId);
        m.setContent(content);
        m.setObjectName(objectName);
        m.setMessageDirection(Message.MessageDirection.RECEIVE);
        m.setSentStatus(Message.SentStatus.SENT);
        long now = System.currentTimeMillis();
        m.setSentTime(now);
        m.setReceivedTime(now);
        synchronized (this) {
            if (currentUserId == null || status != ConnectionStatusListener.ConnectionStatus.CONNECTED
                    || (type == Conversation.ConversationType.CHATROOM && !chatRooms.contains(targetId))) {
                return null;
            }
            if (content instanceof ReadReceiptMessage) {
                markRead(type, targetId, ((ReadReceiptMessage) content).getLastMessageSendTime());
            } else {
                int flag = flag(content);
                if ((flag & MessageTag.ISPERSISTED) != 0) {
                    store(m);
                    if ((flag & MessageTag.ISCOUNTED) != 0 && type != Conversation.ConversationType.CHATROOM) {
                        Conversation c = store().conversations.get(key(type, targetId));
                        c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
                    }
                }
            }
        }
        final Message delivered = m.copy();
        post(new Runnable() {
            @Override
            public void run() {
                if (delivered.getContent() instanceof ReadReceiptMessage) {
                    if (observer != null) {
                        observer.onReadReceipt(delivered);
                    }
                    return;
                }
                if (receiveMessageListener != null) {
                    receiveMessageListener.onReceived(delivered, 0);
                }
                if (observer != null) {
                    observer.onReceived(delivered);
                    observer.onUnreadChanged();
                }
            }
        });
        return m.copy();
    }

    private void markRead(Conversation.ConversationType type, String targetId, long time) {
        for (Message s : store().messages) {
            if (s.getConversationType() == type && s.getTargetId().equals(targetId)
                    && s.getMessageDirection() == Message.MessageDirection.SEND
                    && s.getSentStatus() == Message.SentStatus.SENT && s.getSentTime() <= time) {
                s.setSentStatus(Message.SentStatus.READ);
            }
        }
    }

    private static int flag(MessageContent content) {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? MessageTag.ISPERSISTED | MessageTag.ISCOUNTED : tag.flag();
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.name() + ":" + targetId;
    }

    static void post(Runnable r) {
        synchronized (RongIMClient.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(r);
    }

    private Store store() {
        Store s = stores.get(currentUserId);
        if (s == null) {
            s = new Store();
            stores.put(currentUserId, s);
        }
        return s;
    }

    private boolean ready() {
        return currentUserId != null;
    }

    private void store(Message m) {
        m.setMessageId(nextMessageId++);
        store().messages.add(m);
        touch(m);
    }

    private void touch(Message m) {
        String k = key(m.getConversationType(), m.getTargetId());
        Conversation c = store().conversations.get(k);
        if (c == null) {
            c = Conversation.obtain(m.getConversationType(), m.getTargetId(), null);
            store().conversations.put(k, c);
        }
        if (m.getMessageId() >= c.getLatestMessageId()) {
            c.setLatest(m);
        }
    }

    private Message find(int messageId) {
        for (Message m : store().messages) {
            if (m.getMessageId() == messageId) {
                return m;
            }
        }
        return null;
    }

    private void setStatus(final ConnectionStatusListener.ConnectionStatus s) {
        status = s;
        post(new Runnable() {
            @Override
            public void run() {
                if (connectionStatusListener != null) {
                    connectionStatusListener.onChanged(s);
                }
                if (observer != null) {
                    observer.onStatus(s);
                }
            }
        });
    }

    private static <T> void succeed(final ResultCallback<T> cb, final T value) {
        if (cb != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    cb.onSuccess(value);
                }
            });
        }
    }

    private static void fail(final ResultCallback<?> cb, final ErrorCode e) {
        if (cb != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(e);
                }
            });
        }
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    /**
     * The SDK returns the offset between the server clock and the local clock here; this stub
     * always returns 0, so local and server time are taken as equal.
     */
    public long getDeltaTime() {
        return 0;
    }

    public void disconnect() {
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public void logout() {
        synchronized (this) {
            currentUserId = null;
            chatRooms.clear();
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    // ---- messages ----

    private synchronized Message prepareOutgoing(Message message) {
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(currentUserId);
        message.setSentStatus(Message.SentStatus.SENDING);
        message.setSentTime(System.currentTimeMillis());
        if (ready() && (flag(message.getContent()) & MessageTag.ISPERSISTED) != 0) {
            Message stored = message.getMessageId() > 0 ? find(message.getMessageId()) : null;
            if (stored == null) {
                stored = message.copy();
                store(stored);
            } else {
                stored.setSentStatus(Message.SentStatus.SENDING);
                stored.setSentTime(message.getSentTime());
            }
            message.setMessageId(stored.getMessageId());
        }
        return message.copy();
    }

    private synchronized Message completeOutgoing(Message message) {
        boolean ok = status == ConnectionStatusListener.ConnectionStatus.CONNECTED
                && (message.getConversationType() != Conversation.ConversationType.CHATROOM
                || chatRooms.contains(message.getTargetId()));
        message.setSentStatus(ok ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
        if (ok && message.getContent() instanceof ImageMessage) {
            ImageMessage image = (ImageMessage) message.getContent();
            if (image.getRemoteUri() == null) {
                image.setRemoteUri(image.getLocalUri());
            }
        }
        Message stored = message.getMessageId() > 0 ? find(message.getMessageId()) : null;
        if (stored != null) {
            stored.setSentStatus(message.getSentStatus());
            stored.setContent(message.getContent());
            touch(stored);
        }
        return message.copy();
    }

    private void send(Message message, final SendMessageCallback callback, final ResultCallback<Message> resultCallback) {
        final Message attached = prepareOutgoing(message);
        final Message done = completeOutgoing(message);
        post(new Runnable() {
            @Override
            public void run() {
                if (observer != null && done.getMessageId() > 0) {
                    observer.onSent(attached);
                    observer.onSent(done);
                }
                if (done.getSentStatus() == Message.SentStatus.SENT) {
                    if (callback != null) {
                        callback.onSuccess(done.getMessageId());
                    }
                    if (resultCallback != null) {
                        resultCallback.onSuccess(done);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(done.getMessageId(), ErrorCode.RC_MSG_SEND_FAIL);
                    }
                    if (resultCallback != null) {
                        resultCallback.onError(ErrorCode.RC_MSG_SEND_FAIL);
                    }
                }
            }
        });
    }

    /**
     * pushContent and pushData are accepted but ignored in this stub, while the SDK uses them for
     * the push notification sent to an offline receiver.
     */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, SendMessageCallback callback) {
        sendMessage(type, targetId, content, pushContent, pushData, callback, null);
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, SendMessageCallback callback,
                            ResultCallback<Message> resultCallback) {
        send(Message.obtain(targetId, type, content), callback, resultCallback);
    }

    public void sendMessage(Message message, String pushContent, String pushData, SendMessageCallback callback) {
        send(message, callback, null);
    }

    /**
     * In the SDK an image is uploaded and onProgress can fire several times as it goes. Here
     * nothing is uploaded, and onProgress fires once with 100 right after onAttached.
     */
    public void sendImageMessage(Message message, String pushContent, String pushData,
                                 final SendImageMessageCallback callback) {
        final Message attached = prepareOutgoing(message);
        final Message done = completeOutgoing(message);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAttached(attached);
                    callback.onProgress(attached, 100);
                }
                if (observer != null && done.getMessageId() > 0) {
                    observer.onSent(attached);
                    observer.onSent(done);
                }
                if (callback != null) {
                    if (done.getSentStatus() == Message.SentStatus.SENT) {
                        callback.onSuccess(done);
                    } else {
                        callback.onError(done, ErrorCode.RC_MSG_SEND_FAIL);
                    }
                }
            }
        });
    }

    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                              MessageContent content, ResultCallback<Message> callback) {
        Message m;
        synchronized (this) {
            if (!ready()) {
                fail(callback, ErrorCode.IPC_DISCONNECT);
                return;
            }
            m = Message.obtain(targetId, type, content);
            m.setSenderUserId(senderUserId);
            boolean mine = senderUserId == null || senderUserId.equals(currentUserId);
            m.setMessageDirection(mine ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
            m.setSentStatus(Message.SentStatus.SENT);
            m.getReceivedStatus().setRead();
            long now = System.currentTimeMillis();
            m.setSentTime(now);
            m.setReceivedTime(now);
            store(m);
        }
        succeed(callback, m.copy());
    }

    public synchronized boolean deleteMessages(int[] messageIds) {
        if (!ready()) {
            return false;
        }
        boolean removed = false;
        for (int id : messageIds) {
            Message m = find(id);
            if (m != null) {
                store().messages.remove(m);
                removed = true;
                refreshLatest(m.getConversationType(), m.getTargetId());
            }
        }
        return removed;
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        if (!ready()) {
            fail(callback, ErrorCode.IPC_DISCONNECT);
            return;
        }
        succeed(callback, deleteMessages(messageIds));
    }

    public void deleteMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            if (!ready()) {
                fail(callback, ErrorCode.IPC_DISCONNECT);
                return;
            }
            Iterator<Message> it = store().messages.iterator();
            while (it.hasNext()) {
                Message m = it.next();
                if (m.getConversationType() == type && m.getTargetId().equals(targetId)) {
                    it.remove();
                }
            }
            refreshLatest(type, targetId);
        }
        succeed(callback, true);
    }

    private void refreshLatest(Conversation.ConversationType type, String targetId) {
        Conversation c = store().conversations.get(key(type, targetId));
        if (c == null) {
            return;
        }
        Message latest = null;
        int unread = 0;
        for (Message m : store().messages) {
            if (m.getConversationType() == type && m.getTargetId().equals(targetId)) {
                latest = m;
                if (m.getMessageDirection() == Message.MessageDirection.RECEIVE && !m.getReceivedStatus().isRead()
                        && (flag(m.getContent()) & MessageTag.ISCOUNTED) != 0) {
                    unread++;
                }
            }
        }
        c.setLatest(latest);
        c.setUnreadMessageCount(Math.min(c.getUnreadMessageCount(), unread));
    }

    /** Messages of a conversation, oldest first. */
    public synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> result = new ArrayList<>();
        if (!ready()) {
            return result;
        }
        for (Message m : store().messages) {
            if (m.getConversationType() == type && m.getTargetId().equals(targetId)) {
                result.add(m.copy());
            }
        }
        return result;
    }

    public void setMessageReceivedStatus(int messageId, Message.ReceivedStatus receivedStatus, ResultCallback<Boolean> callback) {
        synchronized (this) {
            Message m = ready() ? find(messageId) : null;
            if (m == null) {
                fail(callback, ErrorCode.RC_MSG_NOT_FOUND);
                return;
            }
            m.setReceivedStatus(new Message.ReceivedStatus(receivedStatus.getFlag()));
        }
        succeed(callback, true);
    }

    public void sendReadReceiptMessage(Conversation.ConversationType type, String targetId, long timestamp) {
        send(Message.obtain(targetId, type, new ReadReceiptMessage(timestamp)), null, null);
    }

    /**
     * The message argument is ignored and nothing is sent in this stub; the callback only gets
     * onSuccess. The SDK sends a read-receipt request for that message to the other side.
     */
    public void sendReadReceiptRequest(Message message, final OperationCallback callback) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    /**
     * This stub always answers an empty list, while the SDK returns the conversation's unread
     * messages that mention the current user.
     */
    public void getUnreadMentionedMessages(Conversation.ConversationType type, String targetId,
                                           ResultCallback<List<Message>> callback) {
        succeed(callback, (List<Message>) new ArrayList<Message>());
    }

    // ---- conversations ----

    private synchronized Conversation conversation(Conversation.ConversationType type, String targetId) {
        Conversation c = ready() ? store().conversations.get(key(type, targetId)) : null;
        return c == null ? null : c.copy();
    }

    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        if (!ready()) {
            fail(callback, ErrorCode.IPC_DISCONNECT);
            return;
        }
        succeed(callback, conversation(type, targetId));
    }

    /** Conversations of the given types (all when none given): on top first, then newest first. */
    private synchronized List<Conversation> getConversationList(Conversation.ConversationType... types) {
        List<Conversation> result = new ArrayList<>();
        if (!ready()) {
            return result;
        }
        for (Conversation c : store().conversations.values()) {
            if (types == null || types.length == 0 || Arrays.asList(types).contains(c.getConversationType())) {
                result.add(c.copy());
            }
        }
        Collections.sort(result, new java.util.Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                if (a.isTop() != b.isTop()) {
                    return a.isTop() ? -1 : 1;
                }
                return Long.compare(b.getSentTime(), a.getSentTime());
            }
        });
        return result;
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        if (!ready()) {
            fail(callback, ErrorCode.IPC_DISCONNECT);
            return;
        }
        succeed(callback, getConversationList(types));
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean removed;
        synchronized (this) {
            if (!ready()) {
                fail(callback, ErrorCode.IPC_DISCONNECT);
                return;
            }
            removed = store().conversations.remove(key(type, targetId)) != null;
        }
        succeed(callback, removed);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     ResultCallback<Boolean> callback) {
        synchronized (this) {
            Conversation c = ready() ? store().conversations.get(key(type, targetId)) : null;
            if (c == null) {
                fail(callback, ErrorCode.RC_MSG_NOT_FOUND);
                return;
            }
            c.setTop(isTop);
        }
        succeed(callback, true);
    }

    public int getUnreadCount(Conversation.ConversationType... types) {
        int count = 0;
        for (Conversation c : getConversationList(types)) {
            count += c.getUnreadMessageCount();
        }
        return count;
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, ResultCallback<Integer> callback) {
        Conversation c = conversation(type, targetId);
        succeed(callback, c == null ? 0 : c.getUnreadMessageCount());
    }

    public void clearMessagesUnreadStatus(final Conversation.ConversationType type, final String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            if (!ready()) {
                fail(callback, ErrorCode.IPC_DISCONNECT);
                return;
            }
            Conversation c = store().conversations.get(key(type, targetId));
            if (c != null) {
                c.setUnreadMessageCount(0);
            }
            for (Message m : store().messages) {
                if (m.getConversationType() == type && m.getTargetId().equals(targetId)) {
                    m.getReceivedStatus().setRead();
                }
            }
        }
        succeed(callback, true);
        post(new Runnable() {
            @Override
            public void run() {
                if (observer != null) {
                    observer.onUnreadChanged();
                    observer.onUnreadCleared(type, targetId);
                }
            }
        });
    }

    // ---- chat rooms ----

    public void joinChatRoom(final String roomId, int defMessageCount, final OperationCallback callback) {
        // defMessageCount is ignored in this stub: no earlier room messages are delivered on
        // joining. In the SDK it sets how many recent room messages are fetched on joining.
        final boolean ok;
        synchronized (this) {
            ok = status == ConnectionStatusListener.ConnectionStatus.CONNECTED;
            if (ok) {
                chatRooms.add(roomId);
            }
        }
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (ok) {
                        callback.onSuccess();
                    } else {
                        callback.onError(ErrorCode.IPC_DISCONNECT);
                    }
                }
            });
        }
    }

    public void quitChatRoom(final String roomId, final OperationCallback callback) {
        final boolean joined;
        synchronized (this) {
            joined = chatRooms.remove(roomId);
            if (ready()) {
                Iterator<Message> it = store().messages.iterator();
                while (it.hasNext()) {
                    Message m = it.next();
                    if (m.getConversationType() == Conversation.ConversationType.CHATROOM && m.getTargetId().equals(roomId)) {
                        it.remove();
                    }
                }
                store().conversations.remove(key(Conversation.ConversationType.CHATROOM, roomId));
            }
        }
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (joined) {
                        callback.onSuccess();
                    } else {
                        callback.onError(ErrorCode.NOT_IN_CHATROOM);
                    }
                }
            });
        }
    }
}
