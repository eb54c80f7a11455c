/*
 * Wraps the "search" SQLite table through SearchDbHelper. Recents are every row ordered by atime
 * descending; favorites are the Fav, Work and Home rows ordered by category descending, then ctime
 * ascending. Rows are turned into SearchDbModel lists, inserted, deleted by _id or wiped. Each
 * operation gets the writable database through db(). A caught SQLiteException becomes an empty
 * list, 0, Long.MIN_VALUE or a silent no-op, so callers can spot failure only through these
 * values.
 */
package com.solviren.android.ace.localstorage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.solviren.android.ace.ui.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchDb {

    private final SearchDbHelper mDbHelper;

    public SearchDb(final Context context) {
        mDbHelper = new SearchDbHelper(context);
    }

    /**
     * An empty cursor gives an empty list, because isAfterLast is true at once. The cursor is
     * closed after reading.
     */
    private List<SearchDbModel> cursorToList(final Cursor cursor) {
        final List<SearchDbModel> list = new ArrayList<SearchDbModel>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            list.add(SearchDbModel.of(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * SQLiteOpenHelper creates or upgrades the database file on the first call and reuses the open
     * database until close.
     */
    private SQLiteDatabase db() {
        UiUtil.isUiThread();
        return mDbHelper.getWritableDatabase();
    }

    private Cursor getFavCursor() throws SQLiteException {
        // The ORDER BY is carried inside the selection text after the category test, while the
        // orderBy argument stays null.
        return db().query(
                "search",
                SearchDbTable.COL_NAMES,
                "("
                    + "category=" + Category.Fav.toInt()
                    + " or "
                    + "category=" + Category.Work.toInt()
                    + " or "
                    + "category=" + Category.Home.toInt()
                    + ") order by "
                    + "category desc,"
                    + "ctime asc;",
                null,
                null,
                null,
                null
        );
    }

    public List<SearchDbModel> getFavs() {
        try {
            return cursorToList(getFavCursor());
        } catch (final SQLiteException e) {
            return new ArrayList<SearchDbModel>();
        }
    }

    public List<SearchDbModel> getRecents() {
        try {
            return cursorToList(getRecentsCursor());
        } catch (final SQLiteException e) {
            return new ArrayList<SearchDbModel>();
        }
    }

    /**
     * Returns the number of deleted rows: 0 when no row matches or when an exception is caught.
     */
    public int remove(final SearchDbModel model) {
        int n = 0;
        try {
            n = db().delete(
                "search",
                    "_id"
                    + "="
                    + model.getId(),
                null
            );
            new StringBuilder()
                    .append("rm ")
                    .append(n)
                    .append(" row(s) matching ID ")
                    .append(model.getId());
        } catch (final SQLiteException e) {
        }
        return n;
    }

    private Cursor getRecentsCursor() throws SQLiteException {
        return db().query(
                "search",
                SearchDbTable.COL_NAMES,
                null,
                null,
                null,
                null,
                "atime DESC"
        );
    }

    public long add(final SearchDbModel model) {
        long n = Long.MIN_VALUE;
        try {
            // The insert builds its column values from the model's toContentValues().
            n = db().insert("search", null, model.toContentValues());
        } catch (final SQLiteException e) {
            // SQLiteDatabase.insert() is not documented to throw any exceptions.
        }
        return n;
    }

    public void clear() {
        try {
            // Drops the table and creates it again, which removes every row.
            mDbHelper.clear(db());
        } catch (SQLiteException e) {
        }
    }

    public void close() {
        // Closes the helper's database; the next db() call opens it again.
        mDbHelper.close();
    }

    /**
     * Only forces the database open early; errors are ignored, and later calls try again through
     * db().
     */
    public void open() {
    	try {
    		db();
    	} catch (SQLiteException e) {}
    }
}
