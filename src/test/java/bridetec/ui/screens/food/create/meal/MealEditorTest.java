/*
 * Robolectric tests for the meal editor, all built on one helper that opens a new meal for today,
 * taps the add-product button and hands back a weighed oats entry as the finder's result. The
 * tests then check the protein shown, that the picked product survives a recreation of the screen,
 * and that saving writes the meal and reports success. The helper stores the controller in a
 * field, and the recreation test reads that field, so the helper must run before it.
 */
package bridetec.ui.screens.food.create.meal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Calendar;

import app.food.FoodEntry;
import bridetec.ui.Xbb;
import bridetec.ui.screens.food.mealDetails.FoodThreeAdapterData;

@RunWith(RobolectricTestRunner.class)
public class MealEditorTest {

    /**
     * Read once per test instance, so the date in the intent and the date queried after saving are
     * the same day.
     */
    private final Calendar day = Calendar.getInstance();
    private ActivityController<MealEditor> controller;

    /** A new meal's editor, as MealsFragment opens it, given oats (12 g protein per 100 g) weighed at 80 g. */
    private MealEditor openEditorWithOats() {
        // The extras MealsFragment passes when its "add meal" button is tapped.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MealEditor.class)
                .putExtra("year", day.get(Calendar.YEAR)).putExtra("mont", day.get(Calendar.MONTH))
                .putExtra("monthDay", day.get(Calendar.DAY_OF_MONTH)).putExtra("weekDay", 0)
                .putExtra("mesureId", -1).putExtra("editEating", false).putExtra("eatingCount", 0);
        // setup() takes the activity through create, start and resume, so its views exist before
        // the click below.
        controller = Robolectric.buildActivity(MealEditor.class, intent).setup();
        MealEditor editor = controller.get();
        editor.findViewById(R.id.fabAddProduct).performClick();
        // The add-product click starts the finder for a result, and the captured intent is what
        // lets receiveResult answer that same request.
        ShadowActivity.IntentForResult finder = shadowOf(editor).getNextStartedActivityForResult();
        FoodEntry oats = new FoodEntry();
        oats.productName = "Oats";
        oats.productProtein = 12;
        oats.productKCal = 370;
        oats.productWeightValue = 80;
        shadowOf(editor).receiveResult(finder.intent, Activity.RESULT_OK, new Intent().putExtra("product", oats));
        return editor;
    }

    @Test
    public void showsTheProteinOfTheWeighedProduct() {
        // 12 g of protein per 100 g at 80 g gives 12 × 80 / 100 = 9.6.
        assertEquals("9.6", ((TextView) openEditorWithOats().findViewById(R.id.tvProtValue)).getText().toString());
    }

    @Test
    public void keepsThePickedProductWhenTheScreenIsRecreated() {
        openEditorWithOats();
        // recreate() destroys the activity and builds a new one from its saved state, so 9.6 only
        // appears again if the picked product is restored from that state.
        MealEditor recreated = controller.recreate().get();
        assertEquals("9.6", ((TextView) recreated.findViewById(R.id.tvProtValue)).getText().toString());
    }

    @Test
    public void savesANamedMealWithThePickedProduct() {
        MealEditor editor = openEditorWithOats();
        ((EditText) editor.findViewById(R.id.etMealName)).setText("Breakfast");
        editor.findViewById(R.id.activity_foodtwoactivity_addeatingactivity_button_save).performClick();
        // Runs the main-thread work queued by the save click before the database is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Reads back the foods saved for the same day that the editor was opened for.
        ArrayList<FoodThreeAdapterData> saved = Xbb.getInstance().getDataComponent().getMealFoods(
                day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 1);
        assertEquals("Oats", saved.get(0).productName);
        assertEquals(80.0, saved.get(0).weight, 0.01);
        // The editor has to hand RESULT_OK back to whatever opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }
}
