/*
 * Receives the operation type and a number: the new row id for inserts, or the changed row count
 * for updates.
 */
package com.zenvidor.hongyan.android.db;

public interface RowIdListener {
    void onResult(CallRecord record,long rowId);
}
