package app.database2;

import io.reactivex.disposables.Disposable;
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
import android.content.ContentValues;
import android.text.format.Time;
import app.common2.AppUtils;
import java.util.ArrayList;
import java.util.Arrays;
import app.model.WeightedTotals;
import app.training2.ChildHolder;
import app.training2.ExerciseItem;
import app.training2.MeasureValue;
import app.common2.DateTimeUtils;
import com.bridetec.lite.R;
import java.util.Calendar;
import app.items.ActivityItem;
import app.model.TrainingSession;
import app.model.MonthlyDelta;
import app.model.WorkoutDay;
import app.spinner.TimeUnitItem;
import app.comments.CommentItem;
import app.exercise.groups.GroupedExerciseList;
import app.exercise.groups.Training;
import io.reactivex.Observable;
import java.util.concurrent.TimeUnit;
import bridetec.main.receiver.AlarmReceiver;
import app.common.DayEntry;
import app.common.Interval;
import app.ui.pfc2.PfcListItem;
import spinner.SpinnerItemData;
import bridetec.ui.screens.food.mealDetails.FoodThreeAdapterData;
import android.app.AlarmManager;
import app.food.FoodEntry;
import app.ui.training.Exercise;
import app.ui.training.ExerciseGroup;
import app.cardio.CardioExerciseHistory;
import app.training.ApproachGroup;
import app.training.ExerciseMeasure;
import app.training.Measurement;
import app.training.TrainingItem;
import app.training.model.ExerciseEntry;
import app.training.model.SetMeasure;
import app.training.model.TrainingExercise;
import app.history.ApproachDetail;
import app.history.TrainingRecord;
import training.history.TrainingHistoryItem;
import app.database.WaterTable;
import java.util.GregorianCalendar;
import app.training.plans.TrainingPlanItem;
import bridetec.ui.screens.food.dailyStatistic.tabsFragment.DailyMicroModel;
import java.util.Collections;
import java.util.HashMap;
import app.training.TrainingResultSummary;
import app.training2.ExerciseInfo;
import app.training2.MeasureItem;
import bridetec.ui.screens.cydebex.createNew.AntroCustomField;
import app.ui.adapter.ViewState;
import java.util.Iterator;
import java.util.Set;
import app.cardio.CardioExercise;
import training.PlanExporter;
import app.database.PfcMeasureTable;
import app.storage.UserAntroTable;
import app.storage.UserAntroValuesTable;
import app.storage.UserWaterTable;
import app.storage.UtensilTable;
import app.common2.AppPreferences;
import app.holder.IntHolder;
import app.training.LastTrainingInfo;
import cydebex.AnthropometricData;
import cydebex.CydebexItem;

/**
 * Reads and writes the app's SQLite tables. Anthropometric and food dates are stored as separate
 * year, 0-based month, day, hour and minute columns.
 *
 * Each public method here except getCardioHistory opens database through openDatabase and calls close()
 * when done. Numeric arguments are concatenated straight into the SQL text.
 *
 * Each public method opens the database with openDatabase and closes it with close() before
 * returning, except queryTable, which reads through whatever connection is already open. SQL is
 * assembled by concatenating the int parameters into the query text.
 *
 * Helper for the app's SQLite tables. Each public method calls openDatabase() to set the shared
 * database field, works on it, and calls close() before returning, so one call should finish
 * before the next one opens.
 *
 * Each public method opens the database and closes it through close(). Most methods report an
 * SQLiteException to Xbb and return a default (-1, 0, false or an empty list) instead of throwing.
 * WHERE clauses are built by concatenating the numeric arguments.
 *
 * Helper that owns a single SQLiteDatabase handle. Most public methods open it before querying and
 * close it before returning.
 *
 * Owns the schema of the main database. A fresh install gets the latest schema from onCreate, and
 * an existing file is brought forward by the version blocks in onUpgrade, so every column or table
 * added by an upgrade step must also appear in onCreate.
 *
 * Each public method except getPfcMeasureId and queryExerciseSummaries opens the shared database
 * itself and closes it before returning. SQLiteException is reported to Xbb and turned into an
 * empty or default result, never rethrown.
 *
 * Each public method opens the database, runs its queries and closes it again. An SQLiteException
 * is passed to Xbb.getInstance().onError and the method returns its default: an empty or partly
 * filled list, or false.
 */
