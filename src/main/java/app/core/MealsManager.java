/*
 * Loads and updates a day's food, water and nutrition-target data through the main database helper
 * and exposes it as RxJava streams. Most public methods wrap a private loader in Observable or
 * Single create, subscribe on an io thread and deliver on the Android main thread. Each loader
 * opens the helper, reads or writes, and closes it afterwards. loadDayStats assembles a MealModel
 * for one day. loadUnsyncedMeals and hasMealsToSync build on it to find that day's meals that lack
 * a uid and have no matching pending message. SyncCheck lets a caller attach a listener before
 * subscribing.
 */
package app.core;

import android.content.ContentValues;

import app.common2.AppLog;
import app.common2.NutritionPrefs;
import app.database2.MainDataBaseHelper;
import app.food.FoodEntry;
import app.meals.SaveMealRequest;
import app.model.AnthropometricData;
import app.model.food.FoodItemData;
import app.model.meal.MealModel;
import app.storage.MealMapLoader;
import app.storage.UserWaterTable;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import app.db.MessageDatabase;

import bridetec.main.realmDb.api.models.MessagesPool;
import bridetec.ui.Xbb;

public class MealsManager {

    /**
     * Read by loadDayStats for the user's sex, age, height, fallback weight and default
     * nutrition-target id.
     */
    private final PreferencesHelper prefs;
    /**
     * Shared helper; most operations here open it before use and close it in finally.
     */
    private final MainDataBaseHelper database;

    MealsManager(PreferencesHelper prefs, MainDataBaseHelper database) {
        this.prefs = prefs;
        this.database = database;
    }

    /*
     * Observable API
     * */

