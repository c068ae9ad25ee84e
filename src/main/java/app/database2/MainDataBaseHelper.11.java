package app.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import app.common.DayEntry;
import app.common2.AppLog;
import app.common2.AppUtils;
import app.model.food.FoodItemData;
import app.ui.adapter.ExerciseItem;
import app.ui.adapter.ViewState;
import bridetec.ui.Xbb;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * Helper that owns a single SQLiteDatabase handle. Most public methods open it before querying and
 * close it before returning.
 */
public class MainDataBaseHelper extends SQLiteOpenHelper {

    /** открытая база данных */
    private SQLiteDatabase database;

    private final String databaseName;

    private final String databaseName2;

    private final String trainingExercisesTableSql;

    private final String trainingSummaryExercisesTableSql;

    private final String completeTrainingPlansTableSql;

    private final String cardioTable;

    /**
     * Returns false only when a SQLiteException is thrown; otherwise true.
     */
    public boolean saveCardioExercise(String name, double coef) {
        try {
            openDatabase();
            // making a transaction
            database.beginTransaction();

            // The old row with this name is deleted and the new one inserted in the same
            // transaction. This leaves at most one cardioExercise row per name.
            database.delete("cardioExercise", "name=?", new String[] {name});

            ContentValues cv = new ContentValues();

            cv.put("name", name);
            cv.put("coef", coef);

            database.insert("cardioExercise", null, cv);
            // commit the transaction
            database.setTransactionSuccessful();
            // stop transaction
            database.endTransaction();
            // close the database
            close();

        } catch (SQLiteException ex) {
            ex.printStackTrace();
            Xbb.getInstance().onError(ex);
            return false;
        }
        return true;
    }

    /**
     * Deletes every row of tableName. Because of finally, the database is closed on both the
     * success and the failure path.
     */
    public boolean clearTable(String tableName) {
        try {
            openDatabase();
            database.delete(tableName, null, null);
            return true;
        } catch (SQLiteException ex) {
            Xbb.getInstance().onError(ex);
            return false;
        } finally {
            close();
        }
    }

    /**
     * Returns -1 when no alarm has this id or a SQLiteException occurs. If several rows match, the
     * first row's value is used.
     */
    public int getAlarmTimeDifference(int alarmTableId) {
        int alarmTimeDifference = -1;
        try {
            openDatabase();
            // the conditions
            String where = "_alarmTableId=" + alarmTableId;
            /**
             * using query with same parameters we have
             * here we get cursor with result of query
             */
            Cursor cursor = database.query("alarmTable", new String[] {
                    "alarmTableTimeDifference"}, where, null, null, null, null);

            if (cursor.moveToFirst()) {

                int alarmTableTimeDiffIndex
                        = cursor.getColumnIndex("alarmTableTimeDifference");

                alarmTimeDifference = cursor.getInt(alarmTableTimeDiffIndex);
            }
            close();
        } catch (SQLiteException ex) {
            Xbb.getInstance().onError(ex);
        }
        return alarmTimeDifference;
    }

    /**
     * Returns -1 when no alarm has this id or a SQLiteException occurs.
     */
    public long getAlarmTime(int alarmTableId) {
        long alarmTimeAlarmTime = -1;
        try {
            openDatabase();
            // the conditions
            String where = "_alarmTableId=" + alarmTableId;
            /**
             * using query with same parameters we have
             * here we get cursor with result of query
             */
            Cursor cursor = database.query("alarmTable", new String[] {
                    "alarmTableAlarmTime"}, where, null, null, null, null);

            if (cursor.moveToFirst()) {

                int alarmTableTimeDiffIndex
                        = cursor.getColumnIndex("alarmTableAlarmTime");

                alarmTimeAlarmTime = cursor.getLong(alarmTableTimeDiffIndex);
            }
            close();
        } catch (SQLiteException ex) {
            Xbb.getInstance().onError(ex);
        }
        return alarmTimeAlarmTime;
    }

    /**
     * Looks up alarm row ids by type and identify ids, then passes them to deleteRows. The {-1}
     * result for no match is passed on as well.
     */
    public void deleteAlarms(int alarmType, ArrayList identifyIds) {
        int[] idds = queryAlarmIds(alarmType, identifyIds);
        deleteRows(idds);
    }

