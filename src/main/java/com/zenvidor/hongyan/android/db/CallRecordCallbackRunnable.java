/*
 * Turns a cursor over the call_info table into a list of CallInfoBean objects and hands that list
 * to a RecordsLoadCallback. DbOperator.queryCallRecords installs it as the request's cursor
 * listener, so it runs on the main thread once QueryResultRunnable delivers the cursor.
 */
package com.zenvidor.hongyan.android.db;

import android.database.Cursor;

import com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall.CallRecordManager;
import com.zenvidor.hongyan.android.function.message.bean.CallInfoBean;

import java.util.ArrayList;
import java.util.List;

class CallRecordCallbackRunnable implements CursorCallback {
    final DbOperator dbOperator;
    final CallRecordManager.RecordsLoadCallback callback;

    CallRecordCallbackRunnable(DbOperator dbOperator, CallRecordManager.RecordsLoadCallback callback) {
        this.dbOperator = dbOperator;
        this.callback = callback;
    }

    @Override
    public void onCursor(Cursor cursor) {
        List<CallInfoBean> list = new ArrayList<>();
        // A null or empty cursor still produces a callback with an empty list, so the caller
        // always hears back; a non-null cursor is closed first.
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            callback.onRecordsLoaded(list);
            return;
        }
        // Each row becomes one bean in cursor order, and every column is read as a string,
        // including numeric-looking ones such as seconds and ring_seconds.
        while (cursor.moveToNext()) {
            CallInfoBean callInfo = new CallInfoBean();
            callInfo.setBid(cursor.getString(cursor.getColumnIndex("bid")));
            callInfo.setToBid(cursor.getString(cursor.getColumnIndex("to_bid")));
            callInfo.setTalkType(cursor.getString(cursor.getColumnIndex("talk_type")));
            callInfo.setThirdId(cursor.getString(cursor.getColumnIndex("third_id")));
            callInfo.setStart(cursor.getString(cursor.getColumnIndex("start")));
            callInfo.setRealStart(cursor.getString(cursor.getColumnIndex("real_start")));
            callInfo.setEnd(cursor.getString(cursor.getColumnIndex("end")));
            callInfo.setSeconds(cursor.getString(cursor.getColumnIndex("seconds")));
            callInfo.setRingSeconds(cursor.getString(cursor.getColumnIndex("ring_seconds")));
            callInfo.setTalkStatus(cursor.getString(cursor.getColumnIndex("talk_status")));
            callInfo.setDisconnectStatus(cursor.getString(cursor.getColumnIndex("disconnect_status")));
            list.add(callInfo);
        }
        // The cursor is closed here on the main thread, after all rows have been copied into beans
        // and before the list is handed on.
        cursor.close();
        callback.onRecordsLoaded(list);
    }
}
