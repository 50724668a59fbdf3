/*
 * Exposes the user_message_count table to other components through a ContentProvider with a single
 * content URI. onCreate opens the shared DbHelper's writable database once, and every later call
 * reuses it. Each operation checks the URI against the one registered pattern and does nothing for
 * any other URI. Successful inserts, updates and deletes notify observers of contentUri, and query
 * cursors are registered on that same URI, so open cursors learn of those changes.
 */
package com.zenvidor.hongyan.android.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.zenvidor.hongyan.android.application.sfApplication;

public class HYProvider extends ContentProvider {
        private static final UriMatcher uriMatcher;

        /**
         * The authority and path must match the UriMatcher registration in the static block, or
         * calls with this URI fall through as unmatched.
         */
        public static final Uri contentUri = Uri.parse("content://com.zenvidor.hongyan.android/USER_MESSAGE_COUNT");

        private SQLiteDatabase database;
        private DbHelper dbHelper;

        private final String tag = getClass().getSimpleName();

        @Override
        public boolean onCreate() {

            // Uses the application context from sfApplication, which gives the same DbHelper
            // singleton that DbOperator uses.
            dbHelper = DbHelper.getInstance(sfApplication.getContext());
            database = dbHelper.getWritableDatabase();

            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

            Cursor cursor = null;

            if (database != null) {

                // Only code 1 is handled; an unmatched URI returns null.
                switch (uriMatcher.match(uri)) {

                    case 1:

                        cursor = database.query(UserMessageCountSchema.tableName, projection, selection, selectionArgs,
                                null, null, sortOrder);

                        cursor.setNotificationUri(getContext().getContentResolver(), contentUri);

                        break;
                }
            }

            return cursor;
        }

        @Override
        public String getType(Uri uri) {

            String type = null;

            switch (uriMatcher.match(uri)) {

                case 1:

                    // A MIME type for a directory of rows; unmatched URIs give null.
                    type = "vnd.android.cursor.dir/" + UserMessageCountSchema.tableName;

                    break;
            }

            return type;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {

            Uri rowUri = null;

            if (database != null) {

                switch (uriMatcher.match(uri)) {

                    case 1:

                        long rowId = database.insert(UserMessageCountSchema.tableName, null, values);

                        if (rowId > 0) { // 插入成功

                            getContext().getContentResolver().notifyChange(contentUri, null);
                        }

                        // The row id is appended to the request URI even when insert returned -1;
                        // unmatched URIs give a null result.
                        rowUri = ContentUris.withAppendedId(uri, rowId);

                        break;
                }
            }

            return rowUri;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {

            int count = 0;

            if (database != null) {

                switch (uriMatcher.match(uri)) {

                    case 1:

                        count = database.delete(UserMessageCountSchema.tableName, selection, selectionArgs);

                        // Observers are notified only when at least one row changed, so a delete
                        // that removes nothing triggers no refresh.
                        if (count > 0) {

                            getContext().getContentResolver().notifyChange(contentUri, null);
                        }

                        break;
                }
            }

            return count;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

            int count = 0;

            if (database != null) {

                switch (uriMatcher.match(uri)) {

                    case 1:
                        count = database.update(UserMessageCountSchema.tableName, values, selection, selectionArgs);
                        if (count > 0)
                            getContext().getContentResolver().notifyChange(contentUri, null);
                        break;
                }
            }

            return count;
        }

        static {

            uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
            // Only the USER_MESSAGE_COUNT path is registered, as code 1, which is the only case
            // the switch statements handle.
            uriMatcher.addURI("com.zenvidor.hongyan.android", "USER_MESSAGE_COUNT", 1);
        }
    }
