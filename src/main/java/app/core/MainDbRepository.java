/*
 * Reads and writes fitness data (cardio history, cardio exercises and anthropometric records)
 * through one MainDataBaseHelper, and reads the user's profile values from preferences. Each
 * result comes back as an RxJava Observable. A public method wraps its source in Observable.just
 * and maps it through a private static method that makes the real helper call, so database work
 * runs only when subscribed. Apart from getDatabaseSingle and checkMainTables, every public chain
 * subscribes on the io scheduler and delivers on the Android main thread. checkMainTables probes
 * every expected table and reports the result only through logs.
 */
package app.core;

import android.content.Context;

import app.cardio.CardioExerciseHistory;
import app.common2.AppLog;
import app.common2.AppPreferences;
import app.database.WaterTable;
import app.database2.MainDataBaseHelper;
import app.items.ActivityItem;
import cydebex.AnthropometricData;
import app.storage.UserAntroTable;
import app.storage.UserAntroValuesTable;
import app.storage.UserWaterTable;
import app.storage.UtensilTable;
import profile.model.ProfileModel;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import bridetec.ui.Xbb;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Repository over MainDataBaseHelper and user preferences. Every public method builds a Observable chain,
 * starting either from the helper or from a constant.
 */
public class MainDbRepository {

    /**
     * Used only for AppPreferences reads of the stored profile values.
     */
    private final Context context;
    /**
     * The single helper that every chain emits; findMissingMainTables opens and closes this same
     * instance.
     */
    private final MainDataBaseHelper dbHelper;

    public MainDbRepository(Context context, MainDataBaseHelper dbHelper) {
        this.context = context;
        this.dbHelper = dbHelper;
    }

    /**
     * Passes the three calendars through unchanged; the helper's Boolean becomes the emitted item.
     */
    private static Boolean copyCardioHistory(Calendar dateFrom, Calendar selectedDateFrom, Calendar selectedDateTo, MainDataBaseHelper db) {
        return db.copyCardioHistory(dateFrom, selectedDateFrom, selectedDateTo);
    }

    /**
     * Logs each failing table name as its own stage entry and error line, then one overall stage.
     * For example, ["food", "photoTable"] gives two Tables stages and then Check = "Unsuccess". It
     * returns 0 in every case, so the outcome is visible only in the logs.
     */
    private static Integer reportMainTableCheck(ArrayList<String> badTables) {
        for (String tbl : badTables) {
            Xbb.getInstance().logStage("CheckMainDbTablesCreate", "Tables", tbl);
            AppLog.error("Error in tbl:" + tbl);
        }
        // An empty list means every probe passed, which is logged as "Success".
        Xbb.getInstance().logStage("CheckMainDbTablesCreate", "Check", badTables.isEmpty() ? "Success" : "Unsuccess");
        AppLog.trace("Check main db:" + (badTables.isEmpty() ? "Success" : "Unsuccess"));
        return 0;
    }

    private static Boolean deleteCardioHistory(int id, MainDataBaseHelper db) {
        return db.deleteCardioHistory(id);
    }

    /**
     * Uses the same Calendar as both bounds of the range.
     */
    private static Boolean deleteCardioHistoryOn(Calendar day, MainDataBaseHelper db) {
        return db.deleteCardioHistoryBetween(day, day);
    }

    /**
     * The weight is passed straight through, and the helper's list is returned untyped.
     */
    private static ArrayList loadCardioExercises(float weight, MainDataBaseHelper db ) {
        return db.loadCardioExercises(weight);
    }

