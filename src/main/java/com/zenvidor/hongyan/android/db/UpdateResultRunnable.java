/*
 * Delivers an update's affected-row count, or -1 if the update threw, to the request's
 * RowIdListener on the main thread, passing it in the row id argument along with the decoded
 * operation.
 */
package com.zenvidor.hongyan.android.db;

import android.os.Message;

class UpdateResultRunnable implements Runnable {
    final DbWorkerHandler worker;
    final DbRequest request;
    final Message message;
    final int count;

    UpdateResultRunnable(DbWorkerHandler dbWorkerHandler, DbRequest dbRequest, Message msg, int c) {
        worker = dbWorkerHandler;
        request = dbRequest;
        message = msg;
        count = c;
    }

    @Override
    public void run() {
        RowIdListener listener = request.resultListener;
        if (listener != null) {
            listener.onResult(CallRecord.fromCode(message.what), count);
        }
    }
}
