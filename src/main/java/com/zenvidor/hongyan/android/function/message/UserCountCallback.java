/*
 * Reads the send and receive counts from a cursor's first row into the fragment and sets
 * honeyManager's base progress to the smaller count. The cursor is then closed.
 */
package com.zenvidor.hongyan.android.function.message;

import android.database.Cursor;

import com.zenvidor.hongyan.android.db.CursorCallback;

class UserCountCallback implements CursorCallback {
    final ImMessageListFragment fragment;

    UserCountCallback(ImMessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCursor(Cursor cursor) {
        // A null cursor returns without touching the fragment.
        if (cursor == null) {
            return;
        }
        if (cursor.moveToFirst()) {
            fragment.sentCount = cursor.getInt(cursor.getColumnIndex("send_count"));
            fragment.receivedCount = cursor.getInt(cursor.getColumnIndex("receive_count"));
            // Example: 12 sent and 5 received give a base progress of 5.
            fragment.honeyManager.setBaseProgress(Math.min(fragment.sentCount, fragment.receivedCount));
        }
        // Closed also when the cursor has no rows, so the query's resources are released on every
        // non-null result.
        cursor.close();
    }
}
