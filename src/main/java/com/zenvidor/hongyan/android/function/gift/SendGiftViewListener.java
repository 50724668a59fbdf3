/*
 * When the live gift view reports that it has finished, the plain send button is shown again and
 * the repeat-send button is hidden.
 */
package com.zenvidor.hongyan.android.function.gift;

import android.view.View;

import com.zenvidor.hongyan.android.function.live.view.LiveGiftViewListener;

class SendGiftViewListener implements LiveGiftViewListener {
    final SendGiftActivity activity;
    SendGiftViewListener(SendGiftActivity activity) { this.activity = activity; }

    @Override
    public void onFinish() {
        activity.sendButton.setVisibility(View.VISIBLE);
        activity.repeatSendButton.setVisibility(View.GONE);
    }
}
