/*
 * Stores one meal of two products through MainDataBaseHelper.insertFood for the current date, then
 * checks that the meal's food list has two entries and that the day's energy total adds up.
 */
package app.database2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;

import app.food.FoodEntry;
import bridetec.ui.Xbb;

@RunWith(RobolectricTestRunner.class)
public class MainDataBaseHelperTest {

    @Test
    public void aMealOfTwoProductsAddsUpToTheDaysEnergy() {
        ArrayList<FoodEntry> products = new ArrayList<>();
        products.add(food("Rice", 130, 150));
        products.add(food("Oats", 370, 80));
        Calendar today = Calendar.getInstance();
        MainDataBaseHelper db = Xbb.getInstance().getDataComponent();
        // Calendar.MONTH is zero-based; the lookup below passes the same field, so both calls
        // address the same day.
        db.insertFood(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 0,
                8, 0, -1, "Breakfast", products, "");

        assertEquals(2, db.getMealFoods(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH), 1).size());
        // Rice gives 130 × 150 / 100 = 195 and oats give 370 × 80 / 100 = 296, so the total
        // checked is 491.
        assertEquals(195 + 296, db.getDayFoodTotals().getFourth()); // kcal per 100 g times grams
    }

    private static FoodEntry food(String name, double kcal, double grams) {
        FoodEntry entry = new FoodEntry();
        entry.productName = name;
        entry.productKCal = kcal;
        entry.productWeightValue = grams;
        return entry;
    }
}
