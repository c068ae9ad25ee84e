/*
 * Checks that adding a product on the meal details screen stores it alongside the meal's existing
 * foods. The test writes a one-product breakfast straight to the database and opens the details
 * screen with the same extras the day screen sends. It then taps the add button, answers the
 * product picker with a result, and reads the meal back from storage.
 */
package bridetec.ui.screens.food.mealDetails;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bridetec.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

import app.food.FoodEntry;
import bridetec.ui.Xbb;

@RunWith(RobolectricTestRunner.class)
public class FoodThreeTest {

    /**
     * Builds a diary entry with protein fixed at 10; callers vary only the name and weight.
     */
    private static FoodEntry product(String name, double grams) {
        FoodEntry entry = new FoodEntry();
        entry.productName = name;
        entry.productProtein = 10;
        entry.productWeightValue = grams;
        return entry;
    }

    @Test
    public void addsAProductToTheMeal() throws Exception {
        Calendar day = Calendar.getInstance();
        int y = day.get(Calendar.YEAR), m = day.get(Calendar.MONTH), d = day.get(Calendar.DAY_OF_MONTH);
        ArrayList<FoodEntry> products = new ArrayList<>();
        products.add(product("Bread", 50));
        // The returned id goes into the intent as the eating id, so the screen edits this stored
        // meal.
        int eatingId = Xbb.getInstance().getDataComponent().insertFood(y, m, d, 0, 8, 0, -1, "Breakfast", products, "");

        // The extras the meals day screen passes when a meal row is tapped.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodThree.class)
                .putExtra("year", y).putExtra("mont", m).putExtra("monthDay", d).putExtra("weekDay", 0)
                .putExtra("mesureId", -1).putExtra("editEating", true).putExtra("eatingGlobalId", eatingId)
                .putExtra("editEatingNum", 1).putExtra("editEatingName", "Breakfast")
                .putExtra("eatingTimeHour", 8).putExtra("eatingTimeMin", 0);
        FoodThree details = Robolectric.buildActivity(FoodThree.class, intent).setup().get();
        // Forty rounds of a real 25 ms sleep plus 50 ms of looper time give the screen's loading
        // work about one second of wall time and two seconds of simulated time before the button
        // is tapped.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        details.findViewById(R.id.fabAddProduct).performClick();
        ShadowActivity.IntentForResult finder = shadowOf(details).getNextStartedActivityForResult();
        // The picker screen is never built; the result goes straight to the request that the add
        // button started.
        shadowOf(details).receiveResult(finder.intent, Activity.RESULT_OK, new Intent().putExtra("product", product("Butter", 10)));

        ArrayList<FoodThreeAdapterData> saved = Xbb.getInstance().getDataComponent().getMealFoods(y, m, d, 1);
        // The meal holds Bread from the setup and Butter from the picker, in that order.
        assertEquals(2, saved.size());
        assertEquals("Butter", saved.get(1).productName);
    }
}
