/*
 * Checks the tables that DbHelper creates. A fresh install must end with exactly the four
 * version-4 tables at version 4. A hand-made version-1 hongyan.db must be upgraded to that same
 * set. tables() lists the user tables in name order so both results compare to one string.
 */
package com.zenvidor.hongyan.android.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    /**
     * Kept in alphabetical order to match the query's order by name once joined with commas.
     */
    private static final List<String> VERSION_4_TABLES = Arrays.asList("call_info", "huihe_count", "report_visit", "user_message_count");

    private static String tables(SQLiteDatabase db) {
        StringBuilder names = new StringBuilder();
        // Leaves out android_metadata and sqlite_sequence, which are added by the platform and by
        // SQLite rather than by DbHelper.
        Cursor c = db.rawQuery("select name from sqlite_master where type = 'table' and name not in ('android_metadata', 'sqlite_sequence') order by name", null);
        while (c.moveToNext()) {
            // A comma goes before every name except the first, giving e.g.
            // "call_info,huihe_count,...".
            names.append(names.length() == 0 ? "" : ",").append(c.getString(0));
        }
        c.close();
        return names.toString();
    }

    @Test
    public void freshInstallGetsTheVersion4Tables() {
        SQLiteDatabase db = new DbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        assertEquals(String.join(",", VERSION_4_TABLES), tables(db));
        assertEquals(4, db.getVersion());
    }

    @Test
    public void upgradeFromVersion1RunsEveryStep() {
        Context context = RuntimeEnvironment.getApplication();
        // Builds a version-1 file under the name DbHelper opens, so getWritableDatabase below runs
        // the upgrade from 1 rather than the create path.
        SQLiteDatabase old = context.openOrCreateDatabase("hongyan.db", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE user_send_count (id INTEGER PRIMARY KEY, uid TEXT)");
        old.setVersion(1);
        old.close();

        SQLiteDatabase db = new DbHelper(context).getWritableDatabase();
        // user_send_count is not in the expected list, so the upgrade must also drop it.
        assertEquals(String.join(",", VERSION_4_TABLES), tables(db));
    }
}
