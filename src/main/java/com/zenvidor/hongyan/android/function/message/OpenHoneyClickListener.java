/*
 * Starts HoneyActivity from the fragment's host activity for the conversation's targetId when the
 * view is clicked.
 */
package com.zenvidor.hongyan.android.function.message;

import android.view.View;

import com.zenvidor.hongyan.android.function.honey.HoneyActivity;

/**
 * 类功能描述：打开甜蜜度界面
 */

class OpenHoneyClickListener implements View.OnClickListener {

    final ImBeautyConversationFragment eh;

    OpenHoneyClickListener(ImBeautyConversationFragment fragment) {
        eh = fragment;
    }

    @Override
    public void onClick(View view) {
        HoneyActivity.start(eh.getActivity(), eh.targetId);   // 跳转到甜蜜度界面
    }
}
