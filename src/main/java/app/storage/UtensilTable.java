/*
 * Keeps utensil records (name, image path and integer weight) in the utensil table. Insert and
 * update build the same ContentValues from a Utensil and pass them to the shared data helper, and
 * delete and update pick the row by its id. getAllUtensils opens the helper, reads every row into
 * Utensil objects and closes it again.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;

import app.database2.MainDataBaseHelper;
import app.dish2.Utensil;

import bridetec.ui.Xbb;

public class UtensilTable {

    public static long insertUtensil(final Context context, final Utensil utensil) {
        final ContentValues cv = new ContentValues();
        cv.put("utensilName", utensil.getName());
        cv.put("utensilPath", utensil.getImgPath());
        cv.put("utensilWeight", utensil.getWeight());

        return Xbb.getInstance().getDataComponent().insertRow("utensil", cv);
    }

    public static boolean createTable(final SQLiteDatabase db) {
        try {
            final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS utensil(_utensilId INTEGER PRIMARY KEY AUTOINCREMENT,utensilName TEXT,utensilPath TEXT,utensilWeight INTEGER);";
            db.execSQL(CREATE_TABLE);
            return true;
        } catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
            return false;
        }
    }

    public static boolean deleteUtensil(final Context context, final Utensil utensil) {
        // The id is joined into the where clause, so id 7 gives "_utensilId=7" and only that row
        // is removed.
        return Xbb.getInstance().getDataComponent().deleteRows("utensil",
                "_utensilId=" + utensil.getId());
    }

    public static boolean updateUtensil(final Context context, final Utensil utensil) {
        final ContentValues cv = new ContentValues();
        cv.put("utensilName", utensil.getName());
        cv.put("utensilPath", utensil.getImgPath());
        cv.put("utensilWeight", utensil.getWeight());

        // All three columns are rewritten from the Utensil, for the single row whose _utensilId
        // matches its id.
        final String where = "_utensilId=" + utensil.getId();
        return Xbb.getInstance().getDataComponent().updateTable("utensil", where, cv);
    }

    public static ArrayList getAllUtensils(final Context context) {
        final ArrayList result = new ArrayList();

        final MainDataBaseHelper dataComponent = Xbb.getInstance().getDataComponent();
        dataComponent.openDatabase();

        final Cursor c = dataComponent.queryTable("utensil", null, null, null, null, null, null);
        try {
            // A null cursor from the helper is treated like an empty table, giving an empty list.
            if (c != null && c.moveToFirst()) {
                do {
                    // The Utensil constructor takes id, name, weight and then path, an order that
                    // differs from the column order in the table.
                    result.add(new Utensil(c.getLong(c.getColumnIndex("_utensilId")),
                            c.getString(c.getColumnIndex("utensilName")),
                            c.getInt(c.getColumnIndex("utensilWeight")),
                            c.getString(c.getColumnIndex("utensilPath"))));
                } while (c.moveToNext());
            }
        } finally {
            // The cursor is closed in finally even if reading a row throws; the helper itself is
            // closed only after that.
            if (c != null) {
                c.close();
            }
        }

        dataComponent.close();

        return result;
    }

    public boolean isTableAccessible(final SQLiteDatabase db) {
        try {
            final String table = "utensil";
            final Cursor cursor = db.query(table, null, null, null, null, null, null);
            cursor.close();
            return true;

        } catch (final Exception ex) {
            Xbb.getInstance().onError(ex);
            return false;
        }
    }
}
