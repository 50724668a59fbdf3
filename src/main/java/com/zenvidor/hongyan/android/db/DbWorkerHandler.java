/*
 * Executes DbRequests on the looper it is given, which DbOperator takes from its background
 * thread, and picks insert, query, update or delete from the message's operation code. Results are
 * wrapped in small Runnables and posted to a handler on the main looper, so listeners never run on
 * the database thread.
 */
package com.zenvidor.hongyan.android.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

public class DbWorkerHandler extends Handler {
    private DbHelper helper;
    private Handler mainHandler;

    public DbWorkerHandler(DbHelper dbHelper,Looper looper) {
        super(looper);
        helper = dbHelper;
        // Bound to the main looper whichever thread constructs this handler.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {

        switch (CallRecord.fromCode(msg.what)) {

            case OPTION_DELETE:
                deleteRecords(msg);
                break;
            case OPTION_INSERT:
                insertRecord(msg);
                break;
            case OPTION_QUERY:
                queryRecords(msg);
                break;
            case OPTION_UPDATE:
                updateRecord(msg);
                break;
        }
    }

    private void updateRecord(Message msg) {
        DbRequest request = (DbRequest) msg.obj;
        String table = request.params.table;
        ContentValues values = request.params.values;
        String where = request.params.whereClause;
        String[] args = request.params.args;
        SQLiteDatabase database = helper.getWritableDatabase();
        // Stays -1 if update throws; the finally block still posts that value before the exception
        // propagates.
        int count = -1;
        try {
            count = database.update(table, values, where, args);
        } finally {
            mainHandler.post(new UpdateResultRunnable(this, request, msg, count));
        }
    }

    private void queryRecords(Message msg) {
        DbRequest request = (DbRequest) msg.obj;
        String sql = request.params.sql;
        String[] args = request.params.args;
        SQLiteDatabase database = helper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // If rawQuery throws, the callback still receives a null cursor, which both cursor
            // callbacks here treat as an empty result. A successful cursor is handed to the main
            // thread unclosed, and the callback closes it.
            cursor = database.rawQuery(sql, args);
        } finally {
            mainHandler.post(new QueryResultRunnable(this, request, cursor));
        }
    }

    public void insertRecord(Message msg) {
        DbRequest request = (DbRequest) msg.obj;
        String table = request.params.table;
        ContentValues values = request.params.values;
        SQLiteDatabase database = helper.getWritableDatabase();
        // Without a database, an insert ends with no callback at all.
        if (database != null) {
            long rowId = -1;
            try {
                // SQLiteDatabase.insert returns -1 on failure, and that is the value the listener
                // then sees.
                rowId = database.insert(table, null, values);
            } finally {
                mainHandler.post(new InsertResultRunnable(this, request, msg, rowId));
            }
        }
    }

    public void deleteRecords(Message msg) {
        DbRequest request = (DbRequest) msg.obj;
        String table = request.params.table;
        String where = request.params.whereClause;
        String[] args = request.params.args;

        // An empty table name ends the request with no callback.
        if (TextUtils.isEmpty(table)) return;
        SQLiteDatabase database = helper.getWritableDatabase();
        if (database != null) {
            int count = 0;
            try {
                count = database.delete(table, where, args);
            } finally {
                // The listener is checked before posting, so deletes without one skip the hop to
                // the main thread.
                if (request.countListener != null) {
                    mainHandler.post(new DeleteResultRunnable(this, request, count));
                }
            }
        }
    }

}
