/*
 * Completes DbOperator.recordSend on the main thread. Given the query result for one uid and
 * beauty_uid pair, it either inserts a row with send_count 1 or writes back the stored send_count
 * plus one.
 */
package com.zenvidor.hongyan.android.db;

import android.database.Cursor;

class SendCountCallback implements CursorCallback {
    final DbOperator dbOperator;
    final String uid;
    final String beautyUid;

    SendCountCallback(DbOperator dbOperator, String uid, String beautyUid) {
        this.dbOperator = dbOperator;
        this.uid = uid;
        this.beautyUid = beautyUid;
    }

    @Override
    public void onCursor(Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            DbOperator.instance.insertUserCounts(uid, beautyUid, 1, 0, 0, null);
            return;
        }
        try {
            while (cursor.moveToNext()) {
                // Each matching row queues its own update for the pair; for example, a stored 4
                // queues an update to 5. Errors while reading are swallowed, and the cursor still
                // closes.
                int count = cursor.getInt(cursor.getColumnIndex("send_count"));
                count++;
                DbOperator.instance.updateSendCount(uid, beautyUid, count, null);
            }
        } catch (Exception ignore) {

        } finally {
            cursor.close();
        }
    }
}
