/*
 * Shows the unread total returned by RongIMClient in the fragment's unreadCountView as "消息(n)". A
 * total of zero hides the view with INVISIBLE, so its layout space is kept. Errors leave the view
 * as it was.
 */
package com.zenvidor.hongyan.android.function.message;

import android.view.View;

import io.rong.imlib.RongIMClient;

/**
 * 类功能描述：显示未读消息数
 */

class UnreadCountCallback3 extends RongIMClient.ResultCallback<Integer> {

    final ImBeautyConversationFragment eh;

    UnreadCountCallback3(ImBeautyConversationFragment fragment) {
        eh = fragment;
    }

    @Override
    public void onSuccess(Integer integer) {
        showUnreadCount(integer);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }

    public void showUnreadCount(Integer integer) {
        if (integer == 0)
            eh.unreadCountView.setVisibility(View.INVISIBLE);
        else {
            eh.unreadCountView.setVisibility(View.VISIBLE);
            eh.unreadCountView.setText("消息(" + integer + ")");
        }

    }
}
