package app.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import app.common2.AppLog;
import app.common2.AppUtils;
import app.model.AnthropometricData;
import app.training.plans.TrainingPlanItem;
import bridetec.ui.Xbb;
import bridetec.ui.screens.food.dailyStatistic.tabsFragment.DailyMicroModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Helper for the app's SQLite tables. Each public method calls openDatabase() to set the shared
 * database field, works on it, and calls close() before returning, so one call should finish
 * before the next one opens.
 */
public class MainDataBaseHelper extends SQLiteOpenHelper {
    private final String dbPath;
    private final String databaseName2;
    private final String columnName;

    private SQLiteDatabase database;

    /**
     * Renames a training measure and changes its unit. Returns true once the update runs, even
     * when no row has that id, because the count of changed rows is not checked.
     */
    public boolean updateTrainingMeasure(int id, String name, int unitId){

        boolean isDbUpdated = false;

        try {

            openDatabase();

            ContentValues cv = new ContentValues();

            cv.put("trainingMeasuresMeasureName", name);
            cv.put("trainingMeasuresUnitID", unitId);

            database.update("trainingMeasures", cv, "_trainingMeasuresID" + "=" + id, null);

            // Skipped when the update throws, so close() does not run on that path.
            close();

            isDbUpdated = true;

        } catch (SQLiteException e){

            Xbb.getInstance().onError(e);

        }

        return isDbUpdated;

    }

    /**
     * Removes one training of a plan, its comments and its alarm. This method has no catch, so it
     * returns true on every path that finishes.
     */
    public boolean deleteTraining(int trainingPlanNumber, int trainingNumber){

        boolean isDbModifyed = false;

        // Called before openDatabase(), so the resting rows are removed before the training rows.
        deleteRestingByNtpAndNt(trainingPlanNumber, trainingNumber);

        openDatabase();

        // Stays -1 if no row matches; the alarm id is then built from -1.
        int getGlobalIdPlanNumber = -1;

        String getGlobalIdSql = "SELECT DISTINCT " + "trainingPlansTrainingGlobalID" + " FROM " + "trainingPlans"
                + " WHERE " + "trainingPlansTrainingPlanNumber" + "=" + trainingPlanNumber + " AND " + "trainingPlansTrainingNumber" + "=" + trainingNumber;

        // The global id must be read before the delete below, because the rows holding it are gone
        // afterwards. Only the first row is used.
        Cursor trainingGroupCursor = database.rawQuery(getGlobalIdSql, null);

        if (trainingGroupCursor.moveToFirst()) {

            int colTtrainingPlansTrainingGlobalID = trainingGroupCursor.getColumnIndex("trainingPlansTrainingGlobalID");

            getGlobalIdPlanNumber = trainingGroupCursor.getInt(colTtrainingPlansTrainingGlobalID);

        }

        String selectionTrainingPlans = "trainingPlansTrainingPlanNumber" + "=" + trainingPlanNumber + " AND " +
                "trainingPlansTrainingNumber" + "=" + trainingNumber;

        database.delete("trainingPlans", selectionTrainingPlans, null);

        String selectionComments = "trainingPlanID" + "=" + trainingPlanNumber + " AND " +
                "trainingID" + "=" + trainingNumber;

        database.delete("comments", selectionComments, null);

        // Also drops comments whose plan has no rows left in trainingPlans. Deleting the last
        // training of a plan therefore removes every comment of that plan.
        database.execSQL("DELETE FROM " + "comments" + " WHERE " + "trainingPlanID" + " NOT IN ( SELECT DISTINCT " +
                "trainingPlansTrainingPlanNumber" + " FROM " + "trainingPlans" + ")");

        close();

        // Runs after close(), using the id saved before the delete.
        cancelAlarm(getAlarmId(1, getGlobalIdPlanNumber));

        isDbModifyed = true;

        return isDbModifyed;

    }

