/*
 * Drives the quick weight entry on the home screen. The champion cup opens a popup list, and its
 * first row opens an ImagedEditTextDialog. Confirming 78.5 there must update the current-weight
 * preference and add an anthropometric record with that weight. The 82 and 75 preferences give the
 * screen a current and a wanted weight before it is built.
 */
package bridetec.ui.navigationDrawer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bridetec.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common2.AppPreferences;
import app.database2.MainDataBaseHelper;
import bridetec.ui.HomeActivity;
import bridetec.ui.Xbb;

@RunWith(RobolectricTestRunner.class)
public class QuickWeightTest {

    @Test
    public void cupSavesTheCurrentWeight() {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences.setFloat(context, "PREF_USER_CURRENT_WEIGHT", 82f);
        AppPreferences.setFloat(context, "PREF_USER_WANTED_WEIGHT", 75f);
        // setup() runs the activity through create, start and resume, so the cup view exists and
        // is clickable.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        home.findViewById(R.id.llChampionCup).performClick();
        // The popup's first row is "current weight".
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        // Idling commits the dialog fragment's transaction; without it the lookup by tag returns
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = home.getSupportFragmentManager().findFragmentByTag("ImagedEditTextDialog").getView();
        ((EditText) dialog.findViewById(R.id.editText)).setText("78.5");
        dialog.findViewById(R.id.btnOk).performClick();

        assertEquals(78.5f, AppPreferences.getFloatWithDefault(context, "PREF_USER_CURRENT_WEIGHT", 0f), 0.01f);
        MainDataBaseHelper db = Xbb.getInstance().getDataComponent();
        // Takes the ID of the first row of the record list and reads that record back in full.
        // Only one record is added here.
        assertEquals(78.5, db.getAnthropometrics(db.getAnthropometricsWithPhotoCounts().get(0).antropometricId).weight, 0.01);
    }
}
