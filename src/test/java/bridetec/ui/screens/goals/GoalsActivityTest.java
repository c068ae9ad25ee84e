/*
 * Walks the goals wizard step by step with taps and typed answers. The field goals holds the
 * screen the helpers act on, so each test sets it before calling them. tap presses a view and then
 * next, type fills a field and then taps next, and answerUpToCurrentWeight answers goal, sex, age,
 * height and weight in that order. One test runs the hold-weight path with no network and checks
 * the saved target and body values. The other leaves the screen while a request is pending and
 * checks that RxJava reported no error.
 */
package bridetec.ui.screens.goals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.bridetec.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.common2.AppPreferences;
import app.common2.NutritionPrefs;
import bridetec.ui.ServerTestKit;
import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
public class GoalsActivityTest {

    private GoalsActivity goals;

    @Test
    public void holdingWeightOfflineSavesTheComputedTarget() {
        Context context = RuntimeEnvironment.getApplication();
        // Setting no active network makes the device look offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        goals = Robolectric.buildActivity(GoalsActivity.class).setup().get();

        answerUpToCurrentWeight(R.id.llStayWeight);
        tap(R.id.llLow);
        // The shown protein is read before next, so the saved value can be compared with what the
        // screen displayed.
        String protein = ((TextView) goals.findViewById(R.id.tvMeasureProtValue)).getText().toString();
        tap(R.id.tvNext);

        assertTrue(goals.isFinishing());
        assertEquals(Float.parseFloat(protein), NutritionPrefs.loadPfc(context).getProtein(), 0f);
        assertEquals(180, AppPreferences.getIntWithDefault(context, "PREF_USER_HEIGHT", 0));
        assertEquals(80f, AppPreferences.getFloatWithDefault(context, "PREF_USER_CURRENT_WEIGHT", 0f), 0f);
    }

    @Test
    public void leavingBeforeTheServerPlanArrivesRaisesNoError() throws Exception {
        ActivityController<GoalsActivity> controller = Robolectric.buildActivity(GoalsActivity.class).setup();
        goals = controller.get();
        List<Throwable> errors = new ArrayList<>();
        // Every RxJava error that no subscriber handles lands in this list instead of being
        // thrown.
        RxJavaPlugins.setErrorHandler(errors::add);
        answerUpToCurrentWeight(R.id.llLoseFat);
        goals.findViewById(R.id.rbWeightKg).performClick();
        type(R.id.tietWantedWeight, "70");
        tap(R.id.llLow);
        // Clicked directly rather than through tap, so the looper is not idled and the server
        // request is still pending when the screen is destroyed.
        goals.findViewById(R.id.tvNext).performClick();
        controller.pause().stop().destroy();
        // Waits until an error arrives or waitFor stops polling; the test passes only if no error
        // came.
        ServerTestKit.waitFor(() -> !errors.isEmpty());

        assertEquals(new ArrayList<>(), errors);
    }

    /** Picks the goal, then a 30-year-old man of 180 cm and 80 kg. */
    private void answerUpToCurrentWeight(int goal) {
        tap(goal);
        tap(R.id.llMale);
        type(R.id.tietAge, "30");
        // Centimetres are selected before typing, so 180 is read as cm; kilograms are selected the
        // same way before the weight.
        goals.findViewById(R.id.rbHeightCm).performClick();
        type(R.id.tietHeightFirst, "180");
        goals.findViewById(R.id.rbWeightKg).performClick();
        type(R.id.tietCurrentWeight, "80");
    }

    private void type(int field, String text) {
        ((EditText) goals.findViewById(field)).setText(text);
        tap(R.id.tvNext);
    }

    /** Taps the view, then "next" unless the view was "next" itself. */
    private void tap(int view) {
        goals.findViewById(view).performClick();
        if (view != R.id.tvNext) {
            goals.findViewById(R.id.tvNext).performClick();
        }
        // Runs everything the clicks posted, so the views for the next step are in place.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
