/*
 * Schedules reminder alarms through AlarmReceiver: two alarms that repeat every 24 hours, timed
 * from the stored night-mode start and end preferences, and weekly alarms for each active
 * water-type UserAlarmsModel, one per chosen weekday. start() runs a full reschedule once on an
 * RxJava io thread (onAlarmsChanged, then rescheduleAll). refreshAlarm and refreshAlarmById clear
 * one model's weekday slots before scheduling it again. Water alarm request ids are the model's
 * globalAlarmId plus the Calendar weekday number (1 to 7). Type codes 4, 5 and 6 group the stored
 * alarm records.
 */
package app.core;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Build;

import app.alarms.AlarmItem.Companion.ViewType;
import app.common2.AppLog;
import app.common2.AppPreferences;
import app.common2.DateTimeUtils;
import app.repository.UserAlarmsManager;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;

import bridetec.main.realmDb.user.models.UserAlarmsModel;
import bridetec.main.receiver.AlarmReceiver;
import bridetec.ui.Xbb;

import java.util.ArrayList;
import java.util.Calendar;

public class AlarmScheduler {
    private final UserAlarmsManager repository;
    private final Context context;
    private final AlarmManager alarmManager;

    /**
     * Package-private; instances come from AlarmSchedulerFactory in this package.
     */
    AlarmScheduler(UserAlarmsManager repository, Context context, AlarmManager alarmManager) {
        this.repository = repository;
        this.context = context;
        this.alarmManager = alarmManager;
    }

    /**
     * The emitted value is ignored; only the emission itself triggers the reschedule.
     */
    private void onAlarmsChanged(Integer i) {
        rescheduleAll();
    }

    /**
     * Each init method clears its own type's record with AlarmReceiver.deleteAlarmRecord before
     * scheduling, so calling this again replaces records rather than adding to them.
     */
    private void rescheduleAll() {
        initDailyEndMealAlarm();
        initCydebexAlarm();
        initWaterAlarms();
    }


    /**
     * dailyHourMinuteSeconds is read as seconds since midnight. The hour comes from
     * DateTimeUtils.minutesToHours on the total minutes, and the minute is total minutes modulo
     * 60; for example 27000 s is 450 min, giving minute 30.
     */
    public void scheduleWeekDayAlarm(int weekDay, int dailyHourMinuteSeconds, int globalAlarmId, Calendar nowCal) {
        Calendar sCalendar = Calendar.getInstance();
        // Setting DAY_OF_WEEK moves the date within the current week, so the result can land
        // earlier than today; the check below handles that.
        sCalendar.set(Calendar.DAY_OF_WEEK, weekDay);
        sCalendar.set(Calendar.HOUR_OF_DAY, DateTimeUtils.minutesToHours(dailyHourMinuteSeconds / 60));
        sCalendar.set(Calendar.MINUTE, dailyHourMinuteSeconds / 60 % 60);
        sCalendar.set(Calendar.SECOND, 0);
        sCalendar.set(Calendar.MILLISECOND, 0);

        // Any time equal to or before nowCal is pushed one week later, so the first trigger is
        // always in the future.
        if (!sCalendar.after(nowCal)) {
            sCalendar.add(Calendar.WEEK_OF_YEAR, 1);
        }

        // 6: water alarms
        AlarmReceiver.scheduleAlarmRepeat(context, 6, globalAlarmId + weekDay, sCalendar.getTimeInMillis(), 0, -1L);
    }

    public void scheduleAlarmsForModel(UserAlarmsModel model, Calendar nowCal) {
        // Any Throwable is reported through Xbb and stops this model's remaining weekdays; the
        // caller then moves on to its next model.
        try {
            // isActive is part of the loop condition, so an inactive model schedules nothing; null
            // weekday entries are skipped.
            for (int i = 0; model.isActive() && i < model.getWeekDays().size(); i++) {
                Integer weekDay = model.getWeekDays().get(i);
                if (weekDay != null) {
                    int weekDayInt = weekDay.intValue();
                    scheduleWeekDayAlarm(weekDayInt, model.getDailyHourMinuteSeconds(), model.getGlobalAlarmId(), nowCal);
                }
            }
        } catch (Throwable tr) {
            Xbb.getInstance().onError(tr);
        }
    }