@SuppressWarnings("ALL")
public class MainDataBaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "MainDataBaseHelper";
    /**
     * Prefix for the error messages written by logDbError.
     */
    private static final String REQUEST_ONTIMEOUT = "[MAIN DB] ";
    /**
     * context is used here to read the label strings for stopwatch and timer sets.
     */
    private Context context;
    /** открытая база данных */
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
    private Disposable syncSubscription;
    /**
     * The shown write happens inside closeDb's lock, while reads elsewhere take no lock. volatile
     * makes the latest name visible across threads. It is compared with the caller's class name in
     * close().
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
    private static int compareEatingTimes(FoodItemData a, FoodItemData b) {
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
            if (syncSubscription != null && !syncSubscription.isDisposed())
                syncSubscription.dispose();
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

    private void deleteRestingByNtpAndNt(int ntp, int nt) {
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
                    items.add(new app.model.AnthropometricData(cursor.getInt(yearIndex), cursor.getInt(monthIndex), cursor.getInt(monthDayIndex), cursor.getInt(hourIndex), cursor.getInt(minIndex), cursor.getDouble(valIndex)));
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
                // approaches writes one row per summaryExerciseIds entry. An exercise with neither writes
                // nothing.
                if (((ExerciseItem) aColl.get(k)).subItems.size() > 0) {
                    for (int l = 0; l < ((ExerciseItem) aColl.get(k)).subItems.size(); l++) {

                        //Отправляем данные об упражнении в таблицу restingTimeTable
                        if (((ChildHolder) ((ExerciseItem) aColl.get(k)).subItems.get(l)).restTime != -1) {
                            // A rest-time row is written only when the approach's restTime is not
                            // -1, and it is stored as the time. The row is keyed by the
                            // exercise's exerciseNumber and the 1-based approach number, while
                            // trainingPlans rows use the list position k.
                            ContentValues cv = new ContentValues();
                            cv.put("restingTimeTableNTP", trainingPlanNumber);
                            cv.put("restingTimeTableNT", trainingNumber);
                            cv.put("restingTimeTableEN", ((ExerciseItem) aColl.get(k)).exerciseNumber);
                            cv.put("restingTimeTableAN", (l + 1));
                            cv.put("restingTimeTableTime", ((ChildHolder) ((ExerciseItem) aColl.get(k)).subItems.get(l)).restTime);
                            database.insert("restingTimeTable", null, cv);
                        }
                        //Отправляем данные об упражнении в таблицу trainingPlans
                        for (int m = 0; m < ((ChildHolder) ((ExerciseItem) aColl.get(k)).subItems.get(l)).children.size(); m++) {
                            // Each MeasureValue becomes one row. Approach numbers are 1-based and
                            // exercise positions are 0-based. The summaryExerciseId goes into
                            // trainingPlansSummaryExerciseID and the value into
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
                            cv.put("trainingPlansSummaryExerciseID", ((MeasureValue) ((ChildHolder) ((ExerciseItem) aColl.get(k)).subItems.get(l)).children.get(m)).summaryExerciseId);
                            cv.put("trainingPlansValue", ((MeasureValue) ((ChildHolder) ((ExerciseItem) aColl.get(k)).subItems.get(l)).children.get(m)).value);
                            database.insert("trainingPlans", null, cv);
                        }
                    }
                } else {
                    for (int l = 0; l < ((ExerciseItem) aColl.get(k)).summaryExerciseIds.size(); l++) {
                        // Rows without approaches store -1 as both approach number and value. The
                        // summaryExerciseIds entry, cast to Integer, goes into trainingPlansSummaryExerciseID.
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
                        cv.put("trainingPlansSummaryExerciseID", (Integer) ((ExerciseItem) aColl.get(k)).summaryExerciseIds.get(l));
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
                        if (((ChildHolder) ((ExerciseItem) aColl.get(k)).subItems.get(l)).restTime != -1) {
                            ContentValues cv = new ContentValues();
                            cv.put("restingTimeTableNTP", trainingPlanNumber);
                            cv.put("restingTimeTableNT", trainingNumber);
                            cv.put("restingTimeTableEN", ((ExerciseItem) aColl.get(k)).exerciseNumber);
                            cv.put("restingTimeTableAN", (l + 1));
                            cv.put("restingTimeTableTime", ((ChildHolder) ((ExerciseItem) aColl.get(k)).subItems.get(l)).restTime);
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
                            cv.put("trainingPlansSummaryExerciseID", ((MeasureValue) ((ChildHolder) ((ExerciseItem) aColl.get(k)).subItems.get(l)).children.get(m)).summaryExerciseId);
                            cv.put("trainingPlansValue", ((MeasureValue) ((ChildHolder) ((ExerciseItem) aColl.get(k)).subItems.get(l)).children.get(m)).value);
                            database.insert("trainingPlans", null, cv);
                        }
                    }
                } else {
                    for (int l = 0; l < ((ExerciseItem) aColl.get(k)).summaryExerciseIds.size(); l++) {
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
                        cv.put("trainingPlansSummaryExerciseID", (Integer) ((ExerciseItem) aColl.get(k)).summaryExerciseIds.get(l));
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

	public ArrayList getEatingDeviations(long startDate, long endDate)
	{
		Time t = AppUtils.toTime(startDate);
		int dateBeginY = t.year;
		int dateBeginM = t.month + 1;
		int dateBeginD = t.monthDay;
		
		t = AppUtils.toTime(endDate);
		int dateEndY = t.year;
		int dateEndM = t.month + 1;
		int dateEndD = t.monthDay;
		
		ArrayList output = new ArrayList();
		try
		{
			openDatabase();

			// Dates are compared as day counts, not field by field. dateMonth is zero-based, so
			// dateMonth+1 is the calendar month. January and February count as months 13 and 14 of
			// the previous year, which puts Feb 29 at the end of a counting year. With integer
			// columns, / truncates. Example: 15 March 2020 (dateMonth 2) gives 15 + 0 + 737300 +
			// 505 - 20 + 5 - 306 - 693596 = 43903. 15 January 2020 (dateMonth 0) uses year 2019
			// and month 13, giving 43843, which is 60 days earlier. The bounds from
			// AppUtils.julianDayNumber take a one-based month and must be on this same scale, or
			// the range shifts. Both ends are inclusive.
			String sqlScript = "SELECT " +
					//дата приема пищи
					"dateYear,"+
					"dateMonth,"+
					"dateMonthDay,"+
					//данные по потребленным продуктам
					"productProtein,"+
					"productFat,"+
					"productCarbs,"+
					"productKCal,"+
					"productWeight,"+
					//данные из таблицы pfcMeasure
					"protein,"+
					"fat,"+
					"carbs,"+
					"kCall "+
	
					"FROM " +
					"food " +
					"JOIN " +
					"pfcMeasure AS pfcMeasure "+
					"ON " +
					"pfcMeasureID=pfcMeasure.measureID "+

					//условие: записи с measureID = -1 не учитываются
					"WHERE measureID<>-1 AND " +
						"((dateMonth+1) > 2 AND ((dateMonthDay + (153*(1 + dateMonth) - 457) / 5 + 365*dateYear + dateYear/4 - dateYear/100 + dateYear/400 - 306)-693596)>="+AppUtils.julianDayNumber(dateBeginD,dateBeginM,dateBeginY)+" " +
						"OR" +
						" (dateMonth+1) < 3 AND ((dateMonthDay + (153*(12 + 1 + dateMonth) - 457) / 5 + 365*(dateYear-1) + (dateYear-1)/4 - (dateYear-1)/100 + (dateYear-1)/400 - 306)-693596)>="+AppUtils.julianDayNumber(dateBeginD,dateBeginM,dateBeginY)+") " +
					"AND " +
						"((dateMonth+1) > 2 AND ((dateMonthDay + (153*(1 + dateMonth) - 457) / 5 + 365*dateYear + dateYear/4 - dateYear/100 + dateYear/400 - 306)-693596)<="+AppUtils.julianDayNumber(dateEndD,dateEndM,dateEndY)+" " +
						"OR" +
						" (dateMonth+1) < 3 AND ((dateMonthDay + (153*( 12 + 1 + dateMonth) - 457) / 5 + 365*(dateYear-1) + (dateYear-1)/4 - (dateYear-1)/100 + (dateYear-1)/400 - 306)-693596)<="+AppUtils.julianDayNumber(dateEndD,dateEndM,dateEndY)+")";
					
			// The month and day grouping below depends on this order. Rows of one day must be
			// adjacent, or that day's pfcMeasure values would be added more than once and a month
			// could be emitted twice.
			sqlScript +=" ORDER BY dateYear ASC,dateMonth ASC,dateMonthDay ASC";	
			
			Cursor c = database.rawQuery(sqlScript,null);
	
			if (c.moveToFirst())
			{
				final int id1 = c.getColumnIndex("dateYear");
				final int id2 = c.getColumnIndex("dateMonth");
				final int id3 = c.getColumnIndex("dateMonthDay");
				//данные продукта
				final int id4 = c.getColumnIndex("productProtein");
				final int id5 = c.getColumnIndex("productFat");
				final int id6 = c.getColumnIndex("productCarbs");
				final int id7 = c.getColumnIndex("productKCal");
				final int id8 = c.getColumnIndex("productWeight");
				//данные pfcMeasure
				final int id9 = c.getColumnIndex("protein");
				final int id10 = c.getColumnIndex("fat");
				final int id11 = c.getColumnIndex("carbs");
				final int id12 = c.getColumnIndex("kCall");
				
				// Rows with measureID -1 are left out, and so are food rows with no matching
				// pfcMeasure row, since the join is an inner join. There is one MonthlyDelta per
				// calendar month that has rows, and an empty range gives an empty list.
				MonthlyDelta	monthTotal = new MonthlyDelta();
				
				//установили самый первый месяц для подсчета общих суммарных данных по б ж у ккал
				monthTotal.setYearMonth(c.getInt(id1), c.getInt(id2));
				// -1 is never a real day, so the first row always takes the addTotals branch.
				int curDay = -1;
				do
				{
					//если запись относится к другому месяцу,
					//начинаем новую помесячную запись
					if(monthTotal.getYear() != c.getInt(id1) ||	monthTotal.getMonth() != c.getInt(id2))
					{
						//добавили в список частные данные
						output.add(monthTotal);
						//и создаем очередной период
						monthTotal = new MonthlyDelta();
						//устанавливаем месяц текущей записи
						monthTotal.setYearMonth(c.getInt(id1), c.getInt(id2));
						monthTotal.addTotals(c.getDouble(id4), c.getDouble(id5), c.getDouble(id6), c.getDouble(id7), c.getDouble(id8), c.getDouble(id9), c.getDouble(id10), c.getDouble(id11), c.getDouble(id12));
						//зафиксировали день
						curDay = c.getInt(id3);
					}
					else
					{
						//для того же дня добавляем только данные продукта
						if(curDay==c.getInt(id3))
						{
							monthTotal.addWeighted(c.getDouble(id4), c.getDouble(id5), c.getDouble(id6), c.getDouble(id7), c.getDouble(id8));
						}
						else
						{
							//фиксируем день
							curDay = c.getInt(id3);
							// The first row of each day adds the pfcMeasure values (protein, fat,
							// carbs, kCall) once. Later rows of the same day add only product
							// values through addWeighted.
							monthTotal.addTotals(c.getDouble(id4), c.getDouble(id5), c.getDouble(id6), c.getDouble(id7), c.getDouble(id8), c.getDouble(id9), c.getDouble(id10), c.getDouble(id11), c.getDouble(id12));
						}
					}
				}
				while(c.moveToNext());
				
				//самый последний
				output.add(monthTotal);
			}
		
			c.close();

			close();
			
		} catch (SQLiteException e)
		{
			// After the error is reported, the list built so far is returned.
			Xbb.getInstance().onError(e);
		}
		return output;
	}
	
	public void deleteUserAntroValues(long id)
	{
		try
		{
			openDatabase();
			database.beginTransaction();
			try
			{
				final String where = 
						"userAntroValuesantropometricsId="+id;
				database.delete("userAntroValues", where, null);
			}catch(SQLiteException e)
			{
				Xbb.getInstance().onError(e);
			}
			finally
			{
				database.setTransactionSuccessful();
			}
			database.endTransaction();
			close();
		}catch (SQLiteException e)
		{
			Xbb.getInstance().onError(e);
		}
	}
		
	public ArrayList getCompletedTrainingPlans(int fkPlanNumber, int fkTrainingNumber, int exerciseID, long startTimeMs, long finishTimeMs) 
	{
		final ArrayList result = new ArrayList();
		try
		{
			openDatabase();
			
			Time stTime = AppUtils.toTime(startTimeMs);
			int begDateY = stTime.year;
			int begDateM = stTime.month + 1;
			int begDateD = stTime.monthDay;
			
			stTime = AppUtils.toTime(finishTimeMs);
			int endDateY = stTime.year;
			int endDateM = stTime.month + 1;
			int endDateD = stTime.monthDay;
		
			// This uses the same day-count filter as getEatingDeviations, on the
			// completeLastTrainingPlans date columns, with both ends inclusive. exerciseID is
			// matched against trainingExercisesExerciseNumber, not _trainingExercisesID.
			final String sqlScript = "SELECT "+
			"completeLastTrainingPlansDateYear,"+
			"completeLastTrainingPlansDateMonth,"+
			"completeLastTrainingPlansDateMonthDay,"+
			//время суток начала тренировки или подхода
			"completeLastTrainingPlansDateTimeHour,"+
			"completeLastTrainingPlansDateTimeMin,"+
			//номер подхода
			"completeTrainingPlansApproachNumber,"+
			//для каждого подхода - свое значение
			"completeTrainingPlansValue,"+
			//идентификатор и название меры упражнения
			"_trainingMeasuresID,"+
			"trainingMeasuresMeasureName,"+
			//и единица измерения меры
			"trainingUnitsShortName,"+
			//название упражнения
			"trainingExercisesExerciseName,"+
			
			//идентификатор упражнения
			"_trainingExercisesID " +
			
			"FROM " +
				"completeTrainingPlans,"+
				"trainingExercises,"+
				"trainingSummaryExercises,"+
				"trainingMeasures,"+
				"trainingUnits "+
			"WHERE "+
				"completeTrainingPlansPlanNumber="+fkPlanNumber+" "+
				"AND "+
				"completeTrainingPlansTrainingNumber="+fkTrainingNumber+" "+
				"AND "+
				"completeTrainingPlansSummaryExerciseID=_trainingSummaryExercisesID "+
				"AND "+
				"trainingSummaryExercisesExerciseID=_trainingExercisesID "+
				"AND "+
				"trainingSummaryExercisesMeasureid=_trainingMeasuresID "+
				
				"AND trainingExercisesExerciseNumber="+exerciseID+" "+
				"AND trainingMeasuresUnitID=_trainingUnitsID"+
		
				" AND "+
						"((completeLastTrainingPlansDateMonth+1) > 2 AND ((completeLastTrainingPlansDateMonthDay + (153*(1 + completeLastTrainingPlansDateMonth) - 457) / 5 + 365*completeLastTrainingPlansDateYear + completeLastTrainingPlansDateYear/4 - completeLastTrainingPlansDateYear/100 + completeLastTrainingPlansDateYear/400 - 306)-693596)>="+AppUtils.julianDayNumber(begDateD,begDateM,begDateY)+" " +
						"OR" +
						" (completeLastTrainingPlansDateMonth+1) < 3 AND ((completeLastTrainingPlansDateMonthDay + (153*(12 + 1 + completeLastTrainingPlansDateMonth) - 457) / 5 + 365*(completeLastTrainingPlansDateYear-1) + (completeLastTrainingPlansDateYear-1)/4 - (completeLastTrainingPlansDateYear-1)/100 + (completeLastTrainingPlansDateYear-1)/400 - 306)-693596)>="+AppUtils.julianDayNumber(begDateD,begDateM,begDateY)+") " +
						"AND " +
						"((completeLastTrainingPlansDateMonth+1) > 2 AND ((completeLastTrainingPlansDateMonthDay + (153*(1 + completeLastTrainingPlansDateMonth) - 457) / 5 + 365*completeLastTrainingPlansDateYear + completeLastTrainingPlansDateYear/4 - completeLastTrainingPlansDateYear/100 + completeLastTrainingPlansDateYear/400 - 306)-693596)<="+AppUtils.julianDayNumber(endDateD,endDateM,endDateY)+" " +
						"OR" +
						" (completeLastTrainingPlansDateMonth+1) < 3 AND ((completeLastTrainingPlansDateMonthDay + (153*( 12 + 1 + completeLastTrainingPlansDateMonth) - 457) / 5 + 365*(completeLastTrainingPlansDateYear-1) + (completeLastTrainingPlansDateYear-1)/4 - (completeLastTrainingPlansDateYear-1)/100 + (completeLastTrainingPlansDateYear-1)/400 - 306)-693596)<="+AppUtils.julianDayNumber(endDateD,endDateM,endDateY)+")";
			
			// This keeps the sets of one session adjacent and in approach order. The loop below
			// starts a new WorkoutDay whenever the date, hour or minute changes, so without this
			// order one session would split into several entries.
			final String sqlOrder = " ORDER BY "+
			"completeLastTrainingPlansDateYear ASC,"+
			"completeLastTrainingPlansDateMonth ASC,"+
			"completeLastTrainingPlansDateMonthDay ASC,"+
			"completeLastTrainingPlansDateTimeHour ASC,"+
			"completeLastTrainingPlansDateTimeMin ASC,"+
			"completeTrainingPlansApproachNumber ASC";
			
			final Cursor c = database.rawQuery(sqlScript+sqlOrder, null);

			if (c.moveToFirst ())
			{
				WorkoutDay curExercise = null;
				
				final int id1 = c.getColumnIndex("completeLastTrainingPlansDateYear");
				final int id2 = c.getColumnIndex("completeLastTrainingPlansDateMonth");
				final int id3 = c.getColumnIndex("completeLastTrainingPlansDateMonthDay");
				//час начала тренировки
				final int id7 = c.getColumnIndex("completeLastTrainingPlansDateTimeHour");
				//минуты начала тренировки
				final int id8 = c.getColumnIndex("completeLastTrainingPlansDateTimeMin");
				
				//номер подхода
				final int id4 = c.getColumnIndex("completeTrainingPlansApproachNumber");
				//значение подхода
				final int id5 = c.getColumnIndex("completeTrainingPlansValue");
	
				final int id6 = c.getColumnIndex("_trainingMeasuresID");
				//название меры
				final int id10 = c.getColumnIndex("trainingMeasuresMeasureName");
				
				final int id11 = c.getColumnIndex("trainingUnitsShortName");
				//название упражнения
				final int id12 = c.getColumnIndex("trainingExercisesExerciseName");
				//идентификатор упражнения
				final int id9 = c.getColumnIndex("_trainingExercisesID");
				
				//запись для первой строки
				curExercise =
					new WorkoutDay(
						c.getInt(id1), c.getInt(id2), c.getInt(id3),
						c.getInt(id7), c.getInt(id8)
					);
				// The first row matches the WorkoutDay built above, so it takes the else branch
				// and is added there rather than skipped.
				do
				{
					//если дата или время отличаются, то начинаем новую запись
					//и добавляем подход уже к ней
					if(
						curExercise.getYear()!=c.getInt(id1) ||
						curExercise.getMonth()!=c.getInt(id2) ||
						curExercise.getDay()!=c.getInt(id3) || 
						curExercise.getGroupId()!=c.getInt(id7)||
						curExercise.getCode()!=c.getInt(id8)
					)
					{
						result.add(curExercise);
						curExercise = new WorkoutDay(
							c.getInt(id1), c.getInt(id2), c.getInt(id3),
							c.getInt(id7), c.getInt(id8)
						);
						
						//одновременно вбрасывается подход
						if(c.getInt(id6)==1)//stopwatch
						{
							// Measure ids 1 and 2 get the stopwatch and timer labels with the
							// seconds abbreviation, and their value is divided by 1000, so 90500
							// becomes 90.5. Other measures keep their stored name, unit and value.
							curExercise.addExercise(c.getInt(id4), c.getInt(id6), context.getString(R.string.global_stopWatch),
									context.getString(R.string.global_secondShort), (double)c.getDouble(id5)/(double)1000, c.getString(id12));
						}else
						if(c.getInt(id6)==2)//timer
						{
							curExercise.addExercise(c.getInt(id4), c.getInt(id6), context.getString(R.string.global_timer),
									context.getString(R.string.global_secondShort), (double)c.getDouble(id5)/(double)1000, c.getString(id12));
						}else
						{
							curExercise.addExercise(c.getInt(id4), c.getInt(id6), c.getString(id10), c.getString(id11), c.getDouble(id5), c.getString(id12));
						}
					}
					else
					{
						//те же дата и время: добавляем подход в эту же запись
						if(c.getInt(id6)==1)//stopwatch
						{
							curExercise.addExercise(c.getInt(id4), c.getInt(id6), context.getString(R.string.global_stopWatch),
									context.getString(R.string.global_secondShort), (double)c.getDouble(id5)/(double)1000, c.getString(id12));
						}else
						if(c.getInt(id6)==2)//timer
						{
							curExercise.addExercise(c.getInt(id4), c.getInt(id6), context.getString(R.string.global_timer),
									context.getString(R.string.global_secondShort), (double)c.getDouble(id5)/(double)1000, c.getString(id12));
						}else
						{
							curExercise.addExercise(c.getInt(id4), c.getInt(id6), c.getString(id10), c.getString(id11), c.getDouble(id5), c.getString(id12));
						}
					}
				}
				while(c.moveToNext());
				
				//самый последний 
				result.add(curExercise);
			}
			c.close();
			close();
		}
		catch(SQLiteException e)
		{
			Xbb.getInstance().onError(e);
		}
		
		return result;
	}
	
	public boolean deleteFood(int year, int month, int day, int eatingNum, int eatingProductNum)
	{
		try
		{
			openDatabase();
			final String where = 
				"dateYear="+ year+ " and "+
				"dateMonth="+ month+ " and "+
				"dateMonthDay="+ day+ " and "+
				"eatingNum="+ eatingNum+ " and "+
				"eatingProductNum="+ eatingProductNum;
			database.delete("food", where, null);
			close();
			// true means no SQLiteException was thrown, not that a row matched. Every row with
			// these five keys is deleted.
			return true;
		}catch(SQLiteException e)
		{
			Xbb.getInstance().onError(e);
			return false;
		}
	}
	
	public ArrayList getTrainingSessions()
	{
		ArrayList items = new ArrayList();
		try
		{
			openDatabase();
			// DISTINCT collapses the repeated rows that several completeTrainingPlans rows of one
			// exercise would otherwise produce.
			final String sqlScript = "SELECT DISTINCT " +
					"completeTrainingPlansPlanNumber,"+
					"completeTrainingPlansPlanName,"+
					"completeTrainingPlansTrainingNumber,"+
					"completeTrainingPlansTrainingName"
					+","+
					//упражнение
					"_trainingExercisesID,"+
					"trainingExercisesExerciseNumber,"+
					"trainingExercisesExerciseName"
					+" "+
				"FROM "+
					"trainingExercises,"+
					"completeTrainingPlans,"+
					"trainingSummaryExercises "+
				"WHERE "+
					"_trainingExercisesID=trainingSummaryExercisesExerciseID"
					+" "+
					"AND _trainingSummaryExercisesID=completeTrainingPlansSummaryExerciseID"
				+" "+
				"ORDER BY "+
					"completeTrainingPlansPlanNumber ASC"+","+
					"completeTrainingPlansTrainingNumber ASC";
			
			final Cursor c = database.rawQuery(sqlScript, null);

			if (c.moveToFirst ())
			{
				final int id1 = c.getColumnIndex("completeTrainingPlansPlanNumber");
				final int id2 = c.getColumnIndex("completeTrainingPlansPlanName");
				
				final int id3 = c.getColumnIndex("completeTrainingPlansTrainingNumber");
				final int id4 = c.getColumnIndex("completeTrainingPlansTrainingName");
				//номер упражнения
				final int id5 = c.getColumnIndex("trainingExercisesExerciseNumber");
				final int id6 = c.getColumnIndex("_trainingExercisesID");
				final int id7 = c.getColumnIndex("trainingExercisesExerciseName");
	
				//запись для первой тренировки
				TrainingSession currentExercise = new TrainingSession(c.getString(id2),c.getString(id4),c.getInt(id1),c.getInt(id3));
				
				// Rows are grouped by plan number and training number, which relies on the ORDER
				// BY. The first row matches the ExercisePlan built above and is added in the first
				// branch.
				do
				{
					//та же тренировка того же плана: добавляем упражнение в текущую запись
					if(currentExercise.getProgramId()==c.getInt(id1)&&
							currentExercise.getProgramType()==c.getInt(id3))
					{
						currentExercise.addExercise(c.getInt(id5), c.getInt(id6), c.getString(id7));
					}else
					{
						//добавили
						items.add(currentExercise);
						//запись новую
						currentExercise = new TrainingSession(c.getString(id2),c.getString(id4),c.getInt(id1),c.getInt(id3));
						currentExercise.addExercise(c.getInt(id5), c.getInt(id6), c.getString(id7));
					}
				}
				while(c.moveToNext());
				//самый последний
				items.add(currentExercise);
			}
			
			close();
		}
		catch(SQLiteException e)
		{
			Xbb.getInstance().onError(e);
		}
		return items;
	}

	public ArrayList getCardioExerciseHistory(Calendar from, Calendar to) {
		ArrayList items = new ArrayList();
		try
		{
			openDatabase();
			// Both bounds are in seconds and cast to int. The comparisons are strict, so a row
			// whose date equals fromTime or toTime is excluded.
			DateTimeUtils.truncateToDay(from);
			int fromTime = (int) (from.getTimeInMillis()/1000);
			
			DateTimeUtils.setTimeOfDay(to, 23, 59, 59);
			final int toTime = (int) (to.getTimeInMillis()/1000);
			String sqlScript = "SELECT * FROM cardioExerciseHistory " +
					"WHERE " +
					"date>"+fromTime+
					" AND " +
					"date<"+toTime;
			Cursor cursor = database.rawQuery(sqlScript, null);
			
			if (cursor.moveToFirst())
			{
				do
				{
					app.cardio.CardioExerciseHistory ex = new app.cardio.CardioExerciseHistory(
							cursor.getInt(cursor.getColumnIndex("id")),
							cursor.getString(cursor.getColumnIndex("bId")),
							cursor.getString(cursor.getColumnIndex("name")),
							cursor.getDouble(cursor.getColumnIndex("coef")),
							cursor.getInt(cursor.getColumnIndex("time"))
					);
					items.add(ex);
					
				}
				while(cursor.moveToNext());
			}
			cursor.close();
			close();
		}catch (SQLiteException e)
		{
			e.printStackTrace();
			Xbb.getInstance().onError(e);
		}
		return items;
	}

	public boolean deleteFoodAndPhotos(int year, int month, int day, int eatingNum)
	{
		// The eating id is read before the food rows are deleted. It is still needed afterwards to
		// cancel both alarms and to remove the photos of type 1 linked to this meal.
		final int tableItemId = getFoodEatingId(year, month, day, eatingNum);
		cancelAlarm(getAlarmId(0, tableItemId));
		cancelAlarm(getAlarmId(2, tableItemId));

		try
		{
			openDatabase();
			String where = 
				"dateYear="+ year+ " and "+
				"dateMonth="+ month+ " and "+
				"dateMonthDay="+ day+ " and "+
				"eatingNum="+ eatingNum;
			// This removes every product of the meal, because no eatingProductNum is given.
			database.delete("food", where, null);
			
			where = "photoTablePhotoType="+1+" AND "+
					"photoTableTabletypeId="+tableItemId;
			database.delete("photoTable", where, null);
			
			close();
			return true;
		}catch(SQLiteException e)
		{
			e.printStackTrace();
			Xbb.getInstance().onError(e);
			return false;
		}
	}
	
	public ArrayList getMuscleGroups(int languageNumber, String generalWorkout)
	{
		// No SQLiteException is caught here, so errors reach the caller.
		openDatabase();
		// Rows of the requested language are returned together with those whose language number is
		// 2.
		final String sqlQueryLoadMG =  "muscleGroupsLanguageNumber="+languageNumber+" OR "+"muscleGroupsLanguageNumber="+2;
		final Cursor c = database.query("muscleGroups", null, sqlQueryLoadMG, null, null, null, null);
		
		ArrayList result = new ArrayList();
		if(c.moveToFirst ())
		{
			final int idID = c.getColumnIndex("_muscleGroupsID");
			final int idName = c.getColumnIndex("muscleGroupsMuscleGroupName");
			do
			{
				app.exercise.groups.ExerciseGroup group = new app.exercise.groups.ExerciseGroup();
				group.groupId = c.getInt(idID);
				group.name = c.getString(idName);
				if(group.groupId==0)
				{
					//группа 0 получает переданное название
					group.name = generalWorkout;
				}
				result.add(group);
			}
			while (c.moveToNext());
		}
		c.close();
		close();
		
		return result;
	}

	public ArrayList getCardioHistory(Calendar from, Calendar to) {
		ArrayList items = new ArrayList();
		try{
			// Unlike getCardioExerciseHistory, this method neither opens nor closes the database,
			// so database must already be open when it is called.
			DateTimeUtils.truncateToDay(from);
			int fromTime = (int) (from.getTimeInMillis()/1000);

			DateTimeUtils.setTimeOfDay(to, 23, 59, 59);
			final int toTime = (int) (to.getTimeInMillis()/1000);
			String sqlScript = "SELECT * FROM cardioExerciseHistory " +
					"WHERE " +
					"date>"+fromTime+
					" AND " +
					"date<"+toTime;
			Cursor cursor = database.rawQuery(sqlScript, null);

			if (cursor.moveToFirst())
			{
				do
				{
					ActivityItem ex = new ActivityItem(
							cursor.getString(cursor.getColumnIndex("bId")),
							cursor.getString(cursor.getColumnIndex("name")),
							cursor.getDouble(cursor.getColumnIndex("coef")),
							cursor.getInt(cursor.getColumnIndex("time"))
					);
					items.add(ex);

				}
				while(cursor.moveToNext());
			}
			cursor.close();
		}catch (SQLiteException e)
		{
			e.printStackTrace();
			Xbb.getInstance().onError(e);
		}
		return items;
	}

	public void deletePfcMeasures(String[] ides)
	{
		openDatabase();
		// The clause has a single placeholder, so ides must hold exactly one id.
		database.delete("pfcMeasure", "measureID=?", ides);
		close();
	}

	public ArrayList getTrainingUnits(int languageNumber)
	{
		openDatabase();
		// This follows the same language rule as getMuscleGroups, and errors are not caught here
		// either.
		final String sqlQueryLoadTU =  "trainingUnitsLanguageNumber="+languageNumber+" OR "+"trainingUnitsLanguageNumber="+2;
		final Cursor c = database.query("trainingUnits", null, sqlQueryLoadTU, null, null, null, null);
		
		ArrayList result = new ArrayList();
		if(c.moveToFirst ())
		{
			final int idID = c.getColumnIndex("_trainingUnitsID");
			final int idLongName = c.getColumnIndex("trainingUnitsLongName");
			final int idShortName = c.getColumnIndex("trainingUnitsShortName");
			do
			{
				TimeUnitItem group = new TimeUnitItem();
				group.unitType = c.getInt(idID);
				group.label = c.getString(idLongName);
				group.abbreviation = c.getString(idShortName);
				result.add(group);
			}
			while (c.moveToNext());
		}
		c.close();
		close();
		
		return result;
	}

    public void duplicatePlan(int number) {
        String str;

        try {
            openDatabase();
            // Starts at 1 so the value read below becomes MAX+1.
            int maxNumber = 1;
            Cursor cursor = database.rawQuery("SELECT MAX(trainingPlansTrainingPlanNumber) AS maxVal FROM trainingPlans", null);
            if (cursor.moveToFirst()) {
                maxNumber += cursor.getInt(cursor.getColumnIndex("maxVal"));
            }

            // Copies every row of plan number into a new plan numbered MAX+1, one row per
            // approach. The name gets a suffix: with a current maximum of 4, the copy is plan 5,
            // named "<name> #5".
            str = "INSERT INTO trainingPlans(trainingPlansTrainingPlanNumber,"
                    + "trainingPlansTrainingPlanName,"
                    + "trainingPlansTrainingNumber,"
                    + "trainingPlansTrainingName,"
                    + "trainingPlansFirstTrainingDateYear,"
                    + "trainingPlansFirstTrainingDateMonth,"
                    + "trainingPlansFirstTrainingDateMonthDay,"
                    + "trainingPlansFirstTrainingDateTimeHour,"
                    + "trainingPlansFirstTrainingDateTimeMin,"
                    + "trainingPlansNextTrainingDateRepeatValue,"
                    + "trainingPlansApproachNumber,"
                    + "trainingPlansExercisePosition,"
                    + "trainingPlansSummaryExerciseID,"
                    + "trainingPlansValue)"
                    + " SELECT "
                    + maxNumber
                    + ",T.trainingPlansTrainingPlanName || ' #"
                    + maxNumber
                    + "',"
                    + "T.trainingPlansTrainingNumber,"
                    + "T.trainingPlansTrainingName,"
                    + "T.trainingPlansFirstTrainingDateYear,"
                    + "T.trainingPlansFirstTrainingDateMonth,"
                    + "T.trainingPlansFirstTrainingDateMonthDay,"
                    + "T.trainingPlansFirstTrainingDateTimeHour,"
                    + "T.trainingPlansFirstTrainingDateTimeMin,"
                    + "T.trainingPlansNextTrainingDateRepeatValue,"
                    + "T.trainingPlansApproachNumber,"
                    + "T.trainingPlansExercisePosition,"
                    + "T.trainingPlansSummaryExerciseID,"
                    + "T.trainingPlansValue"
                    + " FROM trainingPlans AS T WHERE T.trainingPlansTrainingPlanNumber="
                    + number;

            database.execSQL(str);

            close();
        } catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
        }
    }

    public boolean deleteRows(String table, String Wstring) {
        String TABLE_NAME = table;
        String WHERE_CLAUSE = Wstring;
        try {
            openDatabase();
            database.beginTransaction();
            try {
                // The where clause is passed as raw SQL with no arguments. A null clause deletes
                // every row of the table.
                database.delete(TABLE_NAME, WHERE_CLAUSE, null);
            } catch (SQLiteException e) {
                Xbb.getInstance().onError(e);
                // Returning from inside the inner try still runs the finally, but endTransaction
                // and close are skipped.
                return false;
            } finally {
                database.setTransactionSuccessful();
            }
            database.endTransaction();
            close();
            return true;
        } catch (SQLiteException e2) {
            Xbb.getInstance().onError(e2);
            return false;
        }
    }

    public ArrayList getTrainingPlanExercises(int number, int trainingId) {
        String TABLE_AN = "trainingPlansApproachNumber";
        String TABLE_EN = "trainingExercisesExerciseNumber";
        String TABLE_ENID = "_trainingExercisesID";
        String TABLE_ENAME = "trainingExercisesExerciseName";
        String TABLE_TPEP = "trainingPlansExercisePosition";
        String TABLE_TPREP = "trainingPlansSummaryExerciseID";
        String TABLE_TPV = "trainingPlansValue";
        String TABLE_RT = "restingTimeTableTime";
        ArrayList<ExerciseItem> returnList = new ArrayList<>();
        try {
            openDatabase();
            // The ORDER BY drives the grouping below: position, then exercise number, then
            // approach number, then exercise id. Rows with the same exercise number must be
            // adjacent to land in one ExerciseItem. Rows with the same approach must be adjacent
            // to land in one ChildHolder.
            String selectQuery = "SELECT " +
                    TABLE_EN + "," +
                    TABLE_ENID + "," +
                    TABLE_ENAME + "," +
                    TABLE_TPEP + "," +
                    TABLE_AN + "," +
                    TABLE_TPREP + "," +
                    TABLE_TPV + "," +
                    "IFNULL(" + TABLE_RT + ", -1) as" + " " + TABLE_RT +
                    " FROM trainingPlans JOIN trainingSummaryExercises ON trainingPlansSummaryExerciseID=_trainingSummaryExercisesID JOIN trainingExercises ON trainingSummaryExercisesExerciseID=_trainingExercisesID" +
                    " LEFT JOIN restingTimeTable ON restingTimeTableNTP=trainingPlansTrainingPlanNumber AND restingTimeTableNT=trainingPlansTrainingNumber AND restingTimeTableEN=trainingExercisesExerciseNumber AND restingTimeTableAN=trainingPlansApproachNumber" +
                    " WHERE " + "trainingPlansTrainingPlanNumber=" + number +
                    " AND " + "trainingPlansTrainingNumber=" + trainingId +
                    " ORDER BY " + TABLE_TPEP + " ASC" + "," +
                    TABLE_EN + " ASC" + "," +
                    TABLE_AN + " ASC" + ", " +
                    TABLE_ENID + " ASC";
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                int idxEN = cursor.getColumnIndex(TABLE_EN);
                int idxENID = cursor.getColumnIndex(TABLE_ENID);
                int idxENAME = cursor.getColumnIndex(TABLE_ENAME);
                int idxIA = cursor.getColumnIndex(TABLE_AN);
                int idxRT = cursor.getColumnIndex(TABLE_RT);
                int idxExtra = cursor.getColumnIndex(TABLE_TPREP);
                int idxVal = cursor.getColumnIndex(TABLE_TPV);
                // The first row seeds ei, ch and disNamesIDs before the loop. The loop's first
                // pass sees that row again as a match: its name and extra are already present, so
                // only its MeasureValue is added.
                ExerciseItem ei = new ExerciseItem();
                ChildHolder ch = new ChildHolder();
                ArrayList<Integer> disNamesIDs = new ArrayList<>();
                ei.exerciseNumber = cursor.getInt(idxEN);
                ei.names.add(cursor.getString(idxENAME));
                ei.summaryExerciseIds.add(cursor.getInt(idxExtra));
                ch.approachNumber = cursor.getInt(idxIA);
                ch.restTime = cursor.getLong(idxRT);
                disNamesIDs.add(cursor.getInt(idxENID));
                do {
                    // A change of exercise number closes the current item. For example, numbers
                    // 7,7,9 yield two items. Because position sorts first, the same number at two
                    // non-adjacent positions yields two separate items.
                    boolean selFlag = ei.exerciseNumber == cursor.getInt(idxEN);
                    if (selFlag) {
                        // Look up whether this exercise id was already collected for the item
                        int nameIndex = 0;
                        boolean nameSearchDone = false;
                        boolean nameFound = false;
                        // Linear scan. disNamesIDs always has at least one entry here, so get(0)
                        // is in range. Names are deduplicated per item by _trainingExercisesID,
                        // not by text.
                        while (!nameSearchDone) {
                            if (disNamesIDs.get(nameIndex).intValue() == cursor.getInt(idxENID)) {
                                nameSearchDone = true;
                                nameFound = true;
                            }
                            nameIndex++;
                            if (nameIndex >= disNamesIDs.size()) {
                                nameSearchDone = true;
                            }
                        }
                        if (!nameFound) {
                            ei.names.add(cursor.getString(idxENAME));
                            disNamesIDs.add(cursor.getInt(idxENID));
                        }
                        boolean extraFound = false;
                        boolean extraSearchDone = false;
                        int extraIndex = 0;
                        // Same scan over ei.summaryExerciseIds, keyed by trainingPlansSummaryExerciseID.
                        // ei.summaryExerciseIds is never empty at this point.
                        while (!extraSearchDone) {
                            if (((Integer) ei.summaryExerciseIds.get(extraIndex)).intValue() == cursor.getInt(idxExtra)) {
                                extraFound = true;
                                extraSearchDone = true;
                            }
                            extraIndex++;
                            if (extraIndex >= ei.summaryExerciseIds.size()) {
                                extraSearchDone = true;
                            }
                        }
                        if (!extraFound) {
                            ei.summaryExerciseIds.add(cursor.getInt(idxExtra));
                        }
                        // A new approach number closes the current ChildHolder. Rows with
                        // approaches 1,1,2 give holders of two and one values.
                        boolean selFlag2 = ch.approachNumber == cursor.getInt(idxIA);
                        if (selFlag2) {
                            MeasureValue mv = new MeasureValue();
                            mv.summaryExerciseId = cursor.getInt(idxExtra);
                            mv.value = cursor.getInt(idxVal);
                            ch.children.add(mv);
                        } else {
                            ei.subItems.add(ch);
                            ch = new ChildHolder();
                            ch.restTime = cursor.getLong(idxRT);
                            MeasureValue mv = new MeasureValue();
                            mv.summaryExerciseId = cursor.getInt(idxExtra);
                            mv.value = cursor.getInt(idxVal);
                            ch.children.add(mv);
                            ch.approachNumber = cursor.getInt(idxIA);
                        }
                    } else {
                        ei.subItems.add(ch);
                        returnList.add(ei);
                        ei = new ExerciseItem();
                        ei.exerciseNumber = cursor.getInt(idxEN);
                        ei.names.add(cursor.getString(idxENAME));
                        ei.summaryExerciseIds.add(cursor.getInt(idxExtra));
                        ch = new ChildHolder();
                        ch.restTime = cursor.getLong(idxRT);
                        MeasureValue mv = new MeasureValue();
                        mv.summaryExerciseId = cursor.getInt(idxExtra);
                        mv.value = cursor.getInt(idxVal);
                        ch.children.add(mv);
                        ch.approachNumber = cursor.getInt(idxIA);
                        disNamesIDs = new ArrayList<>();
                        disNamesIDs.add(cursor.getInt(idxENID));
                    }
                } while (cursor.moveToNext());
                // The loop only closes an item when the next one starts, so the last holder and
                // item are added here.
                ei.subItems.add(ch);
                returnList.add(ei);
            }
            cursor.close();
            close();
        } catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
        }
        return returnList;
    }


    public void duplicateTraining(int trainingPlanId, int trainingId) {
        int max = -1;
        try {
            openDatabase();
            // The new training number is the maximum within this plan only, plus 1. If the cursor
            // yields no row, max stays -1.
            String selectQuery = "SELECT MAX(trainingPlansTrainingNumber) AS maxVal FROM trainingPlans WHERE trainingPlansTrainingPlanNumber=" + trainingPlanId;
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                max = cursor.getInt(cursor.getColumnIndex("maxVal")) + 1;
            }
            // Keeps the plan number and plan name and changes only the training number and name.
            // With trainings 1 to 3, the copy is training 4, named "<training name> #4".
            String selectQuery2 = "INSERT INTO trainingPlans(trainingPlansTrainingPlanNumber," +
                    "trainingPlansTrainingPlanName," +
                    "trainingPlansTrainingNumber," +
                    "trainingPlansTrainingName," +
                    "trainingPlansFirstTrainingDateYear," +
                    "trainingPlansFirstTrainingDateMonth," +
                    "trainingPlansFirstTrainingDateMonthDay," +
                    "trainingPlansFirstTrainingDateTimeHour," +
                    "trainingPlansFirstTrainingDateTimeMin," +
                    "trainingPlansNextTrainingDateRepeatValue," +
                    "trainingPlansApproachNumber," +
                    "trainingPlansExercisePosition," +
                    "trainingPlansSummaryExerciseID," +
                    "trainingPlansValue)" +
                    " SELECT T.trainingPlansTrainingPlanNumber," +
                    "T.trainingPlansTrainingPlanName," +
                    max + "," +
                    "T.trainingPlansTrainingName" + " || ' #" + max + "'," +
                    "T.trainingPlansFirstTrainingDateYear," +
                    "T.trainingPlansFirstTrainingDateMonth," +
                    "T.trainingPlansFirstTrainingDateMonthDay," +
                    "T.trainingPlansFirstTrainingDateTimeHour," +
                    "T.trainingPlansFirstTrainingDateTimeMin," +
                    "T.trainingPlansNextTrainingDateRepeatValue," +
                    "T.trainingPlansApproachNumber," +
                    "T.trainingPlansExercisePosition," +
                    "T.trainingPlansSummaryExerciseID," +
                    "T.trainingPlansValue" +
                    " FROM trainingPlans AS T" +
                    " WHERE T.trainingPlansTrainingPlanNumber=" + trainingPlanId +
                    " AND T.trainingPlansTrainingNumber=" + trainingId;
            database.execSQL(selectQuery2);
            close();
        } catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
        }
    }

    public boolean deleteExercise(int en) {
        return deleteExerciseCascade(en, true);
    }

    public boolean deleteExerciseCascade(int en, boolean cascadeResting) {
        try {
            // Runs before openDatabase, outside this method's own open and close.
            if (cascadeResting) deleteRestingByEn(en);

            openDatabase();

           // The order matters. Plan rows, completed-plan rows and comments are found through
           // subqueries on trainingExercises, so they must go before the trainingExercises rows
           // are deleted. Summary rows are removed after the two subqueries that join through
           // them.
           String inedCascade = "DELETE FROM trainingPlans WHERE trainingPlansSummaryExerciseID " +
                   "IN (SELECT _trainingSummaryExercisesID FROM trainingSummaryExercises,trainingExercises WHERE _trainingExercisesID=trainingSummaryExercisesExerciseID AND trainingExercisesExerciseNumber=" + en + ")";
           database.execSQL(inedCascade);

           String inedCascade2 = "DELETE FROM completeTrainingPlans WHERE completeTrainingPlansSummaryExerciseID " +
                   "IN (SELECT _trainingSummaryExercisesID FROM trainingSummaryExercises,trainingExercises WHERE _trainingExercisesID=trainingSummaryExercisesExerciseID AND trainingExercisesExerciseNumber=" + en + ")";
           database.execSQL(inedCascade2);

           String inedCascade3 = "DELETE FROM comments WHERE exerciseID " +
                   "IN (SELECT _trainingExercisesID FROM trainingExercises WHERE trainingExercisesExerciseNumber=" + en + ")";
           database.execSQL(inedCascade3);

           String inedCascade4 = "DELETE FROM trainingSummaryExercises WHERE trainingSummaryExercisesExerciseID " +
                   "IN (SELECT _trainingExercisesID FROM trainingExercises WHERE trainingExercisesExerciseNumber=" + en + ")";
           database.execSQL(inedCascade4);

           String inedCascade5 = "trainingExercisesExerciseNumber=" + en;
           database.delete("trainingExercises", inedCascade5, null);
            close();
            return true;
        } catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
            return false;
        }
    }

    public ArrayList getExerciseGroups(int languageId) {
        // Opened outside any try, so a SQLiteException here or in either query reaches the caller,
        // and close() is then skipped.
        openDatabase();
        GroupedExerciseList groupedExerciseList = new GroupedExerciseList();
        String TABLE_EN = "trainingExercisesExerciseNumber";
        String TABLE_ENID = "_trainingExercisesID";
        String TABLE_ENAME = "trainingExercisesExerciseName";
        String TABLE_MGID = "_muscleGroupsID";
        String TABLE_MGNAME = "muscleGroupsMuscleGroupName";
        String TABLE_TSEMNAME = "trainingMeasuresMeasureName";
        String TABLE_TMID = "_trainingMeasuresID";
        String TABLE_TUMN = "trainingUnitsShortName";
        String TABLE_TSEID = "_trainingSummaryExercisesID";
        String TABLE_ENEXEID = "trainingSummaryExercisesExerciseID";
        String TABLE_ENMEASID = "trainingSummaryExercisesMeasureid";
        String TABLE_ENMGI = "trainingExercisesMuscleGroupID";
        String TABLE_ENL = "trainingExercisesLanguageNumber";
        String TABLE_ENUID = "trainingMeasuresUnitID";
        // Implicit join. An exercise appears only if it has a summary row, a measure, a unit and a
        // muscle group in languageId. One row is one measure, ordered by exercise number.
        String selectQuery = "select " +
                TABLE_MGID + "," +
                TABLE_MGNAME + "," +
                TABLE_TSEID + "," +
                TABLE_EN + "," +
                TABLE_ENID + "," +
                TABLE_ENAME + "," +
                TABLE_TSEMNAME + "," +
                TABLE_TMID + "," +
                TABLE_TUMN +
                " from " +
                "trainingExercises,trainingSummaryExercises,muscleGroups,trainingMeasures,trainingUnits" +
                " where " +
                TABLE_ENEXEID + "=" + TABLE_ENID +
                " and " + TABLE_ENMEASID + "=" + TABLE_TMID +
                " and " + TABLE_ENMGI + "=" + TABLE_MGID +
                " and " + TABLE_ENL + "=" + languageId +
                " and " + TABLE_ENUID + "=" + "_trainingUnitsID" +
                " order by " + TABLE_EN + " asc";

        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            int idxEN = cursor.getColumnIndex(TABLE_EN);
            int idxENID = cursor.getColumnIndex(TABLE_ENID);
            int idxENAME = cursor.getColumnIndex(TABLE_ENAME);
            int idxMGID = cursor.getColumnIndex(TABLE_MGID);
            int idxMGNAME = cursor.getColumnIndex(TABLE_MGNAME);
            int idxTSENAME = cursor.getColumnIndex(TABLE_TSEMNAME);
            int idxTMI = cursor.getColumnIndex(TABLE_TMID);
            int idxTUMN = cursor.getColumnIndex(TABLE_TUMN);
            int idxPIND = cursor.getColumnIndex(TABLE_TSEID);
            // A Training is keyed by trainingExercisesExerciseNumber via exerciseNumber. The first
            // row's measure is not added here; the first loop pass adds it through the matching
            // branch.
            Training group = new Training();
            app.exercise.groups.Exercise exe = new app.exercise.groups.Exercise();
            group.exerciseNumber = cursor.getInt(idxEN);
            group.groupId = cursor.getInt(idxMGID);
            group.name = cursor.getString(idxMGNAME);
            exe.exerciseId = cursor.getInt(idxENID);
            exe.name = cursor.getString(idxENAME);
            do {
                boolean groupFlag = group.exerciseNumber == cursor.getInt(idxEN);

                // A new exercise number flushes the current exercise and group and starts both
                // from this row.
                if (!groupFlag) {
                    group.exercises.add(exe);
                    groupedExerciseList.addExercise(group);
                    group = new Training();
                    group.exerciseNumber = cursor.getInt(idxEN);
                    group.groupId = cursor.getInt(idxMGID);
                    group.name = cursor.getString(idxMGNAME);
                    exe = new app.exercise.groups.Exercise();
                    exe.exerciseId = cursor.getInt(idxENID);
                    exe.name = cursor.getString(idxENAME);
                    app.exercise.groups.ExerciseMeasure exerciseMeasure = new app.exercise.groups.ExerciseMeasure();
                    exerciseMeasure.title = cursor.getString(idxTSENAME);
                    exerciseMeasure.measureType = cursor.getInt(idxTMI);
                    exerciseMeasure.unit = cursor.getString(idxTUMN);
                    exerciseMeasure.summaryExerciseId = cursor.getInt(idxPIND);
                    exe.measures.add(exerciseMeasure);
                } else {
                    // Within one number, a new _trainingExercisesID starts another Exercise in the
                    // same group.
                    boolean mesFlag = exe.exerciseId == cursor.getInt(idxENID);
                    if (!mesFlag) {
                        group.exercises.add(exe);
                        exe = new app.exercise.groups.Exercise();
                        exe.exerciseId = cursor.getInt(idxENID);
                        exe.name = cursor.getString(idxENAME);
                        app.exercise.groups.ExerciseMeasure exerciseMeasure = new app.exercise.groups.ExerciseMeasure();
                        exerciseMeasure.title = cursor.getString(idxTSENAME);
                        exerciseMeasure.measureType = cursor.getInt(idxTMI);
                        exerciseMeasure.unit = cursor.getString(idxTUMN);
                        exerciseMeasure.summaryExerciseId = cursor.getInt(idxPIND);
                        exe.measures.add(exerciseMeasure);
                    } else {
                        app.exercise.groups.ExerciseMeasure exerciseMeasure = new app.exercise.groups.ExerciseMeasure();
                        exerciseMeasure.title = cursor.getString(idxTSENAME);
                        exerciseMeasure.measureType = cursor.getInt(idxTMI);
                        exerciseMeasure.unit = cursor.getString(idxTUMN);
                        exerciseMeasure.summaryExerciseId = cursor.getInt(idxPIND);
                        exe.measures.add(exerciseMeasure);
                    }
                }
            } while (cursor.moveToNext());
            // Flushes the last exercise and group, which the loop never closes.
            group.exercises.add(exe);
            groupedExerciseList.addExercise(group);
        }

        // Add muscle groups that have no exercises yet
        String table = "muscleGroups";
        // Adds muscle groups for languageId or language 2 that have no entry yet, as empty
        // ExerciseGroup objects. The match is on groupId only, so a group with exercises is not
        // repeated.
        Cursor cursor2 = database.query(table, null, "muscleGroupsLanguageNumber=" + languageId + " OR muscleGroupsLanguageNumber=2", null, null, null, null);
        if (cursor2.moveToFirst()) {
            int idxMGID2 = cursor2.getColumnIndex(TABLE_MGID);
            int idxMGNAME2 = cursor2.getColumnIndex(TABLE_MGNAME);
            do {
                int flag = 0;
                for (int j = 0; j < groupedExerciseList.groups.size(); j++) {
                    if (((app.exercise.groups.ExerciseGroup) groupedExerciseList.groups.get(j)).groupId == cursor2.getInt(idxMGID2)) {
                        flag = 1;
                    }
                }
                if (flag == 0) {
                    app.exercise.groups.ExerciseGroup groupMG = new app.exercise.groups.ExerciseGroup();
                    groupMG.groupId = cursor2.getInt(idxMGID2);
                    groupMG.name = cursor2.getString(idxMGNAME2);
                    groupedExerciseList.groups.add(groupMG);
                }
            } while (cursor2.moveToNext());
        }
        cursor2.close();
        close();
        return groupedExerciseList.groups;
    }

    public void clearCompleteTrainingPlans() {
        try {
            String TABLE_NAME = "completeTrainingPlans";
            openDatabase();
            // A null where clause removes every row of completeTrainingPlans.
            database.delete(TABLE_NAME, null, null);
            close();
        } catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
        }
    }

    public ArrayList getComments(int mode, int trainingPlanId, int trainingId, int exerciseId) {
        String TABLE_NAME = "comments";
        String TABLE_ID = "_commentsID";
        String TABLE_COMMENT = "commentsComment";
        String TABLE_DY = "commentsDateYear";
        String TABLE_DM = "commentsDateMonth";
        String TABLE_DMD = "commentsDateMonthDay";
        String TABLE_DTH = "commentsDateTimeHour";
        String TABLE_DTM = "commentsDateTimeMin";
        String TABLE_TPNAME = "trainingPlansTrainingPlanName";
        String TABLE_TNAME = "trainingPlansTrainingName";
        String query;
        openDatabase();
        ArrayList<CommentItem> commentsList = new ArrayList<>();
        // Mode 0 selects plan-level comments, with training and exercise both -1. Mode 1 selects
        // training-level comments with exercise -1. Mode 2 selects one exercise across all plans.
        // Mode 3 selects one exact plan, training and exercise. Any other mode selects every
        // comment that has a plan.
        if (mode == 0) {
            query = "SELECT "
                    + TABLE_ID + "," + TABLE_COMMENT + "," + TABLE_DY + "," + TABLE_DM +
                    "," + TABLE_DMD + "," + TABLE_DTH + "," + TABLE_DTM + "," +
                    TABLE_TPNAME + "," + TABLE_TNAME + " from " + TABLE_NAME + "," + "trainingPlans"
                    + " where " + "trainingPlanID=" + trainingPlanId
                    + " and " + "trainingID=" + -1
                    + " and " + "exerciseID=" + -1
                    + " and " + "trainingPlansTrainingPlanNumber=" + "trainingPlanID" +
                    " group by " + TABLE_ID
                    + " order by " + TABLE_DY + " desc,"
                    + TABLE_DM + " desc," + TABLE_DMD + " desc," + TABLE_DTH + " desc,"
                    + TABLE_DTM + " desc";
        } else if (mode == 1) {
            query = "SELECT "
                    + TABLE_ID + "," + TABLE_COMMENT + "," + TABLE_DY + "," + TABLE_DM +
                    "," + TABLE_DMD + "," + TABLE_DTH + "," + TABLE_DTM + "," +
                    TABLE_TPNAME + "," + TABLE_TNAME + " from " + TABLE_NAME + "," + "trainingPlans"
                    + " where " + "trainingPlanID=" + trainingPlanId
                    + " and " + "trainingID=" + trainingId
                    + " and " + "exerciseID=-1"
                    + " and " + "trainingPlansTrainingPlanNumber=" + "trainingPlanID" +
                    " group by " + TABLE_ID
                    + " order by " + TABLE_DY + " desc,"
                    + TABLE_DM + " desc," + TABLE_DMD + " desc," + TABLE_DTH + " desc,"
                    + TABLE_DTM + " desc";
        } else if (mode == 2) {
            query = "SELECT "
                    + TABLE_ID + "," + TABLE_COMMENT + "," + TABLE_DY + ","
                    + TABLE_DM + "," + TABLE_DMD + "," + TABLE_DTH + "," + TABLE_DTM + ","
                    + TABLE_TPNAME + "," + TABLE_TNAME + " from " + TABLE_NAME + "," + "trainingPlans"
                    + " where " + "exerciseID=" + exerciseId + " and " + "trainingPlanID=trainingPlansTrainingPlanNumber"
                    + " group by " + TABLE_ID
                    + " order by " + TABLE_DY + " desc,"
                    + TABLE_DM + " desc," + TABLE_DMD + " desc," + TABLE_DTH + " desc,"
                    + TABLE_DTM + " desc";
        } else if (mode == 3) {
            // DISTINCT does the folding here. Matching both training columns narrows the join to
            // one training.
            query = "SELECT DISTINCT "
                    + TABLE_ID + "," + TABLE_COMMENT + "," + TABLE_DY + ","
                    + TABLE_DM + "," + TABLE_DMD + "," + TABLE_DTH + "," + TABLE_DTM + ","
                    + TABLE_TPNAME + "," + TABLE_TNAME + " from " + TABLE_NAME + "," + "trainingPlans"
                    + " where " + "trainingPlanID=" + trainingPlanId + " and "
                    + "trainingID=" + trainingId + " and "
                    + "exerciseID=" + exerciseId + " and "
                    + "trainingPlansTrainingPlanNumber=" + trainingPlanId + " and "
                    + "trainingPlansTrainingNumber=" + trainingId
                    + " order by " + TABLE_DY + " desc,"
                    + TABLE_DM + " desc," + TABLE_DMD + " desc," + TABLE_DTH + " desc,"
                    + TABLE_DTM + " desc";
        } else {
            // No GROUP BY or DISTINCT, so a comment repeats once for each trainingPlans row of its
            // plan.
            query = "SELECT "
                    + TABLE_ID + "," + TABLE_COMMENT + "," + TABLE_DY + ","
                    + TABLE_DM + "," + TABLE_DMD + "," + TABLE_DTH + "," + TABLE_DTM + ","
                    + TABLE_TPNAME + "," + TABLE_TNAME + " from " + TABLE_NAME + "," + "trainingPlans"
                    + " where " + "trainingPlansTrainingPlanNumber=trainingPlanID"
                    + " order by " + TABLE_DY + " desc,"
                    + TABLE_DM + " desc," + TABLE_DMD + " desc," + TABLE_DTH + " desc,"
                    + TABLE_DTM + " desc";
        }
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            int idxID = cursor.getColumnIndex(TABLE_ID);
            int idxCOMMENT = cursor.getColumnIndex(TABLE_COMMENT);
            int idxDY = cursor.getColumnIndex(TABLE_DY);
            int idxDM = cursor.getColumnIndex(TABLE_DM);
            int idxDMD = cursor.getColumnIndex(TABLE_DMD);
            int idxDTH = cursor.getColumnIndex(TABLE_DTH);
            int idxDTM = cursor.getColumnIndex(TABLE_DTM);
            int idxTPPN = cursor.getColumnIndex(TABLE_TPNAME);
            int idxTPN = cursor.getColumnIndex(TABLE_TNAME);
            do {
                CommentItem comment = new CommentItem();
                // The comment id is stored as the position.
                comment.setPosition(cursor.getInt(idxID));
                comment.setFirstLabel(cursor.getString(idxTPPN));
                comment.setSecondLabel(cursor.getString(idxTPN));
                comment.setText(cursor.getString(idxCOMMENT));
                comment.setDateTime(cursor.getInt(idxDY), cursor.getInt(idxDM),
                        cursor.getInt(idxDMD), cursor.getInt(idxDTH),
                        cursor.getInt(idxDTM));
                // The mode is kept on each item so it records which query produced it.
                comment.setType(mode);
                commentsList.add(comment);
            } while (cursor.moveToNext());
        }
        cursor.close();
        close();
        return commentsList;
    }

    public synchronized boolean openDatabase() {

        String callerClass = callerClassName();
        AppLog.info("MainDataBaseHelper", "DB:open caller:" + callerClass + ", working:" +
                currentWorker + ", db open:" + Xbb.isReady() + ", thread:" +
                Thread.currentThread() + " db:" + database);

        // Wait up to 10 seconds for the previous user of the database to finish
        long start = System.currentTimeMillis();
        // Spins while Xbb.isReady() is true, up to 10 000 ms, then calls logDbError with the
        // caller and goes on anyway. The database is reopened below even if the earlier holder
        // never finished.
        while (Xbb.isReady()) {
            if (System.currentTimeMillis() - start > 1000 * 10) {
                logDbError(callerClass);
                break;
            }
        }

        AppLog.info("MainDataBaseHelper", "DB:before sync");
        // The method is already synchronized on this. Taking lock as well also orders it against
        // any other code that synchronizes on lock.
        synchronized (lock) {
            AppLog.info("MainDataBaseHelper", "DB:in sync");

            // Kept in syncSubscription. It passes 15000 in milliseconds and a callback to
            // onTimeout that carries this caller's class name.
            syncSubscription = Observable.timer(15000L, TimeUnit.MILLISECONDS).subscribe(t -> onTimeout(callerClass, (Long) t));

            // currentWorker is volatile because the log line at the top reads it before either
            // monitor is held.
            currentWorker = callerClass;
            AppLog.info("MainDataBaseHelper", ">> startWork:" + currentWorker);
            AppLog.info("MainDataBaseHelper", "DB:>> startWork:" + currentWorker);
            Xbb.getInstance().markReady(callerClass);

            // Any handle from an earlier open is closed before a new one is taken. A caller still
            // holding the old handle loses it here.
            if (database != null) {
                database.close();
            }

            try {
                database = this.getWritableDatabase();
                AppLog.info("MainDataBaseHelper", "DB:after getWri db:" + database);
            } catch (Throwable ex) {
                AppLog.error("MainDataBaseHelper", "SQLiteException in openDBForWrite()");
                AppLog.info("MainDataBaseHelper", "DB:getWritableDatabase err:" + ex.getMessage());
                Xbb.getInstance().onError(ex);
            }
        }

        AppLog.info("MainDataBaseHelper", "DB:db:" + database);
        AppLog.info("MainDataBaseHelper", "DB:after sync");

        // False only when no handle was ever obtained. A closed handle left over from an earlier
        // open still returns true.
        return database != null;
    }

    public void deleteCompleteTrainingPlan(int selectedPlanId, int exerciseId) {
        try {
            openDatabase();
            // exerciseId is matched against trainingExercisesExerciseNumber, not the exercise row
            // id. The subquery joins summary exercises to exercises to find every summary row for
            // that exercise number.
            String query = "DELETE FROM completeTrainingPlans WHERE completeTrainingPlansNumber="+selectedPlanId+" AND completeTrainingPlansSummaryExerciseID IN( SELECT _trainingSummaryExercisesID FROM trainingSummaryExercises,trainingExercises WHERE trainingSummaryExercisesExerciseID=_trainingExercisesID AND trainingExercisesExerciseNumber="+exerciseId+")";
            database.execSQL(query);
            close();
        } catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
        }
    }

	public boolean renameMuscleGroup(int muscleGropId, String newName) {
		try {
			openDatabase();
			ContentValues cv = new ContentValues();
			cv.put("muscleGroupsMuscleGroupName", newName);
			// Returns true even when no row has that id, because the count returned by update is
			// ignored.
			database.update("muscleGroups", cv, "_muscleGroupsID=" + muscleGropId, null);
			close();
			return true;
		} catch (SQLiteException ex) {
			// Error in between database transaction
			Xbb.getInstance().onError(ex);
			return false;
		}
	}

	public void deleteCompleteTrainingPlanEntry(int selectedPlanId, int exerciseId) {
        try {
            openDatabase();
            // Same statement as deleteCompleteTrainingPlan: exerciseId is compared with
            // trainingExercisesExerciseNumber through the summary-to-exercise join.
            String query = "DELETE FROM completeTrainingPlans WHERE completeTrainingPlansNumber="+selectedPlanId+" AND completeTrainingPlansSummaryExerciseID IN( SELECT _trainingSummaryExercisesID FROM trainingSummaryExercises,trainingExercises WHERE trainingSummaryExercisesExerciseID=_trainingExercisesID AND trainingExercisesExerciseNumber="+exerciseId+")";
            database.execSQL(query);
            close();
        } catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
        }
    }


	public boolean renameTrainingPlan(int trainingPlanNumber, String title) {
		try {
			openDatabase();
			ContentValues cv = new ContentValues();
			cv.put("trainingPlansTrainingPlanName", title);
			database.update("trainingPlans", cv, "trainingPlansTrainingPlanNumber=" + trainingPlanNumber, null);
			close();
			return true;
		} catch (SQLiteException ex) {
			// Error in between database transaction
			Xbb.getInstance().onError(ex);
			return false;
		}
	}

	public boolean deleteMeasure(int trainingMeasureId) {
		try {
			openDatabase();
			// Plans must be deleted first. The subquery reads trainingSummaryExercises, and those
			// rows are removed on the next line.
			final String deleteTrainingPlansQuery = "DELETE FROM trainingPlans WHERE trainingPlansSummaryExerciseID IN( SELECT _trainingSummaryExercisesID FROM trainingSummaryExercises WHERE trainingSummaryExercisesMeasureid=" + trainingMeasureId + ")";
			database.execSQL(deleteTrainingPlansQuery);
			database.delete("trainingSummaryExercises", "trainingSummaryExercisesMeasureid=" + trainingMeasureId, null);
			// Runs after the summary rows are gone, so exercises that only this measure's
			// summaries referenced become orphans and are removed.
			database.execSQL("DELETE FROM trainingExercises WHERE _trainingExercisesID NOT IN ( SELECT trainingSummaryExercisesExerciseID FROM trainingSummaryExercises)");
			// These comment sweeps must follow the exercise and plan deletes above, because NOT IN
			// checks only the rows still left.
			database.execSQL("DELETE FROM comments WHERE exerciseID NOT IN ( SELECT _trainingExercisesID FROM trainingExercises)");
			database.execSQL("DELETE FROM comments WHERE trainingPlanID NOT IN ( SELECT trainingPlansTrainingPlanNumber FROM trainingPlans)");
			// delete orphan rest times
			database.execSQL("DELETE FROM restingTimeTable WHERE restingTimeTableEN NOT IN ( SELECT DISTINCT trainingExercisesExerciseNumber FROM trainingExercises)");

			// The measure row itself goes last, after everything that pointed at it.
			database.delete("trainingMeasures", "_trainingMeasuresID=" + trainingMeasureId, null);

			close();
			return true;
		} catch (SQLiteException ex) {
			// Error in between database transaction
			Xbb.getInstance().onError(ex);
			return false;
		}
	}

	/**
	 * Never returns an empty list. An empty table, or any throwable, adds one default PfcListItem.
	 * After an error mid-read, that default follows the rows already added.
	 */
	public ArrayList<PfcListItem> getPfcMeasures() {
		Cursor cursor = null;
		ArrayList<PfcListItem> dataItems = new ArrayList<>();
		try {
			openDatabase();
			cursor = database.rawQuery("select * from pfcMeasure order by measureID asc", null);

			if (cursor.moveToFirst()) {

				final int measureIdIndex = cursor.getColumnIndex("measureID");
				final int nameIndex = cursor.getColumnIndex("name");
				final int proteinIndex = cursor.getColumnIndex("protein");
				final int fatIndex = cursor.getColumnIndex("fat");
				final int carbsIndex = cursor.getColumnIndex("carbs");
				final int kCallIndex = cursor.getColumnIndex("kCall");
                final int colldnexCarbs = cursor.getColumnIndex("pfcMeasureWater");
                final int pfcMeasureCreateDate = cursor.getColumnIndex("pfcMeasureCreateDate");
                final int pfcMeasureActivateDate = cursor.getColumnIndex("pfcMeasureActivateDate");
                final int pfcMeasureGroupId = cursor.getColumnIndex("pfcMeasureGroupId");
                final int pfcMeasureUid = cursor.getColumnIndex("pfcMeasureUid");

                PfcListItem item = new PfcListItem();
				do {
                    item = new PfcListItem();
                    item.measureId = cursor.getInt(measureIdIndex);
                    item.name = cursor.getString(nameIndex);
                    item.protein = cursor.getDouble(proteinIndex);
                    item.fat = cursor.getDouble(fatIndex);
                    item.carbs = cursor.getDouble(carbsIndex);
                    item.kCal = cursor.getDouble(kCallIndex);
                    item.water = cursor.getInt(colldnexCarbs);
                    item.createDate = cursor.getInt(pfcMeasureCreateDate);
                    item.activateDate = cursor.getInt(pfcMeasureActivateDate);
                    item.groupId = cursor.getString(pfcMeasureGroupId);
                    item.uid = cursor.getString(pfcMeasureUid);

					dataItems.add(item);
				} while (cursor.moveToNext());
			} else {
				dataItems.add(new PfcListItem());
			}
			cursor.close();
		} catch(Throwable throwable) {
            Xbb.getInstance().onError(throwable);
            AppLog.error(throwable);
            dataItems.add(new PfcListItem());
        }
        finally {
            // Closing in finally means the database is closed on both the success and the error
            // path.
            close();
        }
		return dataItems;
	}

	public ArrayList getPfcMeasureSummaries() {
        // Uses the database field without calling openDatabase, so it must be called while the
        // helper's database is open. An empty table yields one default SpinnerItemData.
        Cursor cursor = database.rawQuery("select * from pfcMeasure order by measureID asc", null);

        ArrayList result = new ArrayList();
        if (cursor.moveToFirst()) {

            final int measureIdIndex = cursor.getColumnIndex("measureID");
            final int nameIndex = cursor.getColumnIndex("name");
            final int proteinIndex = cursor.getColumnIndex("protein");
            final int fatIndex = cursor.getColumnIndex("fat");
            final int carbsIndex = cursor.getColumnIndex("carbs");
            final int kCallIndex = cursor.getColumnIndex("kCall");
            final int colldnexCarbs = cursor.getColumnIndex("pfcMeasureWater");
            final int pfcMeasureUid = cursor.getColumnIndex("pfcMeasureUid");

            SpinnerItemData item = new SpinnerItemData();
            do {
                item = new SpinnerItemData();
                item.measureId = cursor.getInt(measureIdIndex);
                item.name = cursor.getString(nameIndex);
                item.protein = cursor.getDouble(proteinIndex);
                item.fat = cursor.getDouble(fatIndex);
                item.carbs = cursor.getDouble(carbsIndex);
                item.kCal = cursor.getDouble(kCallIndex);
                item.water = cursor.getInt(colldnexCarbs);
                item.uid = cursor.getString(pfcMeasureUid);

                result.add(item);
            } while (cursor.moveToNext());
        } else {
            result.add(new SpinnerItemData());
        }
        cursor.close();
        return result;
	}

	/**
	 * Builds one DayEntry per day of the given month, newest day first. Returns an empty list when
	 * the month has no rows.
	 */
	public ArrayList getFoodForMonth(int year, int month) {
		openDatabase();
		ArrayList<DayEntry> result = new ArrayList<DayEntry>();
		// The grouping below depends on this ordering. Rows of one day must be adjacent, and
		// eatingNum ascending lets changes in it count distinct meals.
		String query = "select dateYear,dateMonth,dateMonthDay,weekDay,pfcMeasureID,eatingNum,productProtein,productFat,productCarbs,productKCal,productWeight,protein,fat,carbs,kCall from food,pfcMeasure where pfcMeasureID=measureID and dateYear=" + year + " and dateMonth=" + month + " order by dateMonthDay desc,eatingNum asc";
		Cursor cursor = database.rawQuery(query, null);

		if (cursor.moveToFirst()) {
			final int yearIndex = cursor.getColumnIndex("dateYear");
			final int monthIndex = cursor.getColumnIndex("dateMonth");
			final int dayIndex = cursor.getColumnIndex("dateMonthDay");
			final int weekDayIndex = cursor.getColumnIndex("weekDay");
			final int pfcMEasureIdIndex = cursor.getColumnIndex("pfcMeasureID");
			final int eatingNumIndex = cursor.getColumnIndex("eatingNum");
			final int productProteinIndex = cursor.getColumnIndex("productProtein");
			final int productFatIndex = cursor.getColumnIndex("productFat");
			final int productCarbsIndex = cursor.getColumnIndex("productCarbs");
			final int productCallIndex = cursor.getColumnIndex("productKCal");
			final int productWeightIndex = cursor.getColumnIndex("productWeight");
			final int proteinIndex = cursor.getColumnIndex("protein");
			final int fatIndex = cursor.getColumnIndex("fat");
			final int carbsIndex = cursor.getColumnIndex("carbs");
			final int kCallIndex = cursor.getColumnIndex("kCall");
			// Counts distinct meal numbers seen for the current day, starting at 1 for the first
			// row.
			int maxEatingNum = 1;

			DayEntry entry = new DayEntry();
			entry.year = cursor.getInt(yearIndex);
			entry.month = cursor.getInt(monthIndex);
			entry.monthDay = cursor.getInt(dayIndex);
			entry.weekDay = cursor.getInt(weekDayIndex);
			entry.eatingNum = cursor.getInt(eatingNumIndex);

			// With measure id -1, the Left fields keep their initial values and only the eaten
			// totals are meaningful.
			if (cursor.getInt(pfcMEasureIdIndex) == -1) {
				entry.hasMeasure = false;
			} else {
				entry.hasMeasure = true;
				entry.pfcMeasureId = cursor.getInt(pfcMEasureIdIndex);
				entry.proteinLeft = cursor.getDouble(proteinIndex);
				entry.fatLeft = cursor.getDouble(fatIndex);
				entry.carbsLeft = cursor.getDouble(carbsIndex);
				entry.kcalLeft = cursor.getDouble(kCallIndex);
			}
			do {
				// Comparing only the day is enough because the query fixes year and month.
				if (entry.monthDay == cursor.getInt(dayIndex)) {
					// same day
					double productWeight = cursor.getDouble(productWeightIndex);
					double productProtein = cursor.getDouble(productProteinIndex);
					double productFat = cursor.getDouble(productFatIndex);
					double productCarbs = cursor.getDouble(productCarbsIndex);
					double productCall = cursor.getDouble(productCallIndex);

					// Values are stored per 100 g and scaled by weight. For example, protein 20
					// per 100 g at 150 g gives 20 * 1.5 = 30.0.
					double protein = productProtein * (productWeight / 100);
					double fat = productFat * (productWeight / 100);
					double carb = productCarbs * (productWeight / 100);
					double call = productCall * (productWeight / 100);

					// Each product is rounded to one decimal before it is summed, so a day total
					// is the sum of rounded parts.
					protein = roundTo(protein, 1);
					fat = roundTo(fat, 1);
					carb = roundTo(carb, 1);
					call = roundTo(call, 1);

					entry.protein += protein;
					entry.fat += fat;
					entry.carbs += carb;
					entry.kcal += call;

					entry.proteinLeft -= protein;
					entry.fatLeft -= fat;
					entry.carbsLeft -= carb;
					entry.kcalLeft -= call;

					// Each change of eatingNum within a day is one more meal. For example, meal
					// numbers 1,1,2,3 give a count of 3.
					if (entry.eatingNum != cursor.getInt(eatingNumIndex)) {
						entry.eatingNum = cursor.getInt(eatingNumIndex);
						maxEatingNum++;
					}

				} else {
					// another day
					entry.eatingNum = maxEatingNum;
					result.add(entry);
					maxEatingNum = 1;

					entry = new DayEntry();
					entry.year = cursor.getInt(yearIndex);
					entry.month = cursor.getInt(monthIndex);
					entry.monthDay = cursor.getInt(dayIndex);
					entry.weekDay = cursor.getInt(weekDayIndex);
					entry.eatingNum = cursor.getInt(eatingNumIndex);

					if (cursor.getInt(pfcMEasureIdIndex) == -1) {
						entry.hasMeasure = false;
					} else {
						entry.hasMeasure = true;
						entry.pfcMeasureId = cursor.getInt(pfcMEasureIdIndex);
						entry.proteinLeft = cursor.getDouble(proteinIndex);
						entry.fatLeft = cursor.getDouble(fatIndex);
						entry.carbsLeft = cursor.getDouble(carbsIndex);
						entry.kcalLeft = cursor.getDouble(kCallIndex);
					}

					double productWeight = cursor.getDouble(productWeightIndex);
					double productProtein = cursor.getDouble(productProteinIndex);
					double productFat = cursor.getDouble(productFatIndex);
					double productCarbs = cursor.getDouble(productCarbsIndex);
					double productCall = cursor.getDouble(productCallIndex);

					double protein = productProtein * (productWeight / 100);
					double fat = productFat * (productWeight / 100);
					double carb = productCarbs * (productWeight / 100);
					double call = productCall * (productWeight / 100);

					protein = roundTo(protein, 1);
					fat = roundTo(fat, 1);
					carb = roundTo(carb, 1);
					call = roundTo(call, 1);

					entry.protein += protein;
					entry.fat += fat;
					entry.carbs += carb;
					entry.kcal += call;

					entry.proteinLeft -= protein;
					entry.fatLeft -= fat;
					entry.carbsLeft -= carb;
					entry.kcalLeft -= call;
				}

			} while (cursor.moveToNext());
			// The last day never hits the day-change branch, so it is stored here after the loop.
			entry.eatingNum = maxEatingNum;
			result.add(entry);
		}
		cursor.close();
		close();
		return result;
	}

	public ArrayList getMonthsExcludingMonth(int year, int month) {
		openDatabase();
		String query;
		// Distinct year/month pairs with food rows, newest first, leaving out the given month.
		// Returns an empty list when no other month has data.
		query = "select distinct dateYear,dateMonth from food where not (dateYear=" + year + " and dateMonth=" + month + ") order by dateYear desc,dateMonth desc";
		Cursor cursor = database.rawQuery(query, null);
		ArrayList<Interval> months = new ArrayList<Interval>();
		if (cursor.moveToFirst()) {
			final int yearIndex = cursor.getColumnIndex("dateYear");
			final int monthIndex = cursor.getColumnIndex("dateMonth");
			do {
				Interval interval = new Interval();
				interval.start = cursor.getInt(yearIndex);
				interval.end = cursor.getInt(monthIndex);
				months.add(interval);
			} while (cursor.moveToNext());
		}
		cursor.close();
		close();
		return months;
	}

	public ArrayList<FoodThreeAdapterData> getMealFoods(int year, int month, int day, int eatingNum) {
		openDatabase();

		// Products of one meal of one day, in the order they were added to it.
		String query = "select productName,eatingProductNum,productProtein,productFat,productCarbs,productKCal,extraField,uid,productWeight,pfcMeasureID,productUid,eatingNum,_id from food where dateYear=" + year + " and dateMonth=" + month + " and dateMonthDay=" + day + " and eatingNum=" + eatingNum + " order by eatingProductNum asc";
		Cursor cursor = database.rawQuery(query, null);
		ArrayList<FoodThreeAdapterData> result = new ArrayList<FoodThreeAdapterData>();

		if (cursor.moveToFirst()) {

			// Get the column indexes
			final int productNameIndex = cursor.getColumnIndex("productName");
			final int eatingProductNumIndex = cursor.getColumnIndex("eatingProductNum");
			final int productProteinIndex = cursor.getColumnIndex("productProtein");
			final int productFatIndex = cursor.getColumnIndex("productFat");
			final int productCarbsIndex = cursor.getColumnIndex("productCarbs");
			final int productKCalIndex = cursor.getColumnIndex("productKCal");
			final int productWeightIndex = cursor.getColumnIndex("productWeight");
			final int extraFieldIndex = cursor.getColumnIndex("extraField");
			final int uidIndex = cursor.getColumnIndex("uid");
			final int pfcMeasureIdIndex = cursor.getColumnIndex("pfcMeasureID");
			final int groupId = cursor.getColumnIndex("_id");
			final int productUid = cursor.getColumnIndex("productUid");
			final int ordinal = cursor.getColumnIndex("eatingNum");

			FoodThreeAdapterData foodItem;
			do {
				foodItem = new FoodThreeAdapterData();
				foodItem.productName = cursor.getString(productNameIndex);
				foodItem.productNum = cursor.getInt(eatingProductNumIndex);
				foodItem.weight = cursor.getDouble(productWeightIndex);
				// Same per-100 g scaling as getFoodForMonth: nutrient * weight / 100, rounded to
				// one decimal.
				foodItem.protein = roundTo((cursor.getDouble(productProteinIndex) * (foodItem.weight / 100)), 1);
				foodItem.fat = roundTo((cursor.getDouble(productFatIndex) * (foodItem.weight / 100)), 1);
				foodItem.carbs = roundTo((cursor.getDouble(productCarbsIndex) * (foodItem.weight / 100)), 1);
				foodItem.kcal = AppUtils.roundToTenth((cursor.getDouble(productKCalIndex) * (foodItem.weight / 100)));
				foodItem.setExtraJson(cursor.getString(extraFieldIndex));
				foodItem.setExtraLabel(cursor.getString(uidIndex));
				foodItem.setLocalId(cursor.getInt(pfcMeasureIdIndex));
				foodItem.setGroupId(cursor.getInt(groupId));
				foodItem.setBackendId(cursor.getString(productUid));
				foodItem.setOrdinal(cursor.getInt(ordinal));
				result.add(foodItem);
			} while (cursor.moveToNext());
		}
		cursor.close();
		close();
		return result;
	}

	public boolean deleteComment(int commentId) {
		try {
			openDatabase();
			String where = "_commentsID=" + commentId;
			database.delete("comments", where, null);
			close();
			return true;

		} catch (SQLiteException ex) {
			// Error in between database transaction
			Xbb.getInstance().onError(ex);
			return false;
		}
	}

	public boolean saveCardioHistory(ArrayList entries, Calendar cal) {
		try {
			openDatabase();
			// Wrapping the inserts in one transaction commits them together. An empty list commits
			// nothing and still returns true.
			database.beginTransaction();
			for (Object e : entries) {
				// Every element must be an ActivityItem, otherwise the cast throws.
				ActivityItem item = (ActivityItem) e;
				ContentValues values = new ContentValues();
				values.put("name", item.getName());
				values.put("coef", item.getValue());
				// All entries share one timestamp, in whole seconds from cal. For example,
				// 12,345,678 ms is stored as 12,345.
				values.put("date", (int) (cal.getTimeInMillis() / 1000));
				values.put("bId", item.getKey());
				values.put("time", item.getMinute());
				database.insert("cardioExerciseHistory", null, values);
			}
			database.setTransactionSuccessful();
			database.endTransaction();
			close();
			return true;
		} catch (SQLiteException ex) {
			ex.printStackTrace();
			Xbb.getInstance().onError(ex);
			return false;
		}
	}

    public boolean deleteFromTable(String table, String where) {
        try {
            openDatabase();
            // With a null where, SQLiteDatabase.delete removes every row of the table.
            database.delete(table, where, null);
        } catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
            return false;
        } finally {
            // Runs on both paths, so the database is closed even when the method returns false.
            close();
        }
        return true;
    }

    public void rescheduleAlarms() {
        try {
            openDatabase();

            // Past alarms with repeat -1 are removed first, so they are never rescheduled below.
            String where = "alarmTableAlarmTime<" + System.currentTimeMillis() + " AND alarmTableAlarmRepeat=-1";
            database.delete("alarmTable", where, null);

            Cursor cur = database.rawQuery("SELECT _alarmTableId,alarmTableType,alarmTableIdentifyId,alarmTableAlarmTime,alarmTableTimeDifference,alarmTableAlarmRepeat FROM alarmTable", null);

            if (cur.moveToFirst()) {
                final int idIndex = cur.getColumnIndex("_alarmTableId");
                final int typeIndex = cur.getColumnIndex("alarmTableType");
                final int identifyIdIndex = cur.getColumnIndex("alarmTableIdentifyId");
                final int alarmTime = cur.getColumnIndex("alarmTableAlarmTime");
                final int timeDiff = cur.getColumnIndex("alarmTableTimeDifference");
                final int alarmRepeatIndex = cur.getColumnIndex("alarmTableAlarmRepeat");

                final long now = System.currentTimeMillis();
                long newAlarmTime;
                long repeatTime;

                do {
                    newAlarmTime = cur.getLong(alarmTime);
                    repeatTime = Math.abs(cur.getInt(alarmRepeatIndex));

                    // move a past repeating alarm forward to its next occurrence
                    if (newAlarmTime < now && repeatTime != -1 && repeatTime > 0) {
                        // Steps forward by whole repeat intervals until the time is no longer in
                        // the past. For example, time 1000, repeat 300 and now 1700 give 1900.
                        while (newAlarmTime < now) {
                            newAlarmTime = newAlarmTime + repeatTime;
                        }
                        ContentValues cv = new ContentValues();
                        cv.put("alarmTableAlarmTime", newAlarmTime);
                        String alarmWhere = "_alarmTableId=" + cur.getInt(idIndex);
                        // The new time is written back so the stored alarm time matches the one
                        // being scheduled.
                        database.update("alarmTable", cv, alarmWhere, null);
                    }

                    // Every remaining alarm is handed to AlarmReceiver, including ones whose
                    // stored time did not need moving.
                    AlarmReceiver.setExactAlarm(context, cur.getInt(idIndex), cur.getInt(typeIndex), cur.getInt(identifyIdIndex), newAlarmTime, cur.getInt(timeDiff), repeatTime);
                } while (cur.moveToNext());
            }
        } catch (SQLiteException ex) {
            Xbb.getInstance().onError(ex);
        }
        // Sits outside the try, so it runs after both success and an SQLiteException.
        close();
    }

    public boolean deleteTrainingUnit(int trainingUnitId) {
        try {
            openDatabase();

            // Matches summary exercises through the measures that belong to this unit.
            String unitWhere = "trainingSummaryExercisesMeasureid IN (SELECT _trainingMeasuresID FROM trainingMeasures WHERE trainingMeasuresUnitID=" + trainingUnitId + ")";

            // Summary rows go first. The exercise and plan sweeps that follow keep only rows still
            // referenced by the summaries left.
            database.execSQL("DELETE FROM trainingSummaryExercises WHERE " + unitWhere);
            database.execSQL("DELETE FROM trainingExercises WHERE _trainingExercisesID NOT IN (SELECT DISTINCT trainingSummaryExercisesExerciseID FROM trainingSummaryExercises)");
            database.execSQL("DELETE FROM trainingPlans WHERE trainingPlansSummaryExerciseID NOT IN( SELECT _trainingSummaryExercisesID FROM trainingSummaryExercises)");
            // Measures and then the unit are deleted only after nothing above still needs their
            // ids in a subquery.
            database.delete("trainingMeasures", "trainingMeasuresUnitID=" + trainingUnitId, null);
            database.delete("trainingUnits", "_trainingUnitsID=" + trainingUnitId, null);
            // The comment sweeps run after the plan delete, so comments tied to removed trainings
            // or plans are caught.
            database.execSQL("DELETE FROM comments WHERE exerciseID NOT IN ( SELECT _trainingExercisesID FROM trainingExercises)");
            database.execSQL("DELETE FROM comments WHERE trainingID NOT IN ( SELECT DISTINCT  trainingPlansTrainingNumber FROM trainingPlans)");
            database.execSQL("DELETE FROM comments WHERE trainingPlanID NOT IN ( SELECT DISTINCT trainingPlansTrainingPlanNumber FROM trainingPlans)");
            // delete orphan rest times
            database.execSQL("DELETE FROM restingTimeTable WHERE restingTimeTableEN NOT IN ( SELECT DISTINCT trainingExercisesExerciseNumber FROM trainingExercises)");

            close();
        } catch (SQLiteException ex) {
            // Error in between database transaction
            Xbb.getInstance().onError(ex);
            return false;
        }
        return true;
    }

    /**
     * Возвращает список групп упражнений тренировки с массивом мышечных групп.
     *
     * @param trainingPlanNumber Номер плана тренировок
     * @param trainingNumber     Номер тренировки в плане
     * @return Список групп упражнений
     */
    public ArrayList loadTrainingExercises(int trainingPlanNumber, int trainingNumber, String emptyMuscleGroupName) {

        String sql;
        Cursor cursor;
        ArrayList<ExerciseGroup> groups;
        ExerciseGroup group;
        app.ui.training.ExerciseMeasure measure;
        Exercise exercise;
        ArrayList temp;
        boolean isUnique;

        openDatabase();

        groups = new ArrayList<ExerciseGroup>();

        // The row order is required: the loop below merges each row into the group, exercise and
        // measure of the row before it. Rows must be sorted by exercise number, then exercise id,
        // then measure id. Any other order splits one exercise or measure into several entries.
        sql = "select trainingPlansApproachNumber,trainingPlansValue,trainingPlansExercisePosition,"
                + "trainingExercisesExerciseNumber,_trainingExercisesID,trainingExercisesExerciseName,"
                + "_muscleGroupsID,muscleGroupsMuscleGroupName,"
                + "_trainingMeasuresID,trainingMeasuresMeasureName,trainingUnitsShortName from trainingPlans,trainingExercises,"
                + "trainingSummaryExercises,muscleGroups,trainingMeasures,trainingUnits"
                + " where "
                + "trainingPlansSummaryExerciseID=_trainingSummaryExercisesID and "
                + "trainingSummaryExercisesExerciseID=_trainingExercisesID and "
                + "trainingSummaryExercisesMeasureid=_trainingMeasuresID and "
                + "trainingExercisesMuscleGroupID=_muscleGroupsID and "
                + "trainingMeasuresUnitID=_trainingUnitsID and "
                + "trainingPlansTrainingPlanNumber=" + trainingPlanNumber + " and "
                + "trainingPlansTrainingNumber=" + trainingNumber
                + " order by "
                + "trainingPlansExercisePosition asc,"
                + "trainingExercisesExerciseNumber asc,_trainingExercisesID asc,_trainingMeasuresID asc";

        cursor = database.rawQuery(sql, null);

        if (cursor.moveToFirst()) {

            int approachNumberIndex = cursor.getColumnIndex("trainingPlansApproachNumber");
            int valueex = cursor.getColumnIndex("trainingPlansValue");

            int numberex = cursor.getColumnIndex("trainingExercisesExerciseNumber");
            int idex = cursor.getColumnIndex("_trainingExercisesID");
            int nameex = cursor.getColumnIndex("trainingExercisesExerciseName");

            int muscleGroupsID = cursor.getColumnIndex("_muscleGroupsID");
            int mgsname = cursor.getColumnIndex("muscleGroupsMuscleGroupName");

            int measId = cursor.getColumnIndex("_trainingMeasuresID");
            int measname = cursor.getColumnIndex("trainingMeasuresMeasureName");
            int measUnit = cursor.getColumnIndex("trainingUnitsShortName");

            group = new ExerciseGroup();
            exercise = new Exercise();
            measure = new app.ui.training.ExerciseMeasure();

            group.order = cursor.getInt(numberex);
            // position holds the exercise row id, which later rows are compared against to tell
            // exercises apart.
            exercise.position = cursor.getInt(idex);
            exercise.name = cursor.getString(nameex);
            // 0 - без мышечной группы
            if (cursor.getInt(muscleGroupsID) == 0) {
                exercise.muscleGroups.add(emptyMuscleGroupName);
            } else {
                exercise.muscleGroups.add(cursor.getString(mgsname));
            }
            measure.type = cursor.getInt(measId);
            measure.label = cursor.getString(measname);
            measure.unit = cursor.getString(measUnit);
            measure.endValue = cursor.getDouble(valueex);
            measure.startValue = cursor.getDouble(valueex);
            temp = new ArrayList();
            // temp holds the muscle group ids already added for the current exercise. It is seeded
            // here because the first row's group was added just above.
            temp.add(cursor.getInt(muscleGroupsID));
            // Each row takes one of three paths. Same group and same exercise merges into the
            // current exercise. Same group with a new exercise id closes the exercise and starts
            // another. A new exercise number closes the exercise and the group and starts both
            // again.
            do {
                if (group.order == cursor.getInt(numberex)) {
                    if (exercise.position == cursor.getInt(idex)) {
                        // вносим мыш. группу
                        isUnique = false;
                        for (int i1 = 0; i1 < temp.size(); i1++) {
                            if ((int) temp.get(i1) == cursor.getInt(muscleGroupsID)) {
                                isUnique = true;
                            }
                        }
                        if (!isUnique) {
                            temp.add(cursor.getInt(muscleGroupsID));
                            // 0 - остальное
                            if (cursor.getInt(muscleGroupsID) == 0) {
                                exercise.muscleGroups.add(emptyMuscleGroupName);
                            } else {
                                exercise.muscleGroups.add(cursor.getString(mgsname));
                            }
                        }
                        // count ends as the highest approach number seen for the exercise, not the
                        // number of rows.
                        if (exercise.count < cursor.getInt(approachNumberIndex)) {
                            exercise.count = cursor.getInt(approachNumberIndex);
                        }
                        // Rows of the same measure are folded into one range. startValue keeps the
                        // smallest value and endValue the largest. For example, approach values
                        // 10, 12 and 8 give start 8 and end 12. A new measure id closes the
                        // current measure and opens the next.
                        if (measure.type == cursor.getDouble(measId)) {
                            if (measure.endValue < cursor.getDouble(valueex)) {
                                measure.endValue = cursor.getDouble(valueex);
                            }
                            if (measure.startValue > cursor.getDouble(valueex)) {
                                measure.startValue = cursor.getDouble(valueex);
                            }
                        } else {
                            exercise.measures.add(measure);
                            measure = new app.ui.training.ExerciseMeasure();
                            measure.type = cursor.getInt(measId);
                            measure.label = cursor.getString(measname);
                            measure.unit = cursor.getString(measUnit);
                            measure.endValue = cursor.getDouble(valueex);
                            measure.startValue = cursor.getDouble(valueex);
                        }
                    } else {
                        exercise.measures.add(measure);
                        group.exercises.add(exercise);
                        temp = new ArrayList();
                        measure = new app.ui.training.ExerciseMeasure();
                        measure.type = cursor.getInt(measId);
                        measure.label = cursor.getString(measname);
                        measure.unit = cursor.getString(measUnit);
                        measure.endValue = cursor.getDouble(valueex);
                        measure.startValue = cursor.getDouble(valueex);
                        exercise = new Exercise();
                        exercise.position = cursor.getInt(idex);
                        exercise.name = cursor.getString(nameex);
                        // 0 - без мышечной группы
                        if (cursor.getInt(muscleGroupsID) == 0) {
                            exercise.muscleGroups.add(emptyMuscleGroupName);
                        } else {
                            exercise.muscleGroups.add(cursor.getString(mgsname));
                        }
                        // A new exercise takes its approach count from its first row, and later
                        // rows raise it.
                        if (exercise.count < cursor.getInt(approachNumberIndex)) {
                            exercise.count = cursor.getInt(approachNumberIndex);
                        }
                        temp.add(cursor.getInt(muscleGroupsID));
                    }
                } else {
                    exercise.measures.add(measure);
                    group.exercises.add(exercise);
                    groups.add(group);
                    temp = new ArrayList();
                    measure = new app.ui.training.ExerciseMeasure();
                    measure.type = cursor.getInt(measId);
                    measure.label = cursor.getString(measname);
                    measure.unit = cursor.getString(measUnit);
                    measure.endValue = cursor.getDouble(valueex);
                    measure.startValue = cursor.getDouble(valueex);
                    exercise = new Exercise();
                    exercise.position = cursor.getInt(idex);
                    exercise.name = cursor.getString(nameex);
                    // 0 - без мышечной группы
                    if (cursor.getInt(muscleGroupsID) == 0) {
                        exercise.muscleGroups.add(emptyMuscleGroupName);
                    } else {
                        exercise.muscleGroups.add(cursor.getString(mgsname));
                    }
                    temp.add(cursor.getInt(muscleGroupsID));
                    if (exercise.count < cursor.getInt(approachNumberIndex)) {
                        exercise.count = cursor.getInt(approachNumberIndex);
                    }
                    group = new ExerciseGroup();
                    group.order = cursor.getInt(numberex);
                }
            } while (cursor.moveToNext());
            // Objects are only flushed when a later row differs, so the last measure, exercise and
            // group are still open here. Without these three adds the final group would be lost.
            exercise.measures.add(measure);
            group.exercises.add(exercise);
            groups.add(group);
        }
        cursor.close();

        close();

        return groups;
    }

    /**
     * The call passes -1 for the eating id and eating number, so both are assigned anew, and an
     * empty uid, so no uid is stored.
     */
    public int insertFood(int dateYear, int dateMonth, int dateMonthDay, int weekDay,
                          int eatingTimeHour, int eatingTimeMin, int pfcMeasureID, String comment,
                          ArrayList foodList, String photoPath) {
        return insertFoodEating(dateYear, dateMonth, dateMonthDay, weekDay,
                eatingTimeHour, eatingTimeMin, pfcMeasureID, comment, foodList, photoPath,
                -1, -1, "");
    }

    public boolean deleteMuscleGroup(int id) {
        try {
            openDatabase();

            ContentValues args = new ContentValues();
            // Exercises are moved to group 0 before the group row is deleted. The loaders show
            // group 0 under the caller's name for an empty muscle group.
            args.put("trainingExercisesMuscleGroupID", 0);
            database.update("trainingExercises", args, "trainingExercisesMuscleGroupID=" + id, null);

            // The update must run first: deleting first would leave exercises pointing at a group
            // id that no longer exists.
            database.delete("muscleGroups", "_muscleGroupsID=" + id, null);

            close();
            // true is only returned when both statements finished without a SQLiteException.
            return true;
        } catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
        }
        return false;
    }

    /**
     * Возвращает список тренировок с массивом мышечных групп
     *
     * @param trainingPlanNumber Номер плана тренировок
     * @return Список тренировок
     */
    public ArrayList loadTrainingPlans(int trainingPlanNumber, String emptyMuscleGoupName) {

        String sql;
        int columnIndex;
        Cursor cursor;
        ArrayList<training.TrainingItem> items;
        training.TrainingItem item;
        int dateYear;
        int dateMonth;
        int dateMonthDay;
        int timeHour;
        int timeMin;
        int repeatValue;
        int firstDateYear;
        int firstDateMonth;
        int firstDateMonthDay;
        int firstTimeHour;
        int firstTimeMin;
        int index;
        int lastExerciseNumber;
        int exerciseNumber;
        boolean isUnique;
        ArrayList temp;
        long now;
        long nextDate;
        Time currentTime;
        Time firstTrainingTime;

        openDatabase();

        items = new ArrayList<training.TrainingItem>();

        // Rows must be sorted by training number. The loop starts a new TrainingItem whenever that
        // number differs from the previous row, and it counts exercises by changes of exercise
        // number within a training.
        sql = "select "
                + "trainingPlansTrainingNumber,"
                + "trainingPlansTrainingName,"
                + "trainingPlansLastTrainingDateYear,"
                + "trainingPlansLastTrainingDateMonth,"
                + "trainingPlansLastTrainingDateMonthDay,"
                + "trainingPlansLastTrainingDateTimeHour,"
                + "trainingPlansLastTrainingDateTimeMin,"
                + "trainingPlansFirstTrainingDateYear,"
                + "trainingPlansFirstTrainingDateMonth,"
                + "trainingPlansFirstTrainingDateMonthDay,"
                + "trainingPlansFirstTrainingDateTimeHour,"
                + "trainingPlansFirstTrainingDateTimeMin,"
                + "trainingPlansNextTrainingDateRepeatValue,"
                + "trainingExercisesExerciseNumber,"
                + "_muscleGroupsID,"
                + "muscleGroupsMuscleGroupName"
                + " from trainingPlans,"
                + "trainingExercises,"
                + "trainingSummaryExercises,"
                + "muscleGroups"
                + " where "
                + "trainingPlansSummaryExerciseID=_trainingSummaryExercisesID and "
                + "trainingSummaryExercisesExerciseID=_trainingExercisesID and "
                + "trainingExercisesMuscleGroupID=_muscleGroupsID and "
                + "trainingPlansTrainingPlanNumber=" + trainingPlanNumber
                + " order by "
                + "trainingPlansTrainingNumber asc,"
                + "trainingExercisesExerciseNumber asc";

        cursor = database.rawQuery(sql, null);

        if (cursor.moveToFirst()) {

            int trainingplanNumber = cursor.getColumnIndex("trainingPlansTrainingNumber");
            int nametraining = cursor.getColumnIndex("trainingPlansTrainingName");
            dateYear = cursor.getColumnIndex("trainingPlansLastTrainingDateYear");
            dateMonth = cursor.getColumnIndex("trainingPlansLastTrainingDateMonth");
            dateMonthDay = cursor.getColumnIndex("trainingPlansLastTrainingDateMonthDay");
            timeHour = cursor.getColumnIndex("trainingPlansLastTrainingDateTimeHour");
            timeMin = cursor.getColumnIndex("trainingPlansLastTrainingDateTimeMin");
            firstDateYear = cursor.getColumnIndex("trainingPlansFirstTrainingDateYear");
            firstDateMonth = cursor.getColumnIndex("trainingPlansFirstTrainingDateMonth");
            firstDateMonthDay = cursor.getColumnIndex("trainingPlansFirstTrainingDateMonthDay");
            firstTimeHour = cursor.getColumnIndex("trainingPlansFirstTrainingDateTimeHour");
            firstTimeMin = cursor.getColumnIndex("trainingPlansFirstTrainingDateTimeMin");
            repeatValue = cursor.getColumnIndex("trainingPlansNextTrainingDateRepeatValue");
            exerciseNumber = cursor.getColumnIndex("trainingExercisesExerciseNumber");

            // 0 - без мышечной группы
            index = cursor.getColumnIndex("_muscleGroupsID");
            columnIndex = cursor.getColumnIndex("muscleGroupsMuscleGroupName");

            item = new training.TrainingItem();
            temp = new ArrayList();

            item.id = cursor.getInt(trainingplanNumber);
            item.name = cursor.getString(nametraining);

            item.lastTrainingDate.set(0, cursor.getInt(timeMin), cursor.getInt(timeHour), cursor.getInt(dateMonthDay), cursor.getInt(dateMonth), cursor.getInt(dateYear));
            // normalize(true) ignores the daylight-saving flag and recomputes the other fields
            // from the set values.
            item.lastTrainingDate.normalize(true);

            int trainingDaysPeriod = cursor.getInt(repeatValue);

            currentTime = new Time();
            firstTrainingTime = new Time();
            currentTime.setToNow();
            firstTrainingTime.set(0, cursor.getInt(firstTimeMin), cursor.getInt(firstTimeHour), cursor.getInt(firstDateMonthDay), cursor.getInt(firstDateMonth), cursor.getInt(firstDateYear));
            firstTrainingTime.normalize(true);

            now = currentTime.toMillis(true);
            nextDate = firstTrainingTime.toMillis(true);

            // A first-date year of -1 marks a plan with no start date, and the date is then left
            // unstepped.
            if (cursor.getInt(firstDateYear) != -1) {
                // The first training date is stepped forward by the repeat period until it passes
                // the current time. For example, a first date 10 days ago with a period of 3 steps
                // to -7, -4, -1 and then +2 days. The int period times INTERVAL_DAY is computed as
                // long.
                while (nextDate <= now && trainingDaysPeriod > 0) {
                    nextDate += trainingDaysPeriod * AlarmManager.INTERVAL_DAY;
                }
            }
            // A plan with no positive period whose date is already past gets -1 as its next date.
            if (trainingDaysPeriod < 1 && nextDate < now) {
                nextDate = -1;
            }

            item.nextTrainingDate.set(nextDate);

            item.repeatPeriodDays = trainingDaysPeriod;

            lastExerciseNumber = cursor.getInt(exerciseNumber);

            do {
                // As long as the training number matches, the row only adds muscle groups and
                // exercise transitions to the current item.
                if (item.id == cursor.getInt(trainingplanNumber)) {

                    // вносим мыш. группу
                    isUnique = false;
                    // temp starts empty for the first item, so its first row adds its group here.
                    // For later items, temp is seeded in the else branch, which adds that row's
                    // group directly.
                    for (int i = 0; i < temp.size(); i++) {
                        if ((int) temp.get(i) == cursor.getInt(index)) {
                            isUnique = true;
                        }
                    }

                    if (!isUnique) {
                        temp.add(cursor.getInt(index));

                        // 0 - остальное
                        if (cursor.getInt(index) == 0) {
                            item.muscleGroups.add(emptyMuscleGoupName);
                        } else {
                            item.muscleGroups.add(cursor.getString(columnIndex));
                        }
                    }

                    // количество упражнений
                    if (lastExerciseNumber != cursor.getInt(exerciseNumber)) {
                        item.exerciseCount++;
                        lastExerciseNumber = cursor.getInt(exerciseNumber);
                    }
                } else {
                    // A new training number closes the current item and rebuilds every field from
                    // this row, the same way as before the loop.
                    items.add(item);
                    item = new training.TrainingItem();

                    temp = new ArrayList();
                    temp.add(cursor.getInt(index));
                    // 0 - без мышечной группы
                    if (cursor.getInt(index) == 0) {
                        item.muscleGroups.add(emptyMuscleGoupName);
                    } else {
                        item.muscleGroups.add(cursor.getString(columnIndex));
                    }

                    item.id = cursor.getInt(trainingplanNumber);
                    item.name = cursor.getString(nametraining);

                    item.lastTrainingDate.set(0, cursor.getInt(timeMin), cursor.getInt(timeHour), cursor.getInt(dateMonthDay), cursor.getInt(dateMonth), cursor.getInt(dateYear));
                    item.lastTrainingDate.normalize(true);

                    trainingDaysPeriod = cursor.getInt(repeatValue);

                    currentTime = new Time();
                    firstTrainingTime = new Time();
                    currentTime.setToNow();
                    firstTrainingTime.set(0, cursor.getInt(firstTimeMin), cursor.getInt(firstTimeHour), cursor.getInt(firstDateMonthDay), cursor.getInt(firstDateMonth), cursor.getInt(firstDateYear));
                    firstTrainingTime.normalize(true);

                    now = currentTime.toMillis(true);
                    nextDate = firstTrainingTime.toMillis(true);

                    if (cursor.getInt(firstDateYear) != -1) {
                        while (nextDate <= now && trainingDaysPeriod > 0) {
                            nextDate += trainingDaysPeriod * AlarmManager.INTERVAL_DAY;
                        }
                    }
                    if (trainingDaysPeriod < 1 && nextDate < now) {
                        nextDate = -1;
                    }

                    item.nextTrainingDate.set(nextDate);

                    item.repeatPeriodDays = trainingDaysPeriod;

                    lastExerciseNumber = cursor.getInt(exerciseNumber);
                }
            } while (cursor.moveToNext());
            // The last item is only added here, because no later row closes it.
            items.add(item);
        }
        cursor.close();

        close();

        return items;
    }

    public int insertFoodEating(int dateYear, int dateMonth, int dateMonthDay, int weekDay,
                                int eatingTimeHour, int eatingTimeMin, int pfcMeasureID, String eatingName,
                                ArrayList foodList, String photoPath, int eatingId, int eatingNum, String uid) {
        int lastId = -1;
        try {
            openDatabase();

            // MAX always returns one row, with NULL when the table is empty, so the first branch
            // is the one normally taken. A NULL read by the SQLite cursor as 0 gives id 1.
            String sql = "SELECT MAX(foodEatingId) AS maxVal FROM food";
            Cursor cursor = database.rawQuery(sql, null);
            // A positive eatingId makes all rows join an existing eating instead of taking the
            // next free id.
            if (eatingId > 0) {
                lastId = eatingId;
            } else if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("maxVal");
                lastId = cursor.getInt(columnIndex) + 1;
            } else {
                lastId = 1;
            }
            cursor.close();

            // The eating number counts within one calendar day. When none is passed, it becomes
            // one more than that day's highest, or 1 on an empty day.
            sql = "SELECT MAX(eatingNum) AS maxVal FROM food WHERE dateYear=" + dateYear + " AND dateMonth=" +
                    dateMonth + " AND dateMonthDay=" + dateMonthDay;
            cursor = database.rawQuery(sql, null);
            if (eatingNum <= 0) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex("maxVal");
                    eatingNum = cursor.getInt(columnIndex) + 1;
                } else {
                    eatingNum = 1;
                }
            }
            cursor.close();

            long ins;
            ContentValues foodTable;
            // вносим записи для порции
            for (int i = 0; i < foodList.size(); i++) {
                foodTable = new ContentValues();
                foodTable.put("foodEatingId", lastId);
                foodTable.put("dateYear", dateYear);
                foodTable.put("dateMonth", dateMonth);
                foodTable.put("dateMonthDay", dateMonthDay);
                foodTable.put("weekDay", weekDay);
                foodTable.put("eatingTimeHour", eatingTimeHour);
                foodTable.put("eatingTimeMin", eatingTimeMin);
                foodTable.put("pfcMeasureID", pfcMeasureID);
                foodTable.put("eatingNum", eatingNum);
                foodTable.put("eatingName", eatingName);
                // uid and productUid are only written when non-empty. Otherwise the column is left
                // to its table default.
                if (uid != null && !uid.isEmpty()) {
                    foodTable.put("uid", uid);
                }
                foodTable.put("eatingProductNum", (i + 1));
                foodTable.put("productName", ((FoodEntry) foodList.get(i)).productName);
                foodTable.put("productProtein", roundTo(((FoodEntry) foodList.get(i)).getProductProtein(), 2));
                foodTable.put("productFat", roundTo(((FoodEntry) foodList.get(i)).getProductFat(), 2));
                foodTable.put("productCarbs", roundTo(((FoodEntry) foodList.get(i)).getProductCarbs(), 2));
                foodTable.put("productKCal", roundTo(((FoodEntry) foodList.get(i)).getProductKCal(), 2));
                foodTable.put("productWeight", roundTo(((FoodEntry) foodList.get(i)).getTotalProductWeight(), 2));
                foodTable.put("extraField", ((FoodEntry) foodList.get(i)).getJson());
                if (((FoodEntry) foodList.get(i)).getBackendId() != null && !((FoodEntry) foodList.get(i)).getBackendId().isEmpty()) {
                    foodTable.put("productUid", ((FoodEntry) foodList.get(i)).getBackendId());
                }
                // The new row id and the eating number are written back into each FoodEntry, so
                // the caller's list is changed.
                ins = database.insert("food", null, foodTable);
                ((FoodEntry) foodList.get(i)).setTimestamp(ins);
                ((FoodEntry) foodList.get(i)).setCalcMode(eatingNum);
            }
            // The photo row is linked to the eating through lastId with photo type 1, and is
            // skipped when no path is given.
            if (photoPath != null && !photoPath.isEmpty()) {
                foodTable = new ContentValues();
                foodTable.put("photoTablePhotoType", 1);
                foodTable.put("photoTableTabletypeId", lastId);
                foodTable.put("photoTablePhotoPath", photoPath);
                database.insert("photoTable", null, foodTable);
            }

            close();
        } catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
        }
        // lastId is returned even when a SQLiteException is caught after it was assigned. -1 is
        // only seen if the failure came before that.
        return lastId;
    }

    public ArrayList loadTrainingPlans(int trainingPlanNumber, int trainingNumber) {
        ArrayList<TrainingItem> trainings = new ArrayList<>();
        try {

            openDatabase();
            // MAX without GROUP BY always yields exactly one row, even when no completed run of
            // this plan and training exists. So moveToFirst succeeds and the -1 start value is
            // overwritten; with no match the column itself is NULL.
            String queryString = "SELECT MAX(completeTrainingPlansNumber) AS maxV FROM completeTrainingPlans"
                    + " WHERE completeTrainingPlansPlanNumber=" + trainingPlanNumber
                    + " AND completeTrainingPlansTrainingNumber=" + trainingNumber;
            Cursor result = database.rawQuery(queryString, null);
            int lastTrainingPlansNumber = -1;
            if (result.moveToFirst()) {

                lastTrainingPlansNumber = result.getInt(result.getColumnIndex("maxV"));
            }

            // One row per planned approach of each summary exercise. The two LEFT JOINs keep rows
            // that have no rest time or no earlier result, and IFNULL turns those gaps into -1
            // rest, -1 last value and 0 last extra value.
            queryString = "SELECT trainingPlansApproachNumber,trainingPlansSummaryExerciseID,trainingPlansValue,trainingPlansExercisePosition,"
                    + "trainingExercisesExerciseNumber,_trainingExercisesID,trainingExercisesExerciseName,"
                    + "_trainingMeasuresID,trainingMeasuresMeasureName,"
                    + "_trainingUnitsID,trainingUnitsLongName,trainingUnitsShortName,"
                    + "IFNULL(restingTimeTableTime, -1) AS restingTimeTableTime,"
                    + "IFNULL(completeTrainingPlansValue, -1) AS completeTrainingPlansValue,"
                    + "IFNULL(completeTrainingPlansExtraValue, 0) AS completeTrainingPlansExtraValue"
                    + " FROM trainingPlans"
                    + " JOIN trainingSummaryExercises ON trainingPlansSummaryExerciseID=_trainingSummaryExercisesID"
                    + " JOIN trainingExercises ON _trainingExercisesID=trainingSummaryExercisesExerciseID"
                    + " JOIN trainingMeasures ON _trainingMeasuresID=trainingSummaryExercisesMeasureid"
                    + " JOIN trainingUnits ON _trainingUnitsID=trainingMeasuresUnitID"
                    + " LEFT JOIN restingTimeTable ON restingTimeTableNTP=trainingPlansTrainingPlanNumber AND "
                    + "restingTimeTableNT=trainingPlansTrainingNumber AND "
                    + "restingTimeTableEN=trainingExercisesExerciseNumber AND "
                    + "restingTimeTableAN=trainingPlansApproachNumber"
                    + " LEFT JOIN completeTrainingPlans ON completeTrainingPlansPlanNumber=trainingPlansTrainingPlanNumber AND "
                    + "completeTrainingPlansTrainingNumber=trainingPlansTrainingNumber AND "
                    + "completeTrainingPlansSummaryExerciseID=trainingPlansSummaryExerciseID AND "
                    + "(completeTrainingPlansApproachNumber=trainingPlansApproachNumber"
                    + " OR (completeTrainingPlansApproachNumber=1 AND trainingPlansApproachNumber=-1)) AND "
                    + "completeTrainingPlansNumber=" + (lastTrainingPlansNumber)
                    + " WHERE trainingPlansTrainingPlanNumber=" + trainingPlanNumber + " AND "
                    + "trainingPlansTrainingNumber=" + trainingNumber
                    + " ORDER BY trainingPlansExercisePosition ASC,"
                    + "trainingExercisesExerciseNumber ASC, "
                    + "_trainingExercisesID ASC, "
                    + "trainingPlansApproachNumber ASC ";
            result = database.rawQuery(queryString, null);

            if (result.moveToFirst()) {

                // Column indices are resolved once from the first row and reused for every row.
                int POSITION_IDX = result.getColumnIndex("trainingPlansApproachNumber");
                    int APPROACH_REST_IDX = result.getColumnIndex("restingTimeTableTime");
                    int SUMMARY_EXERCISE_IDX = result.getColumnIndex("trainingPlansSummaryExerciseID");
                    int VALUE_IDX = result.getColumnIndex("trainingPlansValue");
                    int TRAINING_LAST_VALUE_IDX = result.getColumnIndex("completeTrainingPlansValue");
                    int TRAINING_LAST_EXTRA_VALUE_IDX = result.getColumnIndex("completeTrainingPlansExtraValue");


                    int EXERCISE_POSITION_IDX = result.getColumnIndex("trainingExercisesExerciseNumber");
                    int EXERCISE_ID_IDX = result.getColumnIndex("_trainingExercisesID");
                    int EXERCISE_NAME_IDX = result.getColumnIndex("trainingExercisesExerciseName");

                    int MEASURE_ID_IDX = result.getColumnIndex("_trainingMeasuresID");
                    int MEASURE_NAME_IDX = result.getColumnIndex("trainingMeasuresMeasureName");

                    int UNIT_ID_IDX = result.getColumnIndex("_trainingUnitsID");
                    int UNIT_NAME_IDX = result.getColumnIndex("trainingUnitsLongName");
                    int UNIT_SHORT_NAME_IDX = result.getColumnIndex("trainingUnitsShortName");


                    TrainingItem ti = new TrainingItem();
                    app.training.ExerciseGroup exercise = new app.training.ExerciseGroup();


                    // Seed the current item and exercise from the first row so that its first
                    // comparison in the loop counts as the same group.
                    ti.index=result.getInt(EXERCISE_POSITION_IDX);
                    exercise.exerciseId = result.getInt(EXERCISE_ID_IDX);
                    exercise.name = result.getString(EXERCISE_NAME_IDX);


                    // Rows are grouped into training items by exercise number and, inside them, by exercise id
                    do {
                        if (ti.index== result.getInt(EXERCISE_POSITION_IDX)) {


                            Measurement measurementItem =new Measurement();
                            measurementItem.summaryExerciseId = result.getInt(SUMMARY_EXERCISE_IDX);
                            measurementItem.measureId = result.getInt(MEASURE_ID_IDX);
                            measurementItem.value = result.getDouble(VALUE_IDX);
                            measurementItem.previousValue = result.getDouble(TRAINING_LAST_VALUE_IDX);
                            measurementItem.previousExtraValue = result.getDouble(TRAINING_LAST_EXTRA_VALUE_IDX);

                            // Approach -1 is stored as approach 1, with its planned value forced
                            // to -1.
                            if (result.getInt(POSITION_IDX) == -1) {
                                measurementItem.value = -1;
                                ti.addMeasurement(1, -1L, measurementItem);
                            } else {
                                ti.addMeasurement(result.getInt(POSITION_IDX), result.getLong(APPROACH_REST_IDX), measurementItem);
                            }

                            if (exercise.exerciseId == result.getInt(EXERCISE_ID_IDX)) {
                                // Only approach 1 or -1 rows add a measure, so each measure
                                // appears once per exercise rather than once per approach. For
                                // example, 3 approaches of one measure still give one
                                // ExerciseMeasure.
                                if (result.getInt(POSITION_IDX) == -1 || result.getInt(POSITION_IDX) == 1) {
                                    ExerciseMeasure measure = new ExerciseMeasure();
                                    measure.setMeasure(result.getInt(SUMMARY_EXERCISE_IDX), result.getInt(MEASURE_ID_IDX), result.getString(MEASURE_NAME_IDX));
                                    measure.setUnit(result.getInt(UNIT_ID_IDX), result.getString(UNIT_NAME_IDX), result.getString(UNIT_SHORT_NAME_IDX));
                                    exercise.sets.add(measure);
                                }
                            } else {
                                // The exercise id changed inside the same exercise number: store
                                // the finished group and start one for this row's exercise.
                                ti.exerciseGroups.add(exercise);
                                exercise = new app.training.ExerciseGroup();
                                exercise.exerciseId = result.getInt(EXERCISE_ID_IDX);
                                exercise.name = result.getString(EXERCISE_NAME_IDX);
                                if (result.getInt(POSITION_IDX) == -1||result.getInt(POSITION_IDX) == 1) {
                                    ExerciseMeasure measure = new ExerciseMeasure();
                                    measure.setMeasure(result.getInt(SUMMARY_EXERCISE_IDX), result.getInt(MEASURE_ID_IDX), result.getString(MEASURE_NAME_IDX));
                                    measure.setUnit(result.getInt(UNIT_ID_IDX), result.getString(UNIT_NAME_IDX), result.getString(UNIT_SHORT_NAME_IDX));
                                    exercise.sets.add(measure);
                                }
                            }

                        } else {
                            // The exercise number changed: close the current exercise and item,
                            // then build new ones from this row exactly as the first row of a
                            // group.
                            ti.exerciseGroups.add(exercise);
                            trainings.add(ti);
                            ti = new TrainingItem();
                            ti.index= result.getInt(EXERCISE_POSITION_IDX);
                            exercise = new app.training.ExerciseGroup();
                            exercise.exerciseId = result.getInt(EXERCISE_ID_IDX);
                            exercise.name = result.getString(EXERCISE_NAME_IDX);

                            Measurement measurementItem =new Measurement();
                            measurementItem.summaryExerciseId = result.getInt(SUMMARY_EXERCISE_IDX);
                            measurementItem.measureId = result.getInt(MEASURE_ID_IDX);
                            measurementItem.value = result.getDouble(VALUE_IDX);
                            measurementItem.previousValue = result.getDouble(TRAINING_LAST_VALUE_IDX);
                            measurementItem.previousExtraValue = result.getDouble(TRAINING_LAST_EXTRA_VALUE_IDX);

                            if (result.getInt(POSITION_IDX) == -1) {
                                measurementItem.value = -1;
                                ti.addMeasurement(1, result.getLong(APPROACH_REST_IDX), measurementItem);
                            } else {
                                ti.addMeasurement(result.getInt(POSITION_IDX), result.getLong(APPROACH_REST_IDX), measurementItem);
                            }

                            if (result.getInt(POSITION_IDX) == -1||result.getInt(POSITION_IDX) == 1) {
                                ExerciseMeasure measure = new ExerciseMeasure();
                                measure.setMeasure(result.getInt(SUMMARY_EXERCISE_IDX), result.getInt(MEASURE_ID_IDX), result.getString(MEASURE_NAME_IDX));
                                measure.setUnit(result.getInt(UNIT_ID_IDX), result.getString(UNIT_NAME_IDX), result.getString(UNIT_SHORT_NAME_IDX));
                                exercise.sets.add(measure);
                            }

                        }

                    } while (result.moveToNext());
                    // The last group is only stored here, because the loop adds a group only when
                    // the next row differs.
                    ti.exerciseGroups.add(exercise);
                    trainings.add(ti);


            }

            for (TrainingItem exerciseData : trainings) {
                for (Object approachData : exerciseData.setGroups) {

                    // Passes one past the latest completed run number of this plan and training;
                    // loadCompletedPlans passes its previous run number unchanged.
                    ((ApproachGroup) approachData).copyValuesFrom(queryExerciseSummaries(database, (lastTrainingPlansNumber + 1), trainingPlanNumber,trainingNumber, exerciseData.index, ((ApproachGroup) approachData).groupId));
                }
            }
            result.close();
            close();

        } catch (SQLiteException ex) {
            Xbb.getInstance().onError(ex);
        }

        // After a reported SQLiteException, whatever items were collected before it are returned,
        // possibly none.
        return trainings;

    }

    public int insertCompletedPlan(int trainingPlanNumber, int trainingNumber, int year, int month, int monthDay, int time_hour, int time_min) {
        int newCompletedTrnPlanNumber = 1;
        try {
            openDatabase();

            // The maximum is taken over all plans and trainings, so a run number is unique across
            // the whole table, not per plan. For example, a current maximum of 7 makes the new run
            // 8.
            String queryString = "SELECT MAX(completeTrainingPlansNumber) AS maxNumber FROM completeTrainingPlans";
            Cursor result = database.rawQuery(queryString, null);
            if (result.moveToFirst()) {
                newCompletedTrnPlanNumber += result.getInt(result.getColumnIndex("maxNumber"));


            }
            // Copies every planned row of this plan and training into the new run. Each copy is
            // stamped with the given date and time and starts with ApproachFinished set to 0.
            queryString =
                    "INSERT INTO completeTrainingPlans("
                    + "completeTrainingPlansNumber,"
                    + "completeTrainingPlansPlanNumber,"
                    + "completeTrainingPlansPlanName,"
                    + "completeTrainingPlansTrainingNumber,"
                    + "completeTrainingPlansTrainingName,"
                    + "completeLastTrainingPlansDateYear,"
                    + "completeLastTrainingPlansDateMonth,"
                    + "completeLastTrainingPlansDateMonthDay,"
                    + "completeLastTrainingPlansDateTimeHour,"
                    + "completeLastTrainingPlansDateTimeMin,"
                    + "completeTrainingPlansApproachNumber,"
                    + "completeTrainingPlansApproachFinished,"
                    + "completeTrainingPlansSummaryExerciseID,"
                    + "completeTrainingPlansValue,"
                    + "completeTrainingPlansExercisePosition) "
                    + "SELECT " +newCompletedTrnPlanNumber+","
                    + "trainingPlansTrainingPlanNumber,"
                    + "trainingPlansTrainingPlanName,"
                    + "trainingPlansTrainingNumber,"
                    + "trainingPlansTrainingName,"
                    + year + ","
                    + month + ","
                    + monthDay + ","
                    + time_hour + ","
                    + time_min + ","
                    + "trainingPlansApproachNumber,"
                    + "0" + ","
                    + "trainingPlansSummaryExerciseID,"
                    + "trainingPlansValue,"
                    + "trainingPlansExercisePosition"

                    + " FROM trainingPlans WHERE "
                    + "trainingPlansTrainingPlanNumber=" + trainingPlanNumber + " AND "
                    + "trainingPlansTrainingNumber=" + trainingNumber ;
            database.execSQL(queryString);
            // This has no run filter, so every stored -1 approach in the table becomes 1, not only
            // those of the new run.
            queryString ="UPDATE completeTrainingPlans" +
                    " SET completeTrainingPlansApproachNumber= 1" +
                    " WHERE completeTrainingPlansApproachNumber=-1";
            database.execSQL(queryString);
            result.close();
            close();

        } catch (SQLiteException ex) {
             Xbb.getInstance().onError(ex);
        }
        // The computed number is returned whether or not the statements succeeded; failures are
        // only passed to onError.
        return newCompletedTrnPlanNumber;
    }


    /**
     * Copies every cardio entry recorded on the day of dateFrom onto each day from
     * selectedDateFrom through selectedDateTo. Each copy keeps the entry's time of day. Returns
     * false only when an SQLiteException is reported.
     */
    public boolean copyCardioHistory(Calendar dateFrom, Calendar selectedDateFrom, Calendar selectedDateTo) {
        try {
            openDatabase();

            Calendar nowFrom = Calendar.getInstance();
            Calendar nowTo = Calendar.getInstance();

            // Work on copies so the caller's selected dates are not modified.
            nowFrom.setTimeInMillis(selectedDateFrom.getTimeInMillis());
            nowTo.setTimeInMillis(selectedDateTo.getTimeInMillis());

            DateTimeUtils.setTimeOfDay(nowFrom, 0, 0, 0);
            DateTimeUtils.setTimeOfDay(nowTo, 23, 59, 59);

            // dateFrom is modified in place. The caller's Calendar ends this method set to
            // 23:59:59 of its day.
            DateTimeUtils.truncateToDay(dateFrom);
            // Dates are stored as whole seconds since the epoch, narrowed to int.
            int from = (int) (dateFrom.getTimeInMillis() / 1000L);

            DateTimeUtils.setTimeOfDay(dateFrom, 23, 59, 59);

            int to = (int) (dateFrom.getTimeInMillis() / 1000L);

            // Both bounds are strict, so entries stamped exactly at 00:00:00 or 23:59:59 of the
            // source day are not copied.
            String sql = "SELECT * FROM cardioExerciseHistory WHERE date>" + from + " AND date<" + to;

            Cursor cursor = database.rawQuery(sql, null);

            ArrayList<CardioExerciseHistory> items = new ArrayList<>();
            if (cursor.moveToFirst()) {

                do {
                    CardioExerciseHistory item = new CardioExerciseHistory(cursor.getInt(cursor.getColumnIndex("id")),
                                                                           cursor.getInt(cursor.getColumnIndex("date")),
                                                                           cursor.getString(cursor.getColumnIndex("bId")),
                                                                           cursor.getString(cursor.getColumnIndex("name")),
                                                                           cursor.getDouble(cursor.getColumnIndex("coef")),
                                                                           cursor.getInt(cursor.getColumnIndex("time")));

                    items.add(item);
                } while (cursor.moveToNext());
            }

            if (!items.isEmpty()) {
                // The added 1000 ms turns the inclusive end second into a whole day. For a
                // three-day range, 00:00:00 to 23:59:59 two days later is 259199000 ms, plus 1000
                // gives 259200000, which is 3 days.
                long millis = Math.abs(nowTo.getTimeInMillis() - nowFrom.getTimeInMillis() + 1000L);
                // whole days in the selected range (integer division)
                int days = Math.round(millis / (1000L * 60 * 60 * 24));

                // All copies are inserted in one transaction, so they are committed together.
                database.beginTransaction();
                Calendar itemDate = Calendar.getInstance();
                for (int i = 0; i < days; i++) {

                    for (CardioExerciseHistory item : items) {

                        // Build each copy from the target day's date and the source entry's hour,
                        // minute and second.
                        itemDate.setTimeInMillis(item.getBonus() * 1000L);

                        nowFrom.set(Calendar.HOUR_OF_DAY, itemDate.get(Calendar.HOUR_OF_DAY));
                        nowFrom.set(Calendar.MINUTE, itemDate.get(Calendar.MINUTE));
                        nowFrom.set(Calendar.SECOND, itemDate.get(Calendar.SECOND));

                        ContentValues values = new ContentValues();
                        // id is not put, so each copy gets a new row id; name, coef, bId and time
                        // are copied unchanged.
                        values.put("name", item.getName());
                        values.put("coef", item.getValue());
                        values.put("date", (int) (nowFrom.getTimeInMillis() / 1000));
                        values.put("bId", item.getKey());
                        values.put("time", item.getMinute());

                        database.insert("cardioExerciseHistory", null, values);

                    }
                    // nowFrom keeps the last copied time of day, but the next pass overwrites
                    // hour, minute and second for every entry anyway.
                    nowFrom.add(Calendar.DAY_OF_YEAR, 1);
                }
                database.setTransactionSuccessful();
                database.endTransaction();
            }

            cursor.close();
            close();

            // Also returned when the source day has no entries, in which case nothing is inserted.
            return true;
        }catch (SQLiteException ex){
            ex.printStackTrace();
            Xbb.getInstance().onError(ex);
            return false;
        }
    }

    /**
     * Loads one completed run and pairs each of its approaches with the same approach from the
     * most recent other run of this plan and training.
     */
    public ArrayList loadCompletedPlans(int completedTrainingPlansNumber,int trainingPlanNumber,int trainingNumber) {
        ArrayList<TrainingItem> trainings = new ArrayList<>();
        try {

                openDatabase();
                // Excluding the run being shown makes the maximum the latest other run. As in
                // loadTrainingPlans, MAX always returns one row.
                String queryString = "SELECT MAX(completeTrainingPlansNumber) AS maxV FROM completeTrainingPlans"
                        + " WHERE completeTrainingPlansPlanNumber=" + trainingPlanNumber
                        + " AND completeTrainingPlansTrainingNumber=" + trainingNumber
                        + " AND completeTrainingPlansNumber<>" + completedTrainingPlansNumber;
                Cursor result = database.rawQuery(queryString, null);
                int lastTrainingPlansNumber = -1;
                if (result.moveToFirst()) {

                    lastTrainingPlansNumber = result.getInt(result.getColumnIndex("maxV"));
                }
                if (lastTrainingPlansNumber == completedTrainingPlansNumber) {
                    lastTrainingPlansNumber = -1;
                }

                // FSTTBL is the run being shown and TBL is the earlier run supplying the last
                // values. A missing earlier value reads as -1, and a missing extra value reads as
                // 0.
                queryString = "SELECT FSTTBL.completeTrainingPlansApproachNumber,"
                        + "FSTTBL.completeTrainingPlansApproachFinished,"
                        + "FSTTBL.completeTrainingPlansSummaryExerciseID,"
                        + "FSTTBL.completeTrainingPlansValue,"
                        + "FSTTBL.completeTrainingPlansExtraValue,"
                        + "FSTTBL.completeTrainingPlansExercisePosition,"
                        + "trainingExercisesExerciseNumber,"
                        + "_trainingExercisesID,"
                        + "trainingExercisesExerciseName,"
                        + "_trainingMeasuresID,"
                        + "trainingMeasuresMeasureName,"
                        + "_trainingUnitsID,"
                        + "trainingUnitsLongName,"
                        + "trainingUnitsShortName,"
                        +"IFNULL(restingTimeTableTime, -1) AS restingTimeTableTime, "
                        +"IFNULL( TBL.completeTrainingPlansValue, -1) AS lastTrainingVal, "
                        +"IFNULL( TBL.completeTrainingPlansExtraValue, 0) AS lastTrainingExtraVal "
                        + "FROM completeTrainingPlans AS FSTTBL "
                        + " JOIN trainingSummaryExercises"
                        + " ON  FSTTBL.completeTrainingPlansSummaryExerciseID=_trainingSummaryExercisesID"
                        + " JOIN trainingExercises"
                        + " ON _trainingExercisesID=trainingSummaryExercisesExerciseID"
                        + " JOIN trainingMeasures"
                        + " ON _trainingMeasuresID=trainingSummaryExercisesMeasureid"
                        + " JOIN trainingUnits"
                        + " ON _trainingUnitsID=trainingMeasuresUnitID"
                        + " LEFT JOIN restingTimeTable"
                        + " ON restingTimeTableNTP= FSTTBL.completeTrainingPlansPlanNumber AND "
                        + "restingTimeTableNT= FSTTBL.completeTrainingPlansTrainingNumber AND "
                        + "restingTimeTableEN=trainingExercisesExerciseNumber AND "
                        + "restingTimeTableAN= FSTTBL.completeTrainingPlansApproachNumber"

                        +" LEFT JOIN completeTrainingPlans AS TBL "
                        + " ON  TBL.completeTrainingPlansPlanNumber= FSTTBL.completeTrainingPlansPlanNumber AND "
                        + " TBL.completeTrainingPlansTrainingNumber= FSTTBL.completeTrainingPlansTrainingNumber AND "
                        + " TBL.completeTrainingPlansSummaryExerciseID= FSTTBL.completeTrainingPlansSummaryExerciseID AND "
                        + " TBL.completeTrainingPlansApproachNumber= FSTTBL.completeTrainingPlansApproachNumber AND "
                        + " TBL.completeTrainingPlansNumber=" +(lastTrainingPlansNumber)

                        + " WHERE "
                        + " FSTTBL.completeTrainingPlansNumber=" + completedTrainingPlansNumber
                        + " ORDER BY "
                        + " FSTTBL.completeTrainingPlansExercisePosition ASC,"
                        + "trainingExercisesExerciseNumber ASC, "
                        + "_trainingExercisesID ASC, "
                        + " FSTTBL.completeTrainingPlansApproachNumber ASC ";

                result = database.rawQuery(queryString, null);

                if (result.moveToFirst()) {

                    int POSITION_IDX = result.getColumnIndex("completeTrainingPlansApproachNumber");
                    int APPROACH_REST_IDX = result.getColumnIndex("restingTimeTableTime");
                    int APPROACH_FINISHED_IDX = result.getColumnIndex("completeTrainingPlansApproachFinished");
                    int SUMMARY_EXERCISE_IDX = result.getColumnIndex("completeTrainingPlansSummaryExerciseID");
                    int VALUE_IDX = result.getColumnIndex("completeTrainingPlansValue");
                    int VALUE2_IDX = result.getColumnIndex("completeTrainingPlansExtraValue");
                    int TRAINING_LAST_VALUE_IDX = result.getColumnIndex("lastTrainingVal");
                    int TRAINING_LAST_EXTRA_VALUE_IDX = result.getColumnIndex("lastTrainingExtraVal");

                    int EXERCISE_POSITION_IDX = result.getColumnIndex("trainingExercisesExerciseNumber");
                    int EXERCISE_ID_IDX = result.getColumnIndex("_trainingExercisesID");
                    int EXERCISE_NAME_IDX = result.getColumnIndex("trainingExercisesExerciseName");

                    int MEASURE_ID_IDX = result.getColumnIndex("_trainingMeasuresID");
                    int MEASURE_NAME_IDX = result.getColumnIndex("trainingMeasuresMeasureName");

                    int UNIT_ID_IDX = result.getColumnIndex("_trainingUnitsID");
                    int UNIT_NAME_IDX = result.getColumnIndex("trainingUnitsLongName");
                    int UNIT_SHORT_NAME_IDX = result.getColumnIndex("trainingUnitsShortName");


                    TrainingItem ti = new TrainingItem();
                    ti.index=result.getInt(EXERCISE_POSITION_IDX);

                    // Grouped by exercise number only. Exercises inside a group are handed to
                    // addGroupItem on every row, not only approach 1 rows as in
                    // loadTrainingPlans.
                    do {
                        if (ti.index== result.getInt(EXERCISE_POSITION_IDX)) {
                            Measurement measurementItem =new Measurement();
                            measurementItem.summaryExerciseId = result.getInt(SUMMARY_EXERCISE_IDX);
                            measurementItem.measureId = result.getInt(MEASURE_ID_IDX);
                            measurementItem.value = result.getDouble(VALUE_IDX);
                            measurementItem.extraValue = result.getDouble(VALUE2_IDX);
                            measurementItem.previousValue = result.getDouble(TRAINING_LAST_VALUE_IDX);
                            measurementItem.previousExtraValue = result.getDouble(TRAINING_LAST_EXTRA_VALUE_IDX);


                            // Approach -1 is shown as approach 1 with value -1. The finished flag
                            // is passed through as stored.
                            if(result.getInt(POSITION_IDX)==-1){
                                measurementItem.value=-1;
                                ti.addMeasurementWithState(1, result.getLong(APPROACH_REST_IDX), measurementItem,result.getInt(APPROACH_FINISHED_IDX));
                            }
                            else{
                                ti.addMeasurementWithState(result.getInt(POSITION_IDX), result.getLong(APPROACH_REST_IDX),measurementItem,result.getInt(APPROACH_FINISHED_IDX));
                            }
                            ExerciseMeasure measure = new ExerciseMeasure();
                            measure.setMeasure(result.getInt(SUMMARY_EXERCISE_IDX), result.getInt(MEASURE_ID_IDX), result.getString(MEASURE_NAME_IDX));
                            measure.setUnit(result.getInt(UNIT_ID_IDX), result.getString(UNIT_NAME_IDX), result.getString(UNIT_SHORT_NAME_IDX));
                            ti.addGroupItem(result.getString(EXERCISE_NAME_IDX),result.getInt(EXERCISE_ID_IDX),measure);
                        } else {

                            trainings.add(ti);
                            ti = new TrainingItem();
                            ti.index= result.getInt(EXERCISE_POSITION_IDX);

                            Measurement measurementItem =new Measurement();
                            measurementItem.summaryExerciseId = result.getInt(SUMMARY_EXERCISE_IDX);
                            measurementItem.measureId = result.getInt(MEASURE_ID_IDX);
                            measurementItem.value = result.getDouble(VALUE_IDX);
                            measurementItem.extraValue = result.getDouble(VALUE2_IDX);
                            measurementItem.previousValue = result.getDouble(TRAINING_LAST_VALUE_IDX);
                            measurementItem.previousExtraValue = result.getDouble(TRAINING_LAST_EXTRA_VALUE_IDX);

                            if(result.getInt(POSITION_IDX)==-1){
                                measurementItem.value=-1;
                                ti.addMeasurementWithState(1, result.getLong(APPROACH_REST_IDX), measurementItem,result.getInt(APPROACH_FINISHED_IDX));
                            }
                            else{
                                ti.addMeasurementWithState(result.getInt(POSITION_IDX), result.getLong(APPROACH_REST_IDX),measurementItem,result.getInt(APPROACH_FINISHED_IDX));
                            }

                            ExerciseMeasure measure = new ExerciseMeasure();
                            measure.setMeasure(result.getInt(SUMMARY_EXERCISE_IDX), result.getInt(MEASURE_ID_IDX), result.getString(MEASURE_NAME_IDX));
                            measure.setUnit(result.getInt(UNIT_ID_IDX), result.getString(UNIT_NAME_IDX), result.getString(UNIT_SHORT_NAME_IDX));

                            ti.addGroupItem(result.getString(EXERCISE_NAME_IDX),result.getInt(EXERCISE_ID_IDX),measure);

                        }

                    } while (result.moveToNext());
                    // Stores the last group, which the loop never reaches.
                    trainings.add(ti);

                }

            for (TrainingItem exerciseData : trainings) {
                for (Object approachData : exerciseData.setGroups) {

                    // The earlier run number is passed as is here; loadTrainingPlans passes its
                    // value plus one.
                    ((ApproachGroup) approachData).copyValuesFrom(queryExerciseSummaries(database, lastTrainingPlansNumber, trainingPlanNumber,trainingNumber, exerciseData.index, ((ApproachGroup) approachData).groupId));
                }
            }
            result.close();
            close();

        } catch (SQLiteException ex) {
            Xbb.getInstance().onError(ex);
        }

        return trainings;

    }


    /**
     * Uses the database field without opening it, so a connection must already be open. Returns
     * null after a reported SQLiteException; otherwise the caller owns and must close the cursor.
     */
    public Cursor queryTable(String tableName, String[] columns, String selection,String[] selectionArgs,String groupBy,String having,String orderBy){
        Cursor c=null;
       try{
           c =database.query(tableName,columns,selection,selectionArgs,groupBy,having,orderBy);
       }catch (SQLiteException ex){
           Xbb.getInstance().onError(ex);
       }
       return c;
    }


    public long getLastTrainingTime(int completeTrainingPlanNumber){
        long lastTrainingTimerVal=-1;
        try {

                openDatabase();
                // Takes the largest stored training time among the rows of one completed run.
                String sqlQuery ="SELECT MAX(completeLastTrainingPlansTrainingTime) AS maxTimerValue"
                + " FROM completeTrainingPlans"
                + " WHERE completeTrainingPlansNumber="
                + completeTrainingPlanNumber;
                Cursor dateTimeTableCursor = database.rawQuery(sqlQuery, null);
                // MAX always yields one row, so the -1 default remains only when an
                // SQLiteException is reported.
                if(dateTimeTableCursor.moveToFirst()) lastTrainingTimerVal=
                        dateTimeTableCursor.getLong(dateTimeTableCursor.getColumnIndex("maxTimerValue"));
                dateTimeTableCursor.close();
            close();
        }catch (SQLiteException ex){
            Xbb.getInstance().onError(ex);
        }
        return lastTrainingTimerVal;
    }


    /**
     * Only coef and time are changed; date, name and bId of the row stay as they were. Returns
     * false only when an SQLiteException is reported.
     */
    public boolean updateCardioHistory(CardioExerciseHistory item) {
        try {

            openDatabase();

            database.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("coef", item.getValue());
            values.put("time", item.getMinute());

            // Matches the row by its id alone.
            database.update("cardioExerciseHistory", values, "id=" + item.getLocalDbId(), null);

            database.setTransactionSuccessful();
            database.endTransaction();

            close();

            return true;
        }catch (SQLiteException ex){
            ex.printStackTrace();
            Xbb.getInstance().onError(ex);

            return false;
        }
    }

	/**
	 * Replaces the food and water of every day from startDate to finishDate, inclusive, with a
	 * copy of copiedDate. startDate is advanced in place, so the caller's calendar ends one day
	 * after the last copied day. The loop compares full timestamps, so a startDate whose time of
	 * day is later than finishDate's skips the final day.
	 */
	public void copyFoodRange (GregorianCalendar startDate, GregorianCalendar finishDate, GregorianCalendar copiedDate) 
	{
		try{
			long startTime = System.currentTimeMillis();
			
			openDatabase();
			
			String rawQuery;
			
			// The LEFT JOIN with IFNULL puts the day's water value, or 0 when the day has none, on
			// every food row. Only the first row's value is read.
			rawQuery = 	"SELECT food.*, IFNULL(water.waterValue, 0) AS waterValue FROM food LEFT JOIN water ON waterYear=dateYear AND waterMonth=dateMonth AND waterMonthDay=dateMonthDay " +
						"WHERE dateYear=" + copiedDate.get(GregorianCalendar.YEAR) + " AND dateMonth=" + copiedDate.get(GregorianCalendar.MONTH) + " AND dateMonthDay=" + copiedDate.get(GregorianCalendar.DAY_OF_MONTH);
			Cursor copiedCursor = database.rawQuery(rawQuery, null);
			AppLog.trace("copiedCursor.getCount(): " + copiedCursor.getCount());
			AppLog.trace("copiedCursor.getColumnCount(): " + copiedCursor.getColumnCount());
			
			// If the copied day has no food rows, the method returns before anything is deleted,
			// even when that day has a water value.
			if (copiedCursor.moveToFirst() == false) {
				copiedCursor.close();
				close();
				return;
			}
			
			int emptyEatingId;
			
			// New eating ids start above the largest id in the whole table, so copied eatings
			// never reuse an id held by another day.
			Cursor selectEmptyEatingIdCursor = database.rawQuery("SELECT MAX(foodEatingId) AS maxVal FROM food", null);
			if (selectEmptyEatingIdCursor.moveToFirst() == true){
				emptyEatingId = selectEmptyEatingIdCursor.getInt(selectEmptyEatingIdCursor.getColumnIndex("maxVal"));
			}
			else emptyEatingId = 0;
			
			
			// One transaction covers every day, so all the deletes and inserts are committed
			// together.
			database.beginTransaction();

			// replace the food of every day in the range with a copy of the copied day
			while (startDate.getTimeInMillis() <= finishDate.getTimeInMillis()){
				String deleteWhere = "dateYear=" + startDate.get(GregorianCalendar.YEAR) + " AND dateMonth=" + startDate.get(GregorianCalendar.MONTH) + " AND dateMonthDay=" + startDate.get(GregorianCalendar.DAY_OF_MONTH);
				
				database.delete("food",	deleteWhere, null);
				
				// Rewinds the copied rows for each target day, because the inner loop leaves the
				// cursor past the last row.
				copiedCursor.moveToFirst();
				// The day's water row is removed first, then set to the copied day's value.
				WaterTable.deleteWaterValue2(database, startDate.get(GregorianCalendar.YEAR), startDate.get(GregorianCalendar.MONTH), startDate.get(GregorianCalendar.DAY_OF_MONTH));
				WaterTable.changeWaterValue(database, startDate.get(GregorianCalendar.YEAR), startDate.get(GregorianCalendar.MONTH), startDate.get(GregorianCalendar.DAY_OF_MONTH), copiedCursor.getInt(copiedCursor.getColumnIndex("waterValue")));

				
				// The -1 seed forces a fresh eating id on the first row of every target day, so no
				// two days share ids. A new id is taken each time foodEatingId differs from the
				// previous row's. Example: copied rows with ids 5, 5, 7 and a table maximum of 20
				// give 21, 21, 22 on the first day and 23, 23, 24 on the second.
				int eatingIdTest = -1;
				do {
					ContentValues initialValues = new ContentValues();

					if (copiedCursor.getInt(copiedCursor.getColumnIndex("foodEatingId")) != eatingIdTest){
						emptyEatingId++;
						eatingIdTest = copiedCursor.getInt(copiedCursor.getColumnIndex("foodEatingId"));
					}
					
					AppLog.trace("YEAR: " + startDate.get(GregorianCalendar.YEAR));
					AppLog.trace("MONTH: " + startDate.get(GregorianCalendar.MONTH));
					AppLog.trace("DAY_OF_MONTH: " + startDate.get(GregorianCalendar.DAY_OF_MONTH));
					AppLog.trace("DAY_OF_WEEK: " + (startDate.get(GregorianCalendar.DAY_OF_WEEK) - 1));
					AppLog.trace("lastEatingId: " + eatingIdTest);
					AppLog.trace("emptyEatingId: " + emptyEatingId);
					AppLog.trace("copiedCursor.getInt(copiedCursor.getColumnIndex(FOOD_TABLE_COLUMN_NAME_EATING_ID)): " + copiedCursor.getInt(copiedCursor.getColumnIndex("foodEatingId")));
					AppLog.trace(" ");
					
					
					initialValues.put("dateYear", 		startDate.get(GregorianCalendar.YEAR));
					initialValues.put("dateMonth", 		startDate.get(GregorianCalendar.MONTH));
					initialValues.put("dateMonthDay",		startDate.get(GregorianCalendar.DAY_OF_MONTH));
					// Calendar's DAY_OF_WEEK runs from Sunday = 1, so the stored weekDay runs from
					// Sunday = 0 to Saturday = 6.
					initialValues.put("weekDay",				(startDate.get(GregorianCalendar.DAY_OF_WEEK)) - 1);
					
					initialValues.put("foodEatingId",					emptyEatingId);
					initialValues.put("eatingNum",					copiedCursor.getInt(copiedCursor.getColumnIndex("eatingNum")));
					initialValues.put("eatingName",					copiedCursor.getString(copiedCursor.getColumnIndex("eatingName")));
					initialValues.put("eatingTimeHour",				copiedCursor.getInt(copiedCursor.getColumnIndex("eatingTimeHour")));
					initialValues.put("eatingTimeMin",				copiedCursor.getInt(copiedCursor.getColumnIndex("eatingTimeMin")));
					initialValues.put("pfcMeasureID",						copiedCursor.getInt(copiedCursor.getColumnIndex("pfcMeasureID")));
					initialValues.put("eatingProductNum",			copiedCursor.getInt(copiedCursor.getColumnIndex("eatingProductNum")));
					initialValues.put("productCarbs",				copiedCursor.getDouble(copiedCursor.getColumnIndex("productCarbs")));
					initialValues.put("productFat",							copiedCursor.getDouble(copiedCursor.getColumnIndex("productFat")));
					initialValues.put("productProtein",						copiedCursor.getDouble(copiedCursor.getColumnIndex("productProtein")));
					initialValues.put("productKCal",							copiedCursor.getDouble(copiedCursor.getColumnIndex("productKCal")));
					initialValues.put("productName",					copiedCursor.getString(copiedCursor.getColumnIndex("productName")));
					initialValues.put("productWeight",				copiedCursor.getDouble(copiedCursor.getColumnIndex("productWeight")));
					initialValues.put("extraField",					copiedCursor.getString(copiedCursor.getColumnIndex("extraField")));
					
					
					database.insert("food", null, initialValues);
					
					
				}while(copiedCursor.moveToNext());
				
				startDate.add(GregorianCalendar.DAY_OF_MONTH, 1);
			}

			database.setTransactionSuccessful();
			database.endTransaction();
			
			AppLog.trace("Script work time: " + (System.currentTimeMillis() - startTime) + "ms");
			
			close();
		}catch (SQLiteException e) {
			Xbb.getInstance().onError(e);
		}
	}
	
	
	public void deleteFoodForDate(int year, int month, int monthDay) 
	{	
		openDatabase();
		
		String rawQuery;
		Cursor cursor;
		
		// Eating ids are collected before the food rows are deleted, because the rows holding them
		// are gone afterwards. The list is empty when the day had no food.
		rawQuery = "SELECT DISTINCT foodEatingId FROM food WHERE dateYear=" + year + " AND dateMonth=" + month + " AND dateMonthDay=" + monthDay;
		cursor = database.rawQuery(rawQuery, null);
		int colEatingId;
		ArrayList<Integer> eatingId = new ArrayList<Integer>();
		if (cursor.moveToFirst() == true) 
		{
			colEatingId = cursor.getColumnIndex("foodEatingId");
			do
			{
				eatingId.add(cursor.getInt(colEatingId));
			}while(cursor.moveToNext());
		}	
		
		// Deletes the day's water value as well as its food rows.
		WaterTable.deleteWaterValue2(database, year, month, monthDay);
	
		String deleteWhere = "dateYear=" + year + " and dateMonth=" + month + " and dateMonthDay=" + monthDay;
		database.delete("food",				deleteWhere, null);
				
		close();
		
		// Rows tied to the removed eating ids are deleted only after the food rows are gone.
		int[] alarmIds = queryAlarmIds(0, eatingId);
		deleteRows(alarmIds);
	}
	
	/**
	 * Returns one TrainingHistoryItem per finished completed-plan number, highest number first. An
	 * empty list means no finished plan, or that an SQLiteException was reported.
	 */
	public ArrayList getCompleteTrainingPlans ()
	{
		ArrayList returnValue = new ArrayList();
		try{
			String rawQuery, fromTable, whatWeSelect, orderBy; 
			Cursor cursor;
			
			TrainingHistoryItem historyItem;
			
			openDatabase();
			
			// SUB gives, per plan number, the count of approach rows (mCount) and the sum of their
			// finished flags (mSumm). Example: 6 approaches with 4 finished give mCount 6 and
			// mSumm 4, so status 1. With 0 finished, status is 2.
			fromTable = 	"completeTrainingPlans" + "," + "trainingSummaryExercises" + "," + "trainingExercises" + ",(" +
					"SELECT " + "completeTrainingPlansNumber" + "," +
								"COUNT(" + "completeTrainingPlansApproachFinished" + ") AS mCount," +
								"SUM(" + "completeTrainingPlansApproachFinished" + ") AS mSumm " +
						"FROM " + "completeTrainingPlans" + " " + 
						"GROUP BY " + "completeTrainingPlansNumber" +
					") AS SUB" ;
			
			whatWeSelect = 	"completeTrainingPlans" + "." + "completeTrainingPlansNumber" + "," +
							"completeTrainingPlansPlanNumber" + "," + 
							"completeTrainingPlansPlanName" + "," + 
							"completeTrainingPlansTrainingNumber" + "," +
							"completeTrainingPlansTrainingName" + "," +
							"completeLastTrainingPlansTrainingTime" + "," +
							"completeLastTrainingPlansDateYear" + "," +
							"completeLastTrainingPlansDateMonth" + "," +
							"completeLastTrainingPlansDateMonthDay" + "," +
							"completeLastTrainingPlansDateTimeHour" + "," +
							"completeLastTrainingPlansDateTimeMin" + "," +
							"trainingExercisesExerciseNumber" + ", " +
							"SUB.mCount, SUB.mSumm";
			
			// Ordering by plan number keeps each plan's rows together, which the grouping loop
			// below needs. Ordering by exercise number inside a plan lets one exercise's repeated
			// approach rows count only once.
			orderBy =	"completeTrainingPlans" + "." + "completeTrainingPlansNumber" + " DESC," + "trainingExercisesExerciseNumber" + " ASC";
			
			rawQuery = 	"SELECT " + whatWeSelect + 
						" FROM " + fromTable +
						" WHERE " +	"completeTrainingPlansTrainingFinished" + "=" + 1 + " AND " + "completeTrainingPlansSummaryExerciseID" + "=" + "_trainingSummaryExercisesID" + " AND " +
						"trainingSummaryExercisesExerciseID" + "=" + "_trainingExercisesID" + " AND " +
							"SUB." + "completeTrainingPlansNumber" + "=" + "completeTrainingPlans" + "." + "completeTrainingPlansNumber" +
							" ORDER BY " + orderBy;
			
			cursor = database.rawQuery(rawQuery, null);

			AppLog.trace("cursor.getCount(): " + cursor.getCount());
			if (cursor.moveToFirst() == true)
			{
				AppLog.trace("Column names: " + Arrays.toString(cursor.getColumnNames()));
				
				int colIndex1 = cursor.getColumnIndex("completeTrainingPlansNumber");
				int colIndex2 = cursor.getColumnIndex("completeTrainingPlansPlanNumber");
				int colIndex3 = cursor.getColumnIndex("completeTrainingPlansPlanName");
				int colIndex4 = cursor.getColumnIndex("completeTrainingPlansTrainingNumber");
				int colIndex5 = cursor.getColumnIndex("completeTrainingPlansTrainingName");
				int colIndex6 = cursor.getColumnIndex("completeLastTrainingPlansTrainingTime");
				int colIndex7 = cursor.getColumnIndex("completeLastTrainingPlansDateYear");
				int colIndex8 = cursor.getColumnIndex("completeLastTrainingPlansDateMonth");
				int colIndex9 = cursor.getColumnIndex("completeLastTrainingPlansDateMonthDay");
				int colIndex10 = cursor.getColumnIndex("completeLastTrainingPlansDateTimeHour");
				int colIndex11 = cursor.getColumnIndex("completeLastTrainingPlansDateTimeMin");
				int colIndex12 = cursor.getColumnIndex("trainingExercisesExerciseNumber");
				
				int colIndex13 = cursor.getColumnIndex("mCount");
				int colIndex14 = cursor.getColumnIndex("mSumm");
				
				historyItem = new TrainingHistoryItem();				
				historyItem.trainingId	= cursor.getInt(colIndex1);
				historyItem.planNumber	= cursor.getInt(colIndex2);
				historyItem.planName= cursor.getString(colIndex3);
				historyItem.trainingNumber	= cursor.getInt(colIndex4);
				historyItem.trainingName= cursor.getString(colIndex5);
				historyItem.durationMillis	= cursor.getInt(colIndex6);
				historyItem.day			= cursor.getInt(colIndex7);
				historyItem.month		= cursor.getInt(colIndex8);
				historyItem.year		= cursor.getInt(colIndex9);
				historyItem.hour			= cursor.getInt(colIndex10);
				historyItem.minute		= cursor.getInt(colIndex11);
				// 0: all approaches finished, 2: none finished, 1: some finished
				historyItem.status		= (byte) (cursor.getInt(colIndex14) == cursor.getInt(colIndex13) ? 0 : (cursor.getInt(colIndex14) == 0 ? 2 : 1));
				
				// Only a change of exercise number within a plan adds to exerciseCount; this loop
				// never counts the first exercise of a plan.
				int lastExerciseNumber = cursor.getInt(colIndex12);
				
				do{
					
					if(historyItem.trainingId == cursor.getInt(colIndex1)){
						
						if (lastExerciseNumber != cursor.getInt(colIndex12)){
							historyItem.exerciseCount++;
							lastExerciseNumber = cursor.getInt(colIndex12);
						}
					}
					else {
						// When the plan number changes, the finished item is stored and a new one
						// is filled from the current row.
						returnValue.add(historyItem);
						
						historyItem = new TrainingHistoryItem();				
						historyItem.trainingId	= cursor.getInt(colIndex1);
						historyItem.planNumber	= cursor.getInt(colIndex2);
						historyItem.planName= cursor.getString(colIndex3);
						historyItem.trainingNumber	= cursor.getInt(colIndex4);
						historyItem.trainingName= cursor.getString(colIndex5);
						historyItem.durationMillis	= cursor.getInt(colIndex6);
						historyItem.day			= cursor.getInt(colIndex7);
						historyItem.month		= cursor.getInt(colIndex8);
						historyItem.year		= cursor.getInt(colIndex9);
						historyItem.hour			= cursor.getInt(colIndex10);
						historyItem.minute		= cursor.getInt(colIndex11);
						historyItem.status		= (byte) (cursor.getInt(colIndex14) == cursor.getInt(colIndex13) ? 0 : (cursor.getInt(colIndex14) == 0 ? 2 : 1));
						
						
						lastExerciseNumber = cursor.getInt(colIndex12);
					}
					
				}while(cursor.moveToNext());
				
				// The last plan has no following row to trigger its store, so it is added here.
				returnValue.add(historyItem);
			}
			
			cursor.close();
			close();
		}
		catch (SQLiteException e) {
			Xbb.getInstance().onError(e);
		}
		
		return returnValue;
    	
	}
	
	/**
	 * Sets bId on every cardioExercise row with this name. The name is bound as an argument rather
	 * than concatenated into the SQL. Returns false only when an SQLiteException is raised.
	 */
	public boolean updateCardioExerciseBId(String name, String bId) 
	{
		boolean returnValue = true;

		try {
			openDatabase();

			database.beginTransaction();
			
			ContentValues values = new ContentValues();
			values.put("bId", bId);
			database.update("cardioExercise", values, "name" + "=?", new String[]{name});
			
			database.setTransactionSuccessful();
			database.endTransaction();
			
			close();
			
		} catch (SQLiteException e) {
			e.printStackTrace();
			Xbb.getInstance().onError(e);
			returnValue = false;
		}
		
		return returnValue;
	}
	
	/**
	 * Deletes food rows only; water values for the month are left in place. month uses the same
	 * zero-based numbering that copyFoodRange stores from GregorianCalendar.
	 */
	public void deleteFoodForMonth(int year, int month) 
	{	
		openDatabase();
		
	
		String deleteWhere = "dateYear" + "=" + year + " and " + "dateMonth" + "=" + month;
		database.delete("food",				deleteWhere, null);
		
		close();
		
	}
	
	/**
	 * Returns one TrainingRecord per exercise number of the completed plan. Each holds one
	 * Exercise per run of equal exercise ids, with a value recorded for every measure row.
	 */
	public ArrayList getTrainingPlanExercises (int trainingPlanNumber)
	{
		ArrayList returnValue = new ArrayList();
		try{
			openDatabase();

			TrainingRecord trainingRecord;
			app.history.Exercise exercise;
			ApproachDetail detail;
			
			String rawQuery;
			Cursor cursor; 
			
			rawQuery = 	"SELECT "+
							"trainingExercisesExerciseNumber" + "," +
							"_trainingExercisesID" + "," + 
							"trainingExercisesExerciseName" + "," + 
							"completeTrainingPlansExercisePosition" + "," + 
							"completeTrainingPlansSummaryExerciseID" + "," + 
							"completeTrainingPlansApproachNumber" + "," +
							"completeTrainingPlansApproachFinished" + "," +
							"completeTrainingPlansValue" + "," +
							"_trainingMeasuresID" + "," +
							"trainingMeasuresMeasureName" + "," +
							"_trainingUnitsID" + "," +
							"trainingUnitsLongName" + "," +
							"trainingUnitsShortName" + " ";
							
				rawQuery +=	"FROM " + "trainingExercises" + "," + 
								"completeTrainingPlans" + "," + 
								"trainingSummaryExercises" + "," + 
								"trainingMeasures" + "," + 
								"trainingUnits" + " ";
				rawQuery +=	"WHERE " + "completeTrainingPlansNumber" + "=" + trainingPlanNumber + " AND " +
								"completeTrainingPlansSummaryExerciseID" + "=" + "_trainingSummaryExercisesID" + " AND " +
								"trainingSummaryExercisesExerciseID" + "=" + "_trainingExercisesID" + " AND " +
								"trainingSummaryExercisesMeasureid" + "=" + "_trainingMeasuresID" + " AND  " +
								"trainingMeasuresUnitID" + "=" + "_trainingUnitsID" + " ";
				// The grouping loops below depend on this order. Rows of one record, then of one
				// exercise, then of one approach must be adjacent, or a record or exercise is
				// split into several objects.
				rawQuery +=	"ORDER BY " + "completeTrainingPlansExercisePosition" + " ASC," + "trainingExercisesExerciseNumber" + " ASC," + "_trainingExercisesID" + " ASC," + "completeTrainingPlansApproachNumber" + " ASC";
			cursor = database.rawQuery(rawQuery, null);
			
			
			if (cursor.moveToFirst() == true){
				int columnIndexEDesignateNumber = cursor.getColumnIndex("trainingExercisesExerciseNumber");
				int columnIndexExerciseId = cursor.getColumnIndex("_trainingExercisesID");
				int columnIndexEName = cursor.getColumnIndex("trainingExercisesExerciseName");
				int columnIndexECompleteTPSummary = cursor.getColumnIndex("completeTrainingPlansSummaryExerciseID");
				int columnIndexECompleteTPApproachNumber = cursor.getColumnIndex("completeTrainingPlansApproachNumber");
				int columnIndexECompleteTPFinished = cursor.getColumnIndex("completeTrainingPlansApproachFinished");
				int columnIndexECompleteTPValue = cursor.getColumnIndex("completeTrainingPlansValue");
				int columnIndexECompleteTPMeasuresId = cursor.getColumnIndex("_trainingMeasuresID");
				int columnIndexECompleteTPMeasuresName = cursor.getColumnIndex("trainingMeasuresMeasureName");
				int columnIndexECompleteTPUnitId = cursor.getColumnIndex("_trainingUnitsID");
				int columnIndexECompleteTPUnitLongName = cursor.getColumnIndex("trainingUnitsLongName");
				int columnIndexECompleteTPUnitShortName = cursor.getColumnIndex("trainingUnitsShortName");
				

				trainingRecord = new TrainingRecord();
				exercise = new app.history.Exercise();
				
				trainingRecord.id = cursor.getInt(columnIndexEDesignateNumber);
				exercise.id = cursor.getInt(columnIndexExerciseId);
				exercise.name = cursor.getString(columnIndexEName);
				// approach numbers already counted for the current record
				ArrayList tempArrayList = new ArrayList();				
				
				do{
					if (trainingRecord.id == cursor.getInt(columnIndexEDesignateNumber)){
						
						// An approach number is counted once per record, even when several measure
						// rows share it. Example: approach 1 with a weight row and a reps row adds
						// 1 to approachCount, not 2. notCompleteCount counts approaches whose
						// finished flag is anything but 1.
						boolean find=false;
						for(int i=0; i< tempArrayList.size() && !find; i++)
							if((Integer) tempArrayList.get(i)== cursor.getInt(columnIndexECompleteTPApproachNumber))
								find=true;
						if(!find){
							tempArrayList.add(cursor.getInt(columnIndexECompleteTPApproachNumber));
							trainingRecord.notCompleteCount +=(cursor.getInt(columnIndexECompleteTPFinished)!=1?1:0);							
							trainingRecord.approachCount++;							
						}								
						
						// Same exercise id as the previous row: the measure value goes to the
						// current exercise. Otherwise the current exercise is stored and a new one
						// starts from this row.
						if (exercise.id == cursor.getInt(columnIndexExerciseId)){
							detail = new ApproachDetail();
							detail.set(	
									cursor.getInt(columnIndexECompleteTPSummary),
									cursor.getInt(columnIndexECompleteTPMeasuresId),
									cursor.getString(columnIndexECompleteTPMeasuresName),
									cursor.getInt(columnIndexECompleteTPUnitId),
									cursor.getString(columnIndexECompleteTPUnitLongName),
									cursor.getString(columnIndexECompleteTPUnitShortName));
							exercise.recordValue(
									detail, 
									cursor.getDouble(columnIndexECompleteTPValue));
						}
						else{
							trainingRecord.exercises.add(exercise);
							exercise = new app.history.Exercise();
							exercise.id = cursor.getInt(columnIndexExerciseId);
							exercise.name = cursor.getString(columnIndexEName);
							detail = new ApproachDetail();
							detail.set(	
									cursor.getInt(columnIndexECompleteTPSummary),
									cursor.getInt(columnIndexECompleteTPMeasuresId),
									cursor.getString(columnIndexECompleteTPMeasuresName),
									cursor.getInt(columnIndexECompleteTPUnitId),
									cursor.getString(columnIndexECompleteTPUnitLongName),
									cursor.getString(columnIndexECompleteTPUnitShortName));
							exercise.recordValue(
									detail, 
									cursor.getDouble(columnIndexECompleteTPValue));
						}
					}
					else{
						// The record number changed: the open exercise and record are stored, and
						// the approach list is restarted with this row's approach already counted.
						trainingRecord.exercises.add(exercise);
						returnValue.add(trainingRecord);
						
						trainingRecord = new TrainingRecord();
						trainingRecord.id = cursor.getInt(columnIndexEDesignateNumber);
						exercise = new app.history.Exercise();
						exercise.id = cursor.getInt(columnIndexExerciseId);
						exercise.name = cursor.getString(columnIndexEName);
						detail = new ApproachDetail();
						detail.set(	
								cursor.getInt(columnIndexECompleteTPSummary),
								cursor.getInt(columnIndexECompleteTPMeasuresId),
								cursor.getString(columnIndexECompleteTPMeasuresName),
								cursor.getInt(columnIndexECompleteTPUnitId),
								cursor.getString(columnIndexECompleteTPUnitLongName),
								cursor.getString(columnIndexECompleteTPUnitShortName));
						exercise.recordValue(
								detail, 
								cursor.getDouble(columnIndexECompleteTPValue));
												
						tempArrayList= new ArrayList();
						tempArrayList.add(cursor.getInt(columnIndexECompleteTPApproachNumber));
						
						trainingRecord.approachCount++;
						trainingRecord.notCompleteCount +=(cursor.getInt(columnIndexECompleteTPFinished)!=1?1:0);							
					}
				}while(cursor.moveToNext());
				// The final exercise and record are stored here, since no row follows them.
				trainingRecord.exercises.add(exercise);
				returnValue.add(trainingRecord);
			}
			cursor.close();
			close();
		}
		catch (SQLiteException e) {
			Xbb.getInstance().onError(e);
		}
		
		return returnValue;
    	
	}
	
	/**
	 * Every food row matching the date, eating time, eating number and product number gets the new
	 * weight. Returns true even when no row matched; it returns false only on SQLiteException.
	 */
	public boolean updateFoodProductWeight(int year, int month, int monthDay, int eatingTimeHour, int eatingTimeMin, int eatingNum, int eatingProductId, double productWeight)
	{
		boolean returnValue = true;
		try{
			ContentValues values = new ContentValues();
			values.put("productWeight", productWeight);
			
			String selectionClause ="dateYear" 	+ "=" + year 			+ " AND " +
									"dateMonth"+ "=" + month 			+ " AND " +
									"dateMonthDay"	+ "=" + monthDay 		+ " AND " +
									"eatingTimeHour" + "=" + eatingTimeHour + " AND " +
									"eatingTimeMin"+ "=" + eatingTimeMin 	+ " AND " +
									"eatingNum"  + "=" + eatingNum			+ " AND " +
									"eatingProductNum" + "=" + eatingProductId;
			
			openDatabase();
			database.update("food", values, selectionClause, null);
			close();
		}
		catch (SQLiteException e) {
			Xbb.getInstance().onError(e);
			returnValue = false;
		}
		return returnValue;
	}
	
	public void deleteCompleteTrainingPlan2(int completePlanNumber)
	{
		try{
			openDatabase();

			String colName = "completeTrainingPlansNumber";
			// Removes every approach row stored under this completed plan number.
			database.delete("completeTrainingPlans", colName + "=" + completePlanNumber, null);
			
			
			close();
		}
		catch (SQLiteException e) {
			Xbb.getInstance().onError(e);
		}
	}
	
	/**
	 * Returns one TrainingExercise per approach number of the given completed training and exercise
	 * number, in ascending approach order.
	 */
	public ArrayList getTrainingPlanApproaches (int completedTrainingNumber, int exerciseNumber)
	{
		ArrayList returnValue = new ArrayList();
		
		try{
			openDatabase();
			
			String rawQuery;
			Cursor cursor; 
			
			rawQuery = 	"SELECT "+
							"_trainingExercisesID" + "," + 
							"trainingExercisesExerciseName" + "," + 
							"completeTrainingPlansSummaryExerciseID" + "," + 
							"completeTrainingPlansApproachNumber" + "," +
							"completeTrainingPlansApproachFinished" + "," +
							"completeTrainingPlansValue" + "," +
							"_trainingMeasuresID" + "," +
							"trainingMeasuresMeasureName" + "," +
							"_trainingUnitsID" + "," +
							"trainingUnitsLongName" + "," +
							"trainingUnitsShortName" + " ";
							
				rawQuery +=	"FROM " + "trainingExercises" + "," + 
								"completeTrainingPlans" + "," + 
								"trainingSummaryExercises" + "," + 
								"trainingMeasures" + "," + 
								"trainingUnits" + " ";
				rawQuery +=	"WHERE " + "completeTrainingPlansNumber" + "=" + completedTrainingNumber + " AND " +
								"trainingExercisesExerciseNumber" + "=" + exerciseNumber + " AND " +
								"completeTrainingPlansSummaryExerciseID" + "=" + "_trainingSummaryExercisesID" + " AND " +
								"trainingSummaryExercisesExerciseID" + "=" + "_trainingExercisesID" + " AND " +
								"trainingSummaryExercisesMeasureid" + "=" + "_trainingMeasuresID" + " AND  " +
								"trainingMeasuresUnitID" + "=" + "_trainingUnitsID" + " ";
				rawQuery +=	"ORDER BY " + "completeTrainingPlansApproachNumber" + " ASC," + "_trainingExercisesID" + " ASC";
				cursor = database.rawQuery(rawQuery, null);
			
			if (cursor.moveToFirst() == true){
				int columnIndexEExerciseId = cursor.getColumnIndex("_trainingExercisesID");
				int columnIndexEName = cursor.getColumnIndex("trainingExercisesExerciseName");
				int columnIndexECompleteTPSummary = cursor.getColumnIndex("completeTrainingPlansSummaryExerciseID");
				int columnIndexECompleteTPApproachNumber = cursor.getColumnIndex("completeTrainingPlansApproachNumber");
				int columnIndexECompleteTPFinished = cursor.getColumnIndex("completeTrainingPlansApproachFinished");
				int columnIndexECompleteTPValue = cursor.getColumnIndex("completeTrainingPlansValue");
				int columnIndexECompleteTPMeasuresId = cursor.getColumnIndex("_trainingMeasuresID");
				int columnIndexECompleteTPMeasuresName = cursor.getColumnIndex("trainingMeasuresMeasureName");
				int columnIndexECompleteTPUnitId = cursor.getColumnIndex("_trainingUnitsID");
				int columnIndexECompleteTPUnitLongName = cursor.getColumnIndex("trainingUnitsLongName");
				int columnIndexECompleteTPUnitShortName = cursor.getColumnIndex("trainingUnitsShortName");
				
				TrainingExercise medoto=new TrainingExercise();
				medoto.id=cursor.getInt(columnIndexECompleteTPApproachNumber);
				// The completed flag is taken from the first row of each approach only.
				medoto.completed=cursor.getInt(columnIndexECompleteTPFinished)==1;
				
				do{
					if(medoto.id == cursor.getInt(columnIndexECompleteTPApproachNumber)){
						SetMeasure measure=new SetMeasure(
								cursor.getInt(columnIndexECompleteTPSummary),
								cursor.getInt(columnIndexECompleteTPMeasuresId),
								cursor.getString(columnIndexECompleteTPMeasuresName),
								cursor.getInt(columnIndexECompleteTPUnitId),
								cursor.getString(columnIndexECompleteTPUnitLongName),
								cursor.getString(columnIndexECompleteTPUnitShortName), 
								cursor.getDouble(columnIndexECompleteTPValue)
								);
						
						// Every row becomes its own ExerciseEntry holding just that row's measure.
						ExerciseEntry exerciser=new ExerciseEntry();
						exerciser.id = cursor.getInt(columnIndexEExerciseId);
						exerciser.name=cursor.getString(columnIndexEName);
						exerciser.measures.add(measure);
						medoto.addExercise(exerciser);
					}else{
						returnValue.add(medoto);
						
						medoto= new TrainingExercise();
						medoto.id=cursor.getInt(columnIndexECompleteTPApproachNumber);
						medoto.completed=cursor.getInt(columnIndexECompleteTPFinished)==1;
						SetMeasure measure=new SetMeasure(
								cursor.getInt(columnIndexECompleteTPSummary),
								cursor.getInt(columnIndexECompleteTPMeasuresId),
								cursor.getString(columnIndexECompleteTPMeasuresName),
								cursor.getInt(columnIndexECompleteTPUnitId),
								cursor.getString(columnIndexECompleteTPUnitLongName),
								cursor.getString(columnIndexECompleteTPUnitShortName), 
								cursor.getDouble(columnIndexECompleteTPValue)
								);
						ExerciseEntry exerciser=new ExerciseEntry();
						exerciser.id = cursor.getInt(columnIndexEExerciseId);
						exerciser.name=cursor.getString(columnIndexEName);
						exerciser.measures.add(measure);
						medoto.addExercise(exerciser);
					}		
				}while(cursor.moveToNext());
				returnValue.add(medoto);
			}

			cursor.close();
			close();
		}
		
		
		catch (SQLiteException e) {
			Xbb.getInstance().onError(e);
		}
		
		return returnValue;
    	
	}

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

            // trainingCount grows by one each time the training number changes inside the same
            // plan. For example, rows with training numbers 1, 1, 2, 3 raise it by 2.
            do {

                if (trainingPlanItem.planId == trainingPlansCursor.getInt(colTrainingPlansTrainingPlanNumber)){
                    
                    if (lastTrainingMeasureNumber != trainingPlansCursor.getInt(colTrainingPlansTrainingNumber)){

                        trainingPlanItem.trainingCount++;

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
            cydebexValues.put("cydebexGrudNormal", anthropometricData.chestNormal);
            cydebexValues.put("cydebexTaliya", anthropometricData.waist);
            cydebexValues.put("cydebexPlecho", anthropometricData.shoulderLeft);
            cydebexValues.put("cydebexPlechoRight", anthropometricData.shoulderRight);
            cydebexValues.put("cydebexPredpleche", anthropometricData.forearmLeft);
            cydebexValues.put("cydebexPredplecheRight", anthropometricData.forearmRight);
            cydebexValues.put("cydebexBedro", anthropometricData.thighLeft);
            cydebexValues.put("cydebexBedroRight", anthropometricData.thighRight);
            cydebexValues.put("cydebexGolen", anthropometricData.calfLeft);
            cydebexValues.put("cydebexGolenRight", anthropometricData.calfRight);

            cydebexValues.put("cydebexYear", anthropometricData.year);
            cydebexValues.put("cydebexMonth", anthropometricData.month);
            cydebexValues.put("cydebexMonthDay", anthropometricData.day);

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

	/**
	 * Функция находит номер предыдущей тренировки того же плана в таблице completeTrainingPlans и возвращает
	 * упражнения тренировки ntp вместе со значениями предыдущей тренировки.
	 * 
	 */
	public ArrayList getTrainingExercises(int ntp) {
		ArrayList<TrainingResultSummary> trainingResultSummaries = new ArrayList<TrainingResultSummary>();

		openDatabase();

		// find the previous training of the same plan and training
		Cursor cursor_maxt = database.rawQuery("SELECT MAX(completeTrainingPlansNumber) AS maxV FROM completeTrainingPlans WHERE completeTrainingPlansPlanNumber=" + "(SELECT completeTrainingPlansPlanNumber FROM completeTrainingPlans WHERE completeTrainingPlansNumber=" + ntp + ")" + " AND completeTrainingPlansTrainingNumber=" + "(SELECT completeTrainingPlansTrainingNumber FROM completeTrainingPlans WHERE completeTrainingPlansNumber=" + ntp + ")" + " AND completeTrainingPlansNumber<" + ntp, null);

		// An aggregate query always returns one row, so moveToFirst succeeds even when there is no
		// earlier training; maxV is then NULL and n2 takes whatever getInt gives for NULL rather
		// than staying -1.
		int n2 = -1;
		if (cursor_maxt.moveToFirst()) {
			n2 = cursor_maxt.getInt(cursor_maxt.getColumnIndex("maxV"));
		}

		AppLog.trace("NUMBER: " + ntp);
		AppLog.trace("LAST_TRAINING_NUMBER: " + n2);

		// fetch training data
		String s = "SELECT trainingExercisesExerciseNumber,_trainingExercisesID,trainingExercisesExerciseName,fTbl.completeTrainingPlansExercisePosition," + "fTbl.completeTrainingPlansSummaryExerciseID,fTbl.completeTrainingPlansApproachNumber,fTbl.completeTrainingPlansValue,fTbl.completeTrainingPlansApproachFinished," + "_trainingMeasuresID,trainingMeasuresMeasureName,_trainingUnitsID,trainingUnitsLongName," + "trainingUnitsShortName,IFNULL(subQ.completeTrainingPlansValue, -1) AS prevTrainingValue,IFNULL(subQ.completeTrainingPlansExtraValue, 0) AS prevTrainingExtraValue FROM trainingExercises,completeTrainingPlans as fTbl,trainingSummaryExercises,trainingMeasures,trainingUnits LEFT JOIN completeTrainingPlans AS subQ "
			+ " ON subQ.completeTrainingPlansPlanNumber=fTbl.completeTrainingPlansPlanNumber"
			+ " AND subQ.completeTrainingPlansTrainingNumber=fTbl.completeTrainingPlansTrainingNumber AND subQ.completeTrainingPlansApproachNumber=fTbl.completeTrainingPlansApproachNumber"
			+ " AND subQ.completeTrainingPlansSummaryExerciseID=fTbl.completeTrainingPlansSummaryExerciseID" + " AND subQ.completeTrainingPlansNumber=" + n2
			+ " WHERE fTbl.completeTrainingPlansNumber=" + ntp + " AND fTbl.completeTrainingPlansSummaryExerciseID=_trainingSummaryExercisesID AND "
			+ "trainingSummaryExercisesExerciseID=_trainingExercisesID AND trainingSummaryExercisesMeasureid=_trainingMeasuresID AND  trainingMeasuresUnitID=_trainingUnitsID" + " ORDER BY fTbl.completeTrainingPlansExercisePosition ASC,fTbl.completeTrainingPlansApproachNumber ASC,_trainingExercisesID ASC,_trainingMeasuresID ASC";
		
		Cursor cursor = database.rawQuery(s, null);

		int smallTbl_value;

		if (cursor.moveToFirst()) {
			// column names caches
			int fullTbl_trainingExercisesExerciseNumber = cursor.getColumnIndex("trainingExercisesExerciseNumber");
			int fullTbl__trainingExercisesID = cursor.getColumnIndex("_trainingExercisesID");
			int fullTbl_trainingExercisesExerciseName = cursor.getColumnIndex("trainingExercisesExerciseName");
			cursor.getColumnIndex("completeTrainingPlansSummaryExerciseID");
			int fullTbl_completeTrainingPlansExercisePosition = cursor.getColumnIndex("completeTrainingPlansExercisePosition");
			int fullTbl_completeTrainingPlansApproachNumber = cursor.getColumnIndex("completeTrainingPlansApproachNumber");
			int fullTbl_completeTrainingPlansApproachFinished = cursor.getColumnIndex("completeTrainingPlansApproachFinished");
			int fullTbl_completeTrainingPlansValue = cursor.getColumnIndex("completeTrainingPlansValue");
			int fullTbl__trainingMeasuresID = cursor.getColumnIndex("_trainingMeasuresID");
			int fullTbl_trainingMeasuresMeasureName = cursor.getColumnIndex("trainingMeasuresMeasureName");
			int fullTbl__trainingUnitsID = cursor.getColumnIndex("_trainingUnitsID");
			int fullTbl_trainingUnitsLongName = cursor.getColumnIndex("trainingUnitsLongName");
			int fullTbl_trainingUnitsShortName = cursor.getColumnIndex("trainingUnitsShortName");
			smallTbl_value = cursor.getColumnIndex("prevTrainingValue");

			cursor.getColumnIndex("prevTrainingExtraValue");

			TrainingResultSummary trainingResultSummarie = new TrainingResultSummary(cursor.getInt(fullTbl_completeTrainingPlansExercisePosition));

			// Rows arrive sorted by exercise position, so rows with equal position are adjacent; a
			// change of position closes the current summary and starts a new one. Changing the
			// ORDER BY would split one exercise into several summaries.
			do {
				if (trainingResultSummarie.getDayId() == cursor.getInt(fullTbl_completeTrainingPlansExercisePosition)) {
					trainingResultSummarie.addSetResult(cursor.getInt(fullTbl__trainingExercisesID),
							cursor.getInt(fullTbl_trainingExercisesExerciseNumber),
							cursor.getString(fullTbl_trainingExercisesExerciseName),
							cursor.getInt(fullTbl_completeTrainingPlansApproachNumber),
							cursor.getInt(fullTbl_completeTrainingPlansApproachFinished) == 1,
							cursor.getInt(fullTbl__trainingMeasuresID),
							cursor.getString(fullTbl_trainingMeasuresMeasureName),
							cursor.getInt(fullTbl__trainingUnitsID),
							cursor.getString(fullTbl_trainingUnitsLongName),
							cursor.getString(fullTbl_trainingUnitsShortName),
							cursor.getDouble(fullTbl_completeTrainingPlansValue),
							cursor.getDouble(smallTbl_value));
				} else {
					trainingResultSummaries.add(trainingResultSummarie);
					trainingResultSummarie = new TrainingResultSummary(cursor.getInt(fullTbl_completeTrainingPlansExercisePosition));
					trainingResultSummarie.addSetResult(cursor.getInt(fullTbl__trainingExercisesID),
							cursor.getInt(fullTbl_trainingExercisesExerciseNumber),
							cursor.getString(fullTbl_trainingExercisesExerciseName),
							cursor.getInt(fullTbl_completeTrainingPlansApproachNumber),
							cursor.getInt(fullTbl_completeTrainingPlansApproachFinished) == 1,
							cursor.getInt(fullTbl__trainingMeasuresID),
							cursor.getString(fullTbl_trainingMeasuresMeasureName),
							cursor.getInt(fullTbl__trainingUnitsID),
							cursor.getString(fullTbl_trainingUnitsLongName),
							cursor.getString(fullTbl_trainingUnitsShortName),
							cursor.getDouble(fullTbl_completeTrainingPlansValue),
							cursor.getDouble(smallTbl_value));
				}

			} while (cursor.moveToNext());
			// The last summary is never added inside the loop, so it is added here; an empty
			// result leaves the list empty.
			trainingResultSummaries.add(trainingResultSummarie);
		}

		cursor.close();
		close();
		return trainingResultSummaries;
	}

	public void saveAntropometricValues(long cydebexId, ArrayList<AntroCustomField> fc, boolean replace) {
		try {
			openDatabase();
			database.beginTransaction();
			if (replace) {
				database.delete("userAntroValues", "userAntroValuesantropometricsId=" + cydebexId, null);
			}
			try {
				for (AntroCustomField s : fc) {
					// Only fields with text are stored. With replace set, a field left empty loses
					// its stored value, because all rows for this id were deleted first.
					if (s.hasText()) {
						ContentValues contentValues = new ContentValues();
						contentValues.put("userAntroValuesantropometricsId", cydebexId);
						contentValues.put("userAntroValuesuserAntroId", s.getItemId());
						contentValues.put("userAntroValuesValue", s.getValue());
						database.insert("userAntroValues", null, contentValues);
					}
				}
			} catch (SQLiteException e) {
				Xbb.getInstance().onError(e);
			} finally {
				// The transaction is marked successful in finally, so rows inserted before an
				// SQLiteException in the loop are committed together with the delete.
				database.setTransactionSuccessful();
			}
			database.endTransaction();
			close();
		} catch (SQLiteException e) {
			Xbb.getInstance().onError(e);
		}
	}

	/**
	 * get food eating id from database
	 * 
	 * @param year
	 *            eating year
	 * @param month
	 *            eating month
	 * @param day
	 *            eating day
	 * @param eatingNum
	 *            eating number
	 * @return food eating id from database
	 */
	public int getFoodEatingId(int year, int month, int day, int eatingNum) {
		// Stays -1 when no eating matches; if several match, the first row returned is used.
		int eatingId = -1;
		try {
			openDatabase();
			String where = "dateYear" + "=" + year + " AND " + "dateMonth" + "=" + month + " AND " + "dateMonthDay" + "=" + day + " AND " + "eatingNum" + "=" + eatingNum;

			Cursor c = database.query("food", new String[] { "foodEatingId" }, where, null, null, null, null);
			if (c.moveToFirst()) {
				eatingId = c.getInt(c.getColumnIndex("foodEatingId"));
			}
			close();
		} catch (SQLiteException e) {
			Xbb.getInstance().onError(e);
		}
		return eatingId;
	}

	/**
	 * replace training plan keeping its last training date and schedule its alarm again
	 *
	 * @param interval
	 *            minutes the alarm goes off before the training
	 */
	public void saveTrainingPlanWithAlarm(ArrayList trainingPlanState, String planName, String trainingNameName, int trainingPlanNumber, int trainingNumber, int year, int month, int day, int hour, int minute, int repeatMode, int interval) {
		try {
			// fetch alarm id from db
			int alarmId = getAlarmId(1, loadGlobalTrainingId(trainingPlanNumber, trainingNumber));
			// remove alarm
			cancelAlarm(alarmId);

			// delete item
			String where = "trainingPlansTrainingPlanNumber=" + trainingPlanNumber + " AND trainingPlansTrainingNumber=" + trainingNumber;


			openDatabase();


			// read last complete item.
			String sql = "SELECT trainingPlansLastTrainingDateYear,trainingPlansLastTrainingDateMonth,trainingPlansLastTrainingDateMonthDay,trainingPlansLastTrainingDateTimeHour,trainingPlansLastTrainingDateTimeMin FROM trainingPlans WHERE " + where;

			Cursor c0 = database.rawQuery(sql, null);
			int lastTrainingDateYear = -1;
			int lastTrainingDateMonth = -1;
			int lastTrainingDateMonthDay = -1;
			int lastTrainingDateTimeHour = -1;
			int lastTrainingDateTimeMin = -1;

			if (c0.moveToFirst()) {

				lastTrainingDateYear = c0.getInt(c0.getColumnIndex("trainingPlansLastTrainingDateYear"));
				lastTrainingDateMonth = c0.getInt(c0.getColumnIndex("trainingPlansLastTrainingDateMonth"));
				lastTrainingDateMonthDay = c0.getInt(c0.getColumnIndex("trainingPlansLastTrainingDateMonthDay"));
				lastTrainingDateTimeHour = c0.getInt(c0.getColumnIndex("trainingPlansLastTrainingDateTimeHour"));
				lastTrainingDateTimeMin = c0.getInt(c0.getColumnIndex("trainingPlansLastTrainingDateTimeMin"));

			}

			// delete prev item.
			database.delete("trainingPlans", where, null);

			close();

			// delete resting item
			deleteRestingByNtpAndNt(trainingPlanNumber, trainingNumber);

			int alarm_id = insertTrainingPlan(trainingPlanState, planName, trainingNameName, trainingPlanNumber, trainingNumber, year, month, day, hour, minute, repeatMode);

			openDatabase();
			ContentValues cv = new ContentValues();
			cv.put("trainingPlansLastTrainingDateYear", lastTrainingDateYear);
			cv.put("trainingPlansLastTrainingDateMonth", lastTrainingDateMonth);
			cv.put("trainingPlansLastTrainingDateMonthDay", lastTrainingDateMonthDay);
			cv.put("trainingPlansLastTrainingDateTimeHour", lastTrainingDateTimeHour);
			cv.put("trainingPlansLastTrainingDateTimeMin", lastTrainingDateTimeMin);
			// update db
			database.update("trainingPlans", cv, where, null);


			close();

			Time then = new Time();
			// android.text.format.Time takes second, minute, hour, monthDay, month, year in that
			// order, and month is 0-based.
			then.set(0, minute, hour, day, month, year);

			// The trigger is interval minutes before the training; for example, interval 15 moves
			// it 900000 ms earlier. 60000 * interval is an int product, so it overflows when
			// interval is above 35791.
			AlarmReceiver.scheduleAlarmRepeat(context, 1, alarm_id, then.toMillis(true) - 60000 * interval, interval, repeatMode);
		} catch (SQLiteException e) {
			Xbb.getInstance().onError(e);
		}
	}

	/**
	 * update data in db
	 * 
	 * @param table
	 *            table name
	 * @param where
	 *            query where
	 * @param cv
	 *            data for update
	 * @return is success flag
	 */
	public boolean updateTable(String table, String where, ContentValues cv) {
		try {
			openDatabase();
			// data start
			database.beginTransaction();
			try {
				database.update(table, cv, where, null);

			} catch (SQLiteException e) {

				Xbb.getInstance().onError(e);
				return false;

			} finally {

				database.setTransactionSuccessful();

			}

			database.endTransaction();
			close();
			return true;
		} catch (SQLiteException e) {
			Xbb.getInstance().onError(e);
			return false;
		}
	}

	/**
	 * get the day's water value
	 * 
	 * @param year
	 *            water year
	 * @param day
	 *            water month day
	 * @return water value
	 */
	public int getWaterValue(int year, int month, int day) {
		int magnitude = 0;
		try {
			// This does not open the database itself, so the connection must already be open when
			// it is called. A negative result or an SQLiteException both give 0.
			magnitude = WaterTable.getWaterValue(database, year, month, day);
		} catch (SQLiteException e) {
			Xbb.getInstance().onError(e);
		}
		return magnitude >= 0 ? magnitude : 0;
	}

	/**
	 * update items in database table
	 * 
	 * @param tblName
	 *            table name in database
	 * @param columnName
	 *            new values
	 * @param values
	 *            query where
	 */
	public void updateRows(String tblName, ContentValues columnName, String values) {
		openDatabase();
		database.update(tblName, columnName, values, null);
		close();
	}

	/**
	 * delete cardio exercise item from database
	 * 
	 * @param cardioExerciseNumber
	 *            database item number
	 * @return is success flag
	 */
	public boolean deleteCardioHistory(int cardioExerciseNumber) {
		try {
			openDatabase();
			database.beginTransaction();
			// The delete runs in its own transaction. On an exception the method reports it and
			// returns false.
			String where = "id" + "=" + cardioExerciseNumber;
			database.delete("cardioExerciseHistory", where, null);
			database.setTransactionSuccessful();
			database.endTransaction();
			close();
		} catch (SQLiteException e) {
			e.printStackTrace();
			Xbb.getInstance().onError(e);
			return false;
		}

		return true;
	}

	/**
	 * insert food eating and schedule its alarms
	 * 
	 * @param year
	 *            eating year
	 * @param month
	 *            eating month
	 * @param day
	 *            eating day
	 * @param hour
	 *            eating hour
	 * @param minute
	 *            eating minute
	 * @param name
	 *            eating name
	 * @param trainingPlanState
	 *            eating items
	 * @param interval
	 *            minutes the first alarm goes off before the eating
	 * @param delay
	 *            time of the second alarm
	 * @return database id of the eating
	 */
	public int insertTrainingPlanWithAlarm(int year, int month, int day, int eatingOrder, int timePosition, int hour, int minute, int alarm, String name, ArrayList trainingPlanState, int interval, long delay, String trainingNameName) {
		int eatingNum = -1;
		try {
			// Whatever is stored for this day and time position is removed first, so the insert
			// replaces it rather than adding a second eating.
			deleteFoodAndPhotos(year, month, day, timePosition);
			eatingNum = insertFoodEating(year, month, day, eatingOrder, hour, minute, alarm, name, trainingPlanState, trainingNameName, -1, timePosition, "");

			Time then = new Time();
			then.set(0, minute, hour, day, month, year);
			// The first alarm fires interval minutes before the eating. The second receives delay
			// where the first call passes its trigger time, with interval 0. Neither is scheduled
			// if the insert throws.
			AlarmReceiver.scheduleAlarm(context, 0, eatingNum, then.toMillis(true) - 60000 * interval, interval);
			AlarmReceiver.scheduleAlarm(context, 2, eatingNum, delay, 0);
		} catch (SQLiteException e) {
			Xbb.getInstance().onError(e);
		}
		return eatingNum;
	}

	/**
	 * get training plan next free number
	 * 
	 * @return next free number
	 */
	public int nextTrainingPlanNumber() {
		int a = 0, b = 0;
		try {
			openDatabase();
			Cursor cursor_maxt = database.rawQuery("SELECT MAX(trainingPlansTrainingPlanNumber) AS maxID  FROM trainingPlans", null);
			if (cursor_maxt.moveToFirst()) {
				a = cursor_maxt.getInt(cursor_maxt.getColumnIndex("maxID"));
			}

			cursor_maxt = database.rawQuery("SELECT MAX(completeTrainingPlansPlanNumber) AS maxID  FROM completeTrainingPlans", null);

			if (cursor_maxt.moveToFirst()) {
				b = cursor_maxt.getInt(cursor_maxt.getColumnIndex("maxID"));
			}

			// The next number must be free in both tables, because completed results keep plan
			// numbers after a plan is removed. For example, a max of 4 in trainingPlans and 6 in
			// completeTrainingPlans gives 7. When both tables are empty, each MAX is NULL.
			if (a >= b) {
				b = a;
			}
			close();
		} catch (SQLiteException e) {
			Xbb.getInstance().onError(e);
		}
		return b + 1;
	}

	/**
	 * close database
	 */
	@Override
	public void close() {
		String caller = callerClassName();

		AppLog.info("MainDataBaseHelper", "DB:close caller:" + caller + ", currentWorker:" + currentWorker + ", thread:" + Thread.currentThread() + ", eq:" + currentWorker.equals(caller)+" db:"+database);
		// The connection is closed only when the calling class matches currentWorker; a call from
		// any other caller leaves it open. currentWorker must be non-null, or the log line above
		// already throws.
		if (currentWorker.equals(caller)) {
			closeDb();
		}
	}

	/**
	 * delete cardio exercise results between two days
	 * 
	 * @param from
	 *            first day
	 * @param to
	 *            last day
	 * @return is success flag
	 */
	public boolean deleteCardioHistoryBetween(Calendar from, Calendar to) {

		try {
			openDatabase();

			// Both Calendars passed in are changed in place. from becomes midnight and to becomes
			// 23:59:59 of its day.
			DateTimeUtils.truncateToDay(from);
			int fromSeconds = (int) (from.getTimeInMillis() / 1000);

			DateTimeUtils.setTimeOfDay(to, 23, 59, 59);
			int endSeconds = (int) (to.getTimeInMillis() / 1000);

			// The bounds are strict, so a record dated exactly at from's midnight or at to's
			// 23:59:59 is kept. The seconds are cast to int, so times past 2^31-1 seconds since
			// the epoch overflow.
			String where = "date>" + fromSeconds + " AND date<" + endSeconds;

			database.beginTransaction();
			database.delete("cardioExerciseHistory", where, null);
			database.setTransactionSuccessful();
			database.endTransaction();

			close();

		} catch (SQLiteException e) {
			e.printStackTrace();
			Xbb.getInstance().onError(e);
			return false;
		}

		return true;
	}

	/**
	 * delete training exercise from selected plan
	 * 
	 * @param items
	 *            exercises to save in new order
	 * @param selectedEditedExerciseNumber
	 *            exercise number
	 */
	public void deleteTrainingExercise(ArrayList items, int selectedEditedExerciseNumber, int newTraining) {


		try {

			openDatabase();

			// Summary rows must go first, because the subquery finds their exercise ids through
			// the trainingExercises rows deleted next.
			String query = "DELETE FROM trainingSummaryExercises WHERE trainingSummaryExercisesExerciseID IN (SELECT _trainingExercisesID FROM trainingExercises WHERE trainingExercisesExerciseNumber="+selectedEditedExerciseNumber+")";
			database.execSQL(query);

			String where = "trainingExercisesExerciseNumber" + "=" + selectedEditedExerciseNumber;
			database.delete("trainingExercises", where, null);
			close();
		} catch (SQLiteException e) {
			Xbb.getInstance().onError(e);
		}
		// write new order
		saveMicroModels(items, newTraining);
	}

	/**
	 * получить таблицу элементов
	 * 
	 * @param elementId
	 *            номер упражнения
	 * @return список упражнений с их измерениями
	 */
	public ArrayList getTrainingSummaryExercises(int elementId) {
		ArrayList elements = new ArrayList();
		try {
			openDatabase();
			String str = "SELECT _trainingExercisesID,trainingExercisesExerciseName,_trainingSummaryExercisesID,_trainingMeasuresID,trainingMeasuresMeasureName,_trainingUnitsID,trainingUnitsShortName FROM trainingSummaryExercises,trainingExercises,trainingMeasures,trainingUnits"
					+ " WHERE trainingExercisesExerciseNumber" + "=" + elementId + " AND trainingSummaryExercisesExerciseID=_trainingExercisesID AND trainingSummaryExercisesMeasureid=_trainingMeasuresID AND trainingMeasuresUnitID=_trainingUnitsID ORDER BY _trainingExercisesID asc ";
			Cursor cursor = database.rawQuery(str, null);

			int element_id = -1;
			if (cursor.moveToFirst()) {

				int fullTbl__trainingExercisesID = cursor.getColumnIndex("_trainingExercisesID");
				int fullTbl_trainingExercisesExerciseName = cursor.getColumnIndex("trainingExercisesExerciseName");
				int fullTbl__trainingSummaryExercisesID = cursor.getColumnIndex("_trainingSummaryExercisesID");
				int fullTbl__trainingMeasuresID = cursor.getColumnIndex("_trainingMeasuresID");
				int fullTbl_trainingMeasuresMeasureName = cursor.getColumnIndex("trainingMeasuresMeasureName");
				int fullTbl__trainingUnitsID = cursor.getColumnIndex("_trainingUnitsID");
				int fullTbl_trainingUnitsShortName = cursor.getColumnIndex("trainingUnitsShortName");

				ExerciseInfo ete = new ExerciseInfo();
				ete.name = cursor.getString(fullTbl_trainingExercisesExerciseName);
				element_id = cursor.getInt(fullTbl__trainingExercisesID);

				// Rows are sorted by exercise id, so consecutive rows with the same id become sets
				// of one ExerciseInfo. A new id stores the current one and starts another.
				do {

					if (element_id == cursor.getInt(fullTbl__trainingExercisesID)) {
						MeasureItem tpi = new MeasureItem();
						// The MeasureItem fields take the summary id, measure id and unit id in
						// that order; the field names do not follow the column names.
						tpi.valueIndex = cursor.getInt(fullTbl__trainingSummaryExercisesID);
						tpi.unitKind = cursor.getInt(fullTbl__trainingMeasuresID);
						tpi.name = cursor.getString(fullTbl_trainingMeasuresMeasureName);
						tpi.valueType = cursor.getInt(fullTbl__trainingUnitsID);
						tpi.abbreviation = cursor.getString(fullTbl_trainingUnitsShortName);

						ete.sets.add(tpi);
					} else {
						element_id = cursor.getInt(fullTbl__trainingExercisesID);
						elements.add(ete);
						ete = new ExerciseInfo();
						ete.name = cursor.getString(fullTbl_trainingExercisesExerciseName);

						MeasureItem tpi = new MeasureItem();
						tpi.valueIndex = cursor.getInt(fullTbl__trainingSummaryExercisesID);
						tpi.unitKind = cursor.getInt(fullTbl__trainingMeasuresID);
						tpi.name = cursor.getString(fullTbl_trainingMeasuresMeasureName);
						tpi.valueType = cursor.getInt(fullTbl__trainingUnitsID);
						tpi.abbreviation = cursor.getString(fullTbl_trainingUnitsShortName);

						ete.sets.add(tpi);
					}

				} while (cursor.moveToNext());

				elements.add(ete);

			}

			cursor.close();

			close();
		} catch (SQLiteException e) {
			Xbb.getInstance().onError(e);
		}
		return elements;
	}

	/**
	 * save training result
	 * 
	 * @param completeTrainingPlansNumber
	 *            result number
	 * @param trainingPlansTrainingPlanNumber
	 *            plan number
	 * @param trainingPlansPlanName
	 *            plan name
	 * @param trainingPlansTrainingNumber
	 *            training number
	 * @param trainingPlansTrainingName
	 *            training name
	 * @param lastTrainingTime
	 *            last training time
	 * @param year
	 *            result year
	 * @param month
	 *            result month
	 * @param day
	 *            result day
	 * @param hour
	 *            result hour
	 * @param minute
	 *            result minute
	 * @return is success flag
	 */
	public boolean saveCompleteTrainingPlan(ArrayList trainingPlanState, int completeTrainingPlansNumber, int trainingPlansTrainingPlanNumber, String trainingPlansPlanName, int trainingPlansTrainingNumber, String trainingPlansTrainingName, long lastTrainingTime, int year, int month, int day, int hour, int minute) {
		try {
			openDatabase();
			try {

				// The delete, the date update and the inserts share one transaction.
				// endTransaction in finally rolls all of them back when an exception skips
				// setTransactionSuccessful.
				database.beginTransaction();

				// удалить предыдущий элемент
				String s = "completeTrainingPlansNumber" + "=" + completeTrainingPlansNumber;

				database.delete("completeTrainingPlans", s, null);

				String query = "UPDATE trainingPlans SET trainingPlansLastTrainingDateYear=" + year + ",trainingPlansLastTrainingDateMonth=" + month + ",trainingPlansLastTrainingDateMonthDay=" + day + ",trainingPlansLastTrainingDateTimeHour=" + hour + ",trainingPlansLastTrainingDateTimeMin=" + minute + " WHERE trainingPlansTrainingPlanNumber=" + trainingPlansTrainingPlanNumber + " AND trainingPlansTrainingNumber=" + trainingPlansTrainingNumber;

				database.execSQL(query);

				// One row is written per measurement. For example, 2 exercises with 3 approaches
				// of 2 measurements each give 12 rows. The exercise position is 0-based and the
				// approach number 1-based; getTrainingExercises matches earlier results on these
				// columns.
				for (int i = 0; i < trainingPlanState.size(); i++) {
					for (int j = 0; j < ((TrainingItem) trainingPlanState.get(i)).setGroups.size(); j++) {
						for (int l = 0; l < ((ApproachGroup) ((TrainingItem) trainingPlanState.get(i)).setGroups.get(j)).measurements.size(); l++) {

							ContentValues cv0 = new ContentValues();
							cv0.put("completeTrainingPlansNumber", completeTrainingPlansNumber);
							cv0.put("completeTrainingPlansPlanNumber", trainingPlansTrainingPlanNumber);
							cv0.put("completeTrainingPlansPlanName", trainingPlansPlanName);
							cv0.put("completeTrainingPlansTrainingNumber", trainingPlansTrainingNumber);
							cv0.put("completeTrainingPlansTrainingName", trainingPlansTrainingName);
							cv0.put("completeLastTrainingPlansTrainingTime", lastTrainingTime);
							cv0.put("completeTrainingPlansTrainingFinished", 1);
							cv0.put("completeLastTrainingPlansDateYear", year);
							cv0.put("completeLastTrainingPlansDateMonth", month);
							cv0.put("completeLastTrainingPlansDateMonthDay", day);
							cv0.put("completeLastTrainingPlansDateTimeHour", hour);
							cv0.put("completeLastTrainingPlansDateTimeMin", minute);

							cv0.put("completeTrainingPlansExercisePosition", i);
							cv0.put("completeTrainingPlansApproachNumber", j + 1);
							cv0.put("completeTrainingPlansApproachFinished", ((ApproachGroup) ((TrainingItem) trainingPlanState.get(i)).setGroups.get(j)).completed ? 1 : 0);

							cv0.put("completeTrainingPlansSummaryExerciseID", ((Measurement) ((ApproachGroup) ((TrainingItem) trainingPlanState.get(i)).setGroups.get(j)).measurements.get(l)).summaryExerciseId);
							// The value column receives value and the extra column receives
							// extraValue.
							cv0.put("completeTrainingPlansValue", ((Measurement) ((ApproachGroup) ((TrainingItem) trainingPlanState.get(i)).setGroups.get(j)).measurements.get(l)).value);
							cv0.put("completeTrainingPlansExtraValue", ((Measurement) ((ApproachGroup) ((TrainingItem) trainingPlanState.get(i)).setGroups.get(j)).measurements.get(l)).extraValue);

							database.insert("completeTrainingPlans", null, cv0);
						}
					}
				}

				database.setTransactionSuccessful();
			} finally {

				database.endTransaction();
			}

			close();
			return true;
		} catch (SQLiteException e) {
			Xbb.getInstance().onError(e);
		}
		return false;

	}

	/**
	 * The delete and the insert are separate steps, not one transaction, so a failure in the
	 * insert leaves the exercise deleted.
	 */
	public void updateTrainingPlanExercises(ArrayList elements, int editedExercise, int trainingPlanNumber) {
		deleteExerciseCascade(editedExercise, false);
		insertTrainingExercises(editedExercise, elements, trainingPlanNumber);
	}

	/**
	 * вернуть описание упражнения
	 * 
	 * @param id
	 *            идентификатор упражнения
	 * @return описание упражнения
	 */
	public String getExerciseBiomech(int id) {
		// An empty string is returned when no exercise has this id or the query fails.
		String biomech = "";
		try {
			openDatabase();
			Cursor cr = database.query("trainingExercises", new String[] { "trainingExercisesBiomech" }, "_trainingExercisesID" + "=" + id, null, null, null, null);
			if (cr.moveToFirst()) {
				biomech = cr.getString(cr.getColumnIndex("trainingExercisesBiomech"));
			}
			close();
		} catch (SQLiteException e) {
			Xbb.getInstance().onError(e);
		}
		return biomech;
	}

	/**
	 * insert alarm
	 * 
	 * @param type
	 *            alarm type
	 * @param id
	 *            alarm id
	 * @param interval
	 *            alarm interval
	 * @param alarmTime
	 *            alarm time
	 * @param alarmRepeat
	 *            alarm repeat count
	 * @return alarm database id
	 */
	public int insertAlarm(int type, int id, int interval, long alarmTime, long alarmRepeat) {
		int result = -1;
		try {
			ContentValues cv = new ContentValues();
			cv.put("alarmTableType", type);
			cv.put("alarmTableIdentifyId", id);
			cv.put("alarmTableTimeDifference", interval);
			cv.put("alarmTableAlarmTime", alarmTime);
			cv.put("alarmTableAlarmRepeat", alarmRepeat);
			openDatabase();
			// The row id is cast to int. The result is -1 when the insert fails or an
			// SQLiteException is reported.
			result = (int) database.insert("alarmTable", null, cv);
			close();
		} catch (SQLiteException e) {
			Xbb.getInstance().onError(e);
		}
		return result;
	}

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
                    // weight accumulates the rounded product weight, not kcal.
                    eating.weight += weight;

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
                    eating.weight += weight;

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
            tempDay.monthDay = cursor.getInt(dayIndex);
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
            tempDay.isCurrentMonth =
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
                if (tempDay.monthDay == cursor.getInt(dayIndex)) {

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
                    tempDay.monthDay = cursor.getInt(dayIndex);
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
                    tempDay.isCurrentMonth =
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
                tempDay.getMeals().put(
                        cursor.getInt(foodEatingIndex), cursor.getString(uidIndex));
            } while (cursor.moveToNext());
            tempDay.eatingNum = _eatingNum;
            list.add(tempDay);

            // This checks whether the requested day already has an entry. Only .day is compared
            // because the query already limits rows to one year and month.
            boolean f = false;
            for (int i = 0; i < list.size() && !f; i++) {
                if (((DayEntry) list.get(i)).monthDay == day) {
                    f = true;
                }
            }
            if (!f) {
                DayEntry tempDay2 = new DayEntry();
                tempDay2.year = year;
                tempDay2.month = month;
                tempDay2.monthDay = day;
                tempDay2.weekDay = weekDay;
                tempDay2.isCurrentMonth = true;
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
                        if (((tempDay2.monthDay < ((DayEntry) list.get(i)).monthDay)
                                && (tempDay2.monthDay > ((DayEntry) list.get(i + 1)).monthDay))) {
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
            tempDay2.monthDay = day;
            tempDay2.weekDay = weekDay;
            tempDay2.isCurrentMonth = true;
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
                        app.ui.adapter.ExerciseItem summaryItem = new app.ui.adapter.ExerciseItem();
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
                        app.ui.adapter.ExerciseItem summaryItem = new app.ui.adapter.ExerciseItem();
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

	public synchronized SQLiteDatabase getDatabase() {
		return database;
	}


	public void cancelAlarm( int id) {
		try {
			openDatabase();

			String condition = "_alarmTableId=" + id;
			Cursor c = database.query( "alarmTable", null, condition, null, null, null, null);

			if (c.moveToFirst()) {
				int cardIdColumnIndex = c.getColumnIndex( "_alarmTableId");
				int cardTypeColumnIndex = c.getColumnIndex( "alarmTableType");
				int identifyColumnIndex = c.getColumnIndex( "alarmTableIdentifyId");
				int alarmTimeColumnIndex = c.getColumnIndex( "alarmTableAlarmTime");
				int alarmTimeDifferenceColumnIndex = c.getColumnIndex( "alarmTableTimeDifference");
				int alarmRepeatColumnIndex = c.getColumnIndex( "alarmTableAlarmRepeat");

				// The stored repeat value is passed on as its magnitude, so negative values cancel
				// the same as positive ones.
				AlarmReceiver.cancelAlarmDetailed( context, c.getInt(cardIdColumnIndex), c.getInt(cardTypeColumnIndex), c.getInt(identifyColumnIndex), c.getLong(alarmTimeColumnIndex), c.getInt(alarmTimeDifferenceColumnIndex), Math.abs(c.getInt(alarmRepeatColumnIndex)));
			}
			// This runs after the cancel because the cancel arguments come from this row. The
			// delete still runs when no row matched the id.
			database.delete( "alarmTable", "_alarmTableId=" + id, null);

			c.close();
		} catch (SQLiteException exception) {
			exception.printStackTrace();
			Xbb.getInstance().onError( exception);
		}

		// This is reached on both the success and the exception path.
		close();
	}


	public void reloadTable(int alarmAlarmType) {
		int[] alarms = getAlarmIds(alarmAlarmType);
		deleteRows( alarms);
	}


	public long getAlarmTime( int type, int identifyId) {
		// Stays -1 when no alarm matches or an SQLiteException is caught. If several rows match,
		// only the first row's time is returned.
		long time = -1;

		try {
			openDatabase();

			String where = "alarmTableIdentifyId=" + identifyId + " AND alarmTableType=" + type;
			Cursor cursor = database.query( "alarmTable", new String[]{"alarmTableAlarmTime"}, where, null, null, null, null);
			if (cursor.moveToFirst()) {
				time = cursor.getLong(cursor.getColumnIndex( "alarmTableAlarmTime"));
			}

			close();

		} catch (SQLiteException e) {
			Xbb.getInstance().onError( e);
		}

		return time;
	}


	/**
	 * Returns one TrainingItem for each run of exercise numbers, each holding its exercises with
	 * their measure and unit. The list is empty when nothing matches or an SQLiteException is
	 * caught.
	 */
	public ArrayList loadTrainingSummaries(ArrayList alTrainingCards) {
		ArrayList model = new ArrayList();

		try {
			openDatabase();

			// Builds the IN list from each element's string form. For example, [3, 7] gives
			// "(3,7)". An empty list gives "()", which SQLite accepts and which matches no rows.
			StringBuilder ids = new StringBuilder();
			ids.append('(');

			for (int i = 0; i < alTrainingCards.size(); i++) {
				ids.append(alTrainingCards.get(i));
				if (i + 1 < alTrainingCards.size()) ids.append(',');
			}

			ids.append(')');
			String query = "SELECT trainingExercisesExerciseNumber,_trainingExercisesID,trainingExercisesExerciseName,_trainingSummaryExercisesID,_trainingMeasuresID,trainingMeasuresMeasureName,_trainingUnitsID,trainingUnitsLongName,trainingUnitsShortName FROM trainingSummaryExercises,trainingExercises,trainingMeasures,trainingUnits WHERE trainingExercisesExerciseNumber IN " + ids + " AND trainingSummaryExercisesExerciseID=_trainingExercisesID AND trainingSummaryExercisesMeasureid=_trainingMeasuresID AND trainingMeasuresUnitID=_trainingUnitsID";

			Cursor cursor = database.rawQuery( query, null);

			if (cursor.moveToFirst()) {
				TrainingItem group;

				int trainingSummaryExercisesIDIndex = cursor.getColumnIndex( "_trainingSummaryExercisesID");
				int trainingExercisesExerciseNumberIndex = cursor.getColumnIndex( "trainingExercisesExerciseNumber");
				int trainingExercisesIDIndex = cursor.getColumnIndex( "_trainingExercisesID");
				int trainingExercisesExerciseNameIndex = cursor.getColumnIndex( "trainingExercisesExerciseName");
				int trainingMeasuresIDIndex = cursor.getColumnIndex( "_trainingMeasuresID");
				int trainingMeasuresMeasureNameIndex = cursor.getColumnIndex( "trainingMeasuresMeasureName");
				int trainingUnitsIDIndex = cursor.getColumnIndex( "_trainingUnitsID");
				int trainingUnitsLongNameIndex = cursor.getColumnIndex( "trainingUnitsLongName");
				int trainingUnitsShortNameIndex = cursor.getColumnIndex( "trainingUnitsShortName");

				ExerciseMeasure measure;

				group = new TrainingItem();
				group.index = cursor.getInt(trainingExercisesExerciseNumberIndex);

				// Rows are grouped by exercise number; a new group starts when the number changes
				do {
					// Each run of consecutive rows with the same exercise number becomes one
					// TrainingItem. If a number shows up again after a different one, it starts a
					// second item rather than joining the first.
					if (group.index == cursor.getInt(trainingExercisesExerciseNumberIndex)) {
						measure = new ExerciseMeasure();
						measure.setMeasure(cursor.getInt(trainingSummaryExercisesIDIndex), cursor.getInt(trainingMeasuresIDIndex), cursor.getString(trainingMeasuresMeasureNameIndex));
						measure.setUnit(cursor.getInt(trainingUnitsIDIndex), cursor.getString(trainingUnitsLongNameIndex), cursor.getString(trainingUnitsShortNameIndex));
						group.addGroupItem(cursor.getString(trainingExercisesExerciseNameIndex), cursor.getInt(trainingExercisesIDIndex), measure);

					} else {
						model.add(group);
						group = new TrainingItem();
						group.index = cursor.getInt(trainingExercisesExerciseNumberIndex);
						measure = new ExerciseMeasure();
						measure.setMeasure(cursor.getInt(trainingSummaryExercisesIDIndex), cursor.getInt(trainingMeasuresIDIndex), cursor.getString(trainingMeasuresMeasureNameIndex));
						measure.setUnit(cursor.getInt(trainingUnitsIDIndex), cursor.getString(trainingUnitsLongNameIndex), cursor.getString(trainingUnitsShortNameIndex));
						group.addGroupItem(cursor.getString(trainingExercisesExerciseNameIndex), cursor.getInt(trainingExercisesIDIndex), measure);
					}

				} while (cursor.moveToNext());
				// The loop only adds a group when the number changes, so the last open group has
				// to be added here.
				model.add(group);
			}

			cursor.close();
			close();
		} catch (SQLiteException e) {
			Xbb.getInstance().onError( e);
		}

		return model;
	}


	public ArrayList loadPlanNames(int exerciseNumber) {
		ArrayList arraylist = new ArrayList();

		try {
			openDatabase();
			// DISTINCT keeps each plan/training pair once even when many exercises link to it.
			// Each entry reads trainingName(planName), e.g. "Day 1(Base)".
			String query = "SELECT DISTINCT trainingPlansTrainingPlanName,trainingPlansTrainingName FROM trainingPlans,trainingExercises,trainingSummaryExercises WHERE trainingExercisesExerciseNumber=" + exerciseNumber + " AND trainingSummaryExercisesExerciseID=_trainingExercisesID AND trainingPlansSummaryExerciseID=_trainingSummaryExercisesID";
			Cursor cursor = database.rawQuery( query, null);
			if (cursor.moveToFirst()) {
				int planNameIndex = cursor.getColumnIndex( "trainingPlansTrainingPlanName");
				int trainingNameIndex = cursor.getColumnIndex( "trainingPlansTrainingName");
				do {
					String planName = cursor.getString(planNameIndex);
					String trainingName = cursor.getString(trainingNameIndex);
					arraylist.add(trainingName + "(" + planName + ")");
				} while (cursor.moveToNext());
			}
			cursor.close();
			close();
		} catch (SQLiteException sqliteexception) {
			Xbb.getInstance().onError( sqliteexception);
		}

		return arraylist;
	}

	/**
	 * Maps each userAntro id to its value for one measurement set. If an id repeats, the later row
	 * overwrites the earlier one.
	 */
	public Map loadAntroValues(int measureCopyId) {
		Map result = new HashMap();

		try {
			openDatabase();

			Cursor cursor = database.query( "userAntroValues", new String[]{"userAntroValuesuserAntroId", "userAntroValuesValue"}, "userAntroValuesantropometricsId=" + measureCopyId, null, null, null, null);

			if (cursor.moveToFirst()) {
				int valueId = cursor.getColumnIndex( "userAntroValuesuserAntroId");
				int valueValue = cursor.getColumnIndex( "userAntroValuesValue");

				do {
					int id = cursor.getInt(valueId);
					double value = cursor.getDouble(valueValue);
					result.put(id, value);
				} while (cursor.moveToNext());
			}

			AppLog.debug( "MainDataBaseHelper", "map.size(): " + result.size());
			close();
		} catch (SQLiteException e) {
			Xbb.getInstance().onError( e);
		}

		return result;
	}

	public int loadGlobalTrainingId(int planId, int trainingId) {
		// Stays -1 when no plan row matches or an SQLiteException is caught.
		int globalId = -1;

		try {
			openDatabase();

			String where = "trainingPlansTrainingPlanNumber=" + planId + " AND trainingPlansTrainingNumber=" + trainingId;
			Cursor cursor = database.query( "trainingPlans", new String[]{"trainingPlansTrainingGlobalID"}, where, null, null, null, null);
			if (cursor.moveToFirst()) {
				globalId = cursor.getInt(cursor.getColumnIndex( "trainingPlansTrainingGlobalID"));
			}
			close();
		} catch (SQLiteException e) {
			Xbb.getInstance().onError( e);
		}

		return globalId;
	}

	public boolean clearTrainingData() {
		try {
			openDatabase();

			// No transaction is used. If one delete throws, the tables already cleared stay empty,
			// false is returned and close() is skipped.
			database.delete( "trainingExercises", null, null);
			database.delete( "comments", null, null);
			database.delete( "completeTrainingPlans", null, null);
			database.delete( "trainingSummaryExercises", null, null);
			database.delete( "trainingPlans", null, null);
			database.delete( "restingTimeTable", null, null);

			close();


			return true;
		} catch (SQLiteException sqliteexception) {
			Xbb.getInstance().onError( sqliteexception);
		}
		return false;
	}


	public ArrayList loadCardioExercises(float mult) {
		ArrayList<CardioExercise> result = new ArrayList();

		try {
			openDatabase();

			String selection = "SELECT * FROM cardioExercise";
			Cursor cursor = database.rawQuery( selection, null);
			if (cursor.moveToFirst()) {
				int bId = cursor.getColumnIndex( "bId");
				int index = cursor.getColumnIndex( "name");
				int indexCoef = cursor.getColumnIndex( "coef");
				do {
					// The stored coefficient is scaled by mult. For example, coef 0.5 with mult 70
					// gives 35.0.
					CardioExercise item = new CardioExercise(cursor.getString(bId), cursor.getString(index), cursor.getDouble(indexCoef) * mult, Boolean.TRUE);
					result.add(item);
				} while (cursor.moveToNext());
			}

			cursor.close();
			close();
		} catch (SQLiteException e) {
			e.printStackTrace();
			Xbb.getInstance().onError( e);
		}

		return result;
	}


	/**
	 * There is no try here, so an SQLiteException reaches the caller. Rows stored with language
	 * number 2 are included along with the requested language.
	 */
	public ArrayList loadMeasures(int languageNumber) {
		openDatabase();
		ArrayList measures = new ArrayList();

		String query = "SELECT * FROM trainingMeasures,trainingUnits WHERE (trainingMeasuresLanguageNumber=" + languageNumber + " OR trainingMeasuresLanguageNumber=2) AND trainingMeasuresUnitID=_trainingUnitsID";
		Cursor cursor = database.rawQuery( query, null);

		if (cursor.moveToFirst()) {
			int labelColumnIndex = cursor.getColumnIndex( "trainingMeasuresMeasureName");
			int typeColumnIndex = cursor.getColumnIndex( "_trainingMeasuresID");
			int titleColumnIndex = cursor.getColumnIndex( "trainingUnitsLongName");
			int descriptionColumnIndex = cursor.getColumnIndex( "trainingUnitsShortName");
			int unitColumnIndex = cursor.getColumnIndex( "_trainingUnitsID");

			do {
				app.exercise.measure.MeasureItem item = new app.exercise.measure.MeasureItem();
				item.type = cursor.getInt(typeColumnIndex);
				item.label = cursor.getString(labelColumnIndex);
				item.unit = cursor.getInt(unitColumnIndex);
				item.title = cursor.getString(titleColumnIndex);
				item.description = cursor.getString(descriptionColumnIndex);

				measures.add(item);
			} while (cursor.moveToNext());
		}

		cursor.close();
		close();
		return measures;
	}


	public void insertRecord(int year, int month, int day, int waterValue) {
		try {
			openDatabase();
			WaterTable.changeWaterValue( database, year, month, day, waterValue);
			close();
		} catch (SQLiteException e) {
			Xbb.getInstance().onError( e);
		}
	}


	public void checkDatabaseUpdate() {
		AppLog.trace( "start checkDatabaseUpdate");
		Map map = checkUnsuccessfulUpdates();

		AppLog.info( "MainDataBaseHelper", "after");

		if (map.containsValue( Boolean.FALSE)) {
			Set keys = map.keySet();
			int minFailedVer = Integer.MAX_VALUE;
			Iterator iterator = keys.iterator();

			// Find the lowest version whose update failed and rerun that upgrade step
			while (true) {
				if (!iterator.hasNext()) {
					AppLog.trace( "minFailedVer:" + minFailedVer);
					break;
				}

				Object model = iterator.next();
				// Keys are read as Integer and values as Boolean. A null key is skipped, and
				// minFailedVer starts at Integer.MAX_VALUE so the first failed key always replaces
				// it.
				if (model != null && minFailedVer > (Integer) model && !(Boolean) map.get( model)) {
					minFailedVer = (Integer) model;
				}
			}

			AppLog.trace( "**************************************");
			AppLog.trace( "*********     onUpgrade     **********");
			AppLog.trace( "**************************************");
			openDatabase();
			onUpgrade( database, minFailedVer - 1, minFailedVer);
			close();
			// Checks the flags again after the single rerun. The event is logged whenever any
			// version is still marked as failed.
			if (checkUnsuccessfulUpdates().containsValue( Boolean.FALSE)) {
				Xbb.getInstance().logEvent( EventUtil.TrackedEvent.UpdateUnsuccess);
			}
		}
	}

	public void deleteFoodOutsideMonth(Time time) {
		openDatabase();

		// Deletes every food row outside the given month. dateMonth must use the same numbering as
		// Time.month, which counts from 0 to 11.
		String where = "not(dateYear=" + time.year + " and dateMonth=" + time.month + ")";
		database.delete("food", where, null);

		close();
	}

	public String buildPlanShareText(int position) {
		// Stays "" when the plan has no rows or an SQLiteException is caught.
		String result = "";

		try {
			openDatabase();

			// The ORDER BY fixes the sequence PlanExporter receives: training number, then
			// exercise number, then approach, then exercise id.
			String query = "SELECT trainingPlansTrainingPlanName,trainingPlansTrainingNumber,trainingPlansTrainingName,trainingPlansApproachNumber,_trainingExercisesID,trainingExercisesExerciseNumber,trainingExercisesExerciseName,_trainingMeasuresID,trainingMeasuresMeasureName,trainingUnitsLongName,trainingUnitsShortName,trainingPlansValue FROM trainingPlans,trainingExercises,trainingSummaryExercises,trainingMeasures,trainingUnits WHERE trainingPlansTrainingPlanNumber=" + position + " AND trainingPlansSummaryExerciseID=_trainingSummaryExercisesID AND trainingSummaryExercisesExerciseID=_trainingExercisesID AND trainingSummaryExercisesMeasureid=_trainingMeasuresID AND trainingMeasuresUnitID=_trainingUnitsID ORDER BY trainingPlansTrainingNumber ASC,trainingExercisesExerciseNumber ASC,trainingPlansApproachNumber ASC,_trainingExercisesID ASC";
			Cursor cursor = database.rawQuery( query, null);

			if (cursor.moveToFirst()) {
				int planNameIndex = cursor.getColumnIndex( "trainingPlansTrainingPlanName");
				int planNumberIndex = cursor.getColumnIndex( "trainingPlansTrainingNumber");
				int planTrainingNameIndex = cursor.getColumnIndex( "trainingPlansTrainingName");
				int planTrainingApproachIndex = cursor.getColumnIndex( "trainingPlansApproachNumber");
				int exerciseNumberIndex = cursor.getColumnIndex( "trainingExercisesExerciseNumber");
				int exerciseIdIndex = cursor.getColumnIndex( "_trainingExercisesID");
				int exerciseNameIndex = cursor.getColumnIndex( "trainingExercisesExerciseName");
				int measureIdIndex = cursor.getColumnIndex( "_trainingMeasuresID");
				int measureNameIndex = cursor.getColumnIndex( "trainingMeasuresMeasureName");
				int unitNameIndex = cursor.getColumnIndex( "trainingUnitsLongName");
				int unitShortNameIndex = cursor.getColumnIndex( "trainingUnitsShortName");
				int valueIndex = cursor.getColumnIndex( "trainingPlansValue");

				// The plan name is taken from the first row only. Every row shares the same plan
				// number, so they are expected to share the name.
				PlanExporter exportTask = new PlanExporter(cursor.getString(planNameIndex));

				do {
					int planNumber = cursor.getInt(planNumberIndex);
					String planName = cursor.getString(planTrainingNameIndex);
					int exerciseNumber = cursor.getInt(exerciseNumberIndex);
					int exerciseId = cursor.getInt(exerciseIdIndex);
					String exerciseName = cursor.getString(exerciseNameIndex);
					int approach = cursor.getInt(planTrainingApproachIndex);
					int measureId = cursor.getInt(measureIdIndex);
					String measureName = cursor.getString(measureNameIndex);
					String unitName = cursor.getString(unitNameIndex);
					String unitShortName = cursor.getString(unitShortNameIndex);
					double value = cursor.getDouble(valueIndex);
					exportTask.addEntry(planNumber, planName, exerciseNumber, exerciseId, exerciseName, approach, measureId, measureName, unitName, unitShortName, value);
				} while (cursor.moveToNext());

				result = exportTask.buildText(context.getString(R.string.global_execise), context.getString(R.string.selectedTrainingPlanShareTrainingData_approach), context.getString(R.string.global_timer), context.getString(R.string.global_stopWatch), context.getString(R.string.global_secondLong), context.getString(R.string.global_secondShort));
			}

			close();
		} catch (SQLiteException e) {
			Xbb.getInstance().onError( e);
		}

		return result;
	}


	/**
	 * Maps each userAntro id to its name. The map is empty when the table has no rows or an
	 * SQLiteException is caught.
	 */
	public Map loadUserAntroNames() {
		Map map = new HashMap();

		try {
			openDatabase();

			Cursor cursor = database.query( "userAntro", new String[]{"_userAntroId", "userAntroName"}, null, null, null, null, null);

			if (cursor.moveToFirst()) {
				int userAntroIdIndex = cursor.getColumnIndex( "_userAntroId");
				int userAntroNameIndex = cursor.getColumnIndex( "userAntroName");

				do {
					int id = cursor.getInt(userAntroIdIndex);
					String name = cursor.getString(userAntroNameIndex);
					map.put(id, name);
				} while (cursor.moveToNext());
			}

			AppLog.debug( "MainDataBaseHelper", "map.size(): " + map.size());

			close();
		} catch (SQLiteException sqliteexception) {
			Xbb.getInstance().onError( sqliteexception);
		}

		return map;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		AppLog.info("MainDataBaseHelper", "DB:onCreate(SQLiteDatabase db)");
		// Tables declared with a plain INTEGER PRIMARY KEY may reuse the id of a deleted last row.
		// Tables declared with AUTOINCREMENT never hand out an id twice.
		db.execSQL("CREATE TABLE trainingUnits(_trainingUnitsID INTEGER PRIMARY KEY,trainingUnitsLongName TEXT,trainingUnitsShortName TEXT,trainingUnitsLanguageNumber INTEGER);");
		db.execSQL("CREATE TABLE trainingMeasures(_trainingMeasuresID INTEGER PRIMARY KEY,trainingMeasuresMeasureName TEXT,trainingMeasuresUnitID INTEGER,trainingMeasuresLanguageNumber INTEGER);");
		db.execSQL("CREATE TABLE muscleGroups(_muscleGroupsID INTEGER PRIMARY KEY,muscleGroupsMuscleGroupName TEXT,muscleGroupsLanguageNumber INTEGER);");
		db.execSQL("CREATE TABLE trainingExercises(_trainingExercisesID INTEGER PRIMARY KEY,trainingExercisesExerciseNumber INTEGER,trainingExercisesExerciseName TEXT,trainingExercisesMuscleGroupID INTEGER,trainingExercisesBiomech TEXT DEFAULT '',trainingExercisesLanguageNumber INTEGER);");
		db.execSQL("CREATE TABLE trainingSummaryExercises(_trainingSummaryExercisesID INTEGER PRIMARY KEY,trainingSummaryExercisesExerciseID INTEGER,trainingSummaryExercisesMeasureid INTEGER);");
		db.execSQL("CREATE TABLE trainingPlans(_trainingPlansID INTEGER PRIMARY KEY AUTOINCREMENT,"+
				"trainingPlansTrainingGlobalID INTEGER DEFAULT 0,"+
				"trainingPlansTrainingPlanNumber INTEGER,"+
				"trainingPlansTrainingPlanName TEXT,"+
				"trainingPlansTrainingNumber INTEGER,"+
				"trainingPlansTrainingName TEXT,"+

				"trainingPlansFirstTrainingDateYear INTEGER,"+
				"trainingPlansFirstTrainingDateMonth INTEGER,"+
				"trainingPlansFirstTrainingDateMonthDay INTEGER,"+
				"trainingPlansFirstTrainingDateTimeHour INTEGER,"+
				"trainingPlansFirstTrainingDateTimeMin INTEGER,"+

				"trainingPlansNextTrainingDateRepeatValue INTEGER,"+

				"trainingPlansLastTrainingDateYear INTEGER DEFAULT 0,"+
				"trainingPlansLastTrainingDateMonth INTEGER DEFAULT 0,"+
				"trainingPlansLastTrainingDateMonthDay INTEGER DEFAULT 0,"+
				"trainingPlansLastTrainingDateTimeHour INTEGER DEFAULT 0,"+
				"trainingPlansLastTrainingDateTimeMin INTEGER DEFAULT 0,"+

				"trainingPlansSummaryExerciseID INTEGER,"+
				"trainingPlansApproachNumber INTEGER,"+
				"trainingPlansValue REAL,"+
				"trainingPlansExercisePosition INTEGER DEFAULT 0"+
				");");
		db.execSQL("CREATE TABLE completeTrainingPlans(_completeTrainingPlansID INTEGER PRIMARY KEY AUTOINCREMENT,"+
				"completeTrainingPlansNumber INTEGER,"+
				"completeTrainingPlansPlanNumber INTEGER,"+
				"completeTrainingPlansPlanName TEXT,"+
				"completeTrainingPlansTrainingNumber INTEGER,"+
				"completeTrainingPlansTrainingName TEXT,"+

				"completeLastTrainingPlansDateYear INTEGER,"+
				"completeLastTrainingPlansDateMonth INTEGER,"+
				"completeLastTrainingPlansDateMonthDay INTEGER,"+
				"completeLastTrainingPlansDateTimeHour INTEGER,"+
				"completeLastTrainingPlansDateTimeMin INTEGER,"+
				"completeLastTrainingPlansTrainingTime REAL DEFAULT -1,"+
				"completeTrainingPlansSummaryExerciseID INTEGER,"+
				"completeTrainingPlansApproachNumber INTEGER,"+
				"completeTrainingPlansValue REAL,"+
				"completeTrainingPlansExtraValue REAL DEFAULT 0,"+
				"completeTrainingPlansApproachFinished INTEGER DEFAULT 0,"+
				"completeTrainingPlansTrainingFinished INTEGER DEFAULT 0,"+
				"completeTrainingPlansExercisePosition INTEGER DEFAULT 0"+
				");");
		db.execSQL("CREATE TABLE comments(_commentsID INTEGER PRIMARY KEY AUTOINCREMENT,"+
				"trainingPlanID INTEGER,"+
				"trainingID INTEGER,"+
				"exerciseID INTEGER,"+

				"commentsDateYear INTEGER,"+
				"commentsDateMonth INTEGER,"+
				"commentsDateMonthDay INTEGER,"+
				"commentsDateTimeHour INTEGER,"+
				"commentsDateTimeMin INTEGER,"+
				"commentsComment TEXT"+
				");");
		db.execSQL("CREATE TABLE cydebex(_cydebexID INTEGER PRIMARY KEY AUTOINCREMENT,"+
				"cydebexVes REAL DEFAULT 0,"+
				"cydebexRost REAL DEFAULT 0,"+
				"cydebexSheya REAL DEFAULT 0,"+
				"cydebexGrudVdoh REAL DEFAULT 0,"+
				"cydebexGrudVidoh REAL DEFAULT 0,"+
				"cydebexGrudNormal REAL DEFAULT 0,"+
				"cydebexTaliya REAL DEFAULT 0,"+
				"cydebexPlecho REAL DEFAULT 0,"+
				"cydebexPlechoRight REAL DEFAULT 0,"+
				"cydebexPredpleche REAL DEFAULT 0,"+
				"cydebexPredplecheRight REAL DEFAULT 0,"+
				"cydebexBedro REAL DEFAULT 0,"+
				"cydebexBedroRight REAL DEFAULT 0,"+
				"cydebexGolen REAL DEFAULT 0,"+
				"cydebexGolenRight REAL DEFAULT 0,"+
				"cydebexYear INTEGER,"+
				"cydebexMonth INTEGER,"+
				"cydebexMonthDay INTEGER,"+
				"cydebexHour INTEGER,"+
				"cydebexMin INTEGER"+
				");");
		// This already includes foodEatingId, extraField, uid and productUid, which older files
		// receive through separate ALTER steps in onUpgrade.
		db.execSQL("create table food(_id integer primary key autoincrement, "
				+ "foodEatingId INTEGER DEFAULT -1,"
				+ "dateYear integer, "
				+ "dateMonth integer, "
				+ "dateMonthDay integer, "
				+ "weekDay integer, "
				+ "pfcMeasureID integer, "
				+ "eatingNum integer, "
				+ "eatingProductNum integer, "
				+ "eatingName text, "
				+ "eatingTimeHour integer, "
				+ "eatingTimeMin integer, "
				+ "productName text, "
				+ "productProtein real, "
				+ "productFat real, "
				+ "productCarbs real, "
				+ "productKCal real, " +
				"extraField TEXT,"+
				"uid TEXT DEFAULT '',"+
				"productUid TEXT DEFAULT '',"+
				"productWeight real"+
				");");
		db.execSQL("create table IF NOT EXISTS pfcMeasure(_id integer primary key autoincrement, "
				+ "measureID integer, "
				+ "name text, "
				+ "protein real, "
				+ "fat real, "
				+ "carbs real, "
				+ "kCall real,"
				+ "pfcMeasureWater INTEGER DEFAULT 0,"
				+ "pfcMeasureCreateDate INTEGER DEFAULT 0," +
				"pfcMeasureActivateDate INTEGER DEFAULT 0,"+
				"pfcMeasureGroupId TEXT DEFAULT '',"+
				"pfcMeasureUid TEXT DEFAULT ''"+
				");");
		db.execSQL("CREATE TABLE IF NOT EXISTS restingTimeTable(_restingTimeTableID INTEGER PRIMARY KEY AUTOINCREMENT,"+
				"restingTimeTableNTP INTEGER,"+
				"restingTimeTableNT INTEGER,"+
				"restingTimeTableEN INTEGER,"+
				"restingTimeTableAN INTEGER DEFAULT -1,"+
				"restingTimeTableTime REAL DEFAULT -1"+
				");");
		String createPhotoTableCommand = "CREATE TABLE IF NOT EXISTS photoTable(_photoTableId INTEGER PRIMARY KEY AUTOINCREMENT,"+
				"photoTablePhotoType INTEGER,"+
				"photoTableTabletypeId INTEGER,"+
				"photoTablePhotoPath TEXT,"+
				"photoTableThumbPath TEXT"+
				")";
		db.execSQL(createPhotoTableCommand);
		String createAlarmTableCommand = "CREATE TABLE IF NOT EXISTS alarmTable(_alarmTableId INTEGER PRIMARY KEY AUTOINCREMENT," +
				"alarmTableType INTEGER," +
				"alarmTableIdentifyId INTEGER," +
				"alarmTableAlarmTime INTEGER DEFAULT 0," +
				"alarmTableTimeDifference INTEGER DEFAULT 0," +
				"alarmTableAlarmRepeat INTEGER DEFAULT -1"
				+ ")";
		db.execSQL(createAlarmTableCommand);
		String createTmpTpTableCommand = "CREATE TABLE IF NOT EXISTS tmpTPTable(_tmpTPTableID INTEGER PRIMARY KEY AUTOINCREMENT," +
				"tmpTPTableNumber INTEGER ," +
				"tmpTPTableType INTEGER ," +
				"tmpTPTableCost INTEGER ," +
				"tmpTPTableTPNumber INTEGER ," +
				"tmpTPTableTPName TEXT ," +
				"tmpTPTableTNumber INTEGER ," +
				"tmpTPTableTName TEXT ," +
				"tmpTPTableRepeatValue INTEGER ," +
				"tmpTPTableEPosition INTEGER ," +
				"tmpTPTableENumber INTEGER ," +
				"tmpTPTableEName TEXT ," +
				"tmpTPTableEMuscleGroup TEXT ," +
				"tmpTPTableEBio TEXT ," +
				"tmpTPTableEMeasure TEXT ," +
				"tmpTPTableEMeasureUnit TEXT ," +
				"tmpTPTableMeasureValue REAL ," +
				"tmpTPTableRestTimerValue INTEGER ," +
				"tmpTPTableApproach INTEGER "+ ")";
		db.execSQL(createTmpTpTableCommand);
		String createCardioTrainingTable = "CREATE TABLE IF NOT EXISTS cardioExerciseHistory(" +
				"id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"name TEXT ," +
				"coef REAL ," +
				"time INTEGER ," +
				"date INTEGER ," +
				"bId TEXT "+ ")";
		db.execSQL(createCardioTrainingTable);
		String createCardioExerciseTable = "CREATE TABLE IF NOT EXISTS cardioExercise(" +
				"id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"name TEXT ," +
				"coef REAL ," +
				"bId TEXT DEFAULT '' " + ")";
		db.execSQL(createCardioExerciseTable);

		// These helpers are called again in the legacy upgrade block, and UserWaterTable in the
		// version 16 block, so both paths end with the same set of tables.
		WaterTable.createTable(db);
		UserAntroTable.createTable(db);
		UserAntroValuesTable.createTable(db);
		UtensilTable.createTable(db);


		db.execSQL(createCardioTrainingTable);
		db.execSQL(createCardioExerciseTable);
		new UserWaterTable().createTable(db);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Versions are logged before the superclass handles the downgrade, because
		// SQLiteOpenHelper's default implementation throws and the database is not opened.
		AppLog.write(getClass().getSimpleName() + ", onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) : " + db.getPath() + ", " + oldVersion + ", " + newVersion);
		super.onDowngrade(db, oldVersion, newVersion);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// SQLiteOpenHelper runs this inside one transaction and stores newVersion only if the
		// method returns normally. Because each step catches its own failure, the method still
		// returns and the new version is recorded even when a step failed.
		AppLog.info("MainDataBaseHelper","DB:onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) : " + db.getPath() + ", " + oldVersion + ", " + newVersion);
		if(oldVersion<newVersion){

			// version is the first version still to be applied. For example, oldVersion 15 gives
			// version 16, so the blocks for 16 through 20 run in turn, each advancing version for
			// the next.
			int version=oldVersion+1;
			// Catch-all block for files older than 13. Every statement in it tolerates a file that
			// already has part of the change: ALTERs sit in their own try, and tables are created
			// with IF NOT EXISTS.
			if(version<13){
				try{
					// SQLite rejects ADD COLUMN for a column that already exists, so each ALTER
					// has its own try and one duplicate does not stop the remaining steps.
					db.execSQL("ALTER TABLE trainingPlans ADD COLUMN trainingPlansExercisePosition INTEGER DEFAULT 0");
				}catch (Exception e) {
					Xbb.getInstance().onError(e);
				}
				try{
					db.execSQL("ALTER TABLE completeTrainingPlans ADD COLUMN completeTrainingPlansExercisePosition INTEGER DEFAULT 0");
				}catch (Exception e) {
					Xbb.getInstance().onError(e);
				}
				String createRestingTimeTable = "CREATE TABLE IF NOT EXISTS restingTimeTable(" +
						"_restingTimeTableID INTEGER PRIMARY KEY AUTOINCREMENT,"+
						"restingTimeTableNTP INTEGER,"+
						"restingTimeTableNT INTEGER,"+
						"restingTimeTableEN INTEGER,"+
						"restingTimeTableAN INTEGER DEFAULT -1,"+
						"restingTimeTableTime REAL DEFAULT -1"+
						");";
				db.execSQL(createRestingTimeTable);
				String createPhotoTable = "CREATE TABLE IF NOT EXISTS photoTable("+
						"_photoTableId INTEGER PRIMARY KEY AUTOINCREMENT,"+
						"photoTablePhotoType INTEGER,"+
						"photoTableTabletypeId INTEGER,"+
						"photoTablePhotoPath TEXT,"+
						"photoTableThumbPath TEXT"+
						")";
				db.execSQL(createPhotoTable);
				String createAlarmTable = "CREATE TABLE IF NOT EXISTS alarmTable(" +
						"_alarmTableId INTEGER PRIMARY KEY AUTOINCREMENT," +
						"alarmTableType INTEGER," +
						"alarmTableIdentifyId INTEGER," +
						"alarmTableAlarmTime INTEGER DEFAULT 0," +
						"alarmTableTimeDifference INTEGER DEFAULT 0," +
						"alarmTableAlarmRepeat INTEGER DEFAULT -1"
						+ ")";
				db.execSQL(createAlarmTable);
				try{
					db.execSQL("ALTER TABLE food ADD COLUMN foodEatingId INTEGER DEFAULT -1");
				}catch (Exception e) {
					Xbb.getInstance().onError(e);
				}
				try{
					db.execSQL("ALTER TABLE trainingPlans ADD COLUMN trainingPlansTrainingGlobalID INTEGER DEFAULT 0");
				}catch (Exception e) {
					Xbb.getInstance().onError(e);
				}
				String createTmpTPTable = "CREATE TABLE IF NOT EXISTS tmpTPTable(" +
						"_tmpTPTableID INTEGER PRIMARY KEY AUTOINCREMENT,"+
						"tmpTPTableNumber INTEGER ,"+
						"tmpTPTableType INTEGER ,"+
						"tmpTPTableCost INTEGER ,"+
						"tmpTPTableTPNumber INTEGER ,"+
						"tmpTPTableTPName TEXT ,"+
						"tmpTPTableTNumber INTEGER ,"+
						"tmpTPTableTName TEXT ,"+
						"tmpTPTableRepeatValue INTEGER ,"+
						"tmpTPTableEPosition INTEGER ,"+
						"tmpTPTableENumber INTEGER ,"+
						"tmpTPTableEName TEXT ,"+
						"tmpTPTableEMuscleGroup TEXT ,"+
						"tmpTPTableEBio TEXT ,"+
						"tmpTPTableEMeasure TEXT ,"+
						"tmpTPTableEMeasureUnit TEXT ,"+
						"tmpTPTableMeasureValue REAL ,"+
						"tmpTPTableRestTimerValue INTEGER ,"+
						"tmpTPTableApproach INTEGER "+
						")";
				db.execSQL(createTmpTPTable);

				try{
					db.execSQL("ALTER TABLE cydebex ADD COLUMN cydebexPlechoRight REAL DEFAULT 0");
				}catch (Exception e) {
					Xbb.getInstance().onError(e);
				}
				try{
					db.execSQL("ALTER TABLE cydebex ADD COLUMN cydebexPredplecheRight REAL DEFAULT 0");
				}catch (Exception e) {
					Xbb.getInstance().onError(e);
				}
				try{
					db.execSQL("ALTER TABLE cydebex ADD COLUMN cydebexBedroRight REAL DEFAULT 0");
				}catch (Exception e) {
					Xbb.getInstance().onError(e);
				}
				try{
					db.execSQL("ALTER TABLE cydebex ADD COLUMN cydebexGolenRight REAL DEFAULT 0");
				}catch (Exception e) {
					Xbb.getInstance().onError(e);
				}
				// Rebuild the exercise tables by copying them into fresh tables
				try {
					// Temp tables are created without IF NOT EXISTS, so a leftover table with
					// either name makes the create throw and the whole rebuild below is skipped.
					String TRAINING_EXERCISES_TABLE_TEMP = "TRAINING_EXERCISES_TABLE_TEMP";
					String TRAINING_SUMMARY_EXERCISES_TABLE_TEMP = "TRAINING_SUMMARY_EXERCISES_TABLE_TEMP";
					db.execSQL("CREATE TABLE "+TRAINING_EXERCISES_TABLE_TEMP+"("+
							"_trainingExercisesID INTEGER PRIMARY KEY,"+
							"trainingExercisesExerciseNumber INTEGER,"+
							"trainingExercisesExerciseName TEXT,"+
							"trainingExercisesMuscleGroupID INTEGER,"+
							"trainingExercisesBiomech TEXT DEFAULT '',"+
							"trainingExercisesLanguageNumber INTEGER"+
							");");

					db.execSQL("CREATE TABLE "+TRAINING_SUMMARY_EXERCISES_TABLE_TEMP+"("+
							"_trainingSummaryExercisesID INTEGER PRIMARY KEY,"+
							"trainingSummaryExercisesExerciseID INTEGER,"+
							"trainingSummaryExercisesMeasureid INTEGER"+
							");");

					// The ids are copied explicitly so existing rows keep their ids, and rows that
					// refer to them by id still match. The SELECT names trainingExercisesBiomech,
					// so a source table without that column fails here, and the table is left as
					// it was.
					db.execSQL("INSERT INTO "+ TRAINING_EXERCISES_TABLE_TEMP + " (_trainingExercisesID," +
							"trainingExercisesExerciseNumber," +
							"trainingExercisesExerciseName," +
							"trainingExercisesMuscleGroupID," +
							"trainingExercisesBiomech," +
							"trainingExercisesLanguageNumber" +
							") SELECT " +
							"_trainingExercisesID,"+
							"trainingExercisesExerciseNumber,"+
							"trainingExercisesExerciseName,"+
							"trainingExercisesMuscleGroupID,"+
							"trainingExercisesBiomech,"+
							"trainingExercisesLanguageNumber"+

							" FROM trainingExercises");
					// The copy, drop and rename steps for both tables share one try. A failure at
					// any step skips every later step, including the summary-exercise rebuild.
					db.execSQL("DROP TABLE trainingExercises");
					db.execSQL("ALTER TABLE " + TRAINING_EXERCISES_TABLE_TEMP + " RENAME TO trainingExercises");


					db.execSQL("INSERT INTO "+TRAINING_SUMMARY_EXERCISES_TABLE_TEMP +" (_trainingSummaryExercisesID," +
							"trainingSummaryExercisesExerciseID," +
							"trainingSummaryExercisesMeasureid" +
							") " +
							"SELECT "+
							"_trainingSummaryExercisesID," +
							"trainingSummaryExercisesExerciseID," +
							"trainingSummaryExercisesMeasureid" +
							" FROM trainingSummaryExercises");
					db.execSQL("DROP TABLE trainingSummaryExercises");
					db.execSQL("ALTER TABLE " + TRAINING_SUMMARY_EXERCISES_TABLE_TEMP + " RENAME TO trainingSummaryExercises");

				}catch (Exception e) {
					Xbb.getInstance().onError(e);
				}
				try{
					db.execSQL("ALTER TABLE completeTrainingPlans ADD COLUMN completeTrainingPlansExtraValue REAL DEFAULT 0");
				}catch (Exception e) {
					Xbb.getInstance().onError(e);
				}
				// These calls sit outside any try, so an exception here leaves onUpgrade and none
				// of the later version blocks run.
				WaterTable.createTable(db);
				try{
					db.execSQL("ALTER TABLE pfcMeasure ADD COLUMN pfcMeasureWater INTEGER DEFAULT 0");
				}catch (Exception e) {
					Xbb.getInstance().onError(e);
					e.printStackTrace();
				}
				UserAntroTable.createTable(db);
				UserAntroValuesTable.createTable(db);
				UtensilTable.createTable(db);
				// The legacy block advances version by one only, regardless of how far below 13 it
				// started.
				version++;
			}

			// Each success log sits after its execSQL inside the try, so it is written only when
			// that ALTER did not throw.
			if(version==13){
				try{
					db.execSQL("ALTER TABLE pfcMeasure ADD COLUMN pfcMeasureCreateDate INTEGER DEFAULT 0");
					AppLog.info("MainDataBaseHelper", "update#1:" + version + " success");
				}catch (Exception e) {
					Xbb.getInstance().onError(e);
				}
				try{
					db.execSQL("ALTER TABLE pfcMeasure ADD COLUMN pfcMeasureActivateDate INTEGER DEFAULT 0");
					AppLog.info("MainDataBaseHelper", "update#2:" + version + " success");
				}catch (Exception e) {
					Xbb.getInstance().onError(e);
				}
				try{
					db.execSQL("ALTER TABLE pfcMeasure ADD COLUMN pfcMeasureGroupId TEXT DEFAULT ''");
					AppLog.info("MainDataBaseHelper", "update#3:" + version + " success");
				}catch (Exception e) {
					Xbb.getInstance().onError(e);
				}
				version++;
			}

			if(version==14){
				try{
					db.execSQL("ALTER TABLE food ADD COLUMN extraField TEXT");
					AppLog.info("MainDataBaseHelper", "update:" + version + " success");
				}catch (Exception e) {
					Xbb.getInstance().onError(e);
				}
				version++;
			}

			if(version==15){
				try{
					// Both creates share one try, so if the first throws, the second is not
					// attempted. Their definitions match the ones in onCreate.
					db.execSQL("CREATE TABLE IF NOT EXISTS cardioExerciseHistory(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT ,coef REAL ,time INTEGER ,date INTEGER ,bId TEXT )");
					db.execSQL("CREATE TABLE IF NOT EXISTS cardioExercise(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT ,coef REAL ,bId TEXT DEFAULT '' )");
					AppLog.info("MainDataBaseHelper", "update:" + version + " success");
				}catch (Exception e) {
					Xbb.getInstance().onError(e);
				}
				version++;
			}
			if(version==16){
				AppLog.info("MainDataBaseHelper", "start update:" + version);
				try{
					new UserWaterTable().createTable(db);
					AppLog.info("MainDataBaseHelper", "create UserWaterTable success");
				}catch (Exception e) {
					Xbb.getInstance().onError(e);
				}
				version++;
			}
			// Versions 17 and 18 change nothing here and only advance the counter so later blocks
			// are reached.
			if(version==17){
				version++;
			}
			if(version==18){
				version++;
			}
			if(version==19){
				AppLog.info("MainDataBaseHelper", "start update:" + version);
				try{
					db.execSQL("ALTER TABLE food ADD COLUMN uid TEXT DEFAULT ''");
					AppLog.info("MainDataBaseHelper", "add uid into food success");
				}catch (Exception e) {
					Xbb.getInstance().onError(e);
				}
				try{
					db.execSQL("ALTER TABLE food ADD COLUMN productUid TEXT DEFAULT ''");
					AppLog.info("MainDataBaseHelper", "add productUid into food success");
				}catch (Exception e) {
					Xbb.getInstance().onError(e);
				}
				version++;
			}
			// This block does not advance version, so a block added below it would not run unless
			// a version++ is placed here.
			if(version==20){
				AppLog.info("MainDataBaseHelper", "start update:" + version);
				try{
					new PfcMeasureTable().upgradeSchema(version, db);
				}catch (Exception e) {
					Xbb.getInstance().onError(e);
				}
			}
		}
	}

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
                anthropometricData.shoulderLeft = query.getDouble(columnIndex9);
                anthropometricData.shoulderRight = query.getDouble(columnIndex10);
                anthropometricData.forearmLeft = query.getDouble(columnIndex11);
                anthropometricData.forearmRight = query.getDouble(columnIndex12);
                anthropometricData.thighLeft = query.getDouble(columnIndex13);
                anthropometricData.thighRight = query.getDouble(columnIndex14);
                anthropometricData.calfLeft = query.getDouble(columnIndex15);
                anthropometricData.calfRight = query.getDouble(columnIndex16);
                anthropometricData.year = query.getInt(columnIndex17);
                anthropometricData.month = query.getInt(columnIndex18);
                anthropometricData.day = query.getInt(columnIndex19);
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
            contentValues.put("productName", foodEntry.productName);
            contentValues.put("productProtein", roundTo(foodEntry.productProtein, 1));
            contentValues.put("productFat", roundTo(foodEntry.productFat, 1));
            contentValues.put("productCarbs", roundTo(foodEntry.productCarbs, 1));
            contentValues.put("productKCal", roundTo(foodEntry.productKCal, 1));
            // Stored weight is the whole serving: a 150 g portion eaten twice gives 300 before
            // roundTo.
            contentValues.put("productWeight", roundTo(foodEntry.productWeightValue * foodEntry.productWeightCoeff, 1));
            contentValues.put("extraField", foodEntry.getJson());
            AppLog.trace("EXTRA", "write in db insertDataFromFoodThree, e:" + foodEntry.getJson());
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
     * One cancelAlarm call per id, in array order; an empty array does nothing.
     */
    public void deleteRows(final int[] array) {
        for (int i = 0; i < array.length; ++i) {
            this.cancelAlarm(array[i]);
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
            contentValues.put("cydebexPlecho", anthropometricData.shoulderLeft);
            contentValues.put("cydebexPlechoRight", anthropometricData.shoulderRight);
            contentValues.put("cydebexPredpleche", anthropometricData.forearmLeft);
            contentValues.put("cydebexPredplecheRight", anthropometricData.forearmRight);
            contentValues.put("cydebexBedro", anthropometricData.thighLeft);
            contentValues.put("cydebexBedroRight", anthropometricData.thighRight);
            contentValues.put("cydebexGolen", anthropometricData.calfLeft);
            contentValues.put("cydebexGolenRight", anthropometricData.calfRight);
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
                    final ViewState item = (ViewState) list.get(index);
                    final ContentValues contentValues = new ContentValues();
                    contentValues.put("_trainingExercisesID", exerciseId);
                    contentValues.put("trainingExercisesExerciseNumber", number);
                    contentValues.put("trainingExercisesExerciseName", item.text);
                    contentValues.put("trainingExercisesMuscleGroupID", item.count);
                    // Null and empty biomech are both stored as an empty string.
                    if (item.subtitle != null && item.subtitle.length() != 0) {
                        contentValues.put("trainingExercisesBiomech", item.subtitle);
                    }
                    else {
                        contentValues.put("trainingExercisesBiomech", "");
                    }
                    contentValues.put("trainingExercisesLanguageNumber", languageNumber);
                    this.database.insert("trainingExercises", (String)null, contentValues);
                    for (int i = 0; i < item.items.size(); ++i) {
                        final ContentValues contentValues2 = new ContentValues();
                        contentValues2.put("_trainingSummaryExercisesID", summaryId);
                        contentValues2.put("trainingSummaryExercisesExerciseID", exerciseId);
                        contentValues2.put("trainingSummaryExercisesMeasureid", ((app.ui.adapter.ExerciseItem) item.items.get(i)).type);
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

	/**
	 * Возвращает список моделей микронутриентов за определённый день
	 * @param year год интересующего дня
	 * @param month месяц интересующего дня
	 * @param day число интересующего дня
	 * @return список моделей микронутриентов за определённый день
	 */
	public ArrayList<DailyMicroModel> getDailyMicroModels(int year, int month, int day)
	{
		ArrayList<DailyMicroModel> micros = new ArrayList<>();
		try
		{
			this.openDatabase();
			// Only weight is summed per product name. Protein, fat, carbs and kcal are not
			// aggregated, and SQLite takes them from one row of each name group. A day with no
			// food rows returns an empty list.
			String selectQuery = "select productName,productProtein,productFat,productCarbs,productKCal, SUM(productWeight) AS productWeight" +
					" from food where " +
					"dateYear=" + year + " and " +
					"dateMonth=" + month + " and " +
					"dateMonthDay=" + day + " GROUP BY productName";
			Cursor cursor = database.rawQuery(selectQuery, null);
			if (cursor.moveToFirst())
			{
				int productNameColumnIndex = cursor.getColumnIndex("productName");
				int productWeightColumnIndex = cursor.getColumnIndex("productWeight");
				int productProteinColumnIndex = cursor.getColumnIndex("productProtein");
				int productFatColumnIndex = cursor.getColumnIndex("productFat");
				int productCarbsColumnIndex = cursor.getColumnIndex("productCarbs");
				int productKCalColumnIndex = cursor.getColumnIndex("productKCal");
				do
				{

					micros.add(new DailyMicroModel(
							cursor.getString(productNameColumnIndex),
							(float) cursor.getDouble(productWeightColumnIndex),
							(float) cursor.getDouble(productProteinColumnIndex),
							(float) cursor.getDouble(productFatColumnIndex),
							(float) cursor.getDouble(productCarbsColumnIndex),
							(float) cursor.getDouble(productKCalColumnIndex)));
				}
				while (cursor.moveToNext());
			}
			cursor.close();
		}
		catch (SQLiteException e)
		{
			Xbb.getInstance().onError(e);
		}
		// close runs outside the try, so the database is closed even when the query throws.
		this.close();
		return micros;
	}

	/**
	 * Сохраняет список моделей, передавая его в insertTrainingExercises с id -1
	 * @param models список моделей для сохранения
	 * @param timestamp значение, передаваемое в insertTrainingExercises
	 * @return результат insertTrainingExercises
	 */
	public boolean saveMicroModels(ArrayList models, int timestamp)
	{
		return insertTrainingExercises(-1, models, timestamp);
	}

	/**
	 * Возвращает список всех существующих антропометрических данных пользователя по убыванию их дат(с наиболее свежими, т.е имеющими наибольшую дату, в начале списка).
	 * Для каждого элемента возвращаемого списка указаны параметры, была ли к данному экземпляру антропометрических данных привязана фотография
	 * и указаны ли в данном экземпляре какие-либо антропометрические данные, стандартные или пользовательские
	 * @return список антропометрических данных в виде CydebexItem
	 */
	public ArrayList<CydebexItem> getAnthropometricsWithPhotoCounts()
	{
		ArrayList<CydebexItem> data = new ArrayList<>();
		try
		{
			this.openDatabase();
			// With two LEFT JOINs, each entry yields one row per photo for every custom value.
			// Both counts then equal the product, e.g. 2 photos and 3 values give 6 and 6. Only ">
			// 0" is read from them, so the inflation does not change the flags.
			String query = "SELECT cydebex.*," +
					"count(_photoTableId) as photoCount, " +
					"count(_userAntroValuesId) as userCustomAntro " +
					"FROM cydebex " +
					"LEFT JOIN photoTable ON photoTableTabletypeId=_cydebexID AND photoTablePhotoType=0 " +
					"LEFT JOIN userAntroValues ON userAntroValuesantropometricsId=_cydebexID " +
					"GROUP BY _cydebexID " +
					"ORDER BY cydebexYear DESC," +
					"cydebexMonth DESC," +
					"cydebexMonthDay DESC," +
					"cydebexHour DESC," +
					"cydebexMin DESC";
			Cursor cursor = this.database.rawQuery(query, null);
			if (cursor.moveToFirst())
			{
				int idColumnIndex = cursor.getColumnIndex("_cydebexID");
				int yearColumnIndex = cursor.getColumnIndex("cydebexYear");
				int monthColumnIndex = cursor.getColumnIndex("cydebexMonth");
				int dayColumnIndex = cursor.getColumnIndex("cydebexMonthDay");
				int hoursColumnIndex = cursor.getColumnIndex("cydebexHour");
				int minutesColumnIndex = cursor.getColumnIndex("cydebexMin");
				int photosCountColumnIndex = cursor.getColumnIndex("photoCount");
				int userAntroColumnIndex = cursor.getColumnIndex("userCustomAntro");
				int antro_Ves_IndexColumnIndex = cursor.getColumnIndex("cydebexVes");
				int antro_Rost_IndexColumnIndex = cursor.getColumnIndex("cydebexRost");
				int antro_Sheya_IndexColumnIndex = cursor.getColumnIndex("cydebexSheya");
				int antro_Grud_Vdoh_IndexColumnIndex = cursor.getColumnIndex("cydebexGrudVdoh");
				int antro_GrudVidoh_IndexColumnIndex = cursor.getColumnIndex("cydebexGrudVidoh");
				int antro_Grud_Normal_IndexColumnIndex = cursor.getColumnIndex("cydebexGrudNormal");
				int antro_Taliya_IndexColumnIndex = cursor.getColumnIndex("cydebexTaliya");
				int antro_Plecho_IndexColumnIndex = cursor.getColumnIndex("cydebexPlecho");
				int antro_Plecho_Right_IndexColumnIndex = cursor.getColumnIndex("cydebexPlechoRight");
				int antro_Predpleche_IndexColumnIndex = cursor.getColumnIndex("cydebexPredpleche");
				int antro_Predpleche_Right_IndexColumnIndex = cursor.getColumnIndex("cydebexPredplecheRight");
				int antro_Bedro_IndexColumnIndex = cursor.getColumnIndex("cydebexBedro");
				int antro_Bedro_Right_IndexColumnIndex = cursor.getColumnIndex("cydebexBedroRight");
				int antro_Golen_IndexColumnIndex = cursor.getColumnIndex("cydebexGolen");
				int antro_Golen_Right_IndexColumnIndex = cursor.getColumnIndex("cydebexGolenRight");
				do
				{
					// Any standard field above zero, or at least one joined custom value, marks
					// the entry as holding data. Entries with only a photo get false.
					boolean isAtLeastSomethingDefined = (cursor.getInt(antro_Ves_IndexColumnIndex) > 0 ||
														 cursor.getInt(antro_Rost_IndexColumnIndex) > 0 ||
														 cursor.getInt(antro_Sheya_IndexColumnIndex) > 0 ||
														 cursor.getInt(antro_Grud_Vdoh_IndexColumnIndex) > 0 ||
														 cursor.getInt(antro_GrudVidoh_IndexColumnIndex) > 0 ||
														 cursor.getInt(antro_Grud_Normal_IndexColumnIndex) > 0 ||
														 cursor.getInt(antro_Taliya_IndexColumnIndex) > 0 ||
														 cursor.getInt(antro_Plecho_IndexColumnIndex) > 0 ||
														 cursor.getInt(antro_Plecho_Right_IndexColumnIndex) > 0 ||
														 cursor.getInt(antro_Predpleche_IndexColumnIndex) > 0 ||
														 cursor.getInt(antro_Predpleche_Right_IndexColumnIndex) > 0 ||
														 cursor.getInt(antro_Bedro_IndexColumnIndex) > 0 ||
														 cursor.getInt(antro_Bedro_Right_IndexColumnIndex) > 0 ||
														 cursor.getInt(antro_Golen_IndexColumnIndex) > 0 ||
														 cursor.getInt(antro_Golen_Right_IndexColumnIndex) > 0 ||
														 cursor.getInt(userAntroColumnIndex) > 0);
					data.add(new CydebexItem(cursor.getInt(idColumnIndex),
							cursor.getInt(yearColumnIndex),
							cursor.getInt(monthColumnIndex),
							cursor.getInt(dayColumnIndex),
							cursor.getInt(hoursColumnIndex),
							cursor.getInt(minutesColumnIndex),
							cursor.getInt(photosCountColumnIndex) > 0,
							isAtLeastSomethingDefined));
				}
				while (cursor.moveToNext() != false);
			}
			cursor.close();
			// Unlike getDailyMicroModels, close is inside the try here, so an exception skips it.
			this.close();
		}
		catch (SQLiteException e)
		{
			Xbb.getInstance().onError(e);
		}
		return data;
	}

	/**
	 * Добавляет в общую базу данных новую мышечную группу на данном языке
	 * @param name название группы
	 * @param languageNumber id языка
	 * @return в случае успеха - true
	 */
	public boolean insertMuscleGroup(String name, int languageNumber)
	{
		int muscleGroupRowId = 0;
		try
		{
			this.openDatabase();
			String selectQuery = "SELECT MAX(_muscleGroupsID) AS maxID " +
					" FROM muscleGroups";
			Cursor cursor = this.database.rawQuery(selectQuery, null);
			if (cursor.moveToFirst())
			{
				muscleGroupRowId = cursor.getInt(cursor.getColumnIndex("maxID"));
			}
			// The next id is MAX + 1, e.g. 7 gives 8. When the table is empty or its max is 0,
			// numbering starts at 1.
			if (muscleGroupRowId != 0)
			{
				muscleGroupRowId++;
			}
			else
			{
				muscleGroupRowId = 1;
			}
			ContentValues values = new ContentValues();
			values.put("_muscleGroupsID", muscleGroupRowId);
			values.put("muscleGroupsMuscleGroupName", name);
			values.put("muscleGroupsLanguageNumber", languageNumber);
			this.database.insert("muscleGroups", null, values);
			this.close();
			return true;
		}
		catch (SQLiteException e)
		{
			Xbb.getInstance().onError(e);
		}
		return false;
	}

	/**
	 * Удаляет все данные об антропометрии из базы, помеченные данным date_id
	 * @param date_id id, который указывает на данную запись
	 * @return список путей к картинкам, прикреплённым к этой записи
	 */
	public ArrayList<String> deleteAnthropometrics(int date_id)
	{
		ArrayList<String> photosToDelete = new ArrayList<>();
		try
		{
			this.openDatabase();
			this.database.delete("cydebex", "_cydebexID=" + date_id, null);
			String whereClause = "photoTableTabletypeId=" + date_id + " AND photoTablePhotoType=0";
			// The photo paths must be read before the photo rows are deleted below, or the
			// returned list would always be empty.
			Cursor cursor = this.database.query("photoTable", new String[] {"photoTablePhotoPath"}, whereClause, null, null, null, null);
			if (cursor.moveToFirst())
			{
				int pathIndex = cursor.getColumnIndex("photoTablePhotoPath");
				do{
					photosToDelete.add(cursor.getString(pathIndex));
				}while (cursor.moveToNext());
			}
			cursor.close();
			this.database.delete("photoTable", whereClause, null);
			this.close();
		}
		catch (SQLiteException e)
		{
			Xbb.getInstance().onError(e);
		}
		// This runs after this method's own close, and also when the block above threw, so custom
		// values are removed even if the main delete failed.
		deleteUserAntroValues(date_id);
		return photosToDelete;
	}
	
	/**
	 * Возвращает антропометрические данные в заданном диапазоне дат
	 * @param userId id, передаваемый в loadCydebex
	 * @param startDate начальная дата
	 * @param endDate конечная дата
	 * @return список, полученный из loadCydebex
	 */
	public ArrayList getAnthropometricsInRange(int userId, long startDate, long endDate)
	{
		ArrayList array = new ArrayList<>();
		try
		{
			this.openDatabase();
			ArrayList antro = loadCydebex(userId,startDate, endDate);
			array.addAll(antro);
			this.close();
		}
		catch (SQLiteException e)
		{
			Xbb.getInstance().onError(e);
		}
		return array;
	}

	/**
	 * Добавляет в общую базу данных новый параметр упражнения на данном языке
	 * @param measureName название параметра
	 * @param measureUnitId id единицы измерения параметра
	 * @param languageNumber id языка
	 * @return в случае успеха - true
	 */
	public boolean insertTrainingMeasure(String measureName, int measureUnitId, int languageNumber)
	{
		int measureRowId = 0;
		try
		{
			this.openDatabase();
			String selectQuery = "SELECT MAX(_trainingMeasuresID) AS maxID " +
					" FROM trainingMeasures";
			Cursor cursor = this.database.rawQuery(selectQuery, null);
			if (cursor.moveToFirst())
			{
				measureRowId = cursor.getInt(cursor.getColumnIndex("maxID"));
			}
			// The same id rule as for muscle groups: MAX + 1, or 1 when the query yields 0.
			if (measureRowId != 0)
			{
				measureRowId++;
			}
			else
			{
				measureRowId = 1;
			}
			ContentValues values = new ContentValues();
			values.put("_trainingMeasuresID", measureRowId);
			values.put("trainingMeasuresMeasureName", measureName);
			values.put("trainingMeasuresUnitID", measureUnitId);
			values.put("trainingMeasuresLanguageNumber", languageNumber);
			this.database.insert("trainingMeasures", null, values);
			this.close();
			return true;
		}
		catch (SQLiteException e)
		{
			Xbb.getInstance().onError(e);
		}
		return false;
	}

	/**
	 * Удаляет подход из таблицы с завершёнными упражнениями в тренировочных днях
	 * @param planNumber номер завершённого плана
	 * @param approachNumber номер подхода для удаления
	 * @param exerciseNumber номер упражнения для удаления
	 */
	public void deleteCompletePlanApproach(int planNumber, int approachNumber, int exerciseNumber)
	{
		try
		{
			this.openDatabase();
			// Every summary exercise whose exercise has this number qualifies, so the approach is
			// removed from each matching one within the plan.
			String deleteQuery = "DELETE FROM completeTrainingPlans" +
					" WHERE completeTrainingPlansNumber=" + planNumber +
					" AND completeTrainingPlansApproachNumber=" + approachNumber +
					" AND completeTrainingPlansSummaryExerciseID IN(" +
					" SELECT _trainingSummaryExercisesID FROM trainingSummaryExercises,trainingExercises" +
					" WHERE trainingSummaryExercisesExerciseID=_trainingExercisesID" +
					" AND trainingExercisesExerciseNumber=" + exerciseNumber + ")";
			this.database.execSQL(deleteQuery);
			this.close();
		}
		catch (SQLiteException e)
		{
			Xbb.getInstance().onError(e);
		}
	}

	/**
	 * Возвращает все данные данного раздела антропометрических данных пользователя в заданном диапазоне дат
	 * @param userAntroId id пользовательского раздела антропометрических данных
	 * @param startTime начальная дата
	 * @param endTime конечная дата
	 * @return список описанных выше антропометрических данных в виде AnthropometricData
	 */
	public ArrayList<app.model.AnthropometricData> getUserAntroValuesInRange(int userAntroId, long startTime, long endTime)
	{
		ArrayList<app.model.AnthropometricData> array = new ArrayList<>();
		try
		{
			this.openDatabase();
			// Only the year, month and day of startTime and endTime are used. Their hour and
			// minute never narrow the range.
			Time startDate = AppUtils.toTime(startTime);
			int startYear = startDate.year;
			// android.text.format.Time counts months from 0, so +1 gives 1 to 12. The SQL also
			// adds 1 to the stored month, so both sides of the comparison use months from 1 to 12.
			int startMonth = startDate.month + 1;
			int startDay = startDate.monthDay;
			Time endDate = AppUtils.toTime(endTime);
			int endYear = endDate.year;
			int endMonth = endDate.month + 1;
			int endDay = endDate.monthDay;

			// Даты записей сравниваются как порядковые номера дней, вычисляемые прямо в SQL
			String whereClause = "((cydebexMonth+1) > 2 AND ((cydebexMonthDay + (153*(1 + cydebexMonth) - 457) / 5 + 365*cydebexYear + cydebexYear/4 - cydebexYear/100 + cydebexYear/400 - 306)-693596)>=" + AppUtils.julianDayNumber(startDay, startMonth, startYear) +
					" OR (cydebexMonth+1) < 3 AND ((cydebexMonthDay + (153*(12 + 1 + cydebexMonth) - 457) / 5 + 365*(cydebexYear-1) + (cydebexYear-1)/4 - (cydebexYear-1)/100 + (cydebexYear-1)/400 - 306)-693596)>=" + AppUtils.julianDayNumber(startDay, startMonth, startYear) + ")" +
					" AND ((cydebexMonth+1) > 2 AND ((cydebexMonthDay + (153*(1 + cydebexMonth) - 457) / 5 + 365*cydebexYear + cydebexYear/4 - cydebexYear/100 + cydebexYear/400 - 306)-693596)<=" + AppUtils.julianDayNumber(endDay, endMonth, endYear) +
					" OR (cydebexMonth+1) < 3 AND ((cydebexMonthDay + (153*( 12 + 1 + cydebexMonth) - 457) / 5 + 365*(cydebexYear-1) + (cydebexYear-1)/4 - (cydebexYear-1)/100 + (cydebexYear-1)/400 - 306)-693596)<=" + AppUtils.julianDayNumber(endDay, endMonth, endYear) + ")" +
					" AND _userAntroId=" + userAntroId;
			// The clause above turns each stored date into a day number with integer division,
			// treating January and February as months 13 and 14 of the previous year. For example,
			// stored year 2000, month 0, day 1 gives 36524, and stored year 2000, month 2, day 1
			// gives 36584. The difference of 60 is 31 days of January plus 29 of leap February.
			// Both bounds use >= and <=, so the start day and the end day are included.
			String selectQuery = "SELECT " +
					"cydebexYear," +
					"cydebexMonth," +
					"cydebexMonthDay," +
					"cydebexHour," +
					"cydebexMin," +
					"userAntroValuesValue," +
					"userAntroName" +
					" FROM cydebex" +
					" LEFT JOIN userAntroValues ON userAntroValuesantropometricsId=_cydebexID" +
					" LEFT JOIN userAntro ON _userAntroId=userAntroValuesuserAntroId WHERE " + whereClause +
					" ORDER BY " +
					"cydebexYear ASC," +
					"cydebexMonth ASC," +
					"cydebexMonthDay ASC," +
					"cydebexHour ASC," +
					"cydebexMin ASC";
			// The WHERE clause tests _userAntroId, so entries with no value for this section are
			// dropped even though the joins are LEFT JOINs.
			Cursor cursor = this.database.rawQuery(selectQuery, null);
			if (cursor.moveToFirst())
			{
				int yearColumnIndex = cursor.getColumnIndex("cydebexYear");
				int monthColumnIndex = cursor.getColumnIndex("cydebexMonth");
				int dayColumnIndex = cursor.getColumnIndex("cydebexMonthDay");
				int hoursColumnIndex = cursor.getColumnIndex("cydebexHour");
				int minColumnIndex = cursor.getColumnIndex("cydebexMin");
				int ValueColumnIndex = cursor.getColumnIndex("userAntroValuesValue");
				int NameColumnIndex = cursor.getColumnIndex("userAntroName");
				do
				{
					app.model.AnthropometricData antropometricData = new app.model.AnthropometricData(cursor.getInt(yearColumnIndex),
							cursor.getInt(monthColumnIndex),
							cursor.getInt(dayColumnIndex),
							cursor.getInt(hoursColumnIndex),
							cursor.getInt(minColumnIndex),
							cursor.getDouble(ValueColumnIndex),
							cursor.getString(NameColumnIndex));
					array.add(antropometricData);
				}
				while (cursor.moveToNext() != false);
			}
			cursor.close();
			this.close();
		}
		catch (SQLiteException e)
		{
			Xbb.getInstance().onError(e);
		}
		return array;
	}

	/**
	 * Добавляет в общую базу данных новую единицу измерений на данном языке
	 * @param longTitle полное название
	 * @param shortName сокращённое название
	 * @param localizationId id языка
	 * @return в случае успеха - true
	 */
	public boolean insertTrainingUnit(String longTitle, String shortName, int localizationId)
	{
		int maxID = 0;

		try
		{
			this.openDatabase();
			String selectQuery = "SELECT MAX(_trainingUnitsID) AS maxID " +
					" FROM trainingUnits";
			Cursor cursor = this.database.rawQuery(selectQuery, null);
			if (cursor.moveToFirst())
			{
				maxID = cursor.getInt(cursor.getColumnIndex("maxID"));
			}
			// The same id rule: MAX + 1, or 1 when the query yields 0.
			if (maxID != 0)
			{
				maxID++;
			}
			else
			{
				maxID = 1;
			}
			ContentValues values = new ContentValues();
			values.put("_trainingUnitsID", maxID);
			values.put("trainingUnitsLongName", longTitle);
			values.put("trainingUnitsShortName", shortName);
			values.put("trainingUnitsLanguageNumber", localizationId);
			this.database.insert("trainingUnits", null, values);
			cursor.close();
			this.close();
			return true;
		}
		catch (SQLiteException e)
		{
			Xbb.getInstance().onError(e);
		}
		return false;
	}

	/**
	 * Total weight of one meal of one day. The arguments run day, month, year, as MealsManager
	 * passes them, and month is 0-based like the stored dates. 0 when the meal has no products or
	 * an SQLiteException is caught.
	 */
	public double getMealFoodWeight(int monthDay, int month, int year, int eatingNum)
	{
		double weight = 0;
		try
		{
			openDatabase();
			Cursor cursor = database.rawQuery("SELECT IFNULL(SUM(productWeight), 0) AS weight FROM food WHERE dateYear=? AND dateMonth=? AND dateMonthDay=? AND eatingNum=?",
					new String[]{String.valueOf(year), String.valueOf(month), String.valueOf(monthDay), String.valueOf(eatingNum)});
			if (cursor.moveToFirst())
			{
				weight = cursor.getDouble(cursor.getColumnIndex("weight"));
			}
			cursor.close();
			close();
		}
		catch (SQLiteException e)
		{
			Xbb.getInstance().onError(e);
		}
		return weight;
	}

	/**
	 * Drops the connection the helper holds, so the next call opens the database file afresh and
	 * reads what other code wrote to it.
	 */
	public void refreshData()
	{
		closeDb();
	}
}
