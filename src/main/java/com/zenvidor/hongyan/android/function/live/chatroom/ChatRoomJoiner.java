/*
 * Keeps a user in the chat room of one live, identified by liveId, and loads the users already
 * inside it. startMaintaining schedules ChatRoomJoinTask every 20 seconds. The task calls joinRoom
 * and requestEnterUsers until each succeeds or reaches 15 attempts. JoinCallback and
 * EnterUserCallback set the joined and usersLoaded flags. notifyReady calls the listener once both
 * flags are true. leave stops the timer and sends a quit message before quitting the room.
 */
package com.zenvidor.hongyan.android.function.live.chatroom;

import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.live.bean.EnterUserBean;
import com.zenvidor.hongyan.android.function.live.message.QuitMessage;
import com.zenvidor.hongyan.android.function.live.request.EnterUserRequest;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChatRoomJoiner {

    private static final String TAG = ChatRoomJoiner.class.getSimpleName();

    private int liveId;

    public ChatRoomJoiner(int liveId) {
        this.liveId = liveId;
    }

    private RongIMClient.OperationCallback joinCallback;
    private Timer timer;
    private TimerTask joinTask;

    private JoinedListener listener;
    private EnterUserRequest userRequest;

    /**
     * This is an outside observer of the entered-users result. EnterUserCallback forwards both
     * success and failure to it when it is set.
     */
    BaseRequest.RequestCallback<List<EnterUserBean>> userCallback;

    public void setUserCallback(BaseRequest.RequestCallback<List<EnterUserBean>> userCallback) {
        this.userCallback = userCallback;
    }

    public void setListener(JoinedListener listener) {
        this.listener = listener;
    }

    /**
     * Both flags are set only by the success callbacks and are never reset, so one instance joins
     * and loads at most once.
     */
    boolean joined = false;
    boolean usersLoaded = false;

    public synchronized void startMaintaining() {
        // Nothing is scheduled for a logged-out user or when both steps are already done.
        if (!AccountManager.getInstance().isLoggedIn() || isReady()) {
            return;
        }
        // Any earlier timer is cancelled and the counters are reset, so each call gets a fresh 15
        // attempts per step.
        stopTimers();
        joinAttempts = 0;
        requestAttempts = 0;
        timer = new Timer();
        joinTask = new ChatRoomJoinTask(this);
        // The first run happens immediately, then every 20000 ms.
        timer.schedule(joinTask, 0, 20000);
    }

    public RongIMClient.OperationCallback getJoinCallback() {
        // The callback is created lazily and reused, so every join attempt reports through the
        // same weakly referenced object.
        if (joinCallback == null) {
            joinCallback = new JoinCallback(this);
        }
        return joinCallback;
    }

    public boolean isReady() {
        return joined && usersLoaded;
    }

    public boolean isRequestRunning() {
        // This reflects the request's isHaveConsume state rather than isRunning, which
        // requestEnterUsers checks.
        return userRequest != null && userRequest.isHaveConsume();
    }

    final void notifyReady() {
        // The listener is called only when both steps are done. It can fire once from each success
        // path, whichever completes second.
        if (listener != null && joined && usersLoaded) {
            listener.onJoined();
        }
    }

    int joinAttempts = 0;

    public void joinRoom() {
        if (joined) {
            return;
        }
        // The attempt is skipped, and not counted, when RongIM is unavailable or not connected.
        if (RongIM.getInstance() != null
                && RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED == RongIM.getInstance().getCurrentConnectionStatus()) {
            joinAttempts++;
            // The room id is the live id as a decimal string. The -1 passed here is forwarded
            // unchanged.
            RongIM.getInstance().joinChatRoom(Integer.toString(liveId), -1, getJoinCallback());
        }
    }

    int requestAttempts = 0;

    final void requestEnterUsers() {
        if (usersLoaded) {
            return;
        }
        // The count is checked here as well, so direct calls also respect the limit of 15.
        if (requestAttempts < 15) {
            if (userRequest == null) {
                userRequest = new EnterUserRequest(liveId, new EnterUserCallback(this));
            }
            // The request object is reused. A new execute is counted only when the previous one is
            // not running, so ticks that overlap do not stack.
            if (!userRequest.isRunning()) {
                requestAttempts++;
                userRequest.execute();
            }
        }
    }

    private void onJoinSuccess() {
        AppLog.info(TAG, String.format("join chatroom success id=%s", liveId));
        // A repeated success callback does not notify again.
        if (!joined) {
            joined = true;
            notifyReady();
        }
    }

    /**
     * Failures are only logged. The next timer tick retries while attempts remain.
     */
    private void onJoinFailed() {
        AppLog.info(TAG, String.format("join chatroom failed id=%s", liveId));
    }

    static private class JoinCallback extends RongIMClient.OperationCallback {

        /**
         * The weak reference lets a joiner with no other references be collected while a join is
         * pending. Callbacks for a collected joiner are dropped.
         */
        WeakReference<ChatRoomJoiner> ref;

        public JoinCallback(ChatRoomJoiner joiner) {
            ref = new WeakReference<ChatRoomJoiner>(joiner);
        }

        @Override
        public void onSuccess() {
            ChatRoomJoiner joiner = ref.get();
            if (joiner != null) {
                joiner.onJoinSuccess();
            }
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            ChatRoomJoiner joiner = ref.get();
            if (joiner != null) {
                joiner.onJoinFailed();
            }
        }

    }

    public interface JoinedListener {
        public void onJoined();
    }

    /**
     * This method has an empty body and does nothing when called.
     */
    public void onIdle() {

    }

    public void leave() {
        // The timer is stopped first so that no tick can rejoin after the quit.
        stopTimers();
        quitRoom();
    }

    /**
     * This is synchronized with startMaintaining, so a restart and a stop cannot interleave their
     * updates to the timer and the task.
     */
    final synchronized void stopTimers() {
        if (joinTask != null) {
            joinTask.cancel();
            joinTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void quitRoom() {
        // A logged-out user has no uid to send, so quitting is skipped entirely.
        if (!AccountManager.getInstance().isLoggedIn() || RongIM.getInstance() == null) {
            return;
        }
        // The uid string must parse as an int, or NumberFormatException is thrown before anything
        // is sent.
        int uid = Integer.parseInt(AccountManager.getInstance().getAccountInfo().getUid());
        String targetId = Integer.toString(liveId);
        // A QuitMessage carrying the uid goes to the room before quitChatRoom, so the room learns
        // of the exit while the user is still a member.
        RongIM.getInstance().sendMessage(Conversation.ConversationType.CHATROOM, targetId,
                new QuitMessage(uid), null, null, null, null);
        RongIM.getInstance().quitChatRoom(targetId, null);
    }

}
