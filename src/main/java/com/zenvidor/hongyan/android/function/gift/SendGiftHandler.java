/*
 * Handler for SendGiftActivity with one message, what 0. It builds and runs the detail.request
 * GiftListRequest for the activity's girlId when one is set, then reloads the balance unless the
 * activity is finishing.
 */
package com.zenvidor.hongyan.android.function.gift;

import android.os.Handler;
import android.os.Message;

import com.zenvidor.hongyan.android.function.detail.request.GiftListRequest;

class SendGiftHandler extends Handler {
    final SendGiftActivity activity;
    SendGiftHandler(SendGiftActivity activity) { this.activity = activity; }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                if (null != activity.girlId) {
                    GiftListRequest request = new GiftListRequest(activity.girlId);
                    request.execute();
                }
                if (!activity.isFinishing()) {
                    activity.refreshBalance();
                }
                break;
            }
        }
    }
}
