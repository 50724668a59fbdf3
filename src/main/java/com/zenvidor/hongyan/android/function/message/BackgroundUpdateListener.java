/*
 * Turns a relationship-level background request into message 2 for the conversation fragment's
 * handler, with the level carried in arg1, so the background change runs on that handler's thread.
 */
package com.zenvidor.hongyan.android.function.message;

import android.os.Message;

/**
 * 类功能描述：通知界面按关系等级更新背景
 */

class BackgroundUpdateListener implements ImBeautyMessageListFragment.ViewUpdateListener {

    final ImBeautyConversationFragment eh;

    BackgroundUpdateListener(ImBeautyConversationFragment fragment) {
        eh = fragment;
    }

    @Override
    public void requestBackgroundUpdate(int relation) {
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = relation;
        eh.handler.sendMessage(msg);
    }
}
