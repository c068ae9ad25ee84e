package app.database2;

import aa.b_2;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import app.common2.AppLog;
import app.common2.EventUtil;
import app.model.food.FoodItemData;
import java.util.LinkedHashMap;
import java.util.Map;
import bridetec.ui.Xbb;

public class MainDataBaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "MainDataBaseHelper";
    /**
     * Prefix for the error messages written by logDbError.
     */
    private static final String REQUEST_ONTIMEOUT = "[MAIN DB] ";
    private Context context;
    private SQLiteDatabase database;
    /**
     * Created without IF NOT EXISTS, so running it on a database that already has a food table
     * fails. pfcMeasure and restingTimeTable do use IF NOT EXISTS. foodEatingId defaults to -1 and
     * the uid columns default to an empty string.
     */
    private final String foodTableSql = "create table food("
            + "_id integer primary key autoincrement, "
            + "foodEatingId INTEGER DEFAULT -1,"
            + "dateYear integer, "
            + "dateMonth integer, "
            + "dateMonthDay integer, "
            + "weekDay integer, "
            + "pfcMeasureID integer, "
            + "eatingNum integer, "
            + "eatingProductNum integer, "//номер еды и номер частей
            + "eatingName text, "
            + "eatingTimeHour integer, "
            + "eatingTimeMin integer, "
            + "productName text, "
            + "productProtein real, "
            + "productFat real, "
            + "productCarbs real, "
            + "productKCal real, "
            + "extraField TEXT,"
            + "uid TEXT DEFAULT '',"
            + "productUid TEXT DEFAULT '',"
            + "productWeight real);"
            ;

    private final String cardioTable = "create table IF NOT EXISTS pfcMeasure("
            + "_id integer primary key autoincrement, "
            + "measureID integer, "
            + "name text, "
            + "protein real, "
            + "fat real, "
            + "carbs real, "
            + "kCall real,"
            + "pfcMeasureWater INTEGER DEFAULT 0,"
            + "pfcMeasureCreateDate INTEGER DEFAULT 0,"
            + "pfcMeasureActivateDate INTEGER DEFAULT 0,"
            + "pfcMeasureGroupId TEXT DEFAULT '',"
            + "pfcMeasureUid TEXT DEFAULT '');"
            ;


    /**
     * Holds the CREATE statement for trainingUnits. The id is a plain INTEGER PRIMARY KEY without
     * AUTOINCREMENT, so SQLite may reuse the id of a deleted last row.
     */
    private final String databaseName = "CREATE TABLE trainingUnits(" +
            "_trainingUnitsID INTEGER PRIMARY KEY," +
            "trainingUnitsLongName TEXT," +
            "trainingUnitsShortName TEXT," +
            "trainingUnitsLanguageNumber INTEGER" +
            ");";

    private final String databaseName2 = "CREATE TABLE trainingMeasures(" +
            "_trainingMeasuresID INTEGER PRIMARY KEY," +
            "trainingMeasuresMeasureName TEXT," +
            "trainingMeasuresUnitID INTEGER," +
            "trainingMeasuresLanguageNumber INTEGER" +
            ");";

    private final String columnName = "CREATE TABLE muscleGroups(" +
            "_muscleGroupsID INTEGER PRIMARY KEY," +
            "muscleGroupsMuscleGroupName TEXT," +
            "muscleGroupsLanguageNumber INTEGER" +
            ");";

    private final String trainingExercisesTableSql = "CREATE TABLE trainingExercises(" +
            "_trainingExercisesID INTEGER PRIMARY KEY," +
            "trainingExercisesExerciseNumber INTEGER," +
            "trainingExercisesExerciseName TEXT," +
            "trainingExercisesMuscleGroupID INTEGER," +
            "trainingExercisesBiomech TEXT DEFAULT ''," +
            "trainingExercisesLanguageNumber INTEGER" +
            ");";

    private final String trainingSummaryExercisesTableSql = "CREATE TABLE trainingSummaryExercises(" +
            "_trainingSummaryExercisesID INTEGER PRIMARY KEY," +
            "trainingSummaryExercisesExerciseID INTEGER," +
            "trainingSummaryExercisesMeasureid INTEGER" +
            ");";

    /**
     * Holds the CREATE statement for trainingPlans. The last-training date and time columns
     * default to 0.
     */
    private final String dbPath  = "CREATE TABLE trainingPlans(" +
            "_trainingPlansID INTEGER PRIMARY KEY AUTOINCREMENT," +
            "trainingPlansTrainingGlobalID INTEGER DEFAULT 0," +
            "trainingPlansTrainingPlanNumber INTEGER," +
            "trainingPlansTrainingPlanName TEXT," +
            "trainingPlansTrainingNumber INTEGER," +
            "trainingPlansTrainingName TEXT," +
            "trainingPlansFirstTrainingDateYear INTEGER," +
            "trainingPlansFirstTrainingDateMonth INTEGER," +
            "trainingPlansFirstTrainingDateMonthDay INTEGER," +
            "trainingPlansFirstTrainingDateTimeHour INTEGER," +
            "trainingPlansFirstTrainingDateTimeMin INTEGER," +
            "trainingPlansNextTrainingDateRepeatValue INTEGER," +
            "trainingPlansLastTrainingDateYear INTEGER DEFAULT 0," +
            "trainingPlansLastTrainingDateMonth INTEGER DEFAULT 0," +
            "trainingPlansLastTrainingDateMonthDay INTEGER DEFAULT 0," +
            "trainingPlansLastTrainingDateTimeHour INTEGER DEFAULT 0," +
            "trainingPlansLastTrainingDateTimeMin INTEGER DEFAULT 0," +
            "trainingPlansSummaryExerciseID INTEGER," +
            "trainingPlansApproachNumber INTEGER," +
            "trainingPlansValue REAL," +
            "trainingPlansExercisePosition INTEGER DEFAULT 0" +
            ");";

    /**
     * The training time defaults to -1, and the extra value, finished flags and position default
     * to 0.
     */
    private final String completeTrainingPlansTableSql  = "CREATE TABLE completeTrainingPlans(" +
            "_completeTrainingPlansID INTEGER PRIMARY KEY AUTOINCREMENT," +
            "completeTrainingPlansNumber INTEGER," +
            "completeTrainingPlansPlanNumber INTEGER," +
            "completeTrainingPlansPlanName TEXT," +
            "completeTrainingPlansTrainingNumber INTEGER," +
            "completeTrainingPlansTrainingName TEXT," +
            "completeLastTrainingPlansDateYear INTEGER," +
            "completeLastTrainingPlansDateMonth INTEGER," +
            "completeLastTrainingPlansDateMonthDay INTEGER," +
            "completeLastTrainingPlansDateTimeHour INTEGER," +
            "completeLastTrainingPlansDateTimeMin INTEGER," +
            "completeLastTrainingPlansTrainingTime REAL DEFAULT -1," +
            "completeTrainingPlansSummaryExerciseID INTEGER," +
            "completeTrainingPlansApproachNumber INTEGER," +
            "completeTrainingPlansValue REAL," +
            "completeTrainingPlansExtraValue REAL DEFAULT 0," +
            "completeTrainingPlansApproachFinished INTEGER DEFAULT 0," +
            "completeTrainingPlansTrainingFinished INTEGER DEFAULT 0," +
            "completeTrainingPlansExercisePosition INTEGER DEFAULT 0" +
            ");";

    private final String commentsTableSql = "CREATE TABLE comments(" +
            "_commentsID INTEGER PRIMARY KEY AUTOINCREMENT," +
            "trainingPlanID INTEGER," +
            "trainingID INTEGER," +
            "exerciseID INTEGER," +
            "commentsDateYear INTEGER," +
            "commentsDateMonth INTEGER," +
            "commentsDateMonthDay INTEGER," +
            "commentsDateTimeHour INTEGER," +
            "commentsDateTimeMin INTEGER," +
            "commentsComment TEXT" +
            ");";

    private final String cydebexTableSql = "CREATE TABLE cydebex(" +
            "_cydebexID INTEGER PRIMARY KEY AUTOINCREMENT," +
            "cydebexVes REAL DEFAULT 0," +
            "cydebexRost REAL DEFAULT 0," +
            "cydebexSheya REAL DEFAULT 0," +
            "cydebexGrudVdoh REAL DEFAULT 0," +
            "cydebexGrudVidoh REAL DEFAULT 0," +
            "cydebexGrudNormal REAL DEFAULT 0," +
            "cydebexTaliya REAL DEFAULT 0," +
            "cydebexPlecho REAL DEFAULT 0," +
            "cydebexPlechoRight REAL DEFAULT 0," +
            "cydebexPredpleche REAL DEFAULT 0," +
            "cydebexPredplecheRight REAL DEFAULT 0," +
            "cydebexBedro REAL DEFAULT 0," +
            "cydebexBedroRight REAL DEFAULT 0," +
            "cydebexGolen REAL DEFAULT 0," +
            "cydebexGolenRight REAL DEFAULT 0," +
            "cydebexYear INTEGER," +
            "cydebexMonth INTEGER," +
            "cydebexMonthDay INTEGER," +
            "cydebexHour INTEGER," +
            "cydebexMin INTEGER" +
            ");";

    /**
     * AN and time default to -1 for rows inserted without them.
     */
    private final String restingTimeTableSql = "CREATE TABLE IF NOT EXISTS restingTimeTable(" +
            "_restingTimeTableID INTEGER PRIMARY KEY AUTOINCREMENT," +
            "restingTimeTableNTP INTEGER," +
            "restingTimeTableNT INTEGER," +
            "restingTimeTableEN INTEGER," +
            "restingTimeTableAN INTEGER DEFAULT -1," +
            "restingTimeTableTime REAL DEFAULT -1" +
            ");";
    private b_2 syncSubscription;
    /**
     * The shown write happens inside closeDb's lock, while reads elsewhere take no lock. volatile
     * makes the latest name visible across threads.
     */
    private volatile String currentWorker = "init";
    private final Object lock = new Object();

    public static String callerClassName() {
        StackTraceElement[] stElements = Thread.currentThread().getStackTrace();
        // Index 0 is normally the Thread.getStackTrace frame itself. The loop skips frames of this
        // exact class and of classes whose name starts with java.lang.Thread, so the first other
        // frame is taken as the caller. Nested classes such as MainDataBaseHelper$1 have a
        // different name and would be returned. Returns null when every frame is filtered out.
        for (int i=1; i<stElements.length; i++) {
            StackTraceElement ste = stElements[i];
            if (!ste.getClassName().equals(MainDataBaseHelper.class.getName())
                    && ste.getClassName().indexOf("java.lang.Thread") != 0) {
                return ste.getClassName();
            }
        }
        return null;
    }

    private void logDbError(final String request) {
        String pending = request;
        // currentWorker is volatile and read once, so the message shows the worker at that moment
        // even if another thread changes it.
        String stuck = currentWorker;
        String errorMsg = REQUEST_ONTIMEOUT + "pending[" + pending + "], stuck[" + stuck +"]";
        AppLog.error(TAG, errorMsg);
        Xbb.getInstance().logCustomEvent("DbError", errorMsg);
        // The helper is closed after every reported error.
        close();
    }

    public MainDataBaseHelper(Context context) {
        // Version 20 under the name xbbdatabase. Raising the version makes SQLiteOpenHelper run
        // its upgrade path on existing databases.
        super(context, "xbbdatabase", null, 20);
        this.context = context;
    }

    public MainDataBaseHelper(Context context, String path) {
        // Same version as above. path is passed as the database name, so an absolute path opens a
        // file outside the default databases directory.
        super(context, path, null, 20);
        this.context = context;
    }

    // Orders items by time of day, latest first
    private static int compareTimes(FoodItemData a, FoodItemData b) {
        // Both times are turned into minutes since midnight, so 13:05 is 785 and 09:40 is 580. b
        // and a are swapped in the compare, so 13:05 sorts first.
        int diff_b = b.hour * 60 + b.minute;
        int diff_a = a.hour * 60 + a.minute;
        return Integer.compare(diff_b, diff_a);
    }

    private void onTimeout(final String request, final Long timeout) {
        logDbError("Observable timeout, " + request);
    }

    private void closeDb() {
        AppLog.info(TAG, "DB:closeDB db:" + database);
        // Everything below runs under lock, so two calls to closeDb cannot interleave.
        synchronized (lock) {
            if (syncSubscription != null && !syncSubscription.c())
                syncSubscription.e();
            if (database != null && database.isOpen()) {
                database.close();
                // Ready state is cleared only when an open database was actually closed.
                Xbb.getInstance().clearReady();
            }
            // Cleared even when the handle was already closed, so later code sees null rather than
            // a closed database.
            database = null;
            // Logged before the overwrite so the entry names the worker that last held the
            // database.
            AppLog.info(TAG, "DB:<< endWork:" + currentWorker);
            currentWorker = "closeDB";
        }
    }

    // Rounds half up to z decimal places
    public static double roundTo(double d, int z){
        // The value is scaled as a float, so only about seven significant digits survive. For d =
        // 3.14159 and z = 2, c is 100 and r is about 314.159. The fraction 0.159 is below 0.5, so
        // the result is 3.14.
        float r =(float)d;
        // c starts at 10 and the loop runs z - 1 times, so c is 10^z for z of 1 or more, while z
        // of 0 or below still scales by 10.
        int c = 10;
        for (int i = 1; i < z; i++) {
            c *= 10;
        }
        r *= c;
        float r2 = r - (int)r;
        int r3 = (r2 >= 0.5f)? (int)(r + 1.0f) : (int)r;
        return (double) r3 / c;
    }

    private void deleteRestingByNtp(int ntp) {
        try {
            String s;
            // ntp is an int, so the concatenated where clause can only hold a number.
            s = "restingTimeTableNTP=" + ntp;
            openDatabase();
            database.delete("restingTimeTable", s, null);
            close();
        }
        catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
        }
    }

    private void deleteRestingByNtAndNt(int ntp, int nt) {
        try {
            String s;
            s = "restingTimeTableNTP=" + ntp + " AND restingTimeTableNT=" + nt;
            openDatabase();
            database.delete("restingTimeTable", s, null);
            close();
        }
        catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
        }
    }

    private void deleteRestingByEn(int en) {
        try {
            String s;
            s = "restingTimeTableEN=" + en;
            openDatabase();
            database.delete("restingTimeTable", s, null);
            close();
        }
        catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
        }
    }

    // Probes tables and columns added by upgrades 13-16 and reports which of them are usable
    private Map  checkUnsuccessfulUpdates() {
        AppLog.info(TAG, "getUnsuccessUpdatedMap");

        // Each probe sits in its own try, so a missing table or column marks only that upgrade
        // false and the others still run. Querying a missing table or column throws, and that is
        // the signal used here.
        openDatabase();
        // LinkedHashMap keeps the insertion order 16, 15, 14, 13. The keys are boxed Integers and
        // the values are Booleans.
        Map result = new LinkedHashMap();
        Cursor mainCursor;

        try{
            mainCursor = database.query("userWater", null, null, null, null, null, null);
            // The cursor is closed at once. Only whether the query succeeds matters, not the rows.
            mainCursor.close();
            result.put(16, true);
            AppLog.trace(Integer.toString(16) + " done");
        }catch (Throwable e){
            Xbb.getInstance().onError(e);
            result.put(16, false);
            AppLog.trace(Integer.toString(16) + " error");
            Xbb.getInstance().logEvent(EventUtil.TrackedEvent.UpdateUnsuccess16);
        }

        try{
            mainCursor = database.query("cardioExerciseHistory", null, null, null, null, null, null);
            mainCursor.close();
            // Both cardio tables must exist for 15 to count as done.
            mainCursor = database.query("cardioExercise", null, null, null, null, null, null);
            mainCursor.close();
            result.put(15, true);
            AppLog.trace(Integer.toString(15) + " done");
        }catch (Throwable e){
            Xbb.getInstance().onError(e);
            result.put(15, false);
            AppLog.trace(Integer.toString(15) + " error");
            Xbb.getInstance().logEvent(EventUtil.TrackedEvent.UpdateUnsuccess15);
        }

        try{
            mainCursor = database.query("food", new String[]{"extraField"}, null, null, null, null, null);
            mainCursor.close();
            result.put(14, true);
            AppLog.trace(Integer.toString(14) + " done");
        }catch (Throwable e){
            Xbb.getInstance().onError(e);
            result.put(14, false);
            AppLog.trace(Integer.toString(14) + " error");
            Xbb.getInstance().logEvent(EventUtil.TrackedEvent.UpdateUnsuccess14);
        }

        try{
            mainCursor = database.query("pfcMeasure", new String[]{"pfcMeasureCreateDate"}, null, null, null, null, null);
            mainCursor.close();
            // All three columns must exist. The first missing one skips the remaining queries and
            // records 13 as false.
            mainCursor = database.query("pfcMeasure", new String[]{"pfcMeasureActivateDate"}, null, null, null, null, null);
            mainCursor.close();
            mainCursor = database.query("pfcMeasure", new String[]{"pfcMeasureGroupId"}, null, null, null, null, null);
            mainCursor.close();
            result.put(13, true);
            AppLog.trace(Integer.toString(13) + " done");
        }catch (Throwable e){
            Xbb.getInstance().onError(e);
            result.put(13, false);
            AppLog.trace(Integer.toString(13) + " error");
            Xbb.getInstance().logEvent(EventUtil.TrackedEvent.UpdateUnsuccess13);
        }

        AppLog.info(TAG, "close getUnsuccessUpdatedMap");
        close();
        return result;
    }

    public void deleteCompleteTrainingPlans(int trainingPlansNumber, int idSummaryExercises, int approach){
        try{
            openDatabase();
            // idSummaryExercises is matched against trainingExercisesExerciseNumber. The subquery
            // maps that exercise number to every summary exercise id linked to it, so all such
            // rows for this plan number and approach are removed.
            String complete = "DELETE FROM completeTrainingPlans WHERE " +
                    "completeTrainingPlansNumber="+trainingPlansNumber +
                    " AND completeTrainingPlansApproachNumber="+approach +
                    " AND completeTrainingPlansSummaryExerciseID IN( SELECT _trainingSummaryExercisesID FROM " +
                    "trainingSummaryExercises,trainingExercises WHERE " +
                    "trainingSummaryExercisesExerciseID=_trainingExercisesID AND " +
                    "trainingExercisesExerciseNumber="+idSummaryExercises+")";

            // execSQL returns nothing, so the number of deleted rows is not available.
            database.execSQL(complete);

            close();
        }catch (SQLiteException e){

            Xbb.getInstance().onError(e);}
    }

}
