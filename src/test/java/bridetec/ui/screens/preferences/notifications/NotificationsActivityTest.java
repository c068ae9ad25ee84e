/*
 * Turns off the end-of-day meal reminder and sets the end of quiet hours to 07:30. It then checks
 * the switch, the two stored preferences and the shown time.
 */
package bridetec.ui.screens.preferences.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.bridetec.lite.R;

import app.common2.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {

    @Test
    public void mealReminderOffAndQuietHoursEndAreSaved() {
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();

        activity.findViewById(R.id.llEndOfDayMealNotify).performClick();
        // The bound rows take one click per frame (ButterKnife's debouncing), as a user's taps come.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.llNightModeEnd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click showed a TimePickerDialog under the tag "TimePicker". Its listener is called
        // directly below instead of tapping through the dial.
        TimePickerDialog picker = (TimePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("TimePicker");
        picker.getOnTimeSetListener().onTimeSet(picker, 7, 30, 0);

        assertFalse(((SwitchCompat) activity.findViewById(R.id.swcEndOfDayMealNotify)).isChecked());
        // The default here is true, so reading false proves that false was saved.
        assertFalse(AppPreferences.getBooleanWithDefault(activity, "PREF_NOTIFY_END_OF_DAY_MEAL_ADD", true));
        // The end time is stored in milliseconds: (7 * 60 + 30) minutes = 450 minutes, times 60000
        // = 27000000.
        assertEquals(27000000L, AppPreferences.getLongWithDefault(activity, "PREF_NOTIFY_NIGHT_MODE_END", 0L));
        // The view shows the same time as zero-padded hours and minutes.
        assertEquals("07:30", ((TextView) activity.findViewById(R.id.tvNightModeEnd)).getText().toString());
    }
}
