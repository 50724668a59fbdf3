/*
 * Migration from version 3 to 4: drops call_info and recreates it from createCallInfoSql, so
 * earlier call records are discarded.
 */
package com.zenvidor.hongyan.android.db;

import android.database.sqlite.SQLiteDatabase;

class ThirdUpgradeStep implements DbHelper.UpgradeStep {
    final DbHelper helper;

    ThirdUpgradeStep(DbHelper dbHelper) {
        helper = dbHelper;
    }

    @Override
    public void applyUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(" DROP TABLE IF EXISTS " + DbHelper.callInfoTable);
        db.execSQL(DbHelper.createCallInfoSql);
    }
}
