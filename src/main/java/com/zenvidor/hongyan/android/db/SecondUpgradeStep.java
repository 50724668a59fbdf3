/*
 * Migration from version 2 to 3: drops the user_send_count table if it exists and creates
 * huihe_count in its place, without copying any rows.
 */
package com.zenvidor.hongyan.android.db;

import android.database.sqlite.SQLiteDatabase;

class SecondUpgradeStep implements DbHelper.UpgradeStep {
    final DbHelper helper;

    SecondUpgradeStep(DbHelper dbHelper) {
        helper = dbHelper;
    }

    @Override
    public void applyUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(" DROP TABLE IF EXISTS " + DbHelper.userSendCountTable);
        db.execSQL(DbHelper.createHuiheCountSql);
    }
}
