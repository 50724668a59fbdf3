/*
 * Handles message 1, posted one second after setLoadingStatus records a failure, by setting the
 * footer back to hidden and rebinding. Other codes only reach the base handler.
 */
package com.zenvidor.hongyan.android.function.comment.adapter;

import android.os.Handler;
import android.os.Message;

class LoadingHandler extends Handler {

    final CommentAdapter adapter;

    LoadingHandler(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                adapter.loadingStatus = CommentAdapter.LoadingStatus.LOADING_STATU_HIDDEN;
                adapter.notifyDataSetChanged();
                break;
        }
        super.handleMessage(msg);
    }
}
