/*
 * Hides the followed badge when it receives message 100, which AttentionCallback posts two seconds
 * after a successful follow; any other message code is ignored.
 */
package com.zenvidor.hongyan.android.function.otheruser;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvidor.hongyan.android.R;

class AttentionHandler extends Handler {
    final OtherUserActivity activity;

    AttentionHandler(OtherUserActivity otherUserActivity) {
        this.activity = otherUserActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100: {
                this.activity.findViewById(R.id.btn_attented).setVisibility(View.GONE);
                break;
            }
        }

    }
}
