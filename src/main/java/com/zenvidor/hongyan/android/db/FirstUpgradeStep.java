/*
 * Migration from version 1 to 2: creates the report_visit and user_message_count tables and
 * ignores the version arguments.
 */
package com.zenvidor.hongyan.android.db;

import android.database.sqlite.SQLiteDatabase;

class FirstUpgradeStep implements DbHelper.UpgradeStep {
    final DbHelper helper;

    FirstUpgradeStep(DbHelper dbHelper) {
        helper = dbHelper;
    }

    @Override
    public void applyUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(DbHelper.createReportVisitSql);
        db.execSQL(DbHelper.createUserMessageSql);
    }
}
