/*
 * Creates and probes the userAntroValues table, whose rows pair an anthropometrics id and a
 * userAntro id with a real number. Saving a list of values is handed to the shared data helper.
 */
package app.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;

import bridetec.ui.Xbb;

public class UserAntroValuesTable {

    public static boolean createTable(final SQLiteDatabase db) {
        try {
            // Both id columns are plain INTEGERs with no foreign key, so the database does not
            // check that the referenced rows exist.
            final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS userAntroValues(_userAntroValuesId INTEGER PRIMARY KEY AUTOINCREMENT,userAntroValuesantropometricsId INTEGER ,userAntroValuesuserAntroId INTEGER ,userAntroValuesValue REAL );";
            db.execSQL(CREATE_TABLE);
            return true;
        } catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
            return false;
        }
    }

    public static void saveUserAntroValues(final Context context, final ArrayList userAntroValuesList, final long anthropometricsId, final boolean replace) {
        // The helper takes anthropometricsId first and the list second, the reverse of this
        // method's parameters.
        Xbb.getInstance().getDataComponent().saveAntropometricValues(anthropometricsId, userAntroValuesList, replace);
    }

    /**
     * Queries all rows just to check that the table exists and is readable; the cursor is closed
     * at once, and any failure is reported and returns false.
     */
    public boolean isTableAccessible(final SQLiteDatabase db) {
        try {
            final String table = "userAntroValues";
            final Cursor cursor = db.query(table, null, null, null, null, null, null);
            cursor.close();
            return true;

        } catch (final Exception ex) {
            Xbb.getInstance().onError(ex);
            return false;
        }
    }
}
