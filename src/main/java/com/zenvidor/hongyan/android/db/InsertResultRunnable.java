/*
 * Delivers an insert's outcome on the main thread. It decodes the operation from the original
 * message's what code and passes it, with the new row id or -1, to the request's RowIdListener if
 * one is set.
 */
package com.zenvidor.hongyan.android.db;

import android.os.Message;

class InsertResultRunnable implements Runnable {
    final DbWorkerHandler worker;
    final DbRequest request;
    final Message message;
    final long rowId;

    InsertResultRunnable(DbWorkerHandler dbWorkerHandler, DbRequest dbRequest, Message message, long l) {
        worker = dbWorkerHandler;
        request = dbRequest;
        this.message = message;
        rowId = l;
    }

    @Override
    public void run() {
        RowIdListener listener = request.resultListener;
        if (listener != null) {
            listener.onResult(CallRecord.fromCode(message.what), rowId);
        }
    }
}
