package app.di.modules;

import android.app.AlarmManager;
import android.content.Context;

/**
 * Binds the system services the reminders need. Its one binding is the AlarmManager that
 * AlarmScheduler schedules with.
 */
public class AuthModule {

    public AlarmManager provideAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
