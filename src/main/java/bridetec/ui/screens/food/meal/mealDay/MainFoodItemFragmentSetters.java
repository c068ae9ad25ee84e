/*
 * Static helpers that inject the fragment's display preferences, food repository and day
 * repository by writing its fields directly; they do no checks, so a null argument is stored as
 * given.
 */
package bridetec.ui.screens.food.meal.mealDay;

import app.core.DisplayPreferences;
import app.core.MainDbRepository;
import app.core.MealsManager;

public abstract class MainFoodItemFragmentSetters {
    public static void setProfile(MainFoodItemFragment fragment, DisplayPreferences profile) {
        fragment.profile = profile;
    }
    public static void setFoodRepository(MainFoodItemFragment fragment, MainDbRepository foodRepository) {
        fragment.foodRepository = foodRepository;
    }
    public static void setDayRepository(MainFoodItemFragment fragment, MealsManager dayRepository) {
        fragment.dayRepository = dayRepository;
    }
}
