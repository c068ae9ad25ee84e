/*
 * Drives the resting countdown end to end under Robolectric. A resting service is started with a
 * 20 s rest, then the timer screen opens and its add-time button is tapped. The intent that tap
 * starts is replayed into the same service, and the main looper is advanced. The test checks that
 * the shown time and a scheduled wake-up alarm both include the added time, and that running out
 * vibrates and finishes the screen.
 */
package bridetec.ui.screens.starttraining;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.TextView;

import com.bridetec.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;

import java.time.Duration;

import bridetec.main.services.RestingTimerService;

/**
 * The services and the alarm receiver are instrumented so that their wall clock is the test's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "bridetec.main")
public class RestingTimerTest {

    @Test
    public void addedTimeRunsOutWithVibrationAndWakeUpAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        // Lets exact alarms be scheduled, so the wake-up alarm can be matched by its exact trigger
        // time.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // 20 s of rest plus the 10 s the tap adds, counted from the test's clock, which the
        // instrumented service shares.
        long end = ShadowSystem.currentTimeMillis() + 30000;
        // As the session starts it after a saved approach: the service with the rest time, then the screen.
        ServiceController<RestingTimerService> rest = Robolectric.buildService(RestingTimerService.class,
                new Intent().putExtra("com.bridetec.RestingTimerService.time", 20000L)).create().startCommand(0, 1);
        RestingTimer screen = Robolectric.buildActivity(RestingTimer.class).setup().get();

        screen.findViewById(R.id.timer_layout_textView_addTime).performClick();
        // The tap only starts an intent; the time is added once that intent reaches the already
        // created service as start id 2.
        rest.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));

        // 5 s into a 30 s rest: 30 - 5 = 25 s left, shown as mm:ss.
        assertEquals("00:25", ((TextView) screen.findViewById(R.id.timer_layout_textview_timerText)).getText().toString());
        assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().stream().anyMatch(alarm -> alarm.triggerAtTime == end));

        // 5 + 26 = 31 s, one second past the 30 s end.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(26));
        assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        assertTrue(screen.isFinishing());
    }
}
