/*
 * Carries one database operation from DbOperator to DbWorkerHandler: the parameters to run, plus
 * whichever of the three listeners fits that operation.
 */
package com.zenvidor.hongyan.android.db;

import android.content.ContentValues;

public class DbRequest {
    RowIdListener resultListener;
    CountListener countListener;
    CursorCallback cursorListener;
    public DbParams params = new DbParams();

    public class DbParams{
        public String table;
        public String whereClause;
        public String[] args;
        public ContentValues values;
        public String sql;
    }
}
