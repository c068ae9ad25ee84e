/*
 * Schedules, delivers and cancels exact alarms, each sent as a broadcast back to this receiver
 * with its record id, type, date, repeat interval and two extra ids as intent extras.
 * scheduleAlarmRepeat first stores a record through the data component and uses the returned id as
 * the PendingIntent request code; scheduleSingleAlarm skips the record. onReceive reads the extras
 * back and acts by type: it shows a reminder, reschedules a training alarm, hands follow-up work
 * to the reminder notifier or only takes a wake lock. It then completes the record. Each alarm
 * that gets past setExactAlarm's early return also enables the boot receiver.
 */
package bridetec.main.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import app.common2.AppUtils;
import app.common2.NotificationHelper;

import com.bridetec.lite.R;

import java.util.ArrayList;
import java.util.Calendar;

import androidx.legacy.content.WakefulBroadcastReceiver;

import bridetec.ui.HomeActivity;
import bridetec.ui.Xbb;

public class AlarmReceiver extends WakefulBroadcastReceiver {

    /**
     * DONT_KILL_APP keeps the running process alive while the BootReceiver component state
     * changes.
     */
    private static void enableBootReceiver(final Context context) {
        final ComponentName receiver = new ComponentName(context, BootReceiver.class);
        final PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * alarms creation
     *
     * @param alarmDate time to alarm
     */
    public static void scheduleAlarm(final Context context, final int alarmId, final int alarmAdditionalId, final long alarmDate, final int timeId) {
        // A repeat of -1 marks a one-shot alarm; rescheduleRepeatAlarm ignores any repeat below 1.
        scheduleAlarmRepeat(context, alarmId, alarmAdditionalId, alarmDate, timeId, -1);
    }

    public static void scheduleAlarmRepeat(final Context context, int alarmId, int alarmAdditionalId, final long alarmDate, int timeId, long alarmRepeat) {
        // Past dates and negative time ids are dropped before any record is written.
        if (!(alarmDate > System.currentTimeMillis()) || timeId < 0) { // alarm is already passed
            return;
        }

        // Types 0 and 2 are not scheduled when the repeat is exactly 1; any other repeat,
        // including -1, passes.
        if ((alarmId == 2 || alarmId == 0) && alarmRepeat == 1) {
            return;
        }
        // The returned record id becomes both the request code and the alarmId extra, which
        // onReceive later hands to completeAlarm.
        int id = Xbb.getInstance().getDataComponent().insertAlarm(alarmId, alarmAdditionalId, timeId, alarmDate, alarmRepeat);
        setExactAlarm(context, id, alarmId, alarmAdditionalId, alarmDate, timeId, alarmRepeat);
    }

    public static void scheduleRepeatAlarm(final Context context, final int timeId, long alarmDate, long alarmRepeat) {
        // The timeId argument is passed on as the alarm type, with additional id and time id both
        // 0; a time id of 0 passes the negative check.
        scheduleAlarmRepeat(context, timeId, 0, alarmDate, 0, alarmRepeat);
    }

    /**
     * Moves a fired alarm forward by whole repeat periods until it is at least one minute ahead,
     * then schedules it again, which writes a new record. For example, a date 150000 ms before now
     * with a repeat of 100000 steps to now-50000, then to now+50000, which is still inside the
     * minute, and finally to now+150000.
     */
    private void rescheduleRepeatAlarm(final Context context, final int alarmId, long alarmDate, final int alarmAdditionalId, final int timeId, long alarmRepeat) {
        // This also keeps a repeat of 0 from looping forever below.
        if (alarmRepeat < 1) {
            return;
        }

        final long now = System.currentTimeMillis();

        while (alarmDate < 60000L + now) {
            alarmDate = Math.abs(alarmDate + alarmRepeat);
        }

        scheduleAlarmRepeat(context, alarmId, alarmAdditionalId, alarmDate, timeId, alarmRepeat);
    }

    /**
     * The PendingIntent targets this receiver under request code additionalId with no extras.
     * Matching ignores extras, so FLAG_CANCEL_CURRENT replaces any PendingIntent with the same
     * request code, such as one from scheduleSingleAlarm, and the new one is then cancelled.
     */
    public static void cancelAlarm(final Context context, final int additionalId) {
        final Intent alarmIntent = new Intent(context.getApplicationContext(), AlarmReceiver.class);

        int extraFlags = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            extraFlags = PendingIntent.FLAG_IMMUTABLE;
        }

        final PendingIntent intent = PendingIntent.getBroadcast(context.getApplicationContext(), additionalId, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT | extraFlags);
        intent.cancel();
    }

