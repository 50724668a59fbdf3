/*
 * Callback for a Boolean result from the Rong client that takes no action on success or on error,
 * so the caller goes on without waiting for either.
 */
package com.zenvidor.hongyan.android.function.message;

import io.rong.imlib.RongIMClient;

class UnreadStatusListener extends RongIMClient.ResultCallback<Boolean> {
    final SystemMessageActivity activity;

    UnreadStatusListener(SystemMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean cleared) {
    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {
    }
}