    // Queries or checks every table; the names of tables that cannot be read are returned.
    private static ArrayList findMissingMainTables(MainDataBaseHelper db) {
        final ArrayList<String> badTables = new ArrayList<>();
        // The database is opened once before any probe and closed once after the last one.
        db.openDatabase();
        try {
            // Each probe runs an unfiltered query and closes the cursor at once; no rows are read,
            // and only whether the query throws matters. A thrown exception is sent to Xbb.onError
            // and the table name is recorded. Because each probe has its own try block, the
            // following tables are still checked.
            db.getDatabase().query("trainingUnits", null, null, null, null, null, null).close();
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
            badTables.add("trainingUnits");
        }
        try {
            db.getDatabase().query("trainingMeasures", null, null, null, null, null, null).close();
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
            badTables.add("trainingMeasures");
        }
        try {
            db.getDatabase().query("muscleGroups", null, null, null, null, null, null).close();
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
            badTables.add("muscleGroups");
        }
        try {
            db.getDatabase().query("trainingExercises", null, null, null, null, null, null).close();
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
            badTables.add("trainingExercises");
        }
        try {
            db.getDatabase().query("trainingSummaryExercises", null, null, null, null, null, null).close();
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
            badTables.add("trainingSummaryExercises");
        }
        try {
            db.getDatabase().query("trainingPlans", null, null, null, null, null, null).close();
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
            badTables.add("trainingPlans");
        }
        try {
            db.getDatabase().query("completeTrainingPlans", null, null, null, null, null, null).close();
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
            badTables.add("completeTrainingPlans");
        }
        try {
            db.getDatabase().query("comments", null, null, null, null, null, null).close();
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
            badTables.add("comments");
        }
        try {
            db.getDatabase().query("cydebex", null, null, null, null, null, null).close();
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
            badTables.add("cydebex");
        }
        try {
            db.getDatabase().query("food", null, null, null, null, null, null).close();
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
            badTables.add("food");
        }
        try {
            db.getDatabase().query("pfcMeasure", null, null, null, null, null, null).close();
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
            badTables.add("pfcMeasure");
        }
        try {
            db.getDatabase().query("restingTimeTable", null, null, null, null, null, null).close();
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
            badTables.add("restingTimeTable");
        }
        try {
            db.getDatabase().query("photoTable", null, null, null, null, null, null).close();
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
            badTables.add("photoTable");
        }
        try {
            db.getDatabase().query("alarmTable", null, null, null, null, null, null).close();
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
            badTables.add("alarmTable");
        }
        try {
            db.getDatabase().query("cardioExerciseHistory", null, null, null, null, null, null).close();
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
            badTables.add("cardioExerciseHistory");
        }
        try {
            db.getDatabase().query("cardioExercise", null, null, null, null, null, null).close();
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
            badTables.add("cardioExercise");
        }
        // These four tables are checked through their own table classes instead of a raw query. A
        // false result adds a short name such as "water" to the list.
        final boolean waterCorrected = new WaterTable().checkTable(db.getDatabase());
        if (!waterCorrected) {
            badTables.add("water");
        }
        final boolean userAntroCorrected = new UserAntroTable().isTableAccessible(db.getDatabase());
        if (!userAntroCorrected) {
            badTables.add("userAntro");
        }
        final boolean userAntroValuesCorrected = new UserAntroValuesTable().isTableAccessible(db.getDatabase());
        if (!userAntroValuesCorrected) {
            badTables.add("userAntroValues");
        }
        final boolean utensilCorrected = new UtensilTable().isTableAccessible(db.getDatabase());
        if (!utensilCorrected) {
            badTables.add("utensil");
        }
        // cardioExerciseHistory and cardioExercise are queried a second time here, so a failing
        // table of either name appears twice in the returned list.
        try {
            db.getDatabase().query("cardioExerciseHistory", null, null, null, null, null, null).close();
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
            badTables.add("cardioExerciseHistory");
        }
        try {
            db.getDatabase().query("cardioExercise", null, null, null, null, null, null).close();
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
            badTables.add("cardioExercise");
        }
        final boolean userWaterCorrected = new UserWaterTable().isTableAccessible(db.getDatabase());
        if (!userWaterCorrected) {
            badTables.add("userWater");
        }
        // Closes the database that was opened before the probes.
        db.close();
        return badTables;
    }

    /**
     * Reads the stored weight from preferences; it is 0.0 when nothing has been saved.
     */
    private Float getCurrentWeight(Integer id) {
        return AppPreferences.getFloatWithDefault(context, "PREF_USER_CURRENT_WEIGHT", 0.0F);
    }

    /**
     * Builds the profile from four preference values. When a value is unset, the defaults are sex
     * -1, height 0, weight 0.0 and birthday 0 ms, so an empty profile still yields a filled model
     * rather than null.
     */
    private ProfileModel buildUserProfile(Integer id) {
        final ProfileModel user = new ProfileModel();
        final int sex = AppPreferences.getIntWithDefault(context, "PREF_USER_SEX", -1);
        final int currentHeight = AppPreferences.getIntWithDefault(context, "PREF_USER_HEIGHT", 0);
        final float currentWeight = AppPreferences.getFloatWithDefault(context, "PREF_USER_CURRENT_WEIGHT", 0.0F);
        final long birthdayDateInMillis = AppPreferences.getLongWithDefault(context, "PREF_USER_B_DATE", 0L);
        user.setBDate(birthdayDateInMillis);
        user.setSex(sex);
        user.setCurrentHeight(currentHeight);
        user.setCurrentWeight(currentWeight);
        return user;
    }

    /**
     * Passes the fixed index 1 along with the millisecond bounds.
     */
    private static ArrayList getRecordsBetween(long startTime, long endTime, MainDataBaseHelper db) {
        final int anthropTblIndex = 1;
        return db.getAnthropometricsInRange(anthropTblIndex, startTime, endTime);
    }

    /**
     * Uses the same Calendar as both start and end, so the query covers that one date.
     */
    private static ArrayList<CardioExerciseHistory> getDayRecords(Calendar date, MainDataBaseHelper db) {
        return db.getCardioExerciseHistory(date, date);
    }