    /**
     * Builds one TrainingPlanItem per plan number. Returns an empty list when the table is empty.
     */
    public ArrayList getTrainingPlans() {
        openDatabase();

        ArrayList listItems = new ArrayList();

        String selectTrainingPlansSql = "select " +
                    "trainingPlansTrainingPlanNumber" + "," +
                    "trainingPlansTrainingPlanName" + "," +
                    "trainingPlansTrainingNumber" + "," +
                    "trainingPlansLastTrainingDateYear" + "," +
                    "trainingPlansLastTrainingDateMonth" + "," +
                    "trainingPlansLastTrainingDateMonthDay" + "," +
                    "trainingPlansLastTrainingDateTimeHour" + "," +
                    "trainingPlansLastTrainingDateTimeMin" + "," +
                    "trainingPlansFirstTrainingDateYear" + "," +
                    "trainingPlansFirstTrainingDateMonth" + "," +
                    "trainingPlansFirstTrainingDateMonthDay" + "," +
                    "trainingPlansFirstTrainingDateTimeHour" + "," +
                    "trainingPlansFirstTrainingDateTimeMin" + "," +
                    "trainingPlansNextTrainingDateRepeatValue" +
                " from " + "trainingPlans" +
                    " order by " + "trainingPlansTrainingPlanNumber" + " asc" + "," +
                    "trainingPlansTrainingNumber" + " asc";

        Cursor trainingPlansCursor = database.rawQuery(selectTrainingPlansSql, null);

        if (trainingPlansCursor.moveToFirst()) {

            int colTrainingPlansTrainingPlanNumber = trainingPlansCursor.getColumnIndex("trainingPlansTrainingPlanNumber");
            int colTrainingPlansTrainingPlanName = trainingPlansCursor.getColumnIndex("trainingPlansTrainingPlanName");

            int colTrainingPlansTrainingNumber = trainingPlansCursor.getColumnIndex("trainingPlansTrainingNumber");

            int colTrainingPlansLastTrainingDateYear = trainingPlansCursor.getColumnIndex("trainingPlansLastTrainingDateYear");
            int colTrainingPlansLastTrainingDateMonth = trainingPlansCursor.getColumnIndex("trainingPlansLastTrainingDateMonth");
            int colTrainingPlansLastTrainingDateMonthDay = trainingPlansCursor.getColumnIndex("trainingPlansLastTrainingDateMonthDay");
            int colTrainingPlansLastTrainingDateTimeHour = trainingPlansCursor.getColumnIndex("trainingPlansLastTrainingDateTimeHour");
            int colTrainingPlansLastTrainingDateTimeMin = trainingPlansCursor.getColumnIndex("trainingPlansLastTrainingDateTimeMin");

            trainingPlansCursor.getColumnIndex("trainingPlansFirstTrainingDateYear");
            trainingPlansCursor.getColumnIndex("trainingPlansFirstTrainingDateMonth");
            trainingPlansCursor.getColumnIndex("trainingPlansFirstTrainingDateMonthDay");
            trainingPlansCursor.getColumnIndex("trainingPlansFirstTrainingDateTimeHour");
            trainingPlansCursor.getColumnIndex("trainingPlansFirstTrainingDateTimeMin");

            trainingPlansCursor.getColumnIndex("trainingPlansNextTrainingDateRepeatValue");

            TrainingPlanItem trainingPlanItem = new TrainingPlanItem();

            trainingPlanItem.name = trainingPlansCursor.getString(colTrainingPlansTrainingPlanName);
            trainingPlanItem.planId = trainingPlansCursor.getInt(colTrainingPlansTrainingPlanNumber);

            // Name, id and start come from the first row of each plan, which is its lowest
            // training number.
            trainingPlanItem.setStart(trainingPlansCursor.getInt(colTrainingPlansLastTrainingDateYear),
                    trainingPlansCursor.getInt(colTrainingPlansLastTrainingDateMonth),
                    trainingPlansCursor.getInt(colTrainingPlansLastTrainingDateMonthDay),
                    trainingPlansCursor.getInt(colTrainingPlansLastTrainingDateTimeHour),
                    trainingPlansCursor.getInt(colTrainingPlansLastTrainingDateTimeMin));

            trainingPlanItem.lastUpdated = -1;
            trainingPlanItem.year = -1;
            trainingPlanItem.month = -1;
            trainingPlanItem.day = -1;
            trainingPlanItem.hour = -1;
            trainingPlanItem.minute = -1;

            int lastTrainingMeasureNumber = trainingPlansCursor.getInt(colTrainingPlansTrainingNumber);

            // type grows by one each time the training number changes inside the same plan. For
            // example, rows with training numbers 1, 1, 2, 3 raise it by 2.
            do {

                if (trainingPlanItem.planId == trainingPlansCursor.getInt(colTrainingPlansTrainingPlanNumber)){
                    
                    if (lastTrainingMeasureNumber != trainingPlansCursor.getInt(colTrainingPlansTrainingNumber)){

                        trainingPlanItem.type++;

                        lastTrainingMeasureNumber = trainingPlansCursor.getInt(colTrainingPlansTrainingNumber);
                    }

                } else {

                    // A new plan number closes the current item. The last item is added after the
                    // loop.
                    listItems.add(trainingPlanItem);

                    trainingPlanItem = new TrainingPlanItem();

                    trainingPlanItem.name = trainingPlansCursor.getString(colTrainingPlansTrainingPlanName);
                    trainingPlanItem.planId = trainingPlansCursor.getInt(colTrainingPlansTrainingPlanNumber);

                    trainingPlanItem.setStart(trainingPlansCursor.getInt(colTrainingPlansLastTrainingDateYear),
                            trainingPlansCursor.getInt(colTrainingPlansLastTrainingDateMonth),
                            trainingPlansCursor.getInt(colTrainingPlansLastTrainingDateMonthDay),
                            trainingPlansCursor.getInt(colTrainingPlansLastTrainingDateTimeHour),
                            trainingPlansCursor.getInt(colTrainingPlansLastTrainingDateTimeMin));

                    trainingPlanItem.lastUpdated = -1;
                    trainingPlanItem.year = -1;
                    trainingPlanItem.month = -1;
                    trainingPlanItem.day = -1;
                    trainingPlanItem.hour = -1;
                    trainingPlanItem.minute = -1;

                    lastTrainingMeasureNumber = trainingPlansCursor.getInt(colTrainingPlansTrainingNumber);

                }


            } while (trainingPlansCursor.moveToNext());

            listItems.add(trainingPlanItem);

        }

        trainingPlansCursor.close();

        close();

        // The final order comes from PlanComparator, not from the SQL order.
        Collections.sort(listItems, new TrainingPlanItem.PlanComparator());

        return listItems;
    }

