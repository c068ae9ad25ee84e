package bridetec.main.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import com.bridetec.lite.R;

import app.common2.AppPreferences;
import bridetec.ui.Xbb;
import bridetec.ui.screens.food.DiaryTestKit;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Test
    public void waterAlarmIsSetAgainAfterBootAndPostsItsReminder() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // Quiet hours from 00:00 to 00:00 are off, so the reminder shows at any time of day.
        AppPreferences.setLong(app, "PREF_NOTIFY_NIGHT_MODE_START", 0L);
        AppPreferences.setLong(app, "PREF_NOTIFY_NIGHT_MODE_END", 0L);
        AlarmManager manager = app.getSystemService(AlarmManager.class);
        // The app's start arms its daily reminders (types 4, 5, then the water ones) on a background thread.
        DiaryTestKit.waitFor(() -> Xbb.getInstance().getDataComponent().getAlarmTime(5, 0) != -1);

        // A water alarm for Mondays at 08:00, as the water alarms screen schedules it.
        Xbb.getInstance().getAppComponent().getAlarmScheduler().scheduleWeekDayAlarm(Calendar.MONDAY, 8 * 3600, 70, Calendar.getInstance());
        // The phone restarts: its alarms are gone (taken off the list) until the boot receiver sets them again.
        while (shadowOf(manager).getNextScheduledAlarm() != null);
        assertNull(shadowOf(manager).peekNextScheduledAlarm());
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        Intent fired = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            Intent saved = shadowOf(alarm.operation).getSavedIntent();
            if (saved.getIntExtra("alarmType", -1) == 6) fired = saved;
        }
        new AlarmReceiver().onReceive(app, fired);

        Notification reminder = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(6);
        assertEquals(app.getString(R.string.notify_needDrinkWater_description),
                reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
