package com.zenvidor.hongyan.android.db;

import android.database.Cursor;

public interface CursorCallback {
    /**
     * Receives a query's cursor, possibly null, on the main thread; the callback closes it.
     */
    void onCursor(Cursor cursor);
}
