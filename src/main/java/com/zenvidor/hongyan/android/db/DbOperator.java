/*
 * Front door for the app's database reads and writes. Each public method packs its table, SQL,
 * where clause, arguments and values into a DbRequest, tags a Message with a CallRecord operation
 * code and sends it to a DbWorkerHandler. That handler runs on one background HandlerThread, so
 * operations execute off the caller's thread and in the order they were sent. Listeners are called
 * back later on the main thread. Most methods work on the huihe_count table of per-pair send,
 * receive and huihe counters; the rest insert, delete and list call_info records.
 */
package com.zenvidor.hongyan.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall.CallRecordManager;
import com.zenvidor.hongyan.android.function.message.bean.CallInfoBean;

public class DbOperator {
    private DbHelper helper;
    private DbWorkerHandler worker;
    /**
     * Package-visible and volatile, so SendCountCallback can reach the singleton directly and
     * getInstance's double-checked locking sees a fully built object.
     */
    static volatile DbOperator instance;

    private DbOperator(Context context) {
        helper = DbHelper.getInstance(context);
        // The thread is started before its looper is read, because getLooper waits for a started
        // thread to prepare its looper. Nothing here quits the thread, so it keeps serving every
        // later request.
        HandlerThread thread = new HandlerThread("dbOption");
        thread.start();
        worker = new DbWorkerHandler(helper, thread.getLooper());
    }

    public static DbOperator getInstance(Context context) {
        if (instance == null) {
            synchronized (DbOperator.class) {
                if (instance == null) {
                    instance = new DbOperator(context);
                }
            }
        }
        return instance;
    }

    /**
     * Creates a new huihe_count row for the pair with explicit counter values; the listener, if
     * set, gets the new row id, or -1 when the insert fails.
     */
    public void insertUserCounts(String uid, String beautyId, int sendCount, int receiveCount, int huiheCount, RowIdListener listener) {
        Message msg = new Message();
        DbRequest request = new DbRequest();
        ContentValues contentValues = new ContentValues();
        contentValues.put("beauty_uid", beautyId);
        contentValues.put("uid", uid);
        contentValues.put("send_count", sendCount);
        contentValues.put("receive_count", receiveCount);
        contentValues.put("huihe_count", huiheCount);
        request.params.values = contentValues;
        request.params.table = DbHelper.huiheCountTable;
        request.resultListener = listener;
        msg.what = CallRecord.OPTION_INSERT.code;
        msg.obj = request;
        worker.sendMessage(msg);
    }

    /**
     * The send_count increment is split in two: this query, and then, on the main thread in
     * SendCountCallback, either an insert with send_count 1 or an update to the stored value plus
     * one.
     */
    public void recordSend(String uid, String beautyId) {
        queryUserCount(uid, beautyId, new SendCountCallback(this, uid, beautyId));
    }


    public void queryUserCount(String uid, String toId, CursorCallback callback) {
        // Null or empty ids drop the request silently, so the callback is never invoked.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(toId)) {
            return;
        }
        Message msg = new Message();
        DbRequest request = new DbRequest();
        request.cursorListener = callback;
        // Arguments bind in clause order: toId fills beauty_uid and uid fills uid.
        request.params.sql = "select * from " + DbHelper.huiheCountTable + " where beauty_uid = ? and uid = ?";
        request.params.args = new String[]{toId,uid};

