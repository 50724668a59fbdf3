/*
 * Cursor callback bound to an account id and a sender id. Given the pair's counts cursor, it
 * inserts or updates that pair's row through the application's dataBase.
 */
package com.zenvidor.hongyan.android.application;

import android.database.Cursor;

import com.zenvidor.hongyan.android.db.CursorCallback;

/**
 * Counts a received message for the pair: creates the row with receive count 1, or adds one.
 */
class SyncSenderCallback implements CursorCallback {
    final sfApplication application;
    final String accountId;
    final String senderId;

    SyncSenderCallback(sfApplication application, String accountId, String senderId) {
        this.application = application;
        this.accountId = accountId;
        this.senderId = senderId;
    }

    @Override
    public void onCursor(Cursor cursor) {
        // A null or empty cursor means the pair has no row yet, so insertUserCounts gets 1 as its
        // receive count; an empty cursor is closed first.
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            application.dataBase.insertUserCounts(accountId, senderId, 0, 1, 0, null);
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                // For example, a stored 4 is written back as 5. The finally block closes the
                // cursor even if the column lookup throws.
                int count = cursor.getInt(cursor.getColumnIndex("receive_count")) + 1;
                application.dataBase.updateReceiveCount(accountId, senderId, count, null);
            }
        } finally {
            cursor.close();
        }
    }
}
