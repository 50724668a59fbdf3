/*
 * Owns the schema of the hongyan.db file at version 4, keeping table names and CREATE statements
 * as static strings shared with the upgrade steps. A fresh install runs onCreate, which creates
 * four tables directly. An older database is brought forward by onUpgrade, which chains the
 * FirstUpgradeStep, SecondUpgradeStep and ThirdUpgradeStep objects in version order. DbOperator
 * and HYProvider share one instance through getInstance.
 */
package com.zenvidor.hongyan.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DbHelper extends SQLiteOpenHelper {

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * helper to other threads.
     */
    private static volatile DbHelper instance;
    private UpgradeStep firstUpgrade = new FirstUpgradeStep(this);
    private UpgradeStep secondUpgrade = new SecondUpgradeStep(this);
    private UpgradeStep thirdUpgrade = new ThirdUpgradeStep(this);
    /**
     * One migration step; its position in onUpgrade's list decides which version transition it
     * performs.
     */
    interface UpgradeStep{
        void applyUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    public static String chargingTimeTable = "end_charging_time";
    public static String userSendCountTable = "user_send_count";
    public static String reportVisitTable = "report_visit";
    public static String userReceiveCountTable = "user_receive_count";
    public static String callInfoTable = "call_info";
    public static String huiheCountTable = "huihe_count";

    /**
     * The upgrade steps reuse these statement strings, so a column change here reaches both
     * onCreate and the step that creates the same table.
     */
    public static String createReportVisitSql = "CREATE TABLE " + reportVisitTable +
            "(" + "id INTEGER PRIMARY KEY ,"
            + "userid TEXT,reporttime TEXT);";

    public static String userMessageCountTable = "user_message_count";
    private static String createChargingTimeSql = "CREATE TABLE " + chargingTimeTable +
            "(" + "id INTEGER PRIMARY KEY ,"
            + "recondid TEXT,thirdid TEXT,beautyid TEXT," +
            "uid TEXT,thirdstart TEXT,nowclient TEXT,status TEXT,type TEXT);";

    static String createUserMessageSql = "CREATE TABLE " + userMessageCountTable +
            "(" + "id INTEGER PRIMARY KEY ,"
            + "day_start TEXT, uid TEXT ,"
            + "beauty_uid TEXT, user_text_count TEXT, user_voice_count TEXT, user_pic_count TEXT);";

    static String createHuiheCountSql = "CREATE TABLE " + huiheCountTable +
            "(" + "id INTEGER PRIMARY KEY ,"
            + "uid TEXT ,"
            + "beauty_uid TEXT," +
            " send_count INTEGER, receive_count INTEGER, huihe_count INTEGER);";

    static String createCallInfoSql = "CREATE TABLE " + callInfoTable +
            "(" + "id INTEGER PRIMARY KEY ,"
            + "bid TEXT ,"
            + "to_bid TEXT," +
            " talk_type TEXT, third_id TEXT,start TEXT,real_start TEXT,end TEXT,seconds TEXT,ring_seconds TEXT," +
            " talk_status TEXT, disconnect_status TEXT);";

    public DbHelper(Context context) {
        // Raising this version past 4 needs a fourth step in onUpgrade's list, because the loop
        // there indexes the list by version number.
        super(context, "hongyan.db", null, 4);
    }

    public static DbHelper getInstance(Context context){
        if(instance == null){
            synchronized (DbHelper.class){
                if(instance == null){
                    instance = new DbHelper(context);
                }
            }
        }
        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createUserMessageSql);
        db.execSQL(createReportVisitSql);
        db.execSQL(createHuiheCountSql);
        db.execSQL(createCallInfoSql);
    }

    // runs one step per version between oldVersion and newVersion
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        List<UpgradeStep> upgradeSteps = new ArrayList<>();
        upgradeSteps.add(firstUpgrade);
        upgradeSteps.add(secondUpgrade);
        upgradeSteps.add(thirdUpgrade);
        // Index i stands for the move from version i+1 to i+2. For example, oldVersion 2 and
        // newVersion 4 give i = 1 and 2, which run the second and third steps.
        for (int i= oldVersion-1 ; i< newVersion-1;i++){
            upgradeSteps.get(i).applyUpgrade(db,oldVersion,newVersion);
        }
    }
}
