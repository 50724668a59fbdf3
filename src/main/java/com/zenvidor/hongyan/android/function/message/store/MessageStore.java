package com.zenvidor.hongyan.android.function.message.store;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.db.DbOperator;

/**
 * Local message counts of the signed-in account: the home screens make sure the database is open
 * before any message arrives.
 */
public class MessageStore {

    public static void init() {
        sfApplication app = sfApplication.getInstance();
        if (app.dataBase == null) {
            app.dataBase = DbOperator.getInstance(app);
        }
    }
}
