/*
 * Runs delayed work for the detail page. Message 100 reloads chat info and posts itself again,
 * which makes a repeating poll. Message 201 hides the followed badge that AttentionCallback
 * showed.
 */
package com.zenvidor.hongyan.android.function.detail;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvidor.hongyan.android.R;

class GirlDetailHandler extends Handler {
    final GirlDetailActivity detailActivity;

    GirlDetailHandler(GirlDetailActivity activity) {
        this.detailActivity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 100:
                // Reschedules itself every 10 seconds
                this.detailActivity.loadChatInfo();
                // Case 100 falls through into default, which only breaks, so it never reaches case
                // 201.
                this.detailActivity.handler.sendEmptyMessageDelayed(100, 10000L);
            default:
                break;
            case 201:
                this.detailActivity.findViewById(R.id.btn_attented).setVisibility(View.GONE);
        }

    }
}