    /**
     * Returns true once the update runs, even when no unit has that id.
     */
    public boolean updateTrainingUnit(int id, String longName, String shortName){

        boolean isDbUpdated = false;

        try {

            openDatabase();

            ContentValues cv = new ContentValues();

            cv.put("trainingUnitsLongName", longName);
            cv.put("trainingUnitsShortName", shortName);

            database.update("trainingUnits", cv, "_trainingUnitsID" + "=" + id, null);

            close();

            isDbUpdated = true;

        } catch (SQLiteException e){

            Xbb.getInstance().onError(e);

        }

        return isDbUpdated;

    }

    /**
     * Copies every food row of one eating onto each day from the first calendar through the
     * second, inclusive. The first calendar is advanced in place and ends one day past the range.
     * Returns false when the eating has no rows.
     */
    public boolean copyEatingForDays(GregorianCalendar gregorianCalendar, GregorianCalendar gregorianCalendar1, int eatingId){

        AppLog.debug("MainDataBaseHelper", "copyEatingForDay()");

        boolean isDbModifyed = false;

        try {

            long startTime;
            long stopTime;
            long time;

            startTime = System.currentTimeMillis();

            openDatabase();

            String getEatingSql = "SELECT * "
                    + " FROM " + "food"
                    + " WHERE " + "foodEatingId" + "=" + eatingId;

            Cursor copiedCursor = database.rawQuery(getEatingSql, null);

            AppLog.trace("copiedCursor.getCount(): " + copiedCursor.getCount());
            AppLog.trace("copiedCursor.getColumnCount(): " + copiedCursor.getColumnCount());

            if (copiedCursor.moveToFirst()) {

                String getMaxFoodEatingIdSql = "SELECT MAX(" + "foodEatingId" + ") AS "
                        + "maxVal" + " FROM " + "food";

                Cursor foodEatingIdCursor = database.rawQuery(getMaxFoodEatingIdSql, null);

                // Starts at the largest id in use. It is raised once per copied day, so each day's
                // copy gets its own eating id. For example, with max 40 and three days, the ids
                // are 41, 42 and 43.
                int emptyFoodEatingId = 0;

                if (foodEatingIdCursor.moveToFirst()) {

                    int colMaxVal = foodEatingIdCursor.getColumnIndex("maxVal");

                    emptyFoodEatingId = foodEatingIdCursor.getInt(colMaxVal);

                }

                // All days are inserted in one transaction, which is marked successful only after
                // the loop completes.
                database.beginTransaction();

                // Compares full timestamps, not dates. If the start's time of day is later than
                // the stop's, the last day is not copied. If the start is after the stop, nothing
                // is inserted and the method still returns true.
                while (gregorianCalendar.getTimeInMillis() <= gregorianCalendar1.getTimeInMillis()) {

                    AppLog.debug("MainDataBaseHelper", gregorianCalendar.get(GregorianCalendar.DAY_OF_MONTH) + "." + gregorianCalendar.get(GregorianCalendar.MONTH) + "." + gregorianCalendar.get(GregorianCalendar.YEAR));

                    // Rewinds so every day copies the full set of source rows.
                    copiedCursor.moveToFirst();

                    emptyFoodEatingId++;

                    int eatingNum = 0;

                    // dateMonth holds Calendar.MONTH, which is 0-based.
                    String getMaxEatingNumSql = "SELECT MAX(" + "eatingNum" + ") AS "
                            + "maxVal" + " FROM " + "food"
                            + " WHERE " + "dateYear" + "=" + gregorianCalendar.get(GregorianCalendar.YEAR) + " AND " +
                            "dateMonth" + "=" + gregorianCalendar.get(GregorianCalendar.MONTH) + " AND " +
                            "dateMonthDay" + "=" + gregorianCalendar.get(GregorianCalendar.DAY_OF_MONTH);

                    Cursor eatingNumCursor = database.rawQuery(getMaxEatingNumSql, null);

                    if (eatingNumCursor.moveToFirst()) {

                        int colMaxVal = eatingNumCursor.getColumnIndex("maxVal");

                        // On a day with no rows MAX is NULL, which getInt reads as 0, so that
                        // day's copy becomes eating number 1.
                        eatingNum = eatingNumCursor.getInt(colMaxVal) + 1;

                    }

                    do {

                        ContentValues contentValues = new ContentValues();

                        AppLog.trace("YEAR: " + gregorianCalendar.get(GregorianCalendar.YEAR));
                        AppLog.trace("MONTH: " + gregorianCalendar.get(GregorianCalendar.MONTH));
                        AppLog.trace("DAY_OF_MONTH: " + gregorianCalendar.get(GregorianCalendar.DAY_OF_MONTH));
                        AppLog.trace("DAY_OF_WEEK: " + (gregorianCalendar.get(GregorianCalendar.DAY_OF_WEEK) - 1));
                        AppLog.trace("emptyEatingId: " + emptyFoodEatingId);
                        AppLog.trace("emptyEatingNum: " + eatingNum);
                        AppLog.trace("copiedCursor.getInt(copiedCursor.getColumnIndex(FOOD_TABLE_COLUMN_NAME_EATING_ID)): " + copiedCursor.getInt(copiedCursor.getColumnIndex("foodEatingId")));
                        AppLog.trace(" ");

                        contentValues.put("dateYear", gregorianCalendar.get(GregorianCalendar.YEAR));
                        contentValues.put("dateMonth", gregorianCalendar.get(GregorianCalendar.MONTH));
                        contentValues.put("dateMonthDay", gregorianCalendar.get(GregorianCalendar.DATE));
                        // DAY_OF_WEEK minus one stores Sunday as 0 through Saturday as 6.
                        contentValues.put("weekDay", gregorianCalendar.get(GregorianCalendar.DAY_OF_WEEK) - 1);
                        // Date, eating id and eating number come from the target day. Every other
                        // column is copied from the source row.
                        contentValues.put("foodEatingId", emptyFoodEatingId);
                        contentValues.put("eatingNum", eatingNum);

                        contentValues.put("eatingName", copiedCursor.getString(copiedCursor.getColumnIndex("eatingName")));
                        contentValues.put("eatingTimeHour", copiedCursor.getInt(copiedCursor.getColumnIndex("eatingTimeHour")));
                        contentValues.put("eatingTimeMin", copiedCursor.getInt(copiedCursor.getColumnIndex("eatingTimeMin")));

                        contentValues.put("pfcMeasureID", copiedCursor.getInt(copiedCursor.getColumnIndex("pfcMeasureID")));

                        contentValues.put("eatingProductNum", copiedCursor.getInt(copiedCursor.getColumnIndex("eatingProductNum")));

                        contentValues.put("productCarbs", copiedCursor.getDouble(copiedCursor.getColumnIndex("productCarbs")));
                        contentValues.put("productFat", copiedCursor.getDouble(copiedCursor.getColumnIndex("productFat")));
                        contentValues.put("productProtein", copiedCursor.getDouble(copiedCursor.getColumnIndex("productProtein")));
                        contentValues.put("productKCal", copiedCursor.getDouble(copiedCursor.getColumnIndex("productKCal")));

                        contentValues.put("productName", copiedCursor.getString(copiedCursor.getColumnIndex("productName")));
                        contentValues.put("productWeight", copiedCursor.getDouble(copiedCursor.getColumnIndex("productWeight")));

                        contentValues.put("extraField", copiedCursor.getString(copiedCursor.getColumnIndex("extraField")));

                        contentValues.put("productUid", copiedCursor.getString(copiedCursor.getColumnIndex("productUid")));

                        database.insert("food", null, contentValues);

                    } while (copiedCursor.moveToNext());


                    gregorianCalendar.add(GregorianCalendar.DAY_OF_YEAR, 1);

                }

                database.setTransactionSuccessful();
                database.endTransaction();

            } else {

                copiedCursor.close();

                close();

                return false;

            }

            stopTime = System.currentTimeMillis();
            time = stopTime - startTime;
            AppLog.trace("Script work time: " + time + "ms");

            close();

            isDbModifyed = true;

        } catch (SQLiteException e) {

            Xbb.getInstance().onError(e);

        }

        return isDbModifyed;

    }

