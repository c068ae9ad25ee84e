/*
 * Fills weight 81.5 and waist 90 on the screen for a new anthropometric entry. It checks that the
 * waist info button starts DialogInformation, then saves. The save must finish the screen, store a
 * record carrying both values, and set the current-weight preference to 81.5.
 */
package bridetec.ui.screens.cydebex.createNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.bridetec.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.common2.AppPreferences;
import app.database2.MainDataBaseHelper;
import bridetec.ui.Xbb;
import bridetec.ui.screens.dialogs.DialogInformation;
import cydebex.AnthropometricData;

@RunWith(RobolectricTestRunner.class)
public class CreateNewTest {

    @Test
    public void newEntryIsSavedWithItsWeight() {
        // Runs AsyncTasks inline on the calling thread so the save has written the record and
        // preference before the checks read them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        CreateNew screen = Robolectric.buildActivity(CreateNew.class).setup().get();
        ((EditText) screen.findViewById(R.id.antopometrics_create_new_activity_edittext_ves)).setText("81.5");
        ((EditText) screen.findViewById(R.id.antopometrics_create_new_activity_edittext_taliya)).setText("90");

        screen.findViewById(R.id.antopometrics_create_new_activity_imagebutton_taliya).performClick();
        // The info button only opens the explanation screen; the typed values stay in place for
        // the save below.
        assertEquals(DialogInformation.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.findViewById(R.id.antopometrics_create_new_activity_button_yes).performClick();
        assertTrue(screen.isFinishing());
        MainDataBaseHelper db = Xbb.getInstance().getDataComponent();
        // The record ID comes from the first row of the record list, the only record this test
        // adds.
        AnthropometricData saved = db.getAnthropometrics(db.getAnthropometricsWithPhotoCounts().get(0).antropometricId);
        assertEquals(81.5, saved.weight, 0.01);
        assertEquals(90, saved.waist, 0.01);
        assertEquals(81.5f, AppPreferences.getFloatWithDefault(screen, "PREF_USER_CURRENT_WEIGHT", 0f), 0.01f);
    }
}
