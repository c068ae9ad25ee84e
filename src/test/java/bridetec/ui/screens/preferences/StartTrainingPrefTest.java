/*
 * Tapping the rest timer row, not the switch inside it, must flip both the stored preference and
 * the switch.
 */
package bridetec.ui.screens.preferences;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.bridetec.lite.R;

import app.common2.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class StartTrainingPrefTest {

    @Test
    public void tappingTheRestTimerRowSwitchesItAndSavesIt() {
        StartTrainingPref activity = Robolectric.buildActivity(StartTrainingPref.class).setup().get();
        // The test reads the starting value instead of assuming a default, so it holds whichever
        // default the preferences give.
        boolean before = AppPreferences.isUseRestTime(activity);

        activity.findViewById(R.id.preferences_activity_start_training_linearlayout_restTimer).performClick();

        assertEquals(!before, AppPreferences.isUseRestTime(activity));
        assertEquals(!before, ((SwitchCompat) activity.findViewById(R.id.preferences_activity_start_training_switch_restTimer)).isChecked());
    }
}
