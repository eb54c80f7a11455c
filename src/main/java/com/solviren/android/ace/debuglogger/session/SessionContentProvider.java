/*
 * Exposes the Sessions table of the SessionDbHelper database through a content URI, so session ids
 * can be read, added and purged through a ContentResolver. The uri argument is never inspected, so
 * every query, insert and delete acts on that one table.
 */
package com.solviren.android.ace.debuglogger.session;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class SessionContentProvider extends ContentProvider {

    private SessionDbHelper mDbHelper;

    public static final String AUTHORITY = "com.solviren.android.private.tracking.providers.session.sessioncontentprovider";

    private static final String PATH = "sessions";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH);

    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.ace.sessions";

    @Override
    public boolean onCreate() {
        // The helper opens the database lazily, so the file is opened on the first query, insert
        // or delete rather than here.
        mDbHelper = new SessionDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        // Projection, selection and sort order come straight from the caller; no grouping or
        // having clause is applied.
        return db.query("Sessions", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return CONTENT_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        try {
            // insertOrThrow reports constraint violations as SQLiteConstraintException, which is
            // caught here, so the caller sees no error and the row is simply not added.
            mDbHelper.getWritableDatabase().insertOrThrow("Sessions", null, values);
        }
        catch (SQLiteConstraintException exceptions) {
        }

        // Returns null rather than a row URI, whether or not the row was inserted.
        return null;

    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        // Returns the number of rows removed.
        return db.delete("Sessions", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
