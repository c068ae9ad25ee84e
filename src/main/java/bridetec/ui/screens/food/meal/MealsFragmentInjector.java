/*
 * Writes each of MealsFragment's dependencies straight into its package-visible field by plain
 * assignment, with one static method per field.
 */
package bridetec.ui.screens.food.meal;

import app.ui.ads.AdManager;

import app.core.DisplayPreferences;
import app.core.MealSyncCoordinator;
import app.core.MealsManager;
import app.core.PreferencesHelper;

public abstract class MealsFragmentInjector {
    public static void injectSyncManager(MealsFragment mealsFragment, MealSyncCoordinator mealSyncCoordinator){
        mealsFragment.syncManager = mealSyncCoordinator;
    }

    public static void injectAdManager(MealsFragment mealsFragment, AdManager adManager){
        mealsFragment.adManager = adManager;
    }

    /**
     * The field name carries the role: a DisplayPreferences instance is stored as
     * subscriptionStatus, and below a MealsManager is stored as dailySummaryLoader.
     */
    public static void injectSubscriptionStatus(MealsFragment mealsFragment, DisplayPreferences subscriptionStatus){
        mealsFragment.subscriptionStatus = subscriptionStatus;
    }

    public static void injectDailySummaryLoader(MealsFragment mealsFragment, MealsManager dailySummaryLoader){
        mealsFragment.dailySummaryLoader = dailySummaryLoader;
    }

    public static void injectSettingsStore(MealsFragment mealsFragment, PreferencesHelper settingsStore){
        mealsFragment.settingsStore = settingsStore;
    }
}
