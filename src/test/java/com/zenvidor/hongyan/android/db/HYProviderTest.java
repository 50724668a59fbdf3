/*
 * Writes, updates and reads message counts through HYProvider by way of the ContentResolver, while
 * a ContentObserver counts change notifications. It also checks that an update touching no rows
 * reports 0, and that a query on an unknown path returns null.
 */
package com.zenvidor.hongyan.android.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.zenvidor.hongyan.android.application.sfApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The local message counts provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class HYProviderTest {

    @Test
    public void countsWrittenThroughTheProviderAreReadBackUpdatedAndObserved() {
        // Registers the provider under the authority in contentUri so resolver calls reach it.
        Robolectric.setupContentProvider(HYProvider.class, "com.zenvidor.hongyan.android");
        ContentResolver resolver = sfApplication.getContext().getContentResolver();
        // A one-element array so the anonymous observer can change the count.
        final int[] changes = {0};
        // No Handler is given, so onChange is not posted to a looper; false limits notifications
        // to contentUri itself.
        resolver.registerContentObserver(HYProvider.contentUri, false, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changes[0]++;
            }
        });

        ContentValues values = new ContentValues();
        values.put("day_start", 1765843200L);
        values.put("uid", "10001");
        values.put("beauty_uid", "20001");
        values.put("user_text_count", 3);
        // A non-null result means the row was inserted.
        assertNotNull(resolver.insert(HYProvider.contentUri, values));
        ContentValues more = new ContentValues();
        more.put("user_text_count", 5);
        // The update returns the number of rows changed: 1 for the matching pair, 0 for a uid with
        // no row.
        assertEquals(1, resolver.update(HYProvider.contentUri, more, "uid=? AND beauty_uid=?", new String[]{"10001", "20001"}));
        assertEquals(0, resolver.update(HYProvider.contentUri, more, "uid=?", new String[]{"99999"}));

        Cursor cursor = resolver.query(HYProvider.contentUri, new String[]{"user_text_count"}, "uid=?", new String[]{"10001"}, null);
        assertTrue(cursor.moveToFirst());
        // Reads back 5, so the update replaced the inserted 3.
        assertEquals(5, cursor.getInt(0));
        cursor.close();
        // Three writes produce two notifications.
        assertEquals(2, changes[0]);
        assertNull(resolver.query(Uri.parse("content://com.zenvidor.hongyan.android/OTHER"), null, null, null, null));
    }
}
