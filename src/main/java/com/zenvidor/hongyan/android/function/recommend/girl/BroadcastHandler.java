/*
 * Runs on the handler's looper thread: a BROADCAST_FETCH message, queued with a delay by
 * BroadcastCallback, calls loader.start(); other message codes are ignored.
 */
package com.zenvidor.hongyan.android.function.recommend.girl;

import android.os.Handler;
import android.os.Message;

class BroadcastHandler extends Handler {
    static final int BROADCAST_FETCH = 0;

    final BroadcastLoader loader;

    BroadcastHandler(BroadcastLoader loader) {
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case BROADCAST_FETCH:

                loader.start();
                break;
        }
    }
}