    public Observable<Object> observeDayStats(final int year, final int month, final int dayOfMonth) {
        // Emits one MealModel for the given day, then completes. The month is zero-based, as
        // Calendar.MONTH is (see loadUnsyncedMeals).
        return Observable
                .create(emitter -> loadDayStats(year, month, dayOfMonth, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the day's stored PFC measure id once; the month is zero-based, as in observeDayStats.
     */
    public Observable observePfcMeasureId(final int year, final int month, final int dayOfMonth) {
        return Observable
                .create(emitter -> getPfcMeasureId(year, month, dayOfMonth, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Writes uidValue into every food row whose foodEatingId equals dayEatingId. No schedulers are
     * set, so the update runs on the subscribing thread.
     */
    public Completable assignFoodUidAsync(int dayEatingId, String uidValue) {
        return Completable.create(emitter -> {
            database.openDatabase();
            try {
                ContentValues cv = new ContentValues();
                cv.put("uid", uidValue);

                String whereClause = "foodEatingId=" + dayEatingId;

                database.getDatabase().update("food", cv, whereClause, null);
            } catch (Exception e) {
                Xbb.getInstance().onError(e);
                emitter.onError(e);
            } finally {
                database.close();
                emitter.onComplete();
            }
        });
    }

    private static Boolean hasItems(ArrayList items) {
        return !items.isEmpty();
    }

    /**
     * Sets no schedulers and does no open or close here; the table is cleared on the subscribing
     * thread through clearTable.
     */
    public Completable clearFoodsAsync() {
        return Completable.create(emitter -> {
            database.clearTable("food");
            emitter.onComplete();
        });
    }

    /**
     * Emits 0 once the row is deleted, then completes.
     */
    public Observable deleteWaterAsync(final int waterId) {
        return Observable
                .create(emitter -> deleteWater(waterId, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable saveWaterAsync(String waterName, int waterId, int waterValue, ArrayList<FoodEntry> products) {
        return Observable
                .create(emitter -> saveWater(waterId, waterName, waterValue, products, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sets every food row that used measureId to -1. loadDayStats later reads -1 as "use the
     * defaultPFCMeasureID preference".
     */
    public Completable resetPfcMeasureAsync(int measureId) {
        return Completable.create(emitter -> {
            database.openDatabase();
            try {
                ContentValues cv = new ContentValues();
                cv.put("pfcMeasureID", -1);

                String whereClause = "pfcMeasureID=" + measureId;

                database.getDatabase().update("food", cv, whereClause, null);
            } catch (Exception e) {
                Xbb.getInstance().onError(e);
                emitter.onError(e);
            } finally {
                database.close();
                emitter.onComplete();
            }
        });
    }

    public Observable observeAllWater() {
        return Observable
                .create(this::loadAllWater)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable observeWater(final int waterId) {
        return Observable
                .create(emitter -> loadWater(waterId, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The argument order is day, month, year, the reverse of observeDayStats. The value comes from
     * the data component's getMealFoodWeight.
     */
    public Single computeNormAsync(final int dayOfMonth, final int month, final int year, final int mealEatingId) {
        return Single
                .create(emitter -> computeNorm(dayOfMonth, month, year, mealEatingId, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Splits the timestamp into local year, zero-based month and day. For example, a time on 15
     * March gives (year, 2, 15). It then loads that day's stats and filters them; singleOrError
     * relies on loadDayStats emitting exactly one MealModel.
     */
    public Single<ArrayList<FoodItemData>> loadUnsyncedMeals(long eatingTimeInMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(eatingTimeInMillis);

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int dayOfMonth = cal.get(Calendar.DATE);

        return observeDayStats(year, month, dayOfMonth)
                .singleOrError()
                .flatMap(dayStats -> findUnsyncedMeals(eatingTimeInMillis, (MealModel) dayStats));
    }

    // Emits true when some meals of the day still have to be sent
    public Single hasMealsToSync(long eatingTimeInMillis) {
        // Without a user in the repository the answer is false and no database is read.
        if (!Xbb.getInstance().getAppComponent().getUserRepository().hasUser()) {
            return Single.just(Boolean.FALSE);
        }
        // True when at least one of the day's meals is still unsynced.
        return loadUnsyncedMeals(eatingTimeInMillis).map(meals -> hasItems((ArrayList) meals));
    }

    /**
     * Asks whether the day's meals still have to be sent. Nothing runs until start(); the answer
     * then reaches the onResult listener on the main thread.
     */
    public SyncCheck checkNeedsSync(long eatingTimeInMillis) {
        return new SyncCheck(hasMealsToSync(eatingTimeInMillis));
    }

    /**
     * Holds an unsubscribed Single plus a listener. start subscribes on an io thread and calls
     * whichever listener is set when the result arrives, so onResult must be called first. Errors
     * go to Xbb's error handler, and the listener is not called.
     */
    public static class SyncCheck {
        private final Single check;
        private io.reactivex.functions.Consumer<Boolean> listener;

        SyncCheck(Single check) {
            this.check = check;
        }

        public SyncCheck onResult(io.reactivex.functions.Consumer<Boolean> listener) {
            this.listener = listener;
            return this;
        }

        public io.reactivex.disposables.Disposable start() {
            return check.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> listener.accept((Boolean) result),
                            error -> Xbb.getInstance().onError((Throwable) error));
        }
    }

    // Meals of the day without uid that have no pending message in the pool
    private static SingleSource findUnsyncedMeals(long eatingTimeInMillis, MealModel dayStats) {
        // A day with no meals skips the message lookup and returns an empty list.
        if (!dayStats.getMealList().isEmpty()) {
            ArrayList<FoodItemData> meals = new ArrayList<>();

            FoodItemData meal;
            for (int i = 0; i < dayStats.getMealList().size(); i++) {
                meal = dayStats.getMealList().get(i);

                // A null uid and an empty uid both count as not yet synced.
                if (meal.getUid() == null || meal.getUid().isEmpty()) {
                    // UID is needed, continue
                    meals.add(meal);
                }
            }

            MessageDatabase messageDatabase = MessageDatabase.getInstance();
            try {
                // A pending message whose collapse key matches this eating time and the meal's
                // eating number removes that meal from the result.
                RealmResults<MessagesPool> messages = messageDatabase.findAllMessages();

                for (int i = 0; i < messages.size(); i++) {
                    for (int ii = 0; ii < meals.size(); ii++) {
                        if (SaveMealRequest.isSameEating(
                                eatingTimeInMillis,
                                meals.get(ii).eatingNum,
                                messages.get(i) != null ? messages.get(i).getCollapseKey() : "")) {
                            meals.remove(ii);
                            // Stepping back after a removal makes the next pass check the meal
                            // that moved into slot ii; without it that meal would be skipped. A
                            // null message is compared using an empty collapse key.
                            ii--;
                        }
                    }
                }

                return Single.just(meals);
            } catch (Exception e) {
                e.printStackTrace();
                Xbb.getInstance().onError(e);
            } finally {
                messageDatabase.close();
            }
        }
        return Single.just(new ArrayList<>());
    }

    /**
     * Runs synchronously on the calling thread, unlike the stream methods.
     */
    public Map getMealMap() {
        return new MealMapLoader(database).load();
    }

    private static void computeNorm(final int dayOfMonth, final int month, final int year, final int eatingNumber, SingleEmitter emitter) {
        emitter.onSuccess(Xbb.getInstance().getDataComponent().getMealFoodWeight(dayOfMonth, month, year, eatingNumber));
    }

    /**
     * On a read error, the error is reported and emitted, and finally still closes the database.
     * The id is emitted only if the subscriber has not disposed in the meantime.
     */
    private void getPfcMeasureId(int year, int month, int dayOfMonth, ObservableEmitter emitter) {
        int pfcMeasureId;
        database.openDatabase();
        try {
            pfcMeasureId = database.getPfcMeasureId(year, month, dayOfMonth);
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
            emitter.onError(e);
            return;
        } finally {
            database.close();
        }

        if (emitter.isDisposed()) {
            return;
        }

        emitter.onNext(pfcMeasureId);
        emitter.onComplete();
    }

    private void loadAllWater(final ObservableEmitter emitter) {
        database.openDatabase();
        try {
            // onNext runs inside try, so the database stays open until the emitter has taken the
            // list.
            ArrayList<FoodItemData> allWater = new UserWaterTable().getAllWater(database.getDatabase());

            emitter.onNext(allWater);
            emitter.onComplete();
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
            emitter.onError(e);
        } finally {
            database.close();
        }
    }

    private void deleteWater(int waterId, ObservableEmitter emitter) {
        database.openDatabase();
        try {
            new UserWaterTable().deleteWater(database.getDatabase(), waterId);

            emitter.onNext(0);        //Return 0 value if all is ok.
            emitter.onComplete();
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
            emitter.onError(e);
        } finally {
            database.close();
        }
    }

    /**
     * Emits whatever getWater returns for waterId, then completes.
     */
    private void loadWater(int waterId, ObservableEmitter emitter) {
        database.openDatabase();
        try {
            emitter.onNext(new UserWaterTable().getWater(database.getDatabase(), waterId));
            emitter.onComplete();
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
            emitter.onError(e);
        } finally {
            database.close();
        }
    }

    /**
     * The parameter order is waterId, then waterName; saveWaterAsync takes the name first.
     * On failure only the error is emitted.
     */
    private void saveWater(int waterId, String waterName, int waterValue, ArrayList<FoodEntry> products, ObservableEmitter emitter) {

        database.openDatabase();
        try {
            new UserWaterTable().saveWater(database.getDatabase(), waterId, waterName, waterValue, products);
        } catch (Exception exception) {
            Xbb.getInstance().onError(exception);
            emitter.onError(exception);
            return;
        } finally {
            database.close();
        }

        if (emitter.isDisposed()) {
            return;
        }

        emitter.onNext(0);        //Return 0 value if all is ok.
        emitter.onComplete();
    }

    private void loadDayStats(final int year, final int month, final int dayOfMonth, ObservableEmitter emitter) {
        // start times the whole load for the trace log; start2 below times only the weight lookup
        // and profile steps.
        long start = System.currentTimeMillis();

        MealModel mealModel = new MealModel();

        database.openDatabase();
        try {
            mealModel.setPfcMeasureList(database.getPfcMeasureSummaries());
            mealModel.setMealList(database.getFoodEntries(year, month, dayOfMonth));
            mealModel.setPfcMeasureID(database.getPfcMeasureId(year, month, dayOfMonth));
            mealModel.setTodayValueWater(database.getWaterValue(year, month, dayOfMonth));

            Calendar day = Calendar.getInstance();
            // Noon of the requested day is the reference time t, and the day is passed as both
            // ends of the cardio history range.
            day.set(year, month, dayOfMonth, 12, 0);

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(day.getTimeInMillis());

            long t = cal.getTimeInMillis();

            String str = "for date:" + cal.getTime().toString();

            mealModel.setActivityList(database.getCardioHistory(day, day));
            str += ", activityList:" + mealModel.getActivityList().size();

            // Builds a window 30 days either side of t: step back 30 days for t1, then forward 60
            // from there for t2. For example, noon on 15 March gives t1 at noon 13 February and t2
            // at noon 14 April in a non-leap year.
            cal.add(Calendar.DAY_OF_YEAR, -30);
            str += ", from:" + cal.getTime().toString();
            long t1 = cal.getTimeInMillis();
            cal.add(Calendar.DAY_OF_YEAR, 60);
            str += ", to:" + cal.getTime().toString();
            long t2 = cal.getTimeInMillis();

            long start2 = System.currentTimeMillis();
            ArrayList<AnthropometricData> weightItems = database.loadCydebex(1, t1, t2);

            str += ", weightItems:" + weightItems.size();
            // Keeps the weight entry closest in time to t, and the strict comparison lets the
            // first of two equally close entries win. For example, entries 2 days before and 5
            // days after give the one 2 days before.
            long tr = Long.MAX_VALUE;
            for (AnthropometricData w : weightItems) {
                long tw = w.getTime();
                long dt = Math.abs(tw - t);
                if (dt < tr) {
                    mealModel.setWeight(w.getValue());
                    tr = dt;
                }
            }
            str += ", find weight:" + mealModel.getWeight();

            // calcBmr receives true only for sex code 1; the fallback 5 and every other code give
            // false.
            mealModel.setSex(prefs.getInt("PREF_USER_SEX", 5));
            mealModel.setAge(prefs.getInt("PREF_USER_AGE", 0));
            mealModel.setHeight(prefs.getInt("PREF_USER_HEIGHT", 0));
            // Uses the stored current weight when the window gave no weight of 1 or more.
            if (mealModel.getWeight() < 1) {
                mealModel.setWeight(prefs.getFloat("PREF_USER_CURRENT_WEIGHT", 0f));
            }
            mealModel.setTodayValueBMR(NutritionPrefs.calcBmr(mealModel.getSex() == 1, mealModel.getWeight(), mealModel.getHeight(), mealModel.getAge()));

            str += ", weight:" + mealModel.getWeight();
            str += ", sex:" + mealModel.getSex();
            str += ", age:" + mealModel.getAge();
            str += ", height:" + mealModel.getHeight();
            str += ", todayValueBMR:" + mealModel.getTodayValueBMR();

            str += ", work:" + (System.currentTimeMillis() - start2) + "ms";

            AppLog.trace("MealsManager", str);
        } catch (Exception e) {
            e.printStackTrace();

            Xbb.getInstance().onError(e);
            emitter.onError(e);
            return;
        } finally {
            database.close();
        }

        // -1 means the day has no measure of its own, so the default measure id from preferences
        // is used.
        if (mealModel.getPfcMeasureID() == -1) {
            mealModel.setPfcMeasureID(prefs.getInt("defaultPFCMeasureID", -1));
        }

        // There is no break, so if several summaries share the id the last one sets the targets.
        // With no match, the targets keep MealModel's initial values.
        for (int i = 0; i < mealModel.getPfcMeasureList().size(); i++) {
            if (mealModel.getPfcMeasureList().get(i).measureId == mealModel.getPfcMeasureID()) {
                mealModel.setDailyMeasureProt((int) mealModel.getPfcMeasureList().get(i).protein);
                mealModel.setDailyMeasureFat((int) mealModel.getPfcMeasureList().get(i).fat);
                mealModel.setDailyMeasureCarbs((int) mealModel.getPfcMeasureList().get(i).carbs);
                mealModel.setDailyMeasureCKal((int) mealModel.getPfcMeasureList().get(i).kCal);
                mealModel.setDailyMeasureWater(mealModel.getPfcMeasureList().get(i).water);
            }
        }

        AppLog.trace("MealsManager", "workTime:" + (System.currentTimeMillis() - start) + "ms");
        AppLog.trace("MealsManager", mealModel.toString());

        // Skips emitting if the subscriber disposed during the load.
        if (emitter.isDisposed()) {
            return;
        }

        emitter.onNext(mealModel);
        emitter.onComplete();
    }
}