    /**
     * Deletes a plan with all its trainings and comments, then removes the alarms of every
     * training global id the plan had.
     */
    public boolean deleteTrainingPlan(int trainingPlanNumber){

        boolean isDbModifyed = false;

        try {

            deleteRestingByNtp(trainingPlanNumber);

            openDatabase();

            String getGlobalIdsSql = "SELECT DISTINCT " + "trainingPlansTrainingGlobalID" + " FROM " + "trainingPlans"
                    + " WHERE " + "trainingPlansTrainingPlanNumber" + "=" + trainingPlanNumber;

            // Ids are gathered before the delete, because the alarm lookup below needs them after
            // the rows are gone.
            Cursor trainingPlansTrainingGlobalIdCursor = database.rawQuery(getGlobalIdsSql, null);

            ArrayList<Integer> globalIdsList = new ArrayList<>();

            if (trainingPlansTrainingGlobalIdCursor.moveToFirst()) {

                int colTtrainingPlansTrainingGlobalID = trainingPlansTrainingGlobalIdCursor.getColumnIndex("trainingPlansTrainingGlobalID");

                do {

                    globalIdsList.add(trainingPlansTrainingGlobalIdCursor.getInt(colTtrainingPlansTrainingGlobalID));

                } while (trainingPlansTrainingGlobalIdCursor.moveToNext());

            }

            String selectionTrainingPlans = "trainingPlansTrainingPlanNumber" + "=" + trainingPlanNumber;

            database.delete("trainingPlans", selectionTrainingPlans, null);

            String selectionComments = "trainingPlanID" + "=" + trainingPlanNumber;

            database.delete("comments", selectionComments, null);

            close();

            // Runs after close(). With no ids found, an empty list is passed.
            deleteRows(queryAlarmIds(1, globalIdsList));

            isDbModifyed = true;

        } catch (SQLiteException e){

            Xbb.getInstance().onError(e);

        }

        return isDbModifyed;

    }