    @SuppressWarnings("WeakerAccess")
    public static void cancelAlarmDetailed(final Context context, final int id, final int alarmId, final int additionalId, final long alarmDate, final int timeId, final long alarmRepeat) {
        final AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (manager == null) {
            return;
        }

        final Intent intent2 = new Intent(context, AlarmReceiver.class);

        intent2.putExtra("alarmId", id);
        intent2.putExtra("alarmType", alarmId);
        intent2.putExtra("alarmDate", alarmDate);
        intent2.putExtra("alarmRepeat", alarmRepeat);
        intent2.putExtra("alarmDiffId", additionalId);
        intent2.putExtra("alarmDiffTime", timeId);

        int extraFlags = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            extraFlags = PendingIntent.FLAG_IMMUTABLE;
        }

        final PendingIntent pi = PendingIntent.getBroadcast(context, id, intent2, PendingIntent.FLAG_ONE_SHOT | extraFlags);

        manager.cancel(pi);
    }

    public static void deleteAlarmRecord(final int id) {
        // Only reloads the table on the data component; nothing is cancelled in AlarmManager.
        Xbb.getInstance().getDataComponent().reloadTable(id);
    }

    private void showEatingNotification(final Context context) {
        NotificationHelper.showNotification(
            context,
            R.drawable.ic_restaurant_menu_white_24dp,
            context.getString(R.string.notify_reminder_title),
            context.getString(R.string.AlarmReceiver_eatingNotify_description),
            0,
            HomeActivity.class
        );
    }

    private void showNextMealNotification(final Context context) {
        NotificationHelper.showNotification(
            context,
            R.drawable.ic_dish_24dp_grey,
            context.getString(R.string.notify_reminder_title),
            context.getString(R.string.AlarmReceiver_nextMealNotify_description),
            2,
            HomeActivity.class
        );
    }

    private void showTrainingNotification(final Context context) {
        NotificationHelper.showNotification(
            context,
            R.drawable.ic_directions_bike_white_24dp,
            context.getString(R.string.notify_reminder_title),
            context.getString(R.string.AlarmReceiver_trainingNotify_description),
            1,
            HomeActivity.class
        );
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Every extra defaults to -1, so an intent not built by setExactAlarm carries -1 in each
        // field.
        final int id = intent.getIntExtra("alarmId", -1);
        final int alarmId = intent.getIntExtra("alarmType", -1);
        final long alarmDate = intent.getLongExtra("alarmDate", -1);
        final long alarmRepeat = intent.getLongExtra("alarmRepeat", -1);
        final int additionalId = intent.getIntExtra("alarmDiffId", -1);
        final int timeId = intent.getIntExtra("alarmDiffTime", -1);

        // Only type and date are required; a missing record id still reaches completeAlarm as -1.
        if (alarmId == -1 || alarmDate == -1) {
            return;
        }


        final long nowTime = System.currentTimeMillis();

        // An alarm counts as missed when it is delivered five hours (18000000 ms) or more from its
        // scheduled time, in either direction.
        final boolean missed = (nowTime - 18000000L >= alarmDate || alarmDate >= nowTime + 18000000L);

        if (!missed) {
            // The 3000 ms wake lock is taken only for on-time deliveries.
            AppUtils.acquireWakeLock(context, 3000L);
        }

        switch (alarmId) {
            // Eating reminders need an on-time delivery; training and next-meal reminders are
            // shown even when missed.
            case 0:
                if (!missed) {
                    showEatingNotification(context);
                }

                break;
            case 1:
                showTrainingNotification(context);

                // Only training alarms are rescheduled, with type 1 passed explicitly.
                rescheduleRepeatAlarm(context, 1, alarmDate, additionalId, timeId, alarmRepeat);

                break;
            case 2:
                showNextMealNotification(context);

                break;
            case 4:
                Xbb.getInstance().getAppComponent().getReminderNotifier().scheduleDailyMealsCheck();

                break;
            case 5:
                Xbb.getInstance().getAppComponent().getReminderNotifier().scheduleCydebexCheck();

                break;
            case 6:
                Xbb.getInstance().getAppComponent().getReminderNotifier().showWaterReminder();

                // Rounds additionalId toward zero to a multiple of ten, so 57 becomes 50.
                Xbb.getInstance().getAppComponent().getAlarmScheduler().refreshAlarmById(additionalId / 10 * 10);

                break;

            // resting timer alarms
            case -100:
            // The resting-timer ids only take a wake lock with -1 as its length;
            // RestingTimerService plays the sound and vibration itself.
            case -101:
            case -102:
            case -103:
                AppUtils.acquireWakeLock(context, -1L);

                break;
        }

        // Each delivery that passes the check above ends here, including types that match no case.
        completeAlarm(id);
    }

    public static void completeAlarm(final int id) {
        Xbb.getInstance().getDataComponent().cancelAlarm(id);
    }

    public static void cancelAlarms(int id, final ArrayList list) {
        Xbb.getInstance().getDataComponent().deleteAlarms(id, list);
    }

    public static void setExactAlarm(final Context context, int id, final int type, final int additionalId, final long alarmDate, final int timeId, final long alarmRepeat) {
        final Calendar cal = Calendar.getInstance();

        cal.setTimeInMillis(alarmDate);

        final boolean isInFuture = alarmDate > System.currentTimeMillis();

        // Unlike scheduleAlarmRepeat, only a time id of exactly -1 is rejected, so other negative
        // values are scheduled.
        if (!isInFuture || timeId == -1) {
            return;
        }

        final AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        final Intent intent = new Intent(context, AlarmReceiver.class);

        intent.putExtra("alarmId", id);
        intent.putExtra("alarmType", type);
        intent.putExtra("alarmDate", alarmDate);
        intent.putExtra("alarmRepeat", alarmRepeat);
        intent.putExtra("alarmDiffId", additionalId);
        intent.putExtra("alarmDiffTime", timeId);

        int extraFlags = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            extraFlags = PendingIntent.FLAG_IMMUTABLE;
        }

        // To reach this alarm later, the same request code must be used in cancelAlarmDetailed as
        // id, or in cancelAlarm as additionalId.
        final PendingIntent pi = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_ONE_SHOT | extraFlags);

        if (manager != null) {
            // From Android 12 (API 31) on, exact alarms need the app's permission to schedule
            // them; without it nothing is set and no inexact fallback is tried.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || manager.canScheduleExactAlarms()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmDate, pi);
                } else {
                    manager.setExact(AlarmManager.RTC_WAKEUP, alarmDate, pi);
                }
            }
        }

        // This runs even when the manager was null or exact alarms were not permitted.
        AlarmReceiver.enableBootReceiver(context);
    }

    /**
     * The id serves as record id, type and additional id at once, with time id 0 and no repeat. No
     * record is written, and onReceive routes the alarm by that id, as with the resting-timer ids
     * -100 to -103.
     */
    public static void scheduleSingleAlarm(final Context context, final int id, final long date) {
        setExactAlarm(context, id, id, id, date, 0, -1);
    }
}
