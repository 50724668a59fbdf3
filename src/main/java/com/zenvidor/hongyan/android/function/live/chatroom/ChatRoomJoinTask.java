/*
 * Runs on the ChatRoomJoiner timer, retrying the chat room join and the entered-users request. The
 * timer is stopped only when neither step needs or may have another attempt.
 */
package com.zenvidor.hongyan.android.function.live.chatroom;

import java.util.TimerTask;

class ChatRoomJoinTask extends TimerTask {

    final ChatRoomJoiner joiner;

    ChatRoomJoinTask(ChatRoomJoiner joiner) {
        this.joiner = joiner;
    }

    @Override
    public void run() {
        boolean shouldStop = true;
        // Each step is limited to 15 counted attempts. joinRoom counts an attempt only while the
        // client is connected, so the timer keeps firing while it is disconnected.
        if (!joiner.joined && joiner.joinAttempts < 15) {
            shouldStop = false;
            joiner.joinRoom();
        }
        if (!joiner.usersLoaded && joiner.requestAttempts < 15) {
            shouldStop = false;
            joiner.requestEnterUsers();
        }
        //stop the task if all are done already
        if (shouldStop) {
            joiner.stopTimers();
        }
    }

}
