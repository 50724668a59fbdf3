/*
 * Hands a query's cursor, which may be null, to the request's CursorCallback on the main thread,
 * and the callback then closes it; with no callback set, nothing runs.
 */
package com.zenvidor.hongyan.android.db;

import android.database.Cursor;

class QueryResultRunnable implements Runnable {
    final DbWorkerHandler worker;
    final DbRequest request;
    final Cursor cursor;

    QueryResultRunnable(DbWorkerHandler dbWorkerHandler, DbRequest dbRequest, Cursor cursorStream) {
        worker = dbWorkerHandler;
        request = dbRequest;
        cursor = cursorStream;
    }

    @Override
    public void run() {
        CursorCallback callback = request.cursorListener;
        if (callback != null) {
            callback.onCursor(cursor);
        }
    }
}