    /**
     * Cancels ids globalAlarmId+1 through +7 under type 6, covering every DAY_OF_WEEK value
     * whatever days the model now holds; with id 100 that is 101 to 107.
     */
    public void cancelWeekDayAlarms(UserAlarmsModel model) {
        ArrayList<Integer> alarms = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            alarms.add(model.getGlobalAlarmId() + i);
        }
        AlarmReceiver.cancelAlarms(6, alarms);
    }

    void initCydebexAlarm() {
        AppLog.trace("initCydebexAlarm");
        // The default is 9 hours in milliseconds (32,400,000), which is 09:00; the minute is the
        // total minutes modulo 60.
        long endNightModeTimeMillis = AppPreferences.getLongWithDefault(context, "PREF_NOTIFY_NIGHT_MODE_END", 9L * 3600L * 1000L);
        int endNightModeHour = DateTimeUtils.millisToHours(endNightModeTimeMillis);
        int endNightModeMin = DateTimeUtils.millisToMinutes(endNightModeTimeMillis) % 60;

        // Only hour and minute are set, so seconds and milliseconds keep the values of the current
        // instant.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, endNightModeHour);
        calendar.set(Calendar.MINUTE, endNightModeMin);

        AppLog.trace("initCydebexAlarm, endNightModeTime:" + calendar.getTime().toString());

        // The alarm fires 15 minutes after night mode ends; with the default that is 09:15.
        calendar.add(Calendar.MINUTE, 15);
        AppLog.trace("initCydebexAlarm, alarmTime:" + calendar.getTime().toString());


        Calendar nowCal = Calendar.getInstance();
        AppLog.trace("initCydebexAlarm, nowTime:" + nowCal.getTime().toString());
        AppLog.trace("initCydebexAlarm, sCalendar.after(nCalendar):" + calendar.after(nowCal));
        // If today's time has passed or equals now, the first trigger moves to tomorrow; after
        // that it repeats every 86,400,000 ms.
        if (!calendar.after(nowCal)) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            AppLog.trace("initCydebexAlarm, new alarmTime:" + calendar.getTime().toString());
        }

        // 5: anthropometrics alarm, repeated every 24 hours
        AlarmReceiver.deleteAlarmRecord(5);
        AlarmReceiver.scheduleRepeatAlarm(context, 5, calendar.getTimeInMillis(), 24L * 3600L * 1000L);
    }

    void initDailyEndMealAlarm() {
        AppLog.trace("initDailyEndMealAlarm");
        // The default is 21:00, so after the one-hour shift below the alarm lands at 20:00.
        long startNightModeTimeMillis = AppPreferences.getLongWithDefault(context, "PREF_NOTIFY_NIGHT_MODE_START", 21L * 3600L * 1000L); //21:00 by default
        int startNightModeHour = DateTimeUtils.millisToHours(startNightModeTimeMillis);
        int startNightModeMin = DateTimeUtils.millisToMinutes(startNightModeTimeMillis) % 60;

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, startNightModeHour);
        calendar.set(Calendar.MINUTE, startNightModeMin);

        AppLog.trace("initDailyEndMealAlarm, startNightModeTime:" + calendar.getTime().toString());

        // Subtracting an hour can roll back a day: a start of 00:30 gives 23:30 yesterday. That
        // time is already past, so the check below moves it to 23:30 today.
        calendar.add(Calendar.HOUR_OF_DAY, -1);
        AppLog.trace("initDailyEndMealAlarm, alarmTime:" + calendar.getTime().toString());


        Calendar nowCal = Calendar.getInstance();
        AppLog.trace("initDailyEndMealAlarm, nowTime:" + nowCal.getTime().toString());
        AppLog.trace("initDailyEndMealAlarm, sCalendar.after(nCalendar):" + calendar.after(nowCal));
        if (!calendar.after(nowCal)) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            AppLog.trace("initDailyEndMealAlarm, new alarmTime:" + calendar.getTime().toString());
        }

        //Repeat for every 24 hours
        AlarmReceiver.deleteAlarmRecord(4);
        AlarmReceiver.scheduleRepeatAlarm(context, 4, calendar.getTimeInMillis(), 24L * 3600L * 1000L);
    }

    void initWaterAlarms() {
        // The type-6 record is cleared once here, not per model, and a single nowCal is shared so
        // every model is compared against the same instant.
        AlarmReceiver.deleteAlarmRecord(6);

        Calendar nowCal = Calendar.getInstance();
        // Loads the water-type models from the user realm that the Xbb app component supplies.
        ArrayList<UserAlarmsModel> models = repository.getAlarmsByType(Xbb.getInstance().getAppComponent().getUserRealm(), ViewType.WATER);
        for (UserAlarmsModel model : models) {
            scheduleAlarmsForModel(model, nowCal);
        }
    }

    /**
     * Below Android 12 (S) this returns true without a check; from S on it asks
     * AlarmManager.canScheduleExactAlarms.
     */
    public boolean canScheduleExact() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms();
    }

    /**
     * Observable.just(0) emits once; because of subscribeOn(io) the reschedule runs on an io
     * thread and this method returns right away.
     */
    public void start() {
        Observable.just(0)
                .doOnNext(i -> onAlarmsChanged((Integer) i))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * If the repository has no model for the id, the method returns without cancelling or
     * scheduling anything.
     */
    public void refreshAlarmById(int alarmId) {
        UserAlarmsModel model = repository.getAlarmById(alarmId);
        if (model == null) {
            return;
        }

        cancelWeekDayAlarms(model);
        scheduleAlarmsForModel(model, Calendar.getInstance());
    }

    public void refreshAlarm(UserAlarmsModel model) {
        cancelWeekDayAlarms(model);
        scheduleAlarmsForModel(model, Calendar.getInstance());
    }
}
