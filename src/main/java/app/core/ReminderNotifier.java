/*
 * Runs two reminder checks and posts notifications. One check prompts a measurement entry that
 * opens CreateNew; the other compares the day's logged food and water with the day's nutrition
 * targets. Each check first re-arms its alarm through AlarmScheduler, then reads preferences (and,
 * for meals, the database) before deciding whether to notify. The times of shown notifications are
 * stored in preferences and gate later ones. showWaterReminder posts a notification that opens the
 * water entry screen for today.
 */
package app.core;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import app.common2.AppLog;
import app.common2.AppPreferences;
import app.common2.EventUtil;
import app.common2.NotificationHelper;
import app.database2.MainDataBaseHelper;
import app.model.food.FoodItemData;

import com.bridetec.lite.R;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;

import spinner.SpinnerItemData;

import bridetec.ui.HomeActivity;
import bridetec.ui.Xbb;
import bridetec.ui.screens.cydebex.createNew.CreateNew;
import bridetec.ui.screens.food.addWater.AddWaterActivity;

public class ReminderNotifier {

    private MainDataBaseHelper db;
    private Context context;
    private AlarmScheduler settings;

    ReminderNotifier(MainDataBaseHelper db, Context context, AlarmScheduler settings) {
        this.db = db;
        this.context = context;
        this.settings = settings;
    }

