/*
 * Opens the serving weight dialog, types 180, confirms, and checks both the stored preference and
 * the row's description text.
 */
package bridetec.ui.screens.preferences;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.bridetec.lite.R;

import app.common2.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class EatingPrefTest {

    @Test
    public void servingWeightEnteredInItsDialogIsSaved() {
        EatingPref activity = Robolectric.buildActivity(EatingPref.class).setup().get();

        activity.findViewById(R.id.llServingWeight).performClick();
        // The click shows the dialog through a pending fragment transaction, and committing it now
        // lets findFragmentByTag find it.
        activity.getSupportFragmentManager().executePendingTransactions();
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("GetNumberDialog").getView();
        ((EditText) dialog.findViewById(R.id.editText)).setText("180");
        dialog.findViewById(R.id.global_dialog_y_n_button_yes).performClick();

        // 250 is returned only when nothing is stored, so reading 180 proves the dialog saved the
        // value.
        assertEquals(180, AppPreferences.getIntWithDefault(activity, "PREF_USER_DEFAULT_SERVING_WEIGHT", 250));
        // The description is built from the same string resource, with the weight passed as the
        // text "180".
        assertEquals(activity.getString(R.string.preferences_activity_eating_servingWeight_description, "180"),
                ((TextView) activity.findViewById(R.id.tvServingWeightDesc)).getText().toString());
    }
}