    /**
     * Sums productWeight per productName over the days from startCalendar through stopCalendar.
     * Both bounds are inclusive, and the time of day is ignored.
     */
    public Map getProductWeightsByPeriod(Calendar startCalendar, Calendar stopCalendar){

        Map productWeights = new HashMap();

        try {
            openDatabase();

            // Turns the stored date into a day count and compares it with
            // AppUtils.julianDayNumber, which gets a 1-based month. Because dateMonth is 0-based,
            // dateMonth+1 is the real month. January and February are counted as months 13 and 14
            // of the previous year, and AND binding tighter than OR makes each bound read as
            // (March to December branch) OR (January and February branch). The formula needs
            // integer division, which SQLite applies when both operands are integers. For example,
            // 1 March 2000 gives 730180 - 693596 = 36584, and 15 January 2000 gives 730134 -
            // 693596 = 36538, which is 46 days earlier.
            String getProductWeightSql = "select productName, SUM(productWeight) AS productWeight from food where ((dateMonth+1) > 2 AND ((dateMonthDay + (153*(1 + dateMonth) - 457) / 5 + 365*dateYear + dateYear/4 - dateYear/100 + dateYear/400 - 306)-693596)>=" +
                    AppUtils.julianDayNumber(startCalendar.get(GregorianCalendar.DAY_OF_MONTH), startCalendar.get(GregorianCalendar.MONTH) + 1, startCalendar.get(GregorianCalendar.YEAR)) +
                    " OR (" +
                    //Январь и Февраль:
                    "dateMonth" + "+1) < 3 AND ((" + "dateMonthDay" + " + (153*(12 + 1 + " + "dateMonth" + ") - 457) / 5 + 365*(" +
                    "dateYear" + "-1) + (" + "dateYear" + "-1)/4 - (" + "dateYear" + "-1)/100 + (" + "dateYear" + "-1)/400 - 306)-693596)>=" +
                    AppUtils.julianDayNumber(startCalendar.get(GregorianCalendar.DAY_OF_MONTH), startCalendar.get(GregorianCalendar.MONTH) + 1, startCalendar.get(GregorianCalendar.YEAR)) +
                    ") AND ((" + "dateMonth" + "+1) > 2 AND ((" + "dateMonthDay" + " + (153*(1 + " + "dateMonth" + ") - 457) / 5 + 365*" +
                    "dateYear" + " + " + "dateYear" + "/4 - " + "dateYear" + "/100 + " + "dateYear" + "/400 - 306)-693596)<=" +
                    AppUtils.julianDayNumber(stopCalendar.get(GregorianCalendar.DAY_OF_MONTH), stopCalendar.get(GregorianCalendar.MONTH) + 1, stopCalendar.get(GregorianCalendar.YEAR)) +
                    " OR (" +
                    //Январь и Февраль:
                    "dateMonth" + "+1) < 3 AND ((" + "dateMonthDay" + " + (153*( 12 + 1 + " + "dateMonth" + ") - 457) / 5 + 365*(" +
                    "dateYear" + "-1) + (" + "dateYear" + "-1)/4 - (" + "dateYear" + "-1)/100 + (" + "dateYear" + "-1)/400 - 306)-693596)<=" +
                    AppUtils.julianDayNumber(stopCalendar.get(GregorianCalendar.DAY_OF_MONTH), stopCalendar.get(GregorianCalendar.MONTH) + 1, stopCalendar.get(GregorianCalendar.YEAR)) +
                    ") GROUP BY " + "productName";

            Cursor getProductWeightCursor = database.rawQuery(getProductWeightSql, null);

            if (getProductWeightCursor.moveToFirst()) {

                int colProductName = getProductWeightCursor.getColumnIndex("productName");
                int colProductWeight = getProductWeightCursor.getColumnIndex("productWeight");

                do {

                    String productName = getProductWeightCursor.getString(colProductName);
                    // Stored as Float. A product with no weight in range is absent from the map.
                    Float value = (float) getProductWeightCursor.getDouble(colProductWeight);

                    productWeights.put(productName, value);

                } while (getProductWeightCursor.moveToNext());

            }

            getProductWeightCursor.close();
        } catch (SQLiteException e){
            Xbb.getInstance().onError(e);
        }

        // Outside the try, so the database is closed after an SQLiteException as well.
        close();

        return productWeights;

    }