    private static ArrayList getRecordsInRange(Calendar startDate, Calendar endDate, MainDataBaseHelper db) {
        return db.getCardioExerciseHistory(startDate, endDate);
    }

    /**
     * Returns the value of the record whose time is nearest to originTime. For example, with
     * originTime 100 and records (90, 1.0) and (105, 2.0), the intervals are 10 and 5, so 2.0 is
     * returned.
     */
    private static Double findClosestValue(long originTime, ArrayList<app.model.AnthropometricData> values) {
        long minInterval = Long.MAX_VALUE;
        // Starts at 0, so an empty list yields 0.0.
        double foundValue = 0;
        for (app.model.AnthropometricData record : values) {
            long interval = Math.abs(record.getTime() - originTime);
            // The comparison is strict, so when two records are equally distant the one earlier in
            // the list is kept.
            if (interval < minInterval) {
                minInterval = interval;
                foundValue = record.getValue();
            }
        }
        return foundValue;
    }

    /**
     * Wraps each history row in an ActivityItem and keeps the order; empty input gives an empty
     * list.
     */
    private static ArrayList toActivityItems(ArrayList<CardioExerciseHistory> cardioExerciseHistory) {
        final ArrayList<ActivityItem> items = new ArrayList<>();
        for (CardioExerciseHistory item : cardioExerciseHistory) {
            items.add(new ActivityItem(item));
        }
        return items;
    }

    private static Boolean saveCardioHistory(ArrayList<ActivityItem> items, Calendar todayDate, MainDataBaseHelper databaseHelper) {
        return databaseHelper.saveCardioHistory(items, todayDate);
    }

    private static Boolean updateDoubleValue(String name, double value, MainDataBaseHelper database) {
        return database.saveCardioExercise(name, value);
    }

    /**
     * Emits the shared helper once per subscription with no scheduler set, so the work runs on the
     * subscribing thread unless the caller adds one.
     */
    public Observable getDatabaseSingle() {
        return Observable.just(dbHelper);
    }

    /**
     * Runs the table probe on io and emits the list of failing table names.
     */
    private Observable loadMissingTables() {
        return getDatabaseSingle()
                .map(db -> findMissingMainTables((MainDataBaseHelper) db))
                .subscribeOn(Schedulers.io());
    }