    public long insertUserAntro(String userAntroName) {
        try {
            openDatabase();
            // making a transaction
            database.beginTransaction();
            // get ID of last created record
            long rowID = -1;
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("userAntroName", userAntroName);
                // SQLiteDatabase.insert itself returns -1 when the row cannot be inserted, so -1
                // covers both that case and a caught exception.
                rowID = database.insert("userAntro",
                        null, contentValues);
            } catch (SQLiteException ex) {
                Xbb.getInstance().onError(ex);
                return -1;
            } finally {
                // commit the transaction
                database.setTransactionSuccessful();
            }
            // stop transaction
            database.endTransaction();
            // close the database
            close();
            return rowID;
        } catch (SQLiteException ex) {
            Xbb.getInstance().onError(ex);
            return -1;
        }
    }

    /**
     * Groups food rows for one date into one FoodItemData per eatingNum and sums nutrients over
     * each group's products. This method does not open the database; it uses the database field as
     * it already is, and it does not close it.
     */
    public ArrayList getFoodEntries(int year, int month, int day) {

        // getting row of all the required data
        String selectQuery = "select foodEatingId,eatingTimeHour,"
                + "eatingTimeMin,eatingName,eatingNum,productProtein,productFat,"
                + "productCarbs,productKCal,productWeight,uid,extraField," +
                "IFNULL(waterValue, 0) AS waterValue from food LEFT JOIN water " +
                "ON waterYear=dateYear AND waterMonth=dateMonth AND waterMonthDay=dateMonthDay where dateYear="
                + year + " and dateMonth=" + month + " and dateMonthDay=" + day
                + " order by eatingNum desc";

        // getting the cursor with all required data
        Cursor cursor = database.rawQuery(selectQuery, null);

        // the instance of Eating class
        FoodItemData eating;
        // the list of food items
        ArrayList<FoodItemData> list = new ArrayList<>();

        // getting data
        if (cursor.moveToFirst()) {
            // getting indexes of required data
            int foodEatingIDIndex = cursor.getColumnIndex("foodEatingId");
            int eatingHourIndex = cursor.getColumnIndex("eatingTimeHour");
            int eatingMinIndex = cursor.getColumnIndex("eatingTimeMin");
            int eatingNameIndex = cursor.getColumnIndex("eatingName");
            int eatingNumIndex = cursor.getColumnIndex("eatingNum");
            int proteinIndex = cursor.getColumnIndex("productProtein");
            int fatIndex = cursor.getColumnIndex("productFat");
            int carbsIndex = cursor.getColumnIndex("productCarbs");
            int kcalIndex = cursor.getColumnIndex("productKCal");
            int weightIndex = cursor.getColumnIndex("productWeight");
            int waterIndex = cursor.getColumnIndex("waterValue");
            cursor.getColumnIndex("extraField");
            int uidIndex = cursor.getColumnIndex("uid");
            /**
             * the current eating, the first item of which we set here
             */
            eating = new FoodItemData();
            // The first row only sets the header fields. Its nutrients are added by the else
            // branch of the loop below, because its eatingNum equals eating.eatingNum.
            eating.name = cursor.getString(eatingNameIndex);
            eating.hour = cursor.getInt(eatingHourIndex);
            eating.minute = cursor.getInt(eatingMinIndex);
            eating.eatingNum = cursor.getInt(eatingNumIndex);
            eating.globalEatingId = cursor.getInt(foodEatingIDIndex);
            // waterValue comes from the day's water row, not from the eating, so every entry of
            // the date carries the same amount. It is 0 when no water row exists for the date.
            eating.amount = cursor.getInt(waterIndex);
            eating.setUid(cursor.getString(uidIndex));
            do {
                // Grouping relies on the rows being ordered by eatingNum. A change in eatingNum
                // closes the current group, so equal eatingNums that are not adjacent would
                // produce separate entries.
                if (eating.eatingNum != cursor.getInt(eatingNumIndex)) {
                    list.add(eating);
                    eating = new FoodItemData();
                    eating.name = cursor.getString(eatingNameIndex);
                    eating.hour = cursor.getInt(eatingHourIndex);
                    eating.minute = cursor.getInt(eatingMinIndex);
                    eating.eatingNum = cursor.getInt(eatingNumIndex);
                    eating.globalEatingId = cursor.getInt(foodEatingIDIndex);
                    eating.amount = cursor.getInt(waterIndex);
                    eating.setUid(cursor.getString(uidIndex));

                    /// вот это вынести потом в отдельную функцию {
                    double weight = AppUtils.roundToTenth(cursor
                            .getDouble(weightIndex));
                    // Nutrient values are per 100 of weight. Example: weight 250 and productKCal
                    // 120 give factor 2.5 and kcal 300.0.
                    double weightFactor = weight / 100.0;
                    double protein = AppUtils.roundToTenth(cursor
                            .getDouble(proteinIndex) * weightFactor);
                    double fat = AppUtils.roundToTenth(cursor
                            .getDouble(fatIndex) * weightFactor);
                    double carbs = AppUtils.roundToTenth(cursor
                            .getDouble(carbsIndex) * weightFactor);
                    double kcal = AppUtils.roundToTenth(cursor
                            .getDouble(kcalIndex) * weightFactor);

                    // / } вот это вынести потом в отдельную функцию


                    eating.protein += AppUtils.roundToTenth(protein);
                    eating.fat += AppUtils.roundToTenth(fat);
                    eating.carbs += AppUtils.roundToTenth(carbs);
                    eating.kcal += AppUtils.roundToTenth(kcal);
                    // energy accumulates the rounded product weight, not kcal.
                    eating.energy += weight;

                    eating.productCount++;

                } else {
                    /// вот это вынести потом в отдельную функцию {
                    double weight = AppUtils.roundToTenth(cursor
                            .getDouble(weightIndex));
                    double weightFactor = weight / 100.0;
                    double protein = AppUtils.roundToTenth(cursor
                            .getDouble(proteinIndex) * weightFactor);
                    double fat = AppUtils.roundToTenth(cursor
                            .getDouble(fatIndex) * weightFactor);
                    double carbs = AppUtils.roundToTenth(cursor
                            .getDouble(carbsIndex) * weightFactor);
                    double kcal = AppUtils.roundToTenth(cursor
                            .getDouble(kcalIndex) * weightFactor);

                    // / } вот это вынести потом в отдельную функцию


                    eating.protein += AppUtils.roundToTenth(protein);
                    eating.fat += AppUtils.roundToTenth(fat);
                    eating.carbs += AppUtils.roundToTenth(carbs);
                    eating.kcal += AppUtils.roundToTenth(kcal);
                    eating.energy += weight;

                    eating.productCount++;
                }
            } while (cursor.moveToNext());
            list.add(eating);
        }

        cursor.close();

        // The list is built in descending eatingNum order, so the final order comes from
        // compareEatingTimes instead.
        Collections.sort(list, (a, b) -> (compareEatingTimes(a, b)));

        return list;
    }

    public int[] queryAlarmIds(int alarmType, ArrayList identifyIds) {
        // Returns {-1}, not an empty array, when no row matches or a SQLiteException occurs.
        int[] intIdsArray = new int[] {-1};
        try {
            openDatabase();
            String _selection = "alarmTableType=" + alarmType;
            // A null or empty list leaves only the type filter, so all alarms of that type are
            // matched.
            if (null != identifyIds && identifyIds.size() > 0) {
                _selection = _selection + " AND" +
                        " alarmTableIdentifyId IN(";
                for (int i = 0; i < identifyIds.size(); i++) {
                    // The list is raw, so each element must be an Integer or this cast throws
                    // ClassCastException.
                    int idsItem = (int) identifyIds.get(i);
                    _selection = _selection + idsItem + ",";
                }
                // The trailing -1 closes the list after the last comma. Example: ids [3, 7] with
                // type 2 give "alarmTableType=2 AND alarmTableIdentifyId IN(3,7,-1)".
                _selection = _selection + "-1)";
            }
            AppLog.life("getAlarmIDs(), where = " + _selection);
            // requesting data
            Cursor cursor =
                    database.query("alarmTable", new String[] {
                            "_alarmTableId"}, _selection, null, null, null, null);
            AppLog.life("getAlarmIDs(), cu.getCount() = " + cursor.getCount());
            if (cursor.moveToFirst()) {
                // getting index of the alarm ID
                int globalID =
                        cursor.getColumnIndex("_alarmTableId");
                // creating new ArrayList
                ArrayList globalIdArray = new ArrayList();
                do {
                    // adding global IDs to the the ArrayList
                    globalIdArray.add(cursor.getInt(globalID));
                } while (cursor.moveToNext());
                intIdsArray = new int[globalIdArray.size()];
                for (int i = 0; i < globalIdArray.size(); i++) {
                    intIdsArray[i] = (int) globalIdArray.get(i);
                }
            }
            cursor.close();
            close();
        } catch (SQLiteException ex) {
            Xbb.getInstance().onError(ex);
        }
        return intIdsArray;
    }

    /**
     * Returns the first matching _alarmTableId, or -1 when none matches or a SQLiteException
     * occurs.
     */
    public int getAlarmId(int alarmType, int identifyId) {

        int alarmTableId = -1;
        try {
            openDatabase();
            // the conditions
            String where = "alarmTableType=" + alarmType +
                    " AND alarmTableIdentifyId=" + identifyId;
            /**
             * using query with same parameters we have
             * here we get cursor with result of query
             */
            Cursor cursor = database.query("alarmTable", new String[] {
                    "_alarmTableId"}, where, null, null, null, null);

            if (cursor.moveToFirst()) {

                int alarmTableTimeDiffIndex
                        = cursor.getColumnIndex("_alarmTableId");

                alarmTableId = cursor.getInt(alarmTableTimeDiffIndex);
            }
            close();
        } catch (SQLiteException ex) {
            Xbb.getInstance().onError(ex);
        }
        return alarmTableId;
    }

    /**
     * Inserts cv into tableName inside a transaction and returns the new row ID, or -1.
     */
    public long insertRow(String tableName, ContentValues cv) {
        try {
            openDatabase();
            // making a transaction
            database.beginTransaction();
            // get the ID of last created record
            long rowID = -1;
            try {
                rowID = database.insert(tableName, null, cv);
            } catch (SQLiteException ex) {
                Xbb.getInstance().onError(ex);
                return -1;
            } finally {
                // commit the transaction
                database.setTransactionSuccessful();
            }
            // stop transaction
            database.endTransaction();
            // close the database
            close();
            return rowID;
        } catch (SQLiteException ex) {
            Xbb.getInstance().onError(ex);
            return -1;
        }
    }

    /**
     * table and columnName are concatenated into the SQL text, so they must be valid identifiers.
     */
    public int getMaxValue(String table, String columnName) {
        openDatabase();
        // On an empty table MAX yields NULL, and getInt reads that as 0, so 0 is returned both for
        // an empty table and for a maximum of 0.
        String selectQuery = "SELECT MAX(" + columnName + ") AS maxVal FROM " + table;
        Cursor cursor = database.rawQuery(selectQuery, null);
        int maxVal = 0;
        if (cursor.moveToFirst()) {
            int maxValColumn = cursor.getColumnIndex("maxVal");
            maxVal = cursor.getInt(maxValColumn);
        }
        cursor.close();
        close();
        return maxVal;
    }

    /**
     * Null identify ids means every alarm of the given type.
     */
    public int[] getAlarmIds(int alarmType) {
        return queryAlarmIds(alarmType, null);
    }

    /**
     * Builds one DayEntry per day of the calendar's month that has food rows, newest day first. If
     * the calendar's own day has no rows, a placeholder entry flagged isToday is added for it. The
     * measureId, protein, fat, carbs, kcal and water arguments fill that placeholder only, and
     * only when measureId is not -1. With no rows at all, the list holds just that placeholder.
     */
    public ArrayList getMonthDays(Calendar calendar, int measureId
            , double protein, double fat, double carbs, double kcal, int water) {
        openDatabase();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so dateMonth values stored in food must use the same
        // zero-based numbering for the query and the isToday test to match.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so weekDay here runs from 0 (Sunday) to 6.
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        ArrayList list = new ArrayList();
        // getting row of all the required data
        String selectQuery = "select dateYear,dateMonth,dateMonthDay,"
                + "weekDay,pfcMeasureID,eatingNum,productProtein,productFat,"
                + "productCarbs,productKCal,productWeight,uid,foodEatingId," +
                "IFNULL(protein, 0) AS protein,IFNULL(fat, 0) AS fat," +
                "IFNULL(carbs, 0) AS carbs,IFNULL(kCall, 0) AS kCall,IFNULL(pfcMeasureWater, 0) AS pfcMeasureWater," +
                "IFNULL(waterValue, 0) AS waterValue from food LEFT JOIN water " +
                "ON waterYear=dateYear AND waterMonth=dateMonth AND waterMonthDay=dateMonthDay " +
                "LEFT JOIN pfcMeasure ON pfcMeasureID=measureID where dateYear="
                + year + " and dateMonth="
                + month + " order by dateMonthDay desc,eatingNum asc";
        // getting the cursor with all required data
        Cursor cursor = database.rawQuery(selectQuery, null);

        // getting indexes of required data
        if (cursor.moveToFirst()) {
            int yearIndex = cursor.getColumnIndex("dateYear");
            int monthIndex = cursor.getColumnIndex("dateMonth");
            int dayIndex = cursor.getColumnIndex("dateMonthDay");
            int weekDayIndex = cursor.getColumnIndex("weekDay");
            int pfcIndex = cursor.getColumnIndex("pfcMeasureID");
            int eatingNumIndex = cursor.getColumnIndex("eatingNum");
            int proteinIndex = cursor.getColumnIndex("productProtein");
            int fatIndex = cursor.getColumnIndex("productFat");
            int carbsIndex = cursor.getColumnIndex("productCarbs");
            int kcalIndex = cursor.getColumnIndex("productKCal");
            int weightIndex = cursor.getColumnIndex("productWeight");
            int uidIndex = cursor.getColumnIndex("uid");
            int foodEatingIndex = cursor.getColumnIndex("foodEatingId");
            int measureProteinIndex = cursor.getColumnIndex("protein");
            int measureFatIndex = cursor.getColumnIndex("fat");
            int measureCarbsIndex = cursor.getColumnIndex("carbs");
            int measureKcalIndex = cursor.getColumnIndex("kCall");
            int measureWaterIndex = cursor.getColumnIndex("pfcMeasureWater");
            int waterIndex = cursor.getColumnIndex("waterValue");
            DayEntry tempDay = new DayEntry();
            // filling the data of the first day
            tempDay.year = cursor.getInt(yearIndex);
            tempDay.month = cursor.getInt(monthIndex);
            tempDay.day = cursor.getInt(dayIndex);
            tempDay.weekDay = cursor.getInt(weekDayIndex);
            tempDay.eatingNum = cursor.getInt(eatingNumIndex);
            // A pfcMeasureID of -1 on the food row means the day has no measure. The "Left" totals
            // then start at 0 and still go negative as products are subtracted.
            if (cursor.getInt(pfcIndex) == -1) {
                tempDay.hasMeasure = false;
            } else {
                tempDay.hasMeasure = true;
                tempDay.measureId = cursor.getInt(pfcIndex);
                tempDay.proteinLeft = cursor.getDouble(measureProteinIndex);
                tempDay.fatLeft = cursor.getDouble(measureFatIndex);
                tempDay.carbsLeft = cursor.getDouble(measureCarbsIndex);
                tempDay.kcalLeft = cursor.getDouble(measureKcalIndex);
            }
            tempDay.isToday =
                    ((year == cursor.getInt(yearIndex))
                            && (month == cursor.getInt(monthIndex))
                            && (day == cursor.getInt(dayIndex)));
            // In the first day these measure fields are set whether or not hasMeasure is true. A
            // missing pfcMeasure row reads as 0 through IFNULL.
            tempDay.measureProtein = cursor.getDouble(measureProteinIndex);
            tempDay.measureFat = cursor.getDouble(measureFatIndex);
            tempDay.measureCarbs = cursor.getDouble(measureCarbsIndex);
            tempDay.measureKcal = cursor.getDouble(measureKcalIndex);
            tempDay.measureWater = cursor.getInt(measureWaterIndex);
            tempDay.water = cursor.getInt(waterIndex);
            // This counts the distinct eatingNum values within the current day. Rows come sorted
            // by eatingNum ascending, so a change in value marks a new eating. Example: eatingNums
            // 1, 1, 2, 4 give a count of 3. The count is written into tempDay.eatingNum just
            // before the day is added to the list.
            int _eatingNum = 1;
            // getting data
            do {
                if (tempDay.day == cursor.getInt(dayIndex)) {

                    // A product's share is its per-100 value scaled by weight / 100. Example: 150
                    // with productProtein 20 gives 20 * 1.5 = 30.0. The same share is added to the
                    // day total and subtracted from the remaining measure.
                    double weight = cursor.getDouble(weightIndex);
                    double weightFactor = weight / 100.0;
                    double protein1 = roundTo((
                            cursor.getDouble(proteinIndex) * weightFactor), 1);
                    double fat1 = roundTo((
                            cursor.getDouble(fatIndex) * weightFactor), 1);
                    double carbs1 = roundTo((
                            cursor.getDouble(carbsIndex) * weightFactor), 1);
                    double kcal1 = roundTo((
                            cursor.getDouble(kcalIndex) * weightFactor), 1);

                    // the actual total PFCK of all the products of current eating
                    tempDay.protein += protein1;
                    tempDay.fat += fat1;
                    tempDay.carbs += carbs1;
                    tempDay.kcal += kcal1;
                    // what is left of the day's PFCK measure
                    tempDay.proteinLeft -= protein1;
                    tempDay.fatLeft -= fat1;
                    tempDay.carbsLeft -= carbs1;
                    tempDay.kcalLeft -= kcal1;

                    if (tempDay.eatingNum != cursor.getInt(eatingNumIndex)) {
                        tempDay.eatingNum = cursor.getInt(eatingNumIndex);
                        _eatingNum++;
                    }
                } else {
                    // The day has changed. Before the finished day is added, its eatingNum is
                    // overwritten with the eating count, not the last eatingNum value.
                    tempDay.eatingNum = _eatingNum;
                    list.add(tempDay);
                    tempDay = new DayEntry();
                    tempDay.year = cursor.getInt(yearIndex);
                    tempDay.month = cursor.getInt(monthIndex);
                    tempDay.day = cursor.getInt(dayIndex);
                    tempDay.weekDay = cursor.getInt(weekDayIndex);
                    tempDay.eatingNum = cursor.getInt(eatingNumIndex);
                    if (cursor.getInt(pfcIndex) == -1) {
                        tempDay.hasMeasure = false;
                    } else {
                        tempDay.hasMeasure = true;
                        tempDay.measureId = cursor.getInt(pfcIndex);
                        tempDay.proteinLeft = cursor.getDouble(measureProteinIndex);
                        tempDay.fatLeft = cursor.getDouble(measureFatIndex);
                        tempDay.carbsLeft = cursor.getDouble(measureCarbsIndex);
                        tempDay.kcalLeft = cursor.getDouble(measureKcalIndex);
                        tempDay.measureProtein = cursor.getDouble(measureProteinIndex);
                        tempDay.measureFat = cursor.getDouble(measureFatIndex);
                        tempDay.measureCarbs = cursor.getDouble(measureCarbsIndex);
                        tempDay.measureKcal = cursor.getDouble(measureKcalIndex);
                        tempDay.measureWater = cursor.getInt(measureWaterIndex);
                    }
                    tempDay.isToday =
                            ((year == cursor.getInt(yearIndex))
                                    && (month == cursor.getInt(monthIndex))
                                    && (day == cursor.getInt(dayIndex)));
                    tempDay.water = cursor.getInt(waterIndex);
                    double weight = cursor.getDouble(weightIndex);
                    double weightFactor = weight / 100.0;
                    double protein1 = roundTo((
                            cursor.getDouble(proteinIndex) * weightFactor), 1);
                    double fat1 = roundTo((
                            cursor.getDouble(fatIndex) * weightFactor), 1);
                    double carbs1 = roundTo((
                            cursor.getDouble(carbsIndex) * weightFactor), 1);
                    double kcal1 = roundTo((
                            cursor.getDouble(kcalIndex) * weightFactor), 1);
                    // the actual total PFCK of all the products of current eating
                    tempDay.protein += protein1;
                    tempDay.fat += fat1;
                    tempDay.carbs += carbs1;
                    tempDay.kcal += kcal1;
                    // what is left of the day's PFCK measure
                    tempDay.proteinLeft -= protein1;
                    tempDay.fatLeft -= fat1;
                    tempDay.carbsLeft -= carbs1;
                    tempDay.kcalLeft -= kcal1;
                    // The count restarts at 1 because the first row of the new day has already
                    // opened one eating.
                    _eatingNum = 1;
                }
                // adding the UID of the food item
                tempDay.getUids().put(
                        cursor.getInt(foodEatingIndex), cursor.getString(uidIndex));
            } while (cursor.moveToNext());
            tempDay.eatingNum = _eatingNum;
            list.add(tempDay);

            // This checks whether the requested day already has an entry. Only .day is compared
            // because the query already limits rows to one year and month.
            boolean f = false;
            for (int i = 0; i < list.size() && !f; i++) {
                if (((DayEntry) list.get(i)).day == day) {
                    f = true;
                }
            }
            if (!f) {
                DayEntry tempDay2 = new DayEntry();
                tempDay2.year = year;
                tempDay2.month = month;
                tempDay2.day = day;
                tempDay2.weekDay = weekDay;
                tempDay2.isToday = true;
                if (measureId != -1) {
                    tempDay2.hasMeasure = true;
                    tempDay2.measureId = measureId;
                    tempDay2.proteinLeft = protein;
                    tempDay2.fatLeft = fat;
                    tempDay2.carbsLeft = carbs;
                    tempDay2.kcalLeft = kcal;

                    tempDay2.measureProtein = protein;
                    tempDay2.measureFat = fat;
                    tempDay2.measureCarbs = carbs;
                    tempDay2.measureKcal = kcal;

                    tempDay2.measureWater = water;
                }
                // Day 1 is the smallest possible day, so under the descending order it belongs at
                // the end of the list.
                if (day == 1) {
                    list.add(tempDay2);
                } else {
                    boolean f2 = false;
                    int k = 0;
                    for (int i = 0; i < list.size() - 1 && !f2; i++) {
                        if (((tempDay2.day < ((DayEntry) list.get(i)).day)
                                && (tempDay2.day > ((DayEntry) list.get(i + 1)).day))) {
                            f2 = true;
                            k = i + 1;
                        }
                    }
                    // Days are kept in descending order, so the placeholder goes between the pair
                    // that brackets it. Example: days [20, 15, 3] with day 10 match at i = 1, so k
                    // = 2 and the list becomes [20, 15, 10, 3]. When no adjacent pair brackets
                    // day, k stays 0 and the entry goes to the front.
                    list.add(k, tempDay2);
                }
            }

        } else {
            DayEntry tempDay2 = new DayEntry();
            tempDay2.year = year;
            tempDay2.month = month;
            tempDay2.day = day;
            tempDay2.weekDay = weekDay;
            tempDay2.isToday = true;
            if (measureId != -1) {
                tempDay2.hasMeasure = true;
                tempDay2.measureId = measureId;
                tempDay2.proteinLeft = protein;
                tempDay2.fatLeft = fat;
                tempDay2.carbsLeft = carbs;
                tempDay2.kcalLeft = kcal;

                tempDay2.measureProtein = protein;
                tempDay2.measureFat = fat;
                tempDay2.measureCarbs = carbs;
                tempDay2.measureKcal = kcal;

                tempDay2.measureWater = water;
            }
            list.add(tempDay2);
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * Returns an empty list when nothing matches or a SQLiteException occurs.
     */
    public ArrayList getTrainingSummaryExercises2(int exerciseNumber) {
        ArrayList list = new ArrayList<>();
        try {
            openDatabase();

            // These are implicit inner joins. An exercise with no summary row, measure or unit
            // produces no rows and so does not appear in the list.
            String selectQuery = "SELECT "
                    + "_trainingExercisesID,trainingExercisesExerciseName,trainingExercisesMuscleGroupID,"
                    + "trainingExercisesBiomech,_trainingMeasuresID,trainingMeasuresMeasureName,"
                    + "_trainingUnitsID,trainingUnitsLongName,trainingUnitsShortName"
                    + " FROM trainingSummaryExercises,"
                    + "trainingExercises,trainingMeasures,trainingUnits"
                    + " WHERE trainingExercisesExerciseNumber=" + exerciseNumber
                    + " AND trainingSummaryExercisesExerciseID=_trainingExercisesID"
                    + " AND trainingSummaryExercisesMeasureid=_trainingMeasuresID"
                    + " AND trainingMeasuresUnitID=_trainingUnitsID"
                    + " ORDER BY _trainingExercisesID asc ";

            // getting the cursor with all required data
            Cursor cursor = database.rawQuery(selectQuery, null);

            // getting indexes of required data
            if (cursor.moveToFirst()) {
                int trainingExercisesIdIndex
                        = cursor.getColumnIndex("_trainingExercisesID");
                int trainingExercisesExerciseNameIndex
                        = cursor.getColumnIndex("trainingExercisesExerciseName");
                int trainingExercisesMuscleGroupIDIndex
                        = cursor.getColumnIndex("trainingExercisesMuscleGroupID");
                int trainingExercisesBiomechIndex
                        = cursor.getColumnIndex("trainingExercisesBiomech");
                int trainingMeasuresIdIndex
                        = cursor.getColumnIndex("_trainingMeasuresID");
                int trainingMeasuresMeasureNameIndex
                        = cursor.getColumnIndex("trainingMeasuresMeasureName");
                int trainingUnitsIdIndex
                        = cursor.getColumnIndex("_trainingUnitsID");
                int trainingUnitsLongNameIndex
                        = cursor.getColumnIndex("trainingUnitsLongName");
                int trainingUnitsShortNameIndex
                        = cursor.getColumnIndex("trainingUnitsShortName");
                // The first tile is filled before the loop. Its first item is added by the if
                // branch, because id equals the first row's id.
                ViewState tile = new ViewState();
                tile.text = cursor.getString(
                        trainingExercisesExerciseNameIndex);
                tile.count = cursor.getInt(
                        trainingExercisesMuscleGroupIDIndex);
                tile.subtitle = cursor.getString(
                        trainingExercisesBiomechIndex);

                int id = cursor.getInt(trainingExercisesIdIndex);
                do {
                    // Rows are ordered by _trainingExercisesID, so consecutive rows with the same
                    // id are one exercise. Each of those rows adds one measure item to the same
                    // tile.
                    if (id == cursor.getInt(trainingExercisesIdIndex)) {
                        ExerciseItem summaryItem = new ExerciseItem();
                        summaryItem.type = (cursor.getInt(trainingMeasuresIdIndex));
                        summaryItem.label = (cursor.getString(trainingMeasuresMeasureNameIndex));
                        summaryItem.unit = (cursor.getInt(trainingUnitsIdIndex));
                        summaryItem.title = (cursor.getString(trainingUnitsLongNameIndex));
                        summaryItem.description = (cursor.getString(trainingUnitsShortNameIndex));
                        tile.items.add(summaryItem);
                    } else {
                        id = cursor.getInt(trainingExercisesIdIndex);
                        list.add(tile);
                        tile = new ViewState();
                        tile.text = cursor.getString(trainingExercisesExerciseNameIndex);
                        tile.count = cursor.getInt(trainingExercisesMuscleGroupIDIndex);
                        tile.subtitle = cursor.getString(trainingExercisesBiomechIndex);
                        ExerciseItem summaryItem = new ExerciseItem();
                        summaryItem.type = (cursor.getInt(trainingMeasuresIdIndex));
                        summaryItem.label = (cursor.getString(trainingMeasuresMeasureNameIndex));
                        summaryItem.unit = (cursor.getInt(trainingUnitsIdIndex));
                        summaryItem.title = (cursor.getString(trainingUnitsLongNameIndex));
                        summaryItem.description = (cursor.getString(trainingUnitsShortNameIndex));
                        tile.items.add(summaryItem);
                    }
                } while (cursor.moveToNext());
                list.add(tile);
            }
            cursor.close();
            close();
        } catch (SQLiteException ex) {
            Xbb.getInstance().onError(ex);
        }
        return list;
    }
}