    /**
     * Sets pfcMeasureID on every food row of one day, then returns the distinct uid values of that
     * day. month must be 0-based, as stored in dateMonth.
     */
    public ArrayList setPfcMeasureForDay(int year, int month, int monthDay, int pfcMeasuId) {

        openDatabase();

        String selectionClause = "dateYear" + "=" + year + " and " +
                "dateMonth" + "=" + month + " and " +
                "dateMonthDay" + "=" + monthDay;

        ContentValues contentValue = new ContentValues();

        contentValue.put("pfcMeasureID", pfcMeasuId);

        database.update("food", contentValue, selectionClause, null);

        String selectDistinctUidSql = "select DISTINCT " + "uid" + " from " + "food" + " where "
                + "dateYear" + "=" + year + " and " +
                "dateMonth" + "=" + month + " and " +
                "dateMonthDay" + "=" + monthDay;

        Cursor foodCursor = database.rawQuery(selectDistinctUidSql, null);

        ArrayList currentPlanUids = new ArrayList();

        if (foodCursor.moveToFirst()) {


            int colUid = foodCursor.getColumnIndex("uid");

            do {

                String uid = foodCursor.getString(colUid);

                currentPlanUids.add(uid);

            } while (foodCursor.moveToNext());

        }

        close();

        return currentPlanUids;

    }

