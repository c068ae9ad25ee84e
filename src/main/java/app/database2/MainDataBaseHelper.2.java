package app.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.Time;
import app.common2.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;

import app.model.AnthropometricData;
import app.model.WeightedTotals;

import app.training2.ChildHolder;
import app.training2.ExerciseItem;
import app.training2.MeasureValue;
import bridetec.ui.Xbb;

/**
 * Reads and writes the app's SQLite tables. Anthropometric and food dates are stored as separate
 * year, 0-based month, day, hour and minute columns.
 */
public class MainDataBaseHelper extends SQLiteOpenHelper {

    private final String databaseName2;
    private SQLiteDatabase database;

    /**
     * Returns the readings of one measurement between two instants, oldest first. type picks the
     * value column from 1 to 15; any other value returns an empty list without a query. This
     * method uses the database field as it stands and neither opens nor closes it. On
     * SQLiteException the error is reported and the rows read so far are returned.
     */
    public ArrayList loadCydebex(int type, long startDateInSeconds, long endDateInSeconds) {
        ArrayList items = new ArrayList();
        try {
            Time period1 = AppUtils.toTime(startDateInSeconds);
            int yearP1 = period1.year;
            // Time.month is 0-based, and julianDayNumber is given the 1-based month.
            int monthP1 = period1.month + 1;
            int monthDayP1 = period1.monthDay;

            Time period2 = AppUtils.toTime(endDateInSeconds);
            int yearP2 = period2.year;
            int monthP2 = period2.month + 1;
            int monthDayP2 = period2.monthDay;

            // The switch overwrites index 5 with the value column. Indices 0 to 4 are the date and
            // time columns read back below, so their order must match the index lookups.
            String[] columns = new String[]{"cydebexYear", "cydebexMonth", "cydebexMonthDay", "cydebexHour", "cydebexMin", "cydebexVes"};
            switch (type) {
                case 1:
                    columns[5] = "cydebexVes";
                    break;
                case 2:
                    columns[5] = "cydebexRost";
                    break;
                case 3:
                    columns[5] = "cydebexSheya";
                    break;
                case 4:
                    columns[5] = "cydebexGrudVdoh";
                    break;
                case 5:
                    columns[5] = "cydebexGrudVidoh";
                    break;
                case 6:
                    columns[5] = "cydebexGrudNormal";
                    break;
                case 7:
                    columns[5] = "cydebexTaliya";
                    break;
                case 8:
                    columns[5] = "cydebexPlecho";
                    break;
                case 9:
                    columns[5] = "cydebexPlechoRight";
                    break;
                case 10:
                    columns[5] = "cydebexPredpleche";
                    break;
                case 11:
                    columns[5] = "cydebexPredplecheRight";
                    break;
                case 12:
                    columns[5] = "cydebexBedro";
                    break;
                case 13:
                    columns[5] = "cydebexBedroRight";
                    break;
                case 14:
                    columns[5] = "cydebexGolen";
                    break;
                case 15:
                    columns[5] = "cydebexGolenRight";
                    break;
                default:
                    return items;
            }
            Arrays.toString(columns);
            // keeps only rows whose stored date falls between the two day numbers, both inclusive
            String WHERE_clause = "((cydebexMonth+1) > 2 AND ((cydebexMonthDay + (153*(1 + cydebexMonth) - 457) / 5 + 365*cydebexYear + cydebexYear/4 - cydebexYear/100 + cydebexYear/400 - 306)-693596)>=" + AppUtils.julianDayNumber(monthDayP1, monthP1, yearP1) + " OR (cydebexMonth+1) < 3 AND ((cydebexMonthDay + (153*(12 + 1 + cydebexMonth) - 457) / 5 + 365*(cydebexYear-1) + (cydebexYear-1)/4 - (cydebexYear-1)/100 + (cydebexYear-1)/400 - 306)-693596)>=" + AppUtils.julianDayNumber(monthDayP1, monthP1, yearP1) + ") AND ((cydebexMonth+1) > 2 AND ((cydebexMonthDay + (153*(1 + cydebexMonth) - 457) / 5 + 365*cydebexYear + cydebexYear/4 - cydebexYear/100 + cydebexYear/400 - 306)-693596)<=" + AppUtils.julianDayNumber(monthDayP2, monthP2, yearP2) + " OR (cydebexMonth+1) < 3 AND ((cydebexMonthDay + (153*( 12 + 1 + cydebexMonth) - 457) / 5 + 365*(cydebexYear-1) + (cydebexYear-1)/4 - (cydebexYear-1)/100 + (cydebexYear-1)/400 - 306)-693596)<=" + AppUtils.julianDayNumber(monthDayP2, monthP2, yearP2) + ")";
            // The filter above turns each stored date into a day number using a year that starts
            // in March. January and February count as months 13 and 14 of the previous year, so a
            // leap day falls at the end of that year. Stored months are 0-based, which is why
            // every test adds 1. The divisions truncate only while the columns hold integers.
            Cursor cursor = database.query("cydebex", columns, WHERE_clause,
                    null, null, null, "cydebexYear ASC,cydebexMonth ASC,cydebexMonthDay ASC,cydebexHour ASC,cydebexMin ASC");
            if (cursor.moveToFirst()) {
                int yearIndex = cursor.getColumnIndex(columns[0]);
                int monthIndex = cursor.getColumnIndex(columns[1]);
                int monthDayIndex = cursor.getColumnIndex(columns[2]);
                int hourIndex = cursor.getColumnIndex(columns[3]);
                int minIndex = cursor.getColumnIndex(columns[4]);
                int valIndex = cursor.getColumnIndex(columns[5]);
                do {
                    items.add(new AnthropometricData(cursor.getInt(yearIndex), cursor.getInt(monthIndex), cursor.getInt(monthDayIndex), cursor.getInt(hourIndex), cursor.getInt(minIndex), cursor.getDouble(valIndex)));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLiteException se) {
            Xbb.getInstance().onError(se);
        }
        return items;
    }

    public int saveTrainingPlan(ArrayList aColl, String planGlobalName, String trainingName, int trainingPlanNumber, int year, int month, int monthDay, int hour, int min, int repeat) {
        int trainingGlobalId = -1;
        try {
            openDatabase();
            // The training number is counted per plan: one above the largest number already stored
            // for trainingPlanNumber. An aggregate query always returns one row, so moveToFirst
            // succeeds even when the plan has no rows yet.
            String desiredColumn = "MAX(trainingPlansTrainingNumber)";
            String SQLQuery = "SELECT " + desiredColumn
                    + " AS maxID " + " FROM trainingPlans"
                    + " WHERE trainingPlansTrainingPlanNumber="
                    + trainingPlanNumber;
            Cursor cursor = database.rawQuery(SQLQuery, null);
            int trainingNumber = 0;
            if (cursor.moveToFirst()) {
                trainingNumber = cursor.getInt(cursor
                        .getColumnIndex("maxID"));
            }
            trainingNumber = trainingNumber + 1;
            // The global id is counted across all plans: one above the table's maximum. Every row
            // of the training being saved shares this id.
            desiredColumn = "MAX(trainingPlansTrainingGlobalID)";
            SQLQuery = "SELECT " + desiredColumn + " AS maxID "
                    + " FROM trainingPlans";
            Cursor cursor2 = database.rawQuery(SQLQuery, null);
            desiredColumn = "0";
            if (cursor2.moveToFirst()) {
                desiredColumn = Integer.toString(cursor2.getInt(cursor2.getColumnIndex("maxID")));
            }
            trainingGlobalId = Integer.parseInt(desiredColumn) + 1;
            // All inserts for the training run in one transaction. The two numbers above are read
            // before it begins.
            database.beginTransaction();
            for (int k = 0; k < aColl.size(); k++) {

                // An exercise with approaches writes rows per approach. An exercise without
                // approaches writes one row per extras entry. An exercise with neither writes
                // nothing.
                if (((ExerciseItem) aColl.get(k)).subItems.size() > 0) {
                    for (int l = 0; l < ((ExerciseItem) aColl.get(k)).subItems.size(); l++) {

                        //Отправляем данные об упражнении в таблицу restingTimeTable
                        if (((ChildHolder) ((ExerciseItem) aColl.get(k)).subItems.get(l)).id != -1) {
                            // A rest-time row is written only when the approach's id is not -1,
                            // and that id is stored as the time. The row is keyed by the
                            // exercise's selectedIndex and the 1-based approach number, while
                            // trainingPlans rows use the list position k.
                            ContentValues cv = new ContentValues();
                            cv.put("restingTimeTableNTP", trainingPlanNumber);
                            cv.put("restingTimeTableNT", trainingNumber);
                            cv.put("restingTimeTableEN", ((ExerciseItem) aColl.get(k)).selectedIndex);
                            cv.put("restingTimeTableAN", (l + 1));
                            cv.put("restingTimeTableTime", ((ChildHolder) ((ExerciseItem) aColl.get(k)).subItems.get(l)).id);
                            database.insert("restingTimeTable", null, cv);
                        }
                        //Отправляем данные об упражнении в таблицу trainingPlans
                        for (int m = 0; m < ((ChildHolder) ((ExerciseItem) aColl.get(k)).subItems.get(l)).children.size(); m++) {
                            // Each MeasureValue becomes one row. Approach numbers are 1-based and
                            // exercise positions are 0-based. The reps go into
                            // trainingPlansSummaryExerciseID and the weight into
                            // trainingPlansValue, so readers must check the approach number to
                            // know which meaning applies.
                            ContentValues cv = new ContentValues();
                            cv.put("trainingPlansTrainingGlobalID", trainingGlobalId);
                            cv.put("trainingPlansTrainingPlanName", planGlobalName);
                            cv.put("trainingPlansTrainingPlanNumber",
                                    trainingPlanNumber);
                            cv.put("trainingPlansTrainingName", trainingName);
                            cv.put("trainingPlansTrainingNumber",
                                    trainingNumber);
                            cv.put("trainingPlansFirstTrainingDateYear", year);
                            cv.put("trainingPlansFirstTrainingDateMonth", month);
                            cv.put("trainingPlansFirstTrainingDateMonthDay",
                                    monthDay);
                            cv.put("trainingPlansFirstTrainingDateTimeHour", hour);
                            cv.put("trainingPlansFirstTrainingDateTimeMin", min);
                            cv.put("trainingPlansNextTrainingDateRepeatValue",
                                    repeat);
                            cv.put("trainingPlansExercisePosition", k);
                            cv.put("trainingPlansApproachNumber", (l + 1));
                            cv.put("trainingPlansSummaryExerciseID", ((MeasureValue) ((ChildHolder) ((ExerciseItem) aColl.get(k)).subItems.get(l)).children.get(m)).reps);
                            cv.put("trainingPlansValue", ((MeasureValue) ((ChildHolder) ((ExerciseItem) aColl.get(k)).subItems.get(l)).children.get(m)).weight);
                            database.insert("trainingPlans", null, cv);
                        }
                    }
                } else {
                    for (int l = 0; l < ((ExerciseItem) aColl.get(k)).extras.size(); l++) {
                        // Rows without approaches store -1 as both approach number and value. The
                        // extras entry, cast to Integer, goes into trainingPlansSummaryExerciseID.
                        ContentValues cv = new ContentValues();
                        cv.put("trainingPlansTrainingGlobalID", trainingGlobalId);
                        cv.put("trainingPlansTrainingPlanName", planGlobalName);
                        cv.put("trainingPlansTrainingPlanNumber",
                                trainingPlanNumber);
                        cv.put("trainingPlansTrainingName", trainingName);
                        cv.put("trainingPlansTrainingNumber", trainingNumber);
                        cv.put("trainingPlansFirstTrainingDateYear", year);
                        cv.put("trainingPlansFirstTrainingDateMonth", month);
                        cv.put("trainingPlansFirstTrainingDateMonthDay", monthDay);
                        cv.put("trainingPlansFirstTrainingDateTimeHour", hour);
                        cv.put("trainingPlansFirstTrainingDateTimeMin", min);
                        cv.put("trainingPlansNextTrainingDateRepeatValue",
                                repeat);
                        cv.put("trainingPlansExercisePosition", k);
                        cv.put("trainingPlansApproachNumber", -1);
                        cv.put("trainingPlansSummaryExerciseID", (Integer) ((ExerciseItem) aColl.get(k)).extras.get(l));
                        cv.put("trainingPlansValue", -1);
                        database.insert("trainingPlans", null, cv);
                    }

                }
            }
            database.setTransactionSuccessful();
            database.endTransaction();
            close();
        } catch (SQLiteException se) {
            Xbb.getInstance().onError(se);
        }
        // Returns -1 only when an SQLiteException occurs before the global id is computed.
        return trainingGlobalId;
    }

    /**
     * Deletes the completeTrainingPlans rows whose completeTrainingPlansNumber equals the given
     * training global id.
     */
    public void deleteCompleteTrainingPlan(int trainingGlobalId) {
        try {
            openDatabase();
            database.delete("completeTrainingPlans",
                    "completeTrainingPlansNumber=" + trainingGlobalId, null);
            close();
        } catch (SQLiteException se) {
            Xbb.getInstance().onError(se);
        }
    }

    /**
     * Returns one WeightedTotals per calendar day that has food between the two instants, oldest
     * first. If no rows match, the list is empty. On SQLiteException the error is reported and the
     * list is returned as far as it was built.
     */
    public ArrayList loadFoodForPeriod(long startDateInSeconds, long endDateInSeconds) {
        Time period1 = AppUtils.toTime(startDateInSeconds);
        int yearP1 = period1.year;
        int monthP1 = period1.month + 1;
        int monthDayP1 = period1.monthDay;
        Time period2 = AppUtils.toTime(endDateInSeconds);
        int yearP2 = period2.year;
        int monthP2 = period2.month + 1;
        int monthDayP2 = period2.monthDay;
        ArrayList items = new ArrayList();
        try {
            openDatabase();
            // This uses the same day-number filter as loadCydebex, applied to the food date
            // columns. The ORDER BY is needed because the grouping below relies on rows of one day
            // arriving together.
            String s = "SELECT dateYear,dateMonth,dateMonthDay,eatingTimeHour,eatingTimeMin,productProtein,productFat,productCarbs,productKCal,productWeight FROM food WHERE ((dateMonth+1) > 2 AND ((dateMonthDay + (153*(1 + dateMonth) - 457) / 5 + 365*dateYear + dateYear/4 - dateYear/100 + dateYear/400 - 306)-693596)>=" + AppUtils.julianDayNumber(monthDayP1, monthP1, yearP1)
                    + " OR (dateMonth+1) < 3 AND ((dateMonthDay + (153*(12 + 1 + dateMonth) - 457) / 5 + 365*(dateYear-1) + (dateYear-1)/4 - (dateYear-1)/100 + (dateYear-1)/400 - 306)-693596)>=" + AppUtils.julianDayNumber(monthDayP1, monthP1, yearP1) + ") AND ((dateMonth+1) > 2 AND ((dateMonthDay + (153*(1 + dateMonth) - 457) / 5 + 365*dateYear + dateYear/4 - dateYear/100 + dateYear/400 - 306)-693596)<=" + AppUtils.julianDayNumber(monthDayP2, monthP2, yearP2)
                    + " OR (dateMonth+1) < 3 AND ((dateMonthDay + (153*( 12 + 1 + dateMonth) - 457) / 5 + 365*(dateYear-1) + (dateYear-1)/4 - (dateYear-1)/100 + (dateYear-1)/400 - 306)-693596)<=" + AppUtils.julianDayNumber(monthDayP2, monthP2, yearP2) + ") ORDER BY dateYear ASC,dateMonth ASC,dateMonthDay ASC,eatingTimeHour ASC,eatingTimeMin ASC";
            Cursor cursor = database.rawQuery(s, null);
            if (cursor.moveToFirst()) {
                int yearIndex = cursor.getColumnIndex("dateYear");
                int monthIndex = cursor.getColumnIndex("dateMonth");
                int monthDayIndex = cursor.getColumnIndex("dateMonthDay");
                int hourIndex = cursor.getColumnIndex("eatingTimeHour");
                int minIndex = cursor.getColumnIndex("eatingTimeMin");
                int productProteinIndex = cursor.getColumnIndex("productProtein");
                int productFatIndex = cursor.getColumnIndex("productFat");
                int productCarbsIndex = cursor.getColumnIndex("productCarbs");
                int productKCalIndex = cursor.getColumnIndex("productKCal");
                int productWeightIndex = cursor.getColumnIndex("productWeight");
                // A day's entries are adjacent because rows arrive sorted by date and time. A new
                // total starts whenever the row's date differs from the current one, and each
                // total keeps the time of its day's first entry.
                WeightedTotals eating = new WeightedTotals();
                eating.setDateTime(cursor.getInt(yearIndex), cursor.getInt(monthIndex), cursor.getInt(monthDayIndex), cursor.getInt(hourIndex), cursor.getInt(minIndex));
                do {
                    if (eating.getYear() == cursor.getInt(yearIndex) && eating.getMonth() == cursor.getInt(monthIndex) && eating.getDay() == cursor.getInt(monthDayIndex)) {
                        eating.addEntry(cursor.getDouble(productProteinIndex), cursor.getDouble(productFatIndex), cursor.getDouble(productCarbsIndex), cursor.getDouble(productKCalIndex), cursor.getDouble(productWeightIndex));
                    } else {
                        items.add(eating);
                        eating = new WeightedTotals();
                        eating.setDateTime(cursor.getInt(yearIndex), cursor.getInt(monthIndex), cursor.getInt(monthDayIndex), cursor.getInt(hourIndex), cursor.getInt(minIndex));
                        eating.addEntry(cursor.getDouble(productProteinIndex), cursor.getDouble(productFatIndex), cursor.getDouble(productCarbsIndex), cursor.getDouble(productKCalIndex), cursor.getDouble(productWeightIndex));
                    }
                } while (cursor.moveToNext());
                // The last day's total is still open when the loop ends and is added here.
                items.add(eating);
            }
            cursor.close();
            close();
        } catch (SQLiteException se) {
            Xbb.getInstance().onError(se);
        }
        return items;
    }

    /**
     * Works like saveTrainingPlan, except the caller supplies trainingNumber; only the global id
     * is derived here.
     */
    public int insertTrainingPlan(ArrayList aColl, String planGlobalName, String trainingName, int trainingPlanNumber, int trainingNumber, int year, int month, int monthDay, int hour, int min, int repeat) {
        int trainingGlobalId = -1;
        try {
            openDatabase();
            String desiredColumn = "MAX(trainingPlansTrainingGlobalID)";
            String SQLQuery = "SELECT " + desiredColumn + " AS maxID "
                    + " FROM trainingPlans";
            Cursor cursor = database.rawQuery(SQLQuery, null);
            desiredColumn = "0";
            if (cursor.moveToFirst()) {
                desiredColumn = Integer.toString(cursor.getInt(cursor.getColumnIndex("maxID")));
            }
            trainingGlobalId = Integer.parseInt(desiredColumn) + 1;
            database.beginTransaction();
            for (int k = 0; k < aColl.size(); k++) {

                if (((ExerciseItem) aColl.get(k)).subItems.size() > 0) {
                    for (int l = 0; l < ((ExerciseItem) aColl.get(k)).subItems.size(); l++) {

                        //Отправляем данные об упражнении в таблицу restingTimeTable
                        if (((ChildHolder) ((ExerciseItem) aColl.get(k)).subItems.get(l)).id != -1) {
                            ContentValues cv = new ContentValues();
                            cv.put("restingTimeTableNTP", trainingPlanNumber);
                            cv.put("restingTimeTableNT", trainingNumber);
                            cv.put("restingTimeTableEN", ((ExerciseItem) aColl.get(k)).selectedIndex);
                            cv.put("restingTimeTableAN", (l + 1));
                            cv.put("restingTimeTableTime", ((ChildHolder) ((ExerciseItem) aColl.get(k)).subItems.get(l)).id);
                            database.insert("restingTimeTable", null, cv);
                        }
                        //Отправляем данные об упражнении в таблицу trainingPlans
                        for (int m = 0; m < ((ChildHolder) ((ExerciseItem) aColl.get(k)).subItems.get(l)).children.size(); m++) {
                            ContentValues cv = new ContentValues();
                            cv.put("trainingPlansTrainingGlobalID", trainingGlobalId);
                            cv.put("trainingPlansTrainingPlanName", planGlobalName);
                            cv.put("trainingPlansTrainingPlanNumber",
                                    trainingPlanNumber);
                            cv.put("trainingPlansTrainingName", trainingName);
                            cv.put("trainingPlansTrainingNumber",
                                    trainingNumber);
                            cv.put("trainingPlansFirstTrainingDateYear", year);
                            cv.put("trainingPlansFirstTrainingDateMonth", month);
                            cv.put("trainingPlansFirstTrainingDateMonthDay",
                                    monthDay);
                            cv.put("trainingPlansFirstTrainingDateTimeHour", hour);
                            cv.put("trainingPlansFirstTrainingDateTimeMin", min);
                            cv.put("trainingPlansNextTrainingDateRepeatValue",
                                    repeat);
                            cv.put("trainingPlansExercisePosition", k);
                            cv.put("trainingPlansApproachNumber", (l + 1));
                            cv.put("trainingPlansSummaryExerciseID", ((MeasureValue) ((ChildHolder) ((ExerciseItem) aColl.get(k)).subItems.get(l)).children.get(m)).reps);
                            cv.put("trainingPlansValue", ((MeasureValue) ((ChildHolder) ((ExerciseItem) aColl.get(k)).subItems.get(l)).children.get(m)).weight);
                            database.insert("trainingPlans", null, cv);
                        }
                    }
                } else {
                    for (int l = 0; l < ((ExerciseItem) aColl.get(k)).extras.size(); l++) {
                        ContentValues cv = new ContentValues();
                        cv.put("trainingPlansTrainingGlobalID", trainingGlobalId);
                        cv.put("trainingPlansTrainingPlanName", planGlobalName);
                        cv.put("trainingPlansTrainingPlanNumber",
                                trainingPlanNumber);
                        cv.put("trainingPlansTrainingName", trainingName);
                        cv.put("trainingPlansTrainingNumber", trainingNumber);
                        cv.put("trainingPlansFirstTrainingDateYear", year);
                        cv.put("trainingPlansFirstTrainingDateMonth", month);
                        cv.put("trainingPlansFirstTrainingDateMonthDay", monthDay);
                        cv.put("trainingPlansFirstTrainingDateTimeHour", hour);
                        cv.put("trainingPlansFirstTrainingDateTimeMin", min);
                        cv.put("trainingPlansNextTrainingDateRepeatValue",
                                repeat);
                        cv.put("trainingPlansExercisePosition", k);
                        cv.put("trainingPlansApproachNumber", -1);
                        cv.put("trainingPlansSummaryExerciseID", (Integer) ((ExerciseItem) aColl.get(k)).extras.get(l));
                        cv.put("trainingPlansValue", -1);
                        database.insert("trainingPlans", null, cv);
                    }

                }
            }
            database.setTransactionSuccessful();
            database.endTransaction();
            close();
        } catch (SQLiteException se) {
            Xbb.getInstance().onError(se);
        }
        return trainingGlobalId;
    }

    /**
     * Removes a userAntro entry and its values inside one transaction.
     */
    public void deleteUserAntro(long id) {
        try {
            openDatabase();
            database.beginTransaction();
            try {
                database.delete("userAntro", "_userAntroId=" + id, null);
                database.delete("userAntroValues", "userAntroValuesuserAntroId=" + id, null);
            } catch (SQLiteException se) {
                Xbb.getInstance().onError(se);
            } finally {
                // Because this runs in finally, a delete that already succeeded is committed even
                // if the other one throws.
                database.setTransactionSuccessful();
            }
            database.endTransaction();
            close();
        } catch (SQLiteException se) {
            Xbb.getInstance().onError(se);
        }
    }
}