        msg.obj = request;
        msg.what = CallRecord.OPTION_QUERY.code;
        worker.sendMessage(msg);
    }

    public void updateSendCount(String uid, String toId, int count, RowIdListener listener) {
        Message msg = new Message();
        DbRequest request = new DbRequest();
        ContentValues values = new ContentValues();
        values.put("send_count", count);
        request.params.table = DbHelper.huiheCountTable;
        // The where clause names uid first, so args put uid before toId; the listener receives the
        // number of changed rows in its row id argument.
        request.params.args = new String[]{uid, toId};
        request.params.whereClause = "uid = ? and beauty_uid = ? ";
        request.params.values = values;
        request.resultListener = listener;
        msg.what = CallRecord.OPTION_UPDATE.code;
        msg.obj = request;
        worker.sendMessage(msg);
    }

    public void updateReceiveCount(String uid, String toId, int count, RowIdListener listener) {
        Message msg = new Message();
        DbRequest request = new DbRequest();
        ContentValues values = new ContentValues();
        values.put("receive_count", count);
        request.params.table = DbHelper.huiheCountTable;
        request.params.args = new String[]{uid, toId};
        request.params.whereClause = "uid = ? and beauty_uid = ? ";
        request.params.values = values;
        request.resultListener = listener;
        msg.what = CallRecord.OPTION_UPDATE.code;
        msg.obj = request;
        worker.sendMessage(msg);
    }

    public void updateHuiheCount(String uid, String toId, int count, RowIdListener listener) {
        // Empty ids return before anything is queued, so the listener is not called in that case.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(toId)) {
            return;
        }
        Message msg = new Message();
        DbRequest request = new DbRequest();
        ContentValues values = new ContentValues();
        values.put("huihe_count", count);
        request.params.table = DbHelper.huiheCountTable;
        request.params.args = new String[]{uid, toId};
        request.params.whereClause = "uid = ? and beauty_uid = ? ";
        request.params.values = values;
        request.resultListener = listener;
        msg.what = CallRecord.OPTION_UPDATE.code;
        msg.obj = request;
        worker.sendMessage(msg);
    }

    /**
     * Every CallInfoBean field is stored as given, and a null getter result becomes a NULL column.
     */
    public void insertCallRecord(CallInfoBean record, RowIdListener listener) {
        Message msg = new Message();
        DbRequest request = new DbRequest();
        ContentValues contentValues = new ContentValues();
        contentValues.put("bid", record.getBid());
        contentValues.put("to_bid", record.getToBid());
        contentValues.put("talk_type", record.getTalkType());
        contentValues.put("third_id", record.getThirdId());
        contentValues.put("start", record.getStart());
        contentValues.put("real_start", record.getRealStart());
        contentValues.put("end", record.getEnd());
        contentValues.put("seconds", record.getSeconds());
        contentValues.put("ring_seconds", record.getRingSeconds());
        contentValues.put("talk_status", record.getTalkStatus());
        contentValues.put("disconnect_status", record.getDisconnectStatus());
        request.params.values = contentValues;
        request.params.table = DbHelper.callInfoTable;
        request.resultListener = listener;
        msg.what = CallRecord.OPTION_INSERT.code;
        msg.obj = request;
        worker.sendMessage(msg);
    }

    /**
     * Rows are matched only by their start value, so every call record sharing that start string
     * is removed; the listener gets the number deleted.
     */
    public void deleteCallRecord(String startTime, CountListener listener) {
        Message msg = new Message();
        DbRequest request = new DbRequest();
        request.countListener = listener;
        request.params.whereClause = "start = ?";
        request.params.args = new String[]{startTime};
        request.params.table = DbHelper.callInfoTable;

        msg.what = CallRecord.OPTION_DELETE.code;
        msg.obj = request;
        worker.sendMessage(msg);
    }

    /**
     * Loads every call_info row with no filter or ordering; CallRecordCallbackRunnable converts
     * the cursor and reports the list on the main thread.
     */
    public void queryCallRecords(CallRecordManager.RecordsLoadCallback callback) {
        Message msg = new Message();
        DbRequest request = new DbRequest();
        request.cursorListener = new CallRecordCallbackRunnable(this,callback);
        request.params.sql = "select * from " + DbHelper.callInfoTable;

        msg.obj = request;
        msg.what = CallRecord.OPTION_QUERY.code;
        worker.sendMessage(msg);
    }
}