    public void updateUserAntroName(long userId, String userName) {

        try {

            openDatabase();

            database.beginTransaction();

            try {

                ContentValues userValues = new ContentValues();

                userValues.put("userAntroName", userName);

                database.update("userAntro", userValues, "_userAntroId" + "=" + userId, null);

            } catch (SQLiteException e) {

                Xbb.getInstance().onError(e);

            } finally {
                // In finally, so the transaction is marked successful and commits even when the
                // update throws.
                database.setTransactionSuccessful();
            }

            database.endTransaction();

            close();

        } catch (SQLiteException e) {

            Xbb.getInstance().onError(e);

        }

    }

    /**
     * Same date filter as getProductWeightsByPeriod: inclusive bounds and 0-based stored months.
     * Only productWeight is summed. Protein, fat, carbs and kcal are bare columns, so SQLite takes
     * them from a single row of each productName group.
     */
    public ArrayList getDailyMicroModels(Calendar startCalendar, Calendar stopCalendar) {

        ArrayList dailyMicroModelList = new ArrayList();

        try {

            openDatabase();

            String getProductWeightSql = "select productName,productProtein,productFat,productCarbs,productKCal, SUM(productWeight) AS productWeight from food where ((dateMonth+1) > 2 AND ((dateMonthDay + (153*(1 + dateMonth) - 457) / 5 + 365*dateYear + dateYear/4 - dateYear/100 + dateYear/400 - 306)-693596)>=" +
                    AppUtils.julianDayNumber(startCalendar.get(GregorianCalendar.DAY_OF_MONTH), startCalendar.get(GregorianCalendar.MONTH) + 1, startCalendar.get(GregorianCalendar.YEAR)) +
                    " OR (" +
                    //Январь и Февраль:
                    "dateMonth" + "+1) < 3 AND ((" + "dateMonthDay" + " + (153*(12 + 1 + " + "dateMonth" + ") - 457) / 5 + 365*(" +
                    "dateYear" + "-1) + (" + "dateYear" + "-1)/4 - (" + "dateYear" + "-1)/100 + (" + "dateYear" + "-1)/400 - 306)-693596)>=" +
                    AppUtils.julianDayNumber(startCalendar.get(GregorianCalendar.DAY_OF_MONTH), startCalendar.get(GregorianCalendar.MONTH) + 1, startCalendar.get(GregorianCalendar.YEAR)) +
                    ") AND ((" + "dateMonth" + "+1) > 2 AND ((" + "dateMonthDay" + " + (153*(1 + " + "dateMonth" + ") - 457) / 5 + 365*" +
                    "dateYear" + " + " + "dateYear" + "/4 - " + "dateYear" + "/100 + " + "dateYear" + "/400 - 306)-693596)<=" +
                    AppUtils.julianDayNumber(stopCalendar.get(GregorianCalendar.DAY_OF_MONTH), stopCalendar.get(GregorianCalendar.MONTH) + 1, stopCalendar.get(GregorianCalendar.YEAR)) +
                    " OR (" +
                    //Январь и Февраль:
                    "dateMonth" + "+1) < 3 AND ((" + "dateMonthDay" + " + (153*( 12 + 1 + " + "dateMonth" + ") - 457) / 5 + 365*(" +
                    "dateYear" + "-1) + (" + "dateYear" + "-1)/4 - (" + "dateYear" + "-1)/100 + (" + "dateYear" + "-1)/400 - 306)-693596)<=" +
                    AppUtils.julianDayNumber(stopCalendar.get(GregorianCalendar.DAY_OF_MONTH), stopCalendar.get(GregorianCalendar.MONTH) + 1, stopCalendar.get(GregorianCalendar.YEAR)) +
                    ") GROUP BY " + "productName";

            Cursor getProductWeightCursor = database.rawQuery(getProductWeightSql, null);

            if (getProductWeightCursor.moveToFirst()) {

                int colProductName = getProductWeightCursor.getColumnIndex("productName");
                int colProductWeight = getProductWeightCursor.getColumnIndex("productWeight");
                int colProductProtein = getProductWeightCursor.getColumnIndex("productProtein");
                int colProductFat = getProductWeightCursor.getColumnIndex("productFat");
                int colProductCarbs = getProductWeightCursor.getColumnIndex("productCarbs");
                int colProductKCal = getProductWeightCursor.getColumnIndex("productKCal");

                do {

                    DailyMicroModel dailyMicroModel = new DailyMicroModel(
                            getProductWeightCursor.getString(colProductName),
                            (float) getProductWeightCursor.getDouble(colProductWeight),
                            (float) getProductWeightCursor.getDouble(colProductProtein),
                            (float) getProductWeightCursor.getDouble(colProductFat),
                            (float) getProductWeightCursor.getDouble(colProductCarbs),
                            (float) getProductWeightCursor.getDouble(colProductKCal));

                    dailyMicroModelList.add(dailyMicroModel);

                } while (getProductWeightCursor.moveToNext());

            }

            getProductWeightCursor.close();

        } catch (SQLiteException e) {

            Xbb.getInstance().onError(e);

        }

        // Outside the try, so the database is closed after an SQLiteException as well.
        close();

        return dailyMicroModelList;

    }

