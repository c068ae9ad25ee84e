/*
 * Manages the userAntro table of named user entries. The static methods hand inserts, deletes,
 * renames and the id-to-name map to the shared data helper, while createTable and
 * isTableAccessible work on a database handle passed in.
 */
package app.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.Map;

import bridetec.ui.Xbb;

public class UserAntroTable {

    public static long addUserAntro(final Context context, final String userAntroName) {
        return Xbb.getInstance().getDataComponent().insertUserAntro(userAntroName);
    }

    public static boolean createTable(final SQLiteDatabase db) {
        try {
            // IF NOT EXISTS means a repeat call leaves an existing table and its rows as they are;
            // only an SQLiteException yields false, after it is reported.
            final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS userAntro(_userAntroId INTEGER PRIMARY KEY AUTOINCREMENT,userAntroName TEXT);";
            db.execSQL(CREATE_TABLE);
            return true;
        } catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
            return false;
        }
    }

    public static void deleteUserAntro(final Context context, final long userAntroId) {
        Xbb.getInstance().getDataComponent().deleteUserAntro(userAntroId);
    }

    public static void renameUserAntro(final Context context, final long userAntroId, final String userAntroName) {
        Xbb.getInstance().getDataComponent().updateUserAntroName(userAntroId, userAntroName);
    }

    public static Map getUserAntroMap() {
        return Xbb.getInstance().getDataComponent().loadUserAntroNames();
    }

    public boolean isTableAccessible(final SQLiteDatabase db) {
        try {
            final String table = "userAntro";
            // Reads every row only to prove the table can be queried; any exception, such as a
            // missing table, is reported and turns into false.
            final Cursor cursor = db.query(table, null, null, null, null, null, null);
            cursor.close();
            return true;

        } catch (final Exception ex) {
            Xbb.getInstance().onError(ex);
            return false;
        }
    }
}
