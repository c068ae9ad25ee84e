package app.sync;

import java.util.ArrayList;

import app.core.HolderSource;
import app.core.MealsManager;
import app.database2.MainDataBaseHelper;
import io.reactivex.Single;

import bridetec.ui.Xbb;
import bridetec.ui.homeScreenWidget.WaterAndKalWidget;
import bridetec.ui.screens.food.mealDetails.FoodThreeAdapterData;

/**
 * Serves the meal details screen: it loads a meal's products and reports changes to them.
 */
public class SyncHelper {

    private final HolderSource holderSource;
    private final MainDataBaseHelper database;
    private final MealsManager mealsManager;

    public SyncHelper(HolderSource holderSource, MainDataBaseHelper database, MealsManager mealsManager) {
        this.holderSource = holderSource;
        this.database = database;
        this.mealsManager = mealsManager;
    }

    /**
     * The products of one meal of one day. The month is zero-based. Nothing is read until the
     * Single is subscribed, and the caller picks the threads.
     */
    public Single<ArrayList<FoodThreeAdapterData>> load(int year, int month, int day, int eatingNum) {
        return Single.fromCallable(() -> database.getMealFoods(year, month, day, eatingNum));
    }

    /**
     * Called after a product of the meal was added, removed or reweighed. The day's totals shown
     * by the home-screen widget are redrawn, as after any other meal change.
     */
    public void update(int eatingGlobalId, int eatingNum, int year, int month, int day, int hour, int minute, boolean callSync) {
        WaterAndKalWidget.updateWidgetManually(Xbb.getInstance());
    }
}