    /**
     * Overwrites one measurement row and replaces its photo list. appPhotos must hold String
     * paths.
     */
    public void updateCydebex(int antropometricId, AnthropometricData anthropometricData, ArrayList appPhotos) {

        try {

            openDatabase();

            ContentValues cydebexValues = new ContentValues();

            cydebexValues.put("cydebexRost", anthropometricData.height);
            cydebexValues.put("cydebexVes", anthropometricData.weight);
            cydebexValues.put("cydebexSheya", anthropometricData.neck);
            cydebexValues.put("cydebexGrudVdoh", anthropometricData.chestInhale);
            cydebexValues.put("cydebexGrudVidoh", anthropometricData.chestExhale);
            cydebexValues.put("cydebexGrudNormal", anthropometricData.chestRelaxed);
            cydebexValues.put("cydebexTaliya", anthropometricData.waist);
            cydebexValues.put("cydebexPlecho", anthropometricData.shoulder);
            cydebexValues.put("cydebexPlechoRight", anthropometricData.shoulderRight);
            cydebexValues.put("cydebexPredpleche", anthropometricData.forearm);
            cydebexValues.put("cydebexPredplecheRight", anthropometricData.forearmRight);
            cydebexValues.put("cydebexBedro", anthropometricData.thigh);
            cydebexValues.put("cydebexBedroRight", anthropometricData.thighRight);
            cydebexValues.put("cydebexGolen", anthropometricData.calf);
            cydebexValues.put("cydebexGolenRight", anthropometricData.calfRight);

            cydebexValues.put("cydebexYear", anthropometricData.year);
            cydebexValues.put("cydebexMonth", anthropometricData.month);
            cydebexValues.put("cydebexMonthDay", anthropometricData.monthDay);

            cydebexValues.put("cydebexHour", anthropometricData.hour);
            cydebexValues.put("cydebexMin", anthropometricData.minute);

            database.update("cydebex", cydebexValues, "_cydebexID" + "=" + antropometricId, null);

            // Photo type 0 links a photo to an cydebex row. All of this row's photos are
            // deleted before the new paths are inserted, so an empty list leaves none and repeated
            // saves do not duplicate paths.
            String whereAntroPhotos = "photoTablePhotoType=0 AND photoTableTabletypeId=" + antropometricId;
            database.delete("photoTable", whereAntroPhotos, null);

            for (int i = 0, appPhotosSize = appPhotos.size(); i < appPhotosSize; i++) {

                String filePath = (String) appPhotos.get(i);

                ContentValues photoValues = new ContentValues();

                photoValues.put("photoTablePhotoType", 0);
                photoValues.put("photoTableTabletypeId", antropometricId);
                photoValues.put("photoTablePhotoPath", filePath);

                database.insert("photoTable", null, photoValues);

            }

            close();

        } catch (SQLiteException e) {

            Xbb.getInstance().onError(e);

        }

    }

}
