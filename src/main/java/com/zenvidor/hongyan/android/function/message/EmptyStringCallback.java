/*
 * A String request callback tied to an ImConversationFragment whose success and failure handlers
 * both do nothing, so the request's outcome is discarded.
 */
package com.zenvidor.hongyan.android.function.message;

import com.zenvidor.hongyan.android.utils.net.RequestError;
import com.zenvidor.hongyan.android.utils.net.RequestCallback;

class EmptyStringCallback implements RequestCallback<String> {
    final ImConversationFragment fragment;

    EmptyStringCallback(ImConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String s) {
    }

    @Override
    public void onFailure(RequestError error) {
    }
}
