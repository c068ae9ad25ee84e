package bridetec.ui.screens.food;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.view.MenuItem;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import app.cardio.CardioExercise;
import app.common2.AppPreferences;
import app.food.FoodEntry;
import app.items.ActivityItem;
import bridetec.ui.Xbb;

/** Shared steps of the food diary tests: data made for them, waiting for loads, popup menus. */
public class DiaryTestKit {

    /** Runs the main looper until the condition holds (background loads post their results). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        shadowOf(getMainLooper()).idle();
    }

    /** A product eaten today in meal 1: name, grams, and protein/fat/carbs/kcal per 100 g. */
    public static void eatToday(String name, double grams, double p, double f, double c, double kcal) {
        Calendar t = Calendar.getInstance();
        FoodEntry food = new FoodEntry();
        food.productName = name;
        food.productWeightValue = grams;
        food.productProtein = p;
        food.productFat = f;
        food.productCarbs = c;
        food.productKCal = kcal;
        Xbb.getInstance().getDataComponent().insertFoodEntry(t.get(Calendar.YEAR), t.get(Calendar.MONTH),
                t.get(Calendar.DAY_OF_MONTH), t.get(Calendar.DAY_OF_WEEK) - 1, 12, 0, -1, 1, "Lunch", food, 1);
    }

    /** A profile (so the energy card shows a BMR) and 40 minutes of cycling today. */
    public static void cycleToday() {
        Xbb app = Xbb.getInstance();
        AppPreferences.setInt(app, "PREF_USER_SEX", 1);
        AppPreferences.setInt(app, "PREF_USER_AGE", 30);
        AppPreferences.setInt(app, "PREF_USER_HEIGHT", 180);
        AppPreferences.setFloat(app, "PREF_USER_CURRENT_WEIGHT", 80F);
        ActivityItem cycling = new ActivityItem(new CardioExercise("cycling", "Cycling", 10, false));
        cycling.setMinute(40);
        ArrayList<ActivityItem> day = new ArrayList<>();
        day.add(cycling);
        app.getDataComponent().saveCardioHistory(day, Calendar.getInstance());
    }

    /** A stored nutrient target. */
    public static void addMeasure(int id, String name, double p, double f, double c) {
        ContentValues values = new ContentValues();
        values.put("measureID", id);
        values.put("name", name);
        values.put("protein", p);
        values.put("fat", f);
        values.put("carbs", c);
        values.put("kCall", p * 4 + f * 9 + c * 4);
        Xbb.getInstance().getDataComponent().insertValues("pfcMeasure", values);
    }

    /** Taps the item with this id in the popup menu shown last. */
    public static void pickPopupItem(int itemId) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        ListAdapter items = list.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (((MenuItem) items.getItem(i)).getItemId() == itemId) list.performItemClick(null, i, 0);
        }
        shadowOf(getMainLooper()).idle();
    }
}
