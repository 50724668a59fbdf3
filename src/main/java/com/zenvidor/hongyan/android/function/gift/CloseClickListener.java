/*
 * Finishes the send-gift activity when the click comes from the view with id rl_send_gift_layout;
 * a click from any other view does nothing.
 */
package com.zenvidor.hongyan.android.function.gift;

import android.view.View;

import com.zenvidor.hongyan.android.R;

class CloseClickListener implements View.OnClickListener {
    final SendGiftActivity activity;
    CloseClickListener(SendGiftActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_send_gift_layout:
                activity.finish();
                break;
        }
    }
}
