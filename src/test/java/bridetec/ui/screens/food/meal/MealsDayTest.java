/*
 * Robolectric tests for the meals day on the home screen. openHomeWithLunch saves a "Lunch" meal
 * for today, marks the goals screen as already shown, opens Home, and polls until mealRow finds
 * the row on any page of the day pager. The tests check the statistics button, the day totals
 * after paging away and back, and each row-menu action: remove, copy to tomorrow through the date
 * picker, and rename through the meal editor. dialog searches nested fragment managers for the
 * date picker.
 */
package bridetec.ui.screens.food.meal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bridetec.lite.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

import app.common2.AppPreferences;
import app.database2.MainDataBaseHelper;
import app.food.FoodEntry;
import app.model.food.FoodItemData;
import bridetec.ui.HomeActivity;
import bridetec.ui.Xbb;
import bridetec.ui.myViews.LineFoodBar;
import bridetec.ui.screens.food.DiaryTestKit;
import bridetec.ui.screens.food.create.meal.MealEditor;
import bridetec.ui.screens.food.dailyStatistic.DailyStatisticActivity;

@RunWith(RobolectricTestRunner.class)
public class MealsDayTest {
    /**
     * One Calendar for each test, so the inserted meal, the reads and the copy target all count
     * from the same day.
     */
    private final Calendar today = Calendar.getInstance();

    /** Today's meal "Lunch" (rice, 150 g), then Home, whose default screen is the meals day. */
    private HomeActivity openHomeWithLunch() throws Exception {
        FoodEntry rice = new FoodEntry();
        rice.productName = "Rice";
        rice.productCarbs = 28;
        rice.productKCal = 130;
        rice.productWeightValue = 150;
        ArrayList<FoodEntry> products = new ArrayList<>();
        products.add(rice);
        // Saves the meal straight through the data component, so Home only has to read it.
        Xbb.getInstance().getDataComponent().insertFood(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH), 0, 12, 30, -1, "Lunch", products, "");
        // Not the first start: that one opens the goals screen once its background check ends.
        AppPreferences.setBoolean(RuntimeEnvironment.getApplication(), "PREF_PFC_MEASURE_CALCULATE_ACTIVITY_SHOWED", true);
        // Home starts after the preference is set, so it sees the goals screen as already shown.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Polls in 50 ms steps, at most 100 times, until the row has been bound.
        for (int i = 0; i < 100 && mealRow(home) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return home;
    }

    /** The "Lunch" row on any page of the day pager, or null. */
    private static View mealRow(HomeActivity home) {
        ViewGroup pager = home.findViewById(R.id.viewpager);
        // Every child page of the pager is searched, because the index of today's page among the
        // children is not known.
        for (int p = 0; pager != null && p < pager.getChildCount(); p++) {
            RecyclerView list = pager.getChildAt(p).findViewById(R.id.recyclerView);
            // Only rows the list has already laid out are children, so rows that were never bound
            // are not found.
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.tvName);
                if (name != null && name.getText().toString().equals("Lunch")) return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void showsTheDaysMealsAndOpensTheStatistics() throws Exception {
        HomeActivity home = openHomeWithLunch();
        assertTrue(mealRow(home) != null);

        home.findViewById(R.id.ibStatistic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DailyStatisticActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsTheSameDayTotalsWhenTheDayIsSelectedAgain() throws Exception {
        HomeActivity home = openHomeWithLunch();
        LineFoodBar carbs = home.findViewById(R.id.lfbCarbs);
        LineFoodBar energy = home.findViewById(R.id.lfbCal);
        // 130 kcal per 100 g over 150 g is 195, so the day is known to be loaded before the paging
        // starts.
        DiaryTestKit.waitFor(() -> energy.getFrom() == 195);
        ViewPager pager = home.findViewById(R.id.viewpager);
        // Moves to the previous day and then back, which selects the same day again.
        pager.setCurrentItem(pager.getCurrentItem() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        shadowOf(Looper.getMainLooper()).idle();

        // 28 g of carbs per 100 g over 150 g is 42.
        assertEquals(42.0, carbs.getFrom(), 0.01);
        assertEquals(195.0, energy.getFrom(), 0.01);
    }

    @Test
    public void removesAMealFromItsRowMenu() throws Exception {
        HomeActivity home = openHomeWithLunch();
        mealRow(home).findViewById(R.id.ivOverFlow).performClick();
        DiaryTestKit.pickPopupItem(R.id.remove);

        // No foods remain for today once the meal has been removed.
        assertTrue(Xbb.getInstance().getDataComponent().getMealFoods(today.get(Calendar.YEAR),
                today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 1).isEmpty());
    }

    @Test
    public void copiesAMealToAnotherDayFromItsRowMenu() throws Exception {
        HomeActivity home = openHomeWithLunch();
        mealRow(home).findViewById(R.id.ivOverFlow).performClick();
        DiaryTestKit.pickPopupItem(R.id.copyForDay);
        // The clone leaves today unchanged, and add rolls over into the next month or year when
        // needed.
        Calendar next = (Calendar) today.clone();
        next.add(Calendar.DAY_OF_MONTH, 1);
        // The picker may sit in a child fragment manager, which is why dialog searches
        // recursively.
        DatePickerDialog picker = (DatePickerDialog) dialog(home.getSupportFragmentManager());
        // Sets the day on the picker directly, then confirms it with OK.
        picker.onDayOfMonthSelected(next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH));
        picker.getDialog().findViewById(R.id.mdtp_ok).performClick();

        // The copy is written asynchronously, so the test polls until the next day has foods.
        DiaryTestKit.waitFor(() -> !Xbb.getInstance().getDataComponent().getMealFoods(next.get(Calendar.YEAR),
                next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH), 1).isEmpty());
        assertEquals("Rice", Xbb.getInstance().getDataComponent().getMealFoods(next.get(Calendar.YEAR),
                next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH), 1).get(0).productName);
    }

    @Test
    public void renamesAMealFromItsRowMenu() throws Exception {
        HomeActivity home = openHomeWithLunch();
        mealRow(home).findViewById(R.id.ivOverFlow).performClick();
        DiaryTestKit.pickPopupItem(R.id.edit);
        // The edit action starts the meal editor, which is built here from that intent.
        MealEditor editor = Robolectric.buildActivity(MealEditor.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TextView weight = editor.findViewById(R.id.tvWeightValue);
        // A weight starting with "150" shows the editor has loaded the existing meal before the
        // name is changed.
        DiaryTestKit.waitFor(() -> weight.getText().toString().startsWith("150"));
        ((EditText) editor.findViewById(R.id.etMealName)).setText("Dinner");
        editor.findViewById(R.id.activity_foodtwoactivity_addeatingactivity_button_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        MainDataBaseHelper db = Xbb.getInstance().getDataComponent();
        // The database is opened around the read and closed after it.
        db.openDatabase();
        ArrayList<?> meals = db.getFoodEntries(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        db.close();
        assertEquals("Dinner", ((FoodItemData) meals.get(0)).name);
        // A count of 1 shows the rename kept the rice in the meal.
        assertEquals(1, ((FoodItemData) meals.get(0)).productCount);
    }

    /** The date picker the row menu opened, in whichever fragment manager holds it. */
    private static Fragment dialog(FragmentManager fm) {
        // Each fragment's child manager is searched in turn, and once the picker is found no
        // further recursion starts.
        Fragment found = fm.findFragmentByTag("GetDate");
        for (Fragment f : fm.getFragments()) if (found == null) found = dialog(f.getChildFragmentManager());
        return found;
    }
}
