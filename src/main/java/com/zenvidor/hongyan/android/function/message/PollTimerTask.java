/*
 * Runs on a Timer thread and only posts empty message 1 to the fragment's handler, so the poll
 * step itself runs on the handler's thread.
 */
package com.zenvidor.hongyan.android.function.message;

import java.util.TimerTask;

/**
 * 类功能描述：定时向界面发送轮询消息
 */

class PollTimerTask extends TimerTask {

    final ImBeautyConversationFragment eh;

    PollTimerTask(ImBeautyConversationFragment fragment) {
        eh = fragment;
    }

    @Override
    public void run() {
        eh.handler.sendEmptyMessage(1);
    }
}