    /**
     * The 0 only seeds the chain so that the preference read runs on io; the emitted weight comes
     * from preferences.
     */
    public Observable<Float> getWeight() {
        return Observable.just(0)
                .map(weight -> getCurrentWeight((Integer) weight))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * As in getWeight, the 0 only seeds the chain; the profile is built from preferences on io.
     */
    public Observable<ProfileModel> getUserProfile() {
        return Observable.just(0)
                .map(intId -> buildUserProfile((Integer) intId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Double> getRecordsAroundDate(Calendar currentCalendar) {
        // Works on a copy, so the caller's Calendar is not moved by the add calls below.
        final Calendar periodCalendar = Calendar.getInstance();
        periodCalendar.setTimeInMillis(currentCalendar.getTimeInMillis());
        final long originTime = periodCalendar.getTimeInMillis();
        // The window runs 30 days before the origin to 30 days after it. For example, an origin of
        // March 31 gives a start of March 1, and adding 60 then gives an end of April 30.
        periodCalendar.add(Calendar.DAY_OF_YEAR, -30);
        final long startTime = periodCalendar.getTimeInMillis();
        periodCalendar.add(Calendar.DAY_OF_YEAR, 60);
        final long endTime = periodCalendar.getTimeInMillis();
        // The first map loads the records in the window, and the second reduces them to the single
        // closest value, emitted as a Double.
        return Observable.just(dbHelper)
                .map(db -> getRecordsBetween(startTime, endTime, (MainDataBaseHelper) db))
                .map(values -> findClosestValue(originTime, (ArrayList<app.model.AnthropometricData>) values))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Copies the date when the method is called, so later changes to the caller's Calendar do not
     * affect the query. Only that one day is queried.
     */
    public Observable<ArrayList<CardioExerciseHistory>> getDayRecordsSince(Calendar currentCalendar) {
        final Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(currentCalendar.getTimeInMillis());
        return Observable.just(dbHelper)
                .map(db -> getDayRecords(currentDate, (MainDataBaseHelper) db))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Both bounds are fixed when the method is called: seven days before that moment up to that
     * moment. For example, a call on the 10th covers the 3rd to the 10th, and a later
     * resubscription reuses the same bounds.
     */
    public Observable<ArrayList> getRecentRecords() {
        final Calendar startCal = Calendar.getInstance();
        startCal.add(Calendar.DAY_OF_YEAR, -7);
        final Calendar endCal = Calendar.getInstance();
        return Observable.just(dbHelper)
                .map(db -> getRecordsInRange(startCal, endCal, (MainDataBaseHelper) db))
                .map(items -> toActivityItems((ArrayList<CardioExerciseHistory>) items))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Items and date go to the helper unchanged; its Boolean is emitted.
     */
    public Observable<Boolean> saveCardioHistory(ArrayList<ActivityItem> items, Calendar todayDate) {
        return Observable.just(dbHelper)
                .map(main -> saveCardioHistory(items, todayDate, (MainDataBaseHelper) main))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The table argument is passed as the key and weight as the value to updateCardioExerciseBId.
     */
    public Observable<Boolean> setValueByKey(String table, String weight) {
        return Observable.just(dbHelper)
                .map(main -> updateValueByKey(table, weight, (MainDataBaseHelper) main))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * The name and coefficient go to the helper's saveCardioExercise unchanged.
     */
    public Observable<Boolean> saveCardioExercise(String name, double coef) {
        return Observable.just(dbHelper)
                .map(main -> updateDoubleValue(name, coef, (MainDataBaseHelper) main))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Long insertHeight(float height, MainDataBaseHelper db) {
        // The height fills the first of fifteen values and the other fourteen are 0.0. The record
        // is stamped with the current time and an empty list.
        final AnthropometricData anthroRec = new AnthropometricData(
                height,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0
        );
        // Calendar.getInstance() is evaluated when the map runs after subscription, not when
        // saveHeight is called. The Long returned by insertAnthropometrics is what saveHeight
        // emits.
        return dbHelper.insertAnthropometrics(anthroRec, Calendar.getInstance(), new ArrayList<>());
    }

    private Long insertWeight(float weight, MainDataBaseHelper db) {
        // Same as insertHeight, except the weight fills the second value (weight) instead of the
        // first.
        final AnthropometricData anthroRec = new AnthropometricData(
                0.0,
                weight,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0
        );
        // The timestamp is likewise taken when the chain runs; the insert's Long is emitted by
        // saveWeight.
        return dbHelper.insertAnthropometrics(anthroRec, Calendar.getInstance(), new ArrayList<>());
    }

    /**
     * Stores the height as a new anthropometrics record with every other value 0.
     */
    public Observable<Long> saveHeight(float height) {
        return Observable.just(dbHelper)
                .map(db -> insertHeight(height, (MainDataBaseHelper) db))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Stores the body weight as a new anthropometrics record with every other value 0.
     */
    public Observable<Long> saveWeight(float weight) {
        return Observable.just(dbHelper)
                .map(db -> insertWeight(weight, (MainDataBaseHelper) db))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Always emits 0. No observeOn is set, so the item arrives on an io thread, and callers that
     * update the UI must switch threads themselves.
     */
    public Observable<Integer> checkMainTables() {
        return loadMissingTables()
                .map(badTables -> reportMainTableCheck((ArrayList<String>) badTables))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Goes through the helper's updateCardioHistory for the given history row.
     */
    public Observable<Boolean> saveEntry(CardioExerciseHistory exercise) {
        return Observable.just(dbHelper)
                .map(main -> saveItem(exercise, (MainDataBaseHelper) main))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * All three calendars are passed through unchanged.
     */
    public Observable<Boolean> copyCardioHistory(Calendar dateFrom, Calendar selectedDateFrom, Calendar selectedDateTo) {
        return Observable.just(dbHelper)
                .map(main -> copyCardioHistory(dateFrom, selectedDateFrom, selectedDateTo, (MainDataBaseHelper) main))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Delegates to updateCardioHistory and returns its Boolean.
     */
    private static Boolean saveItem(CardioExerciseHistory exercise, MainDataBaseHelper db) {
        return db.updateCardioHistory(exercise);
    }

    /**
     * Delegates to updateCardioExerciseBId with key and value in that order.
     */
    private static Boolean updateValueByKey(String key, String value, MainDataBaseHelper db) {
        return db.updateCardioExerciseBId(key, value);
    }

    /**
     * Removes the history entry with the given id; the helper's Boolean is emitted.
     */
    public Observable<Boolean> deleteCardioHistory(int id) {
        return Observable.just(dbHelper)
                .map(main -> deleteCardioHistory(id, (MainDataBaseHelper) main))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The single day is passed on as both range bounds by the private overload.
     */
    public Observable<Boolean> deleteCardioHistoryOn(Calendar day) {
        return Observable.just(dbHelper)
                .map(main -> deleteCardioHistoryOn(day, (MainDataBaseHelper) main))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the helper's untyped exercise list for the given weight.
     */
    public Observable<ArrayList> loadCardioExercises(float weight) {
        return Observable.just(dbHelper)
                .map(main -> loadCardioExercises(weight, (MainDataBaseHelper) main))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
