/*
 * Defines the SQLite schema for a table of logging sessions: the table and column names, plus the
 * CREATE and DROP statements built from them. The create statement is assembled once, when the
 * class loads, by joining fixed tokens with single spaces.
 */
package com.solviren.android.ace.debuglogger.session.schema;

import android.provider.BaseColumns;

import org.apache.commons.lang3.StringUtils;

public class Sessions implements BaseColumns{
    public static final String TABLE_NAME = "Sessions",
                                COLUMN_NAME_ID = "_id",
                                COLUMN_NAME_SESSION_ID = "session_id",
                                COLUMN_NAME_START_TIMESTAMP = "session_start_timestamp";

    public static String getCreateStatement() {
        return SQL_CREATE_ENTITIES;
    }

    public static String getDeleteStatement() {
        return SQL_DELETE_ENTITIES;
    }

    /**
     * Joining with single spaces yields text such as "CREATE TABLE Sessions ( _id INTEGER PRIMARY
     * KEY AUTOINCREMENT , session_id TEXT ...", where the extra spaces around commas and
     * parentheses are still valid SQL; _ID is the "_id" column inherited from BaseColumns.
     */
    private static final String SQL_CREATE_ENTITIES =
            StringUtils.join(new String[] {
                    "CREATE TABLE",
                    TABLE_NAME, "(",
                    _ID,   "INTEGER PRIMARY KEY AUTOINCREMENT", ",",
                    COLUMN_NAME_SESSION_ID, "TEXT", "UNIQUE", "NOT NULL", ",",
                    COLUMN_NAME_START_TIMESTAMP, "TIMESTAMP", "DEFAULT CURRENT_TIMESTAMP",
                    ")"
            }," ");
    private static final String SQL_DELETE_ENTITIES =
            "DROP TABLE IF EXISTS " + TABLE_NAME;

}
