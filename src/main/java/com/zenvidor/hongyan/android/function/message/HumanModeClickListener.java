/*
 * Asks RongIMClient to switch the customer-service session for the fragment's targetId to human
 * mode when the view is clicked.
 */
package com.zenvidor.hongyan.android.function.message;

import android.view.View;

import io.rong.imlib.RongIMClient;

/**
 * 类功能描述：转人工干预
 */

class HumanModeClickListener implements View.OnClickListener {

    final ImBeautyConversationFragment eh;

    HumanModeClickListener(ImBeautyConversationFragment fragment) {
        eh = fragment;
    }

    @Override
    public void onClick(View view) {
        RongIMClient.getInstance().switchToHumanMode(eh.targetId);
    }
}
