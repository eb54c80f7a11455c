/*
 * Defines the search table's name, its column names and the SQL statement that creates it.
 * SearchDbModel reads cursor columns and fills ContentValues by these same names, so a column
 * rename must be made here and agree with both. COL_NAMES lists every column in creation order,
 * and create must be called on a database that has no search table yet.
 */
package com.solviren.android.ace.localstorage;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Constants related to database table.
 */
public final class SearchDbTable implements BaseColumns {

    public final static String TBL_NAME = "search";
    /**
     * Uses the _id name that Android's BaseColumns and cursor adapters expect as the row key.
     */
    public final static String COL_NAME_ID = "_id";
    public final static String COL_NAME_CTIME = "ctime";
    public final static String COL_NAME_ATIME = "atime";
    public final static String COL_NAME_MAP_PROVIDER = "map_provider";
    public final static String COL_NAME_CATEGORY = "category";
    public final static String COL_NAME_DISPLAY_NAME = "display_name";
    public final static String COL_NAME_MQID = "mqid";
    public final static String COL_NAME_JSON = "json";

    /**
     * Every column in the same order as the create statement, ready to use as a query projection.
     */
    public final static String[] COL_NAMES = new String[]{COL_NAME_ID, COL_NAME_CTIME, COL_NAME_ATIME,
            COL_NAME_MAP_PROVIDER, COL_NAME_CATEGORY, COL_NAME_DISPLAY_NAME, COL_NAME_MQID, COL_NAME_JSON};

    private SearchDbTable() {
    }

    public static void create(SQLiteDatabase db) {
        // All text columns are not null and compared without case, which is why SearchDbModel
        // writes an empty map provider instead of leaving it out.
        db.execSQL("create table " + SearchDbTable.TBL_NAME + "(" +
                SearchDbTable.COL_NAME_ID + " integer primary key autoincrement," +
                SearchDbTable.COL_NAME_CTIME + " long," +
                SearchDbTable.COL_NAME_ATIME + " long," +
                SearchDbTable.COL_NAME_MAP_PROVIDER + " text not null collate nocase," +
                SearchDbTable.COL_NAME_CATEGORY + " integer," +
                SearchDbTable.COL_NAME_DISPLAY_NAME + " text not null collate nocase," +
                SearchDbTable.COL_NAME_MQID + " text not null collate nocase," +
                SearchDbTable.COL_NAME_JSON + " text not null collate nocase);");
    }

    public static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
