/*
 * Builds a dish "Porridge" in CreateDish and checks what is saved. A product comes back from the
 * finder as a "product" extra: 80 g of oats with 12 g protein and 370 kcal per 100 g. A "Bowl"
 * serving of 250 is added in CreateServingsActivity and its result is forwarded. The weight after
 * cooking is set to 400, and saving is checked through findDishes.
 */
package bridetec.ui.screens.food.create.dish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.bridetec.lite.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import app.food.FoodEntry;
import app.products.ProductItem;
import bridetec.ui.Xbb;
import bridetec.ui.screens.food.create.servingsList.CreateServingsActivity;

@RunWith(RobolectricTestRunner.class)
public class CreateDishTest {

    @Test
    public void savesADishWithItsProductAndServing() {
        // The finder's "create dish" row passes the searched name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateDish.class).putExtra("dishName", "Porridge");
        CreateDish dish = Robolectric.buildActivity(CreateDish.class, intent).setup().get();

        // The footer button launches the product finder for result. The test never builds the
        // finder and replies to its intent directly.
        dish.findViewById(R.id.global_header_footer_btn).performClick();
        ShadowActivity.IntentForResult finder = shadowOf(dish).getNextStartedActivityForResult();
        FoodEntry oats = new FoodEntry();
        oats.productName = "Oats";
        oats.productProtein = 12;
        oats.productKCal = 370;
        oats.setProductWeightValue(80);
        // The reply carries the FoodEntry in the "product" extra, as the finder's result would.
        shadowOf(dish).receiveResult(finder.intent, Activity.RESULT_OK, new Intent().putExtra("product", oats));

        dish.findViewById(R.id.llServing).performClick();
        // Idling lets the serving click handler start the servings editor before the test reads
        // the started intent.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult editor = shadowOf(dish).getNextStartedActivityForResult();
        CreateServingsActivity servings = Robolectric.buildActivity(CreateServingsActivity.class, editor.intent).setup().get();
        servings.findViewById(R.id.fabAdd).performClick();
        ((EditText) servings.findViewById(R.id.tietName)).setText("Bowl");
        ((EditText) servings.findViewById(R.id.tietWeight)).setText("250");
        // Save is triggered by calling onOptionsItemSelected with a RoboMenuItem, so no toolbar
        // menu needs to be inflated.
        servings.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        // Forwards the servings screen's own result code and intent, so CreateDish receives
        // whatever it set on save.
        shadowOf(dish).receiveResult(editor.intent, shadowOf(servings).getResultCode(), shadowOf(servings).getResultIntent());

        ((EditText) dish.findViewById(R.id.activity_createdish_edittext_dishWeightAfterCoock)).setText("400");
        dish.findViewById(R.id.activity_createdish_button_save).performClick();

        ArrayList<ProductItem> dishes = Xbb.getInstance().getAppComponent().getProductDatabaseHelper().findDishes(new ArrayList<>(), false);
        // get(0) is the saved dish because it is the only dish stored in this test.
        assertEquals("Porridge", dishes.get(0).name);
        // 80 g of oats at 12 g protein per 100 g in a 400 g dish.
        assertEquals(2.4, dishes.get(0).protein, 0.01);
        // Servings are keyed by name, with the weight stored as an Integer.
        assertEquals(Integer.valueOf(250), dishes.get(0).getServingsMap().get("Bowl"));
    }
}
