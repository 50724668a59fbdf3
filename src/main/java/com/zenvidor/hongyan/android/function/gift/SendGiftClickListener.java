/*
 * Debounced clicks on the send-gift screen. The charge link opens ChargeActivity with the current
 * gold. The send button opens it with the gift price instead of sending when the balance is known
 * to be short. The repeat button re-sends the selected gift until repeatCount reaches 9999, and
 * after that stops the countdown.
 */
package com.zenvidor.hongyan.android.function.gift;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.common.DebouncedClickListener;
import com.zenvidor.hongyan.android.function.detail.ChargeActivity;

class SendGiftClickListener extends DebouncedClickListener {
    final SendGiftActivity activity;
    SendGiftClickListener(SendGiftActivity activity) { this.activity = activity; }

    @Override
    public void onDebouncedClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_charge) {
            ChargeActivity.start(activity.getBaseContext(), activity.gold, 0, false);
        } else if (id == R.id.btn_send_gift_give) {
            // The shortfall check applies only once busy is true, which GoldLoadCallback sets when
            // the balance load ends; before that, sendGift runs without checking the balance.
            if (activity.busy && (activity.selectedGift != null) && (activity.gold < activity.selectedGift.getGold())) {
                ChargeActivity.start(activity.getBaseContext(), activity.gold, activity.selectedGift.getGold() * 1);
            } else {
                activity.sendGift();
            }
        } else if (id == R.id.repeat_send) {
            if (activity.repeatCount < 9999) {
                // With no gift selected or too little gold, the repeat click does nothing.
                if (activity.selectedGift == null || activity.gold < activity.selectedGift.getGold()) {
                    return;
                }
                activity.sendGift();
            } else {
                activity.repeatSendButton.stopCountdown();
            }
        }
    }
}
