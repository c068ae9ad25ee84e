/*
 * Opens the main database and runs one grouped query over the food table. It returns a map from
 * each day's key to the highest eatingNum that day. A SQLiteException is reported to Xbb and
 * leaves the map empty or partly filled. The database is closed on every path.
 */
package app.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import java.util.HashMap;
import java.util.Map;

import app.database2.MainDataBaseHelper;
import bridetec.ui.Xbb;

/**
 * Reads, for every day with food, the highest meal number used that day, keyed by
 * DateKeyFormatter. A meal added to that day takes the next number.
 */
public class MealMapLoader {

    private final MainDataBaseHelper database;

    public MealMapLoader(MainDataBaseHelper database) {
        this.database = database;
    }

    public Map<String, Integer> load() {
        Map<String, Integer> result = new HashMap<>();
        try {
            database.openDatabase();
            Cursor cursor = database.getDatabase().rawQuery(
                    "SELECT dateYear, dateMonth, dateMonthDay, MAX(eatingNum) AS maxNum FROM food GROUP BY dateYear, dateMonth, dateMonthDay", null);
            // With no food rows, moveToFirst is false and the method returns an empty map.
            if (cursor.moveToFirst()) {
                // The column indexes are looked up once, before the loop. maxNum is the alias
                // given in the query.
                int yearIndex = cursor.getColumnIndex("dateYear");
                int monthIndex = cursor.getColumnIndex("dateMonth");
                int dayIndex = cursor.getColumnIndex("dateMonthDay");
                int numIndex = cursor.getColumnIndex("maxNum");
                do {
                    // The month is used as stored, so the row 2024, 0, 31 becomes the key
                    // "2024-0-31".
                    String key = DateKeyFormatter.INSTANCE.format(cursor.getInt(yearIndex), cursor.getInt(monthIndex), cursor.getInt(dayIndex));
                    result.put(key, cursor.getInt(numIndex));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
        } finally {
            // Runs after both success and error, so the database is never left open by this
            // method.
            database.close();
        }
        return result;
    }
}