    /**
     * Despite its name, this runs the check once, immediately, on an io thread; the Disposable is
     * discarded.
     */
    public void scheduleCydebexCheck() {
        Observable
                .just(0)
                .doOnNext(tick -> onTimerTick((Integer) tick))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Same pattern: runs the daily meals check once on an io thread with the held database helper.
     */
    public void scheduleDailyMealsCheck() {
        Observable
                .just(db)
                .doOnNext(dbInstance -> checkDailyMealsReminder((MainDataBaseHelper) dbInstance))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    private void onTimerTick(Integer tick) {
        checkCydebexReminder();
    }

    private void checkCydebexReminder() {
        // restart trigger
        settings.initCydebexAlarm();

        // The alarm above is re-armed before this preference is read, so it stays armed even when
        // the reminder is turned off.
        boolean showNotify = AppPreferences.getBooleanWithDefault(context, "PREF_NOTIFY_CYDEBEX", true);

        if (!showNotify) {
            return;
        }

        Calendar timeNow = Calendar.getInstance();

        final long lastNotifyDate2 = AppPreferences.getLongWithDefault(context, "PREF_DIALOG_ANTRO_LAST_WEIGHT_DATE", 0);

        // The first run only stamps both dates with now and shows nothing, so the first reminder
        // can come no sooner than 7 days later.
        if (lastNotifyDate2 == 0L) {
            AppPreferences.setLong(context, "PREF_DIALOG_ANTRO_LAST_WEIGHT_DATE", timeNow.getTimeInMillis());
            AppPreferences.setLong(context, "PREF_ANTRO_LAST_WEIGHT_DATE", timeNow.getTimeInMillis());
            AppLog.trace("lastDialogShowingDate == 0");
        } else {
            final long lastMeasureDate = AppPreferences.getLongWithDefault(context, "PREF_ANTRO_LAST_WEIGHT_DATE", 0);
            // Integer division truncates to whole days, so 6.9 days counts as 6. A reminder needs
            // at least 7 days since the measurement date and at least 3 days since the last
            // reminder.
            long lastMeasureDelta = (timeNow.getTimeInMillis() - lastMeasureDate) / 86400000L;
            long lastDialogDelta2 = (timeNow.getTimeInMillis() - lastNotifyDate2) / 86400000L;
            if (lastMeasureDelta >= 7 && lastDialogDelta2 >= 3) {
                AppLog.trace("Show antro notify");

                NotificationHelper.showNotification(context, R.drawable.ic_ruller_white_24dp, context.getString(R.string.notify_reminder_title), context.getString(R.string.setAntroWeight_imagedDialog_body), 5, CreateNew.class);

                // Only the reminder date is refreshed here, so while the measurement date stays 7
                // or more days old, a reminder can follow every 3 days.
                AppPreferences.setLong(context, "PREF_DIALOG_ANTRO_LAST_WEIGHT_DATE", timeNow.getTimeInMillis());
            } else {
                AppLog.trace("Not show antro notify");
            }
        }
    }

    private void checkDailyMealsReminder(MainDataBaseHelper dbInstance) {
        // restart trigger
        settings.initDailyEndMealAlarm();

        // init variables
        Calendar timeNow = Calendar.getInstance();

        // The month is zero-based, matching how getFoodEntries and the other day queries are
        // called elsewhere.
        int year = timeNow.get(Calendar.YEAR);
        int month = timeNow.get(Calendar.MONTH);
        int dayOfMonth = timeNow.get(Calendar.DATE);

        // get current day data
        ArrayList<SpinnerItemData> dailyPfcList;
        ArrayList<FoodItemData> dailyMealsList;
        int todayPfcMeasureId;
        int todayValueWater;

        // Any read failure is reported and ends the check with no notification; finally closes the
        // helper either way.
        try {
            dbInstance.openDatabase();
            dailyPfcList = dbInstance.getPfcMeasureSummaries();
            dailyMealsList = dbInstance.getFoodEntries(year, month, dayOfMonth);
            todayPfcMeasureId = dbInstance.getPfcMeasureId(year, month, dayOfMonth);
            todayValueWater = dbInstance.getWaterValue(year, month, dayOfMonth);
        } catch (Exception e) {
            e.printStackTrace();
            Xbb.getInstance().onError(e);
            return;
        } finally {
            dbInstance.close();
        }

        int dailyMeasureProt = 0;
        int dailyMeasureFat = 0;
        int dailyMeasureCarbs = 0;
        int dailyMeasureCKal = 0;
        int dailyMeasureWater = 0;

        // The last summary matching the day's measure id wins; with no match, every target stays
        // 0.
        for (int i = 0; i < dailyPfcList.size(); i++) {
            if (dailyPfcList.get(i).measureId == todayPfcMeasureId) {
                dailyMeasureProt = (int) dailyPfcList.get(i).protein;
                dailyMeasureFat = (int) dailyPfcList.get(i).fat;
                dailyMeasureCarbs = (int) dailyPfcList.get(i).carbs;
                dailyMeasureCKal = (int) dailyPfcList.get(i).kCal;
                dailyMeasureWater = dailyPfcList.get(i).water;
            }
        }

        // can't divide by zero!
        if (dailyMeasureProt == 0)
            dailyMeasureProt = 1;
        if (dailyMeasureFat == 0)
            dailyMeasureFat = 1;
        if (dailyMeasureCarbs == 0)
            dailyMeasureCarbs = 1;
        if (dailyMeasureCKal == 0)
            dailyMeasureCKal = 1;
        if (dailyMeasureWater == 0)
            dailyMeasureWater = 1;

        // calculate total eating
        double totalDayP = 0;
        double totalDayF = 0;
        double totalDayC = 0;
        double totalDayKC = 0;

        for (FoodItemData meal : dailyMealsList) {
            totalDayP += meal.protein;
            totalDayF += meal.fat;
            totalDayC += meal.carbs;
            totalDayKC += meal.kcal;
        }

        // trace for debug
        AppLog.trace(
                "dailyPfcList:" + dailyPfcList.size() +
                        ", dailyMealsList:" + dailyMealsList.size() +
                        ", todayPfcMeasureId:" + todayPfcMeasureId +
                        ", showNotify:" + AppPreferences.getBooleanWithDefault(context, "PREF_NOTIFY_END_OF_DAY_MEAL_ADD", true));

        AppLog.trace(
                "dailyMeasureProt:" + dailyMeasureProt +
                        ", dailyMeasureFat:" + dailyMeasureFat +
                        ", dailyMeasureCarbs:" + dailyMeasureCarbs +
                        ", dailyMeasureCKal:" + dailyMeasureCKal +
                        ", dailyMeasureWater:" + dailyMeasureWater);

        AppLog.trace(
                "totalDayP:" + totalDayP +
                        ", totalDayF:" + totalDayF +
                        ", totalDayC:" + totalDayC +
                        ", totalDayKC:" + totalDayKC +
                        ", todayValueWater:" + todayValueWater);

        // Each ratio is the fraction of the target reached: 40 g protein against a 100 g target
        // gives 0.4. A target forced to 1 above makes the ratio equal the raw total, so 50 g
        // against a target of 0 gives 50.
        double dailyPctProt = totalDayP / dailyMeasureProt;
        double dailyPctFat = totalDayF / dailyMeasureFat;
        double dailyPctCarbs = totalDayC / dailyMeasureCarbs;
        double dailyPctCKal = totalDayKC / dailyMeasureCKal;
        double dailyPctWater = (double) todayValueWater / dailyMeasureWater;

        AppLog.trace(
                "daily%Prot:" + dailyPctProt +
                        ", daily%Fat:" + dailyPctFat +
                        ", daily%Carbs:" + dailyPctCarbs +
                        ", daily%CKal:" + dailyPctCKal +
                        ", daily%Water:" + dailyPctWater);

        // display notify?
        String desc;

        // An empty day always gets the "empty" text, subject only to the preference gate below.
        if (dailyMealsList.isEmpty()) {
            Xbb.getInstance().logEvent(EventUtil.TrackedEvent.MealsIsEmpty);
            desc = context.getString(R.string.notificationManager_item_dailyEndMealNotify_empty);
        } else {

            // notifyNeeded stays true only when all five ratios are at most 0.6. For example,
            // calories at 0.7 with the rest lower sets it false.
            boolean notifyNeeded = true;

            if (dailyPctProt > 0.6)
                notifyNeeded = false;

            if (dailyPctFat > 0.6)
                notifyNeeded = false;

            if (dailyPctCarbs > 0.6)
                notifyNeeded = false;

            if (dailyPctCKal > 0.6)
                notifyNeeded = false;

            if (dailyPctWater > 0.6)
                notifyNeeded = false;

            // No reminder is shown when some ratio exceeds 0.6 and the day either has its own
            // measure or 3 or more meals. Otherwise the "half" text is used, and the logged event
            // tells which case applied: all ratios low, or fewer than 3 meals with no measure of
            // its own.
            if (!notifyNeeded && (todayPfcMeasureId != -1 || dailyMealsList.size() >= 3)) {
                desc = "";
            } else {
                if (notifyNeeded) {
                    Xbb.getInstance().logEvent(EventUtil.TrackedEvent.MealsLowerHalfDailyPfc);
                } else {
                    Xbb.getInstance().logEvent(EventUtil.TrackedEvent.MealsLowerOfThree);
                }
                desc = context.getString(R.string.notificationManager_item_dailyEndMealNotify_half);
            }
        }

        // An empty text marks the day as done.
        if (desc.isEmpty()) {
            Xbb.getInstance().logEvent(EventUtil.TrackedEvent.MealsDone);
        }

        // check pref showNotify
        final long lastNotifyDate3 = AppPreferences.getLongWithDefault(context, "PREF_NOTIFY_END_OF_DAY_MEAL_ADD_DATE", 0);
        boolean showNotify = AppPreferences.getBooleanWithDefault(context, "PREF_NOTIFY_END_OF_DAY_MEAL_ADD", true);

        // With the switch off, the reminder is suppressed only while the last one shown is under 7
        // days old. An older or missing date still lets it show. With the switch on, this gate
        // always passes.
        if (!showNotify && lastNotifyDate3 + (AlarmManager.INTERVAL_DAY * 7) > System.currentTimeMillis()) {
            return;
        }

        if (desc.isEmpty()) {
            AppLog.trace("Not show dailyEndMeal notify");
        } else {
            AppLog.trace("Show dailyEndMeal notify");

            NotificationHelper.showNotification(context, R.drawable.ic_restaurant_menu_white_24dp, context.getString(R.string.notify_reminder_title), desc, 4, HomeActivity.class);

            // This stamp feeds the 7-day gate above.
            AppPreferences.setLong(context, "PREF_NOTIFY_END_OF_DAY_MEAL_ADD_DATE", System.currentTimeMillis());
        }
    }

    /**
     * Runs on the caller's thread. The extras carry today's date with a zero-based month, as
     * Calendar returns it.
     */
    public void showWaterReminder() {
        Calendar timeNow = Calendar.getInstance();

        Intent intent = new Intent(context, AddWaterActivity.class);

        intent.putExtra("year", timeNow.get(Calendar.YEAR));
        intent.putExtra("month", timeNow.get(Calendar.MONTH));
        intent.putExtra("monthDay", timeNow.get(Calendar.DATE));
        NotificationHelper.postNotification(
                context,
                R.drawable.graphic_global_ico_waterdrop,
                context.getString(R.string.notify_reminder_title),
                context.getString(R.string.notify_needDrinkWater_description),
                6,
                intent);
    }
}
