/*
 * Opens search.db at schema version 8, creates the table through SearchDbTable and hands upgrades
 * to it, ignores downgrades, and can drop and recreate the table on request.
 */
package com.solviren.android.ace.localstorage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SearchDbHelper extends SQLiteOpenHelper {

    private static final String DB_FILENAME = "search.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the old and new numbers the
     * next time the database is opened.
     */
    private static final int DB_VER = 8;

    public SearchDbHelper(final Context context) {
        super(context, DB_FILENAME, null, DB_VER);
    }

    /**
     * Drop the table and recreate it.
     */
    public void clear(final SQLiteDatabase db) {
        db.execSQL("drop table if exists search");
        onCreate(db);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        SearchDbTable.create(db);
    }

    /**
     * The default SQLiteOpenHelper downgrade throws; this empty override leaves the existing
     * schema in place instead.
     */
    @Override
    public void onDowngrade(final SQLiteDatabase db, final int oldVer, final int newVer) {
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVer, final int newVer) {
        SearchDbTable.upgrade(db, oldVer, newVer);
    }
}
