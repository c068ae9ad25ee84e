package app.database2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.Time;
import app.common2.AppLog;
import app.common2.AppPreferences;
import app.database.WaterTable;
import app.food.FoodEntry;
import app.holder.IntHolder;
import app.training.LastTrainingInfo;
import app.training.Measurement;
import app.ui.adapter.ExerciseItem;
import exercises.ExerciseMeasure;
import cydebex.AnthropometricData;
import bridetec.ui.Xbb;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Each public method except getPfcMeasureId and queryExerciseSummaries opens the shared database
 * itself and closes it before returning. SQLiteException is reported to Xbb and turned into an
 * empty or default result, never rethrown.
 */
public class MainDataBaseHelper extends SQLiteOpenHelper {
    private SQLiteDatabase database;
    private final String dbPath;
    private final String databaseName2;
    private Context context;

    /**
     * Returns a fresh AnthropometricData left unfilled when no row has this id or the query
     * throws.
     */
    public AnthropometricData getAnthropometrics(final int id) {
        final AnthropometricData anthropometricData = new AnthropometricData();
        try {
            this.openDatabase();
            final String where = "_cydebexID=" + id;
            final Cursor query = this.database.query("cydebex", (String[])null, where, (String[])null, (String)null, (String)null, (String)null);
            if (query.moveToFirst()) {
                final int columnIndex = query.getColumnIndex("_cydebexID");
                final int columnIndex2 = query.getColumnIndex("cydebexRost");
                final int columnIndex3 = query.getColumnIndex("cydebexVes");
                final int columnIndex4 = query.getColumnIndex("cydebexSheya");
                final int columnIndex5 = query.getColumnIndex("cydebexGrudVdoh");
                final int columnIndex6 = query.getColumnIndex("cydebexGrudVidoh");
                final int columnIndex7 = query.getColumnIndex("cydebexGrudNormal");
                final int columnIndex8 = query.getColumnIndex("cydebexTaliya");
                final int columnIndex9 = query.getColumnIndex("cydebexPlecho");
                final int columnIndex10 = query.getColumnIndex("cydebexPlechoRight");
                final int columnIndex11 = query.getColumnIndex("cydebexPredpleche");
                final int columnIndex12 = query.getColumnIndex("cydebexPredplecheRight");
                final int columnIndex13 = query.getColumnIndex("cydebexBedro");
                final int columnIndex14 = query.getColumnIndex("cydebexBedroRight");
                final int columnIndex15 = query.getColumnIndex("cydebexGolen");
                final int columnIndex16 = query.getColumnIndex("cydebexGolenRight");
                final int columnIndex17 = query.getColumnIndex("cydebexYear");
                final int columnIndex18 = query.getColumnIndex("cydebexMonth");
                final int columnIndex19 = query.getColumnIndex("cydebexMonthDay");
                final int columnIndex20 = query.getColumnIndex("cydebexHour");
                final int columnIndex21 = query.getColumnIndex("cydebexMin");
                anthropometricData.id = query.getInt(columnIndex);
                anthropometricData.height = query.getDouble(columnIndex2);
                anthropometricData.weight = query.getDouble(columnIndex3);
                anthropometricData.neck = query.getDouble(columnIndex4);
                anthropometricData.chestInhale = query.getDouble(columnIndex5);
                anthropometricData.chestExhale = query.getDouble(columnIndex6);
                anthropometricData.chestNormal = query.getDouble(columnIndex7);
                anthropometricData.waist = query.getDouble(columnIndex8);
                anthropometricData.upperArm = query.getDouble(columnIndex9);
                anthropometricData.upperArmRight = query.getDouble(columnIndex10);
                anthropometricData.forearm = query.getDouble(columnIndex11);
                anthropometricData.forearmRight = query.getDouble(columnIndex12);
                anthropometricData.thigh = query.getDouble(columnIndex13);
                anthropometricData.thighRight = query.getDouble(columnIndex14);
                anthropometricData.shin = query.getDouble(columnIndex15);
                anthropometricData.shinRight = query.getDouble(columnIndex16);
                anthropometricData.year = query.getInt(columnIndex17);
                anthropometricData.month = query.getInt(columnIndex18);
                anthropometricData.monthDay = query.getInt(columnIndex19);
                anthropometricData.hour = query.getInt(columnIndex20);
                anthropometricData.minute = query.getInt(columnIndex21);
            }
            query.close();
            this.close();
        }
        catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
        }
        return anthropometricData;
    }

    public IntHolder getDayFoodTotals() {
        final IntHolder intHolder = new IntHolder();
        try {
            this.openDatabase();
            final Calendar instance = Calendar.getInstance();
            // Energy is kcal per 100 g scaled by weight: 250 kcal per 100 g at 200 g counts 500.
            // SUM makes this an aggregate, so one row comes back even on an empty day; measure and
            // water are taken from one of the day's rows, and IFNULL turns a missing pfcMeasure
            // match into 0. Calendar.MONTH is zero-based, the same convention the stored dates are
            // compared against.
            final Cursor rawQuery = this.database.rawQuery("SELECT " + "SUM((productKCal*productWeight)/100) AS total" + ", " + "IFNULL(kCall,0) AS measure" + ", " + "IFNULL(pfcMeasureWater,0) AS water" + " FROM " + "food" + " LEFT JOIN " + "pfcMeasure" + " ON " + "pfcMeasureID" + "=" + "measureID" + " WHERE " + "dateYear" + "=" + instance.get(Calendar.YEAR) + " AND " + "dateMonth" + "=" + instance.get(Calendar.MONTH) + " AND " + "dateMonthDay" + "=" + instance.get(Calendar.DATE), (String[])null);
            if (rawQuery.moveToFirst()) {
                intHolder.setFourth(rawQuery.getInt(rawQuery.getColumnIndex("total")));
                intHolder.setThird(rawQuery.getInt(rawQuery.getColumnIndex("measure")));
                intHolder.setFirst(rawQuery.getInt(rawQuery.getColumnIndex("water")));
            }
            // Read before close() because it runs on the same open connection. The slots hold:
            // first the measure's water, second the day's water value, third the measure's kCall,
            // fourth the day's energy total.
            intHolder.setSecond(WaterTable.getWaterValue(this.database, instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DATE)));
            rawQuery.close();
            this.close();
        }
        catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
        }
        return intHolder;
    }

    /**
     * Type 0 marks photos attached to an anthropometrics row. Returns an empty list when none
     * exist or on error.
     */
    public ArrayList getPhotoPaths(final int anthropometricsId) {
        final ArrayList<String> list = new ArrayList<String>();
        try {
            this.openDatabase();
            final String where = "photoTablePhotoType=0 AND photoTableTabletypeId=" + anthropometricsId;
            final String[] columns = { "photoTablePhotoPath" };
            final Cursor query = this.database.query("photoTable", columns, where, (String[])null, (String)null, (String)null, (String)null);
            if (query.moveToFirst()) {
                final int columnIndex = query.getColumnIndex("photoTablePhotoPath");
                do {
                    list.add(query.getString(columnIndex));
                } while (query.moveToNext());
            }
            query.close();
            this.close();
        }
        catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
        }
        return list;
    }

    public LastTrainingInfo getUnfinishedTrainingPlan() {
        final LastTrainingInfo lastTrainingInfo = new LastTrainingInfo();
        try {
            this.openDatabase();
            // Without ORDER BY, when several plans are unfinished, the one returned is whichever
            // row comes first. With none, the object stays as constructed.
            final Cursor query = this.database.query("completeTrainingPlans", (String[])null, "completeTrainingPlansTrainingFinished=0", (String[])null, (String)null, (String)null, (String)null);
            if (query.moveToFirst()) {
                lastTrainingInfo.set(query.getInt(query.getColumnIndex("completeTrainingPlansNumber")), query.getInt(query.getColumnIndex("completeTrainingPlansPlanNumber")), query.getString(query.getColumnIndex("completeTrainingPlansPlanName")), query.getInt(query.getColumnIndex("completeTrainingPlansTrainingNumber")), query.getString(query.getColumnIndex("completeTrainingPlansTrainingName")), query.getInt(query.getColumnIndex("completeLastTrainingPlansDateYear")), query.getInt(query.getColumnIndex("completeLastTrainingPlansDateMonth")), query.getInt(query.getColumnIndex("completeLastTrainingPlansDateMonthDay")), query.getInt(query.getColumnIndex("completeLastTrainingPlansDateTimeHour")), query.getInt(query.getColumnIndex("completeLastTrainingPlansDateTimeMin")));
            }
            query.close();
            this.close();
        }
        catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
        }
        return lastTrainingInfo;
    }

    public ArrayList getExerciseSummaries(final int completeNumber, final int planNumber, final int trainingNumber, final int exerciseNumber, final int approachNumber) {
        final ArrayList<Measurement> list = new ArrayList<Measurement>();
        try {
            this.openDatabase();
            int maxNumber = completeNumber;
            // latest completed session of this plan/training other than the given one
            final Cursor rawQuery = this.database.rawQuery("SELECT MAX(completeTrainingPlansNumber) AS maxV FROM completeTrainingPlans WHERE completeTrainingPlansPlanNumber=" + planNumber + " AND " + "completeTrainingPlansTrainingNumber" + "=" + trainingNumber + " AND " + "completeTrainingPlansNumber" + "<>" + completeNumber, (String[])null);
            if (rawQuery.moveToFirst()) {
                maxNumber = rawQuery.getInt(rawQuery.getColumnIndex("maxV"));
            }
            // Conditions on completeTrainingPlans sit in the LEFT JOIN's ON clause, not in WHERE,
            // so every measure of the exercise still yields a row when it has no past result. Such
            // rows carry value and extra value 0.000001 and number 0. Results count only when
            // value >= 0 or extra value > 0, from sessions up to maxNumber of the same plan,
            // training and approach.
            final Cursor rawQuery2 = this.database.rawQuery("SELECT " + "_trainingSummaryExercisesID" + "," + "trainingSummaryExercisesMeasureid" + "," + "IFNULL(completeTrainingPlansValue, 0.000001) AS completeTrainingPlansValue" + "," + "IFNULL(completeTrainingPlansExtraValue, 0.000001) AS completeTrainingPlansExtraValue" + "," + "IFNULL(completeTrainingPlansNumber, 0) AS completeTrainingPlansNumber" + " FROM " + "trainingExercises" + " JOIN " + "trainingSummaryExercises" + " ON " + "_trainingExercisesID" + "=" + "trainingSummaryExercisesExerciseID" + " LEFT JOIN " + "completeTrainingPlans" + " ON " + "completeTrainingPlansSummaryExerciseID" + "=" + "_trainingSummaryExercisesID" + " AND " + "completeTrainingPlansNumber" + "<=" + maxNumber + " AND (" + "completeTrainingPlansValue" + ">=0 OR " + "completeTrainingPlansExtraValue" + ">0)" + " AND " + "completeTrainingPlansPlanNumber" + "=" + planNumber + " AND " + "completeTrainingPlansTrainingNumber" + "=" + trainingNumber + " AND " + "completeTrainingPlansApproachNumber" + "=" + approachNumber + " WHERE " + "trainingExercisesExerciseNumber" + "=" + exerciseNumber + " ORDER BY " + "completeTrainingPlansNumber" + " DESC", (String[])null);
            if (rawQuery2.moveToFirst()) {
                final int columnIndex = rawQuery2.getColumnIndex("completeTrainingPlansNumber");
                final int columnIndex2 = rawQuery2.getColumnIndex("_trainingSummaryExercisesID");
                final int columnIndex3 = rawQuery2.getColumnIndex("trainingSummaryExercisesMeasureid");
                final int columnIndex4 = rawQuery2.getColumnIndex("completeTrainingPlansValue");
                final int columnIndex5 = rawQuery2.getColumnIndex("completeTrainingPlansExtraValue");
                int firstNumber = rawQuery2.getInt(columnIndex);
                // only rows of the most recent session
            readRows:
                while (true) {
                    list.add(new Measurement(rawQuery2.getInt(columnIndex2), rawQuery2.getInt(columnIndex3), -1.0, 0.0, rawQuery2.getDouble(columnIndex4), rawQuery2.getDouble(columnIndex5)));
                    if (rawQuery2.moveToNext()) {
                        if (firstNumber == rawQuery2.getInt(columnIndex)) {
                            continue readRows;
                        }
                        break readRows;
                    }
                    break;
                }
            }
            rawQuery2.close();
            this.close();
        }
        catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
        }
        return list;
    }

    public boolean insertComment(int type, int planId, int trainingId, int exerciseId, final String comment) {
        final Time time = new Time();
        time.setToNow();
        // the comment type decides which of the ids are kept
        if (type != 0) {
            if (type == 1) {
                exerciseId = -1;
            } else if (type == 2) {
                planId = -1;
                trainingId = -1;
            } else if (type != 3) {
                planId = -1;
                trainingId = -1;
                exerciseId = -1;
            }
        } else {
            trainingId = -1;
            exerciseId = -1;
        }
        try {
            this.openDatabase();
            final ContentValues contentValues = new ContentValues();
            contentValues.put("trainingPlanID", planId);
            contentValues.put("trainingID", trainingId);
            contentValues.put("exerciseID", exerciseId);
            contentValues.put("commentsDateYear", time.year);
            // Time.month is zero-based, matching the month convention used by the other date
            // columns.
            contentValues.put("commentsDateMonth", time.month);
            contentValues.put("commentsDateMonthDay", time.monthDay);
            contentValues.put("commentsDateTimeHour", time.hour);
            contentValues.put("commentsDateTimeMin", time.minute);
            contentValues.put("commentsComment", comment);
            this.database.insert("comments", (String)null, contentValues);
            this.close();
            return true;
        }
        catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
            return false;
        }
    }

    public ArrayList queryExerciseSummaries(SQLiteDatabase db, final int completeNumber, final int planNumber, final int trainingNumber, final int exerciseNumber, final int approachNumber) {
        final ArrayList<Measurement> list = new ArrayList<Measurement>();
        try {
            int maxNumber = completeNumber;
            // Same two queries as getExerciseSummaries, but on the caller's connection; this
            // method never opens or closes it, so the caller owns the database's lifetime.
            final Cursor rawQuery = db.rawQuery("SELECT MAX(completeTrainingPlansNumber) AS maxV FROM completeTrainingPlans WHERE completeTrainingPlansPlanNumber=" + planNumber + " AND " + "completeTrainingPlansTrainingNumber" + "=" + trainingNumber + " AND " + "completeTrainingPlansNumber" + "<>" + completeNumber, (String[])null);
            if (rawQuery.moveToFirst()) {
                maxNumber = rawQuery.getInt(rawQuery.getColumnIndex("maxV"));
            }
            final Cursor rawQuery2 = db.rawQuery("SELECT " + "_trainingSummaryExercisesID" + "," + "trainingSummaryExercisesMeasureid" + "," + "IFNULL(completeTrainingPlansValue, 0.000001) AS completeTrainingPlansValue" + "," + "IFNULL(completeTrainingPlansExtraValue, 0.000001) AS completeTrainingPlansExtraValue" + "," + "IFNULL(completeTrainingPlansNumber, 0) AS completeTrainingPlansNumber" + " FROM " + "trainingExercises" + " JOIN " + "trainingSummaryExercises" + " ON " + "_trainingExercisesID" + "=" + "trainingSummaryExercisesExerciseID" + " LEFT JOIN " + "completeTrainingPlans" + " ON " + "completeTrainingPlansSummaryExerciseID" + "=" + "_trainingSummaryExercisesID" + " AND " + "completeTrainingPlansNumber" + "<=" + maxNumber + " AND (" + "completeTrainingPlansValue" + ">=0 OR " + "completeTrainingPlansExtraValue" + ">0)" + " AND " + "completeTrainingPlansPlanNumber" + "=" + planNumber + " AND " + "completeTrainingPlansTrainingNumber" + "=" + trainingNumber + " AND " + "completeTrainingPlansApproachNumber" + "=" + approachNumber + " WHERE " + "trainingExercisesExerciseNumber" + "=" + exerciseNumber + " ORDER BY " + "completeTrainingPlansNumber" + " DESC", (String[])null);
            if (rawQuery2.moveToFirst()) {
                final int columnIndex = rawQuery2.getColumnIndex("completeTrainingPlansNumber");
                final int columnIndex2 = rawQuery2.getColumnIndex("_trainingSummaryExercisesID");
                final int columnIndex3 = rawQuery2.getColumnIndex("trainingSummaryExercisesMeasureid");
                final int columnIndex4 = rawQuery2.getColumnIndex("completeTrainingPlansValue");
                final int columnIndex5 = rawQuery2.getColumnIndex("completeTrainingPlansExtraValue");
                int firstNumber = rawQuery2.getInt(columnIndex);
            readRows:
                while (true) {
                    list.add(new Measurement(rawQuery2.getInt(columnIndex2), rawQuery2.getInt(columnIndex3), -1.0, 0.0, rawQuery2.getDouble(columnIndex4), rawQuery2.getDouble(columnIndex5)));
                    if (rawQuery2.moveToNext()) {
                        if (firstNumber == rawQuery2.getInt(columnIndex)) {
                            continue readRows;
                        }
                        break readRows;
                    }
                    break;
                }
            }
            rawQuery2.close();
        }
        catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
        }
        return list;
    }

    public boolean insertValues(final String table, final ContentValues contentValues) {
        try {
            this.openDatabase();
            // true only means no SQLiteException was thrown; the row id from insert is not
            // checked. The finally block closes the database on both paths.
            this.database.insert(table, (String)null, contentValues);
            return true;
        }
        catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
            return false;
        }
        finally {
            this.close();
        }
    }

    public boolean insertFoodEntry(final int year, final int month, final int monthDay, final int dayOfWeek, final int hour, final int min, final int pfcMeasureID, final int eatingNum, final String eatingName, final FoodEntry foodEntry, final int eatingProductNum) {
        try {
            // Looked up before openDatabase is called here; the food row is then tied to that
            // eating id.
            final int foodEatingId = this.getFoodEatingId(year, month, monthDay, eatingNum);
            final ContentValues contentValues = new ContentValues();
            contentValues.put("foodEatingId", foodEatingId);
            contentValues.put("dateYear", year);
            contentValues.put("dateMonth", month);
            contentValues.put("dateMonthDay", monthDay);
            contentValues.put("weekDay", dayOfWeek);
            contentValues.put("eatingTimeHour", hour);
            contentValues.put("eatingTimeMin", min);
            contentValues.put("pfcMeasureID", pfcMeasureID);
            contentValues.put("eatingNum", eatingNum);
            contentValues.put("eatingName", eatingName);
            contentValues.put("eatingProductNum", eatingProductNum);
            contentValues.put("productName", foodEntry.name);
            contentValues.put("productProtein", roundTo(foodEntry.protein, 1));
            contentValues.put("productFat", roundTo(foodEntry.fat, 1));
            contentValues.put("productCarbs", roundTo(foodEntry.carbs, 1));
            contentValues.put("productKCal", roundTo(foodEntry.kcal, 1));
            // Stored weight is the whole serving: a 150 g portion eaten twice gives 300 before
            // roundTo.
            contentValues.put("productWeight", roundTo(foodEntry.portionWeight * foodEntry.portionCount, 1));
            contentValues.put("extraField", foodEntry.getExtraField());
            AppLog.trace("EXTRA", "write in db insertDataFromFoodThree, e:" + foodEntry.getExtraField());
            this.openDatabase();
            this.database.insert("food", (String)null, contentValues);
            this.close();
            return true;
        }
        catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
            return false;
        }
    }

    /**
     * One deleteRow call per id, in array order; an empty array does nothing.
     */
    public void deleteRows(final int[] array) {
        for (int i = 0; i < array.length; ++i) {
            this.deleteRow(array[i]);
        }
    }

    /**
     * Uses this.database without opening or closing it, so the caller must already hold it open.
     * Returns -1 when the day has no food and no default is stored, or when the query throws.
     */
    public int getPfcMeasureId(final int year, final int month, final int monthDay) {
        int measureId = -1;
        try {
            // Takes the measure from any one food row of that day, as LIMIT 1 has no ORDER BY.
            final String string = "SELECT pfcMeasureID FROM " + "food" + " WHERE " + "dateYear" + "=" + year + " and " + "dateMonth" + "=" + month + " and " + "dateMonthDay" + "=" + monthDay + " LIMIT 1";
            final Cursor rawQuery = this.database.rawQuery(string, (String[])null);
            if (rawQuery.moveToFirst()) {
                measureId = rawQuery.getInt(rawQuery.getColumnIndex("pfcMeasureID"));
            }
            else {
                measureId = -1;
            }
            // fall back to the default measure when the day has no food yet
            measureId = measureId == -1 ? AppPreferences.getIntWithDefault(this.context, "defaultPFCMeasureID", -1) : measureId;
            rawQuery.close();
        }
        catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
        }
        return measureId;
    }

    public long insertAnthropometrics(final AnthropometricData anthropometricData, final Calendar calendar, final ArrayList<String> list) {
        try {
            this.openDatabase();
            final ContentValues contentValues = new ContentValues();
            contentValues.put("cydebexRost", anthropometricData.height);
            contentValues.put("cydebexVes", anthropometricData.weight);
            contentValues.put("cydebexSheya", anthropometricData.neck);
            contentValues.put("cydebexGrudVdoh", anthropometricData.chestInhale);
            contentValues.put("cydebexGrudVidoh", anthropometricData.chestExhale);
            contentValues.put("cydebexGrudNormal", anthropometricData.chestNormal);
            contentValues.put("cydebexTaliya", anthropometricData.waist);
            contentValues.put("cydebexPlecho", anthropometricData.upperArm);
            contentValues.put("cydebexPlechoRight", anthropometricData.upperArmRight);
            contentValues.put("cydebexPredpleche", anthropometricData.forearm);
            contentValues.put("cydebexPredplecheRight", anthropometricData.forearmRight);
            contentValues.put("cydebexBedro", anthropometricData.thigh);
            contentValues.put("cydebexBedroRight", anthropometricData.thighRight);
            contentValues.put("cydebexGolen", anthropometricData.shin);
            contentValues.put("cydebexGolenRight", anthropometricData.shinRight);
            // Calendar fields 1, 2, 5, 11 and 12 are YEAR, MONTH (zero-based), DAY_OF_MONTH,
            // HOUR_OF_DAY and MINUTE.
            contentValues.put("cydebexYear", calendar.get(1));
            contentValues.put("cydebexMonth", calendar.get(2));
            contentValues.put("cydebexMonthDay", calendar.get(5));
            contentValues.put("cydebexHour", calendar.get(11));
            contentValues.put("cydebexMin", calendar.get(12));
            final long insert = this.database.insert("cydebex", (String)null, contentValues);
            // Photos are linked by type 0 and the new row id, which is what getPhotoPaths reads
            // back. The long id is cast to int here. If the insert fails without throwing, it
            // returns -1, the photos are stored under -1, and -1 is returned.
            for (final String s : list) {
                final ContentValues contentValues2 = new ContentValues();
                contentValues2.put("photoTablePhotoType", 0);
                contentValues2.put("photoTableTabletypeId", (int)insert);
                contentValues2.put("photoTablePhotoPath", s);
                this.database.insert("photoTable", (String)null, contentValues2);
            }
            this.close();
            return insert;
        }
        catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
            return -1L;
        }
    }

    public Map getProductWeightsByDay(final int year, final int month, final int monthDay) {
        final HashMap<String, Float> hashMap = new HashMap<String, Float>();
        try {
            this.openDatabase();
            // GROUP BY gives one row per product name, so map keys never collide and each weight
            // is that product's total for the day, narrowed to float.
            final Cursor rawQuery = this.database.rawQuery("select productName, SUM(productWeight) AS productWeight from food where dateYear=" + year + " and " + "dateMonth" + "=" + month + " and " + "dateMonthDay" + "=" + monthDay + " GROUP BY " + "productName", (String[])null);
            if (rawQuery.moveToFirst()) {
                final int columnIndex = rawQuery.getColumnIndex("productName");
                final int columnIndex2 = rawQuery.getColumnIndex("productWeight");
                do {
                    hashMap.put(rawQuery.getString(columnIndex), (float)rawQuery.getDouble(columnIndex2));
                } while (rawQuery.moveToNext());
            }
            rawQuery.close();
        }
        catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
        }
        // Outside the try, so the database is closed even when the query throws.
        this.close();
        return hashMap;
    }

    public boolean insertTrainingExercises(final int exerciseNumber, final ArrayList list, final int languageNumber) {
        try {
            this.openDatabase();
            int number = exerciseNumber;
            int index = 0;
            // -1 means: append as a new exercise number
            if (exerciseNumber == -1) {
                final Cursor rawQuery = this.database.rawQuery("SELECT MAX(" + "trainingExercisesExerciseNumber" + ") AS maxID  FROM " + "trainingExercises", (String[])null);
                if (rawQuery.moveToFirst()) {
                    number = rawQuery.getInt(rawQuery.getColumnIndex("maxID")) + 1;
                }
                else {
                    number = 0;
                }
            }
            // Ids are written explicitly, so the next free ones are taken as MAX + 1. MAX returns
            // one row even on an empty table, so the 0 branches are reached only when the cursor
            // itself has no row.
            final Cursor rawQuery2 = this.database.rawQuery("SELECT MAX(" + "_trainingExercisesID" + ") AS maxID  FROM " + "trainingExercises", (String[])null);
            int exerciseId;
            if (rawQuery2.moveToFirst()) {
                exerciseId = rawQuery2.getInt(rawQuery2.getColumnIndex("maxID")) + 1;
            }
            else {
                exerciseId = 0;
            }
            final Cursor rawQuery3 = this.database.rawQuery("SELECT MAX(" + "_trainingSummaryExercisesID" + ") AS maxID  FROM " + "trainingSummaryExercises", (String[])null);
            int summaryId;
            if (rawQuery3.moveToFirst()) {
                summaryId = rawQuery3.getInt(rawQuery3.getColumnIndex("maxID")) + 1;
            }
            else {
                summaryId = 0;
            }
            // Runs once: every item gets its own exercise id but shares one exercise number and
            // language number, and summary ids run on consecutively across all items. Example: max
            // exercise id 9, max summary id 20, two items with 2 and 3 measures give exercise ids
            // 10 and 11 and summary ids 21 to 25.
            while (true) {
                while (index < list.size()) {
                    final ExerciseItem item = (ExerciseItem) list.get(index);
                    final ContentValues contentValues = new ContentValues();
                    contentValues.put("_trainingExercisesID", exerciseId);
                    contentValues.put("trainingExercisesExerciseNumber", number);
                    contentValues.put("trainingExercisesExerciseName", item.name);
                    contentValues.put("trainingExercisesMuscleGroupID", item.muscleGroupId);
                    // Null and empty biomech are both stored as an empty string.
                    if (item.biomech != null && item.biomech.length() != 0) {
                        contentValues.put("trainingExercisesBiomech", item.biomech);
                    }
                    else {
                        contentValues.put("trainingExercisesBiomech", "");
                    }
                    contentValues.put("trainingExercisesLanguageNumber", languageNumber);
                    this.database.insert("trainingExercises", (String)null, contentValues);
                    for (int i = 0; i < item.measures.size(); ++i) {
                        final ContentValues contentValues2 = new ContentValues();
                        contentValues2.put("_trainingSummaryExercisesID", summaryId);
                        contentValues2.put("trainingSummaryExercisesExerciseID", exerciseId);
                        contentValues2.put("trainingSummaryExercisesMeasureid", ((ExerciseMeasure) item.measures.get(i)).measureId);
                        this.database.insert("trainingSummaryExercises", (String)null, contentValues2);
                        ++summaryId;
                    }
                    ++exerciseId;
                    ++index;
                }
                this.close();
                return true;
            }
        }
        catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
            return false;
        }
    }
}
