/*
 * Keeps one running water total per calendar day in an SQLite table named water, with the date
 * split into year, month and day columns. createTable has to run before the other calls, and
 * checkTable tests whether the table can be queried. changeWaterValue is the main entry point. It
 * reads the day's value with getWaterValue, inserts a row when none exists, and otherwise adds the
 * amount to the stored total through updateWaterValue, which clamps the total at zero. Failures in
 * createTable and checkTable are passed to Xbb.getInstance().onError rather than thrown.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.common2.AppLog;

import bridetec.ui.Xbb;

public class WaterTable {

	public WaterTable() {
	}

	/**
	 * waterValue is a change, not a new total. A stored 500 plus -200 becomes 300, and a stored
	 * 100 plus -300 is saved as 0 because updateWaterValue clamps. The first call for a day stores
	 * the value as given, even a negative one, because insertWaterValue does not clamp.
	 */
	public static void changeWaterValue(SQLiteDatabase database, int year, int month, int day, int waterValue) {
		AppLog.trace("changeWaterValue");
		AppLog.trace("Y/M/D: " + year + "/" + month + "/" + day);
		AppLog.trace("waterValue: " + waterValue);
		int oldWaterValue = getWaterValue(database, year, month, day);
		if (oldWaterValue == Integer.MIN_VALUE) { // если текущее значение в БД - minvalue то создаём новое значение в БД
			insertWaterValue(database, year, month, day, waterValue);
		} else { // иначе - изменим уже существующее
			int newWaterValue = oldWaterValue + waterValue;
			updateWaterValue(database, year, month, day, newWaterValue);
		}
	}
	
	public static boolean createTable(SQLiteDatabase db) {
		try {
			// IF NOT EXISTS makes repeated calls harmless. No column is unique, so one row per day
			// holds only because changeWaterValue inserts only when the lookup finds nothing.
			db.execSQL("CREATE TABLE IF NOT EXISTS water(_waterid INTEGER PRIMARY KEY AUTOINCREMENT,waterYear INTEGER, waterMonth INTEGER, waterMonthDay INTEGER, waterValue INTEGER);");
			return true;
		} catch (SQLiteException e) {
			Xbb.getInstance().onError(e);
			return false;
		}
	}

	/**
	 * Removes every row for the given date. The logged count is the number of rows deleted, which
	 * is 0 when the day had no entry.
	 */
	public static void deleteWaterValue2(SQLiteDatabase database, int year, int month, int day) {
		String whereClause = "waterYear=" + year + " AND waterMonth=" + month + " AND waterMonthDay=" + day;
		int rowDeleted = database.delete("water", whereClause, null);
		AppLog.trace("WaterTable#deleteWaterValue(), waterTable rowDeleted: " + rowDeleted);
	}

	/**
	 * Returns waterValue from the first matching row, or Integer.MIN_VALUE when no row matches.
	 * changeWaterValue uses that sentinel to choose between insert and update.
	 */
	public static int getWaterValue(SQLiteDatabase database, int year, int month, int day) {
		String where = "waterYear=" + year + " AND waterMonth=" + month + " AND waterMonthDay=" + day;
		Cursor cursor = database.query("water", new String[] { "waterValue" }, where, null, null, null, null);
		int score = Integer.MIN_VALUE;
		if (cursor.moveToFirst()) {
			int waterValueIndex = cursor.getColumnIndex("waterValue");
			score = cursor.getInt(waterValueIndex);
		}
		// The cursor is closed on both paths before the value is returned.
		cursor.close();
		return score;
	}
	
	/**
	 * Stores the value unchanged, with no clamping at zero.
	 */
	private static void insertWaterValue(SQLiteDatabase database, int year, int month, int day, int waterValue) {
		AppLog.trace("insertNewWaterValue");
		ContentValues newValues = new ContentValues();
		newValues.put("waterYear", year);
		newValues.put("waterMonth", month);
		newValues.put("waterMonthDay", day);
		newValues.put("waterValue", waterValue);
		database.insert("water", null, newValues);
	}
	
	private static void updateWaterValue(SQLiteDatabase database, int year, int month, int day, int waterValue) {
		AppLog.trace("updateWaterValue");
		String where = "waterYear" + "=" + year + " AND " + "waterMonth" + "=" + month + " AND " + "waterMonthDay" + "=" + day;
		ContentValues newWaterValue = new ContentValues();
		// A total that would be negative, for example -150, is stored as 0.
		waterValue = (waterValue < 0 ? 0 : waterValue);
		newWaterValue.put("waterValue", waterValue);
		// Updates every row with this date, so duplicate rows for one day would all get the same
		// total.
		database.update("water", newWaterValue, where, null);
	}

	/**
	 * Returns true when a full query on water succeeds. Any exception, such as one for a missing
	 * table, is reported and yields false. The cursor is closed at once because only success
	 * matters.
	 */
	public boolean checkTable(SQLiteDatabase db) {
		try {
			Cursor cur = db.query("water", null, null, null, null, null, null);
			cur.close();
			return true;
		} catch (Exception e) {
			Xbb.getInstance().onError(e);
		}
		return false;
	}
}
