/*
 * Delivers a delete's removed-row count to the request's CountListener on the main thread after
 * DbWorkerHandler posts it; without a listener it does nothing.
 */
package com.zenvidor.hongyan.android.db;

class DeleteResultRunnable implements Runnable {
    final DbWorkerHandler worker;
    final DbRequest request;
    final int count;

    DeleteResultRunnable(DbWorkerHandler dbWorkerHandler, DbRequest dbRequest, int i) {
        worker = dbWorkerHandler;
        request = dbRequest;
        count = i;
    }

    @Override
    public void run() {
        CountListener listener = request.countListener;
        if (listener != null) {
            listener.onResult(count);
        }
    }
}
