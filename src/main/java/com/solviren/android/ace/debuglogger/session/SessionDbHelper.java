/*
 * Owns the sessions.db SQLite file and offers static helpers that reach session ids through
 * SessionContentProvider rather than through the helper directly. recordSession purges ids older
 * than the retention window and inserts a new one. getSessionId returns the newest id started
 * within the session length, and getRecentSessionIds returns all stored ids keyed by start time.
 * Time comparisons use SQLite's datetime and date functions, which work in UTC.
 */
package com.solviren.android.ace.debuglogger.session;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solviren.android.ace.debuglogger.session.schema.Sessions;

import java.util.Hashtable;
import java.util.Map;

public class SessionDbHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "sessions.db";

    //the length of time for each ACE session (in hours)
    public static final int SESSION_LENGTH_HOURS = 12;

    //the length of time to retain sessionIDs, stored in the local DB (in days)
    public static final int RETAIN_SESSION_ID_DAYS = 7;

    public SessionDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Sessions.getCreateStatement());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //upon upgrade, drop and recreate the table
        db.execSQL(Sessions.getDeleteStatement());

        // Drops and recreates the table, so any schema version change discards every stored
        // session id.
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Downgrades take the same drop-and-recreate path instead of the default behaviour of
        // throwing.
        onUpgrade(db, oldVersion, newVersion);
    }

    // return a list of sessionIDs, mapped by their session start timestamp
    public static Map<String, String> getRecentSessionIds(Context context) {
        // Keyed by start timestamp, so when two rows share a timestamp only the one read later is
        // kept.
        Map<String, String> sessionIds = new Hashtable<String, String>();
        String[] projection = {"session_start_timestamp", "session_id"};
        Cursor cursor = context.getContentResolver().query(SessionContentProvider.CONTENT_URI, projection, null, null, null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                // Rows come in whatever order the provider returns, since no sort order is given.
                cursor.moveToFirst();

                do {
                    sessionIds.put(cursor.getString(cursor.getColumnIndex("session_start_timestamp")), cursor.getString(cursor.getColumnIndex("session_id")));
                }
                while (cursor.moveToNext());
            }

            cursor.close();
        }

        return sessionIds;
    }

    // return the most recent sessionID
    public static String getSessionId(Context context) {
        String sessionID = null;

        String[] projection = {"session_id"};
        // The bound argument becomes "-12 hours", so only rows started in the last 12 hours match.
        // With rows started 1 and 5 hours ago, the descending sort puts the 1-hour row first and
        // that one is taken.
        String selection = "session_start_timestamp" + " > " + "datetime('now',?)";
        String[] selectionArgs = {"-" + String.valueOf(SESSION_LENGTH_HOURS) + " hours"};
        String sortOrder = "session_start_timestamp" + " " + "DESC";

        Cursor cursor = context.getContentResolver().query(SessionContentProvider.CONTENT_URI, projection, selection, selectionArgs, sortOrder);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                sessionID = cursor.getString(cursor.getColumnIndex("session_id"));
            }

            cursor.close();
        }

        // Null when no session started within the window or the query returned no cursor.
        return sessionID;
    }

    public static void recordSession(String sessionID, Context context) {

        //delete all sessionIds older than a week
        String selection = "session_start_timestamp" + " < " + "date('now',?)";
        // "-7 day" with date() gives midnight UTC of the day a week ago, so rows started before
        // that midnight are removed.
        String[] selectionArgs = {"-" + String.valueOf(RETAIN_SESSION_ID_DAYS) + " day"};

        context.getContentResolver().delete(SessionContentProvider.CONTENT_URI, selection, selectionArgs);

        ContentValues newSession = new ContentValues();
        newSession.put("session_id", sessionID);

        // Only session_id is supplied; the start timestamp is not set here and comes from the
        // table itself. A rejected insert is dropped silently by the provider.
        context.getContentResolver().insert(SessionContentProvider.CONTENT_URI, newSession);
    }
}
