/*
 * Declares Dagger's entry points into the object graph. The inject methods fill the injectable
 * members of objects the app has already constructed. The getter methods return objects built by
 * the graph. Nothing can be injected or fetched until Factory.create has produced a component.
 */
package app.di;

import android.content.Context;

import com.google.gson.Gson;

import app.core.AlarmScheduler;
import app.core.AnalyticsTracker;
import app.core.BillingManager;
import app.core.DataInitializer;
import app.core.DeviceManager;
import app.core.DishBackIdStore;
import app.core.FileCopier;
import app.core.MainDbRepository;
import app.core.MealsManager;
import app.core.NotificationPermissionChecker;
import app.core.PfcRepository;
import app.core.PreferencesHelper;
import app.core.ProductRepository;
import app.core.ReminderNotifier;
import app.core.StartupManager;
import app.core.ValueMatcher;
import app.core.WorkTimeManager;
import app.database2.MainDataBaseHelper;
import app.database2.ProductDatabaseHelper;
import app.repository.UserRepository;
import app.sync.SyncHelper;
import app.ui.ads.AdBannerController;
import app.ui.ads.AdManager;
import io.realm.Realm;
import polling.PollScheduler;
import sync.DishSyncManager;

import bridetec.ui.HomeActivity;
import bridetec.ui.Xbb;
import bridetec.ui.navigationDrawer.NavigationFragment;
import bridetec.ui.screens.alarms.AlarmsActivity;
import bridetec.ui.screens.auth.AuthActivity;
import bridetec.ui.screens.chart.NewChartFragment;
import bridetec.ui.screens.evdaFen.CardioExerciseActivity;
import bridetec.ui.screens.evdaFenHistoryViewer.EvdaFenHistoryActivity;
import bridetec.ui.screens.food.addWater.AddWaterActivity;
import bridetec.ui.screens.food.addWater.waterEditor.WaterEditorActivity;
import bridetec.ui.screens.food.create.product.ProductEditorActivity;
import bridetec.ui.screens.food.create.product.selectServing.SelectServingDialog;
import bridetec.ui.screens.food.findProduct.FindProductActivity;
import bridetec.ui.screens.food.findProduct.FindProductPresenter;
import bridetec.ui.screens.food.findProduct.matchBarCodeToTheProduct.MatchBarCodeToTheProductActivity;
import bridetec.ui.screens.food.meal.MealsFragment;
import bridetec.ui.screens.food.meal.mealDay.MainFoodItemFragment;
import bridetec.ui.screens.inAppPurchases.SubscriptionsActivity;
import bridetec.ui.screens.preferences.EatingPref;
import bridetec.ui.screens.preferences.notifications.NotificationsActivity;
import bridetec.ui.screens.profile.ProfileActivity;
import bridetec.ui.screens.shop.BuyCoinsActivity;
import bridetec.ui.screens.trainer.TrainerFragment;

/**
 * The application's DI component. ComponentFactory builds the only implementation; Xbb keeps it
 * and hands it out through getAppComponent().
 */
public interface AppComponent {

    /**
     * Builds a component around the application context.
     */
    interface Factory {
        /**
         * The context is the only value supplied from outside the graph. Every binding that needs
         * a Context, such as ProductDatabaseHelper, gets it from here.
         */
        AppComponent create(Context context);
    }

    /**
     * Each inject method fills the members of the instance passed in but does not create that
     * instance. Those members stay unset until the call returns, so the caller must inject before
     * reading them.
     */
    void inject(Xbb xbb);

    void inject(HomeActivity activity);

    void inject(NavigationFragment navigationFragment);

    void inject(AlarmsActivity activity);

    void inject(AuthActivity activity);

    void inject(AddWaterActivity activity);

    void inject(WaterEditorActivity activity);

    void inject(CardioExerciseActivity activity);

    void inject(EvdaFenHistoryActivity activity);

    void inject(FindProductActivity activity);

    /**
     * The presenter is constructed elsewhere and only filled here, like the activities and
     * fragments.
     */
    void inject(FindProductPresenter findProductPresenter);

    void inject(MatchBarCodeToTheProductActivity activity);

    void inject(ProductEditorActivity activity);

    void inject(SelectServingDialog selectServingDialog);

    void inject(MealsFragment mealsFragment);

    void inject(MainFoodItemFragment fragment);

    void inject(NewChartFragment fragment);

    void inject(TrainerFragment trainerFragment);

    void inject(NotificationsActivity notificationsActivity);

    void inject(ProfileActivity profileActivity);

    /**
     * Receives its dependencies by member injection, so it is constructed outside the graph.
     */
    void inject(AdBannerController presenter);

    void inject(SubscriptionsActivity subscriptionsActivity);

    void inject(BuyCoinsActivity activity);

    void inject(EatingPref eatingPref);

    /**
     * Starts the background sync poll.
     */
    void startServices();

    /**
     * Arms the reminder alarms.
     */
    void scheduleWork();

    MainDataBaseHelper getMainDatabase();

    /**
     * The graph builds this through the ProductDatabaseHelperFactory binding, from the Context
     * given to create and a ValueMatcher.
     */
    ProductDatabaseHelper getProductDatabaseHelper();

    /**
     * A Realm over the user configuration. The caller closes it.
     */
    Realm getUserRealm();

    UserRepository getUserRepository();

    PreferencesHelper getPreferences();

    DeviceManager getActivityConfigurator();

    WorkTimeManager getWorkTimeManager();

    DataInitializer getDataInitializer();

    StartupManager getStartupManager();

    ProductRepository getProductRepository();

    /**
     * No qualifier appears on this method or on getProductRepository, so Dagger resolves both to
     * the same ProductRepository binding.
     */
    ProductRepository getCountCheck();

    MainDbRepository getMainDbRepository();

    /**
     * Has no qualifier, so it resolves to the same MainDbRepository binding as
     * getMainDbRepository.
     */
    MainDbRepository getErrorCountCheck();

    MealsManager getMealRepository();

    PfcRepository getPfcRepository();

    /**
     * Has no qualifier, so it returns the same PfcRepository binding as getPfcRepository, despite
     * the prefix in its name.
     */
    PfcRepository newPfcRepository();

    SyncHelper getEatingSummaryUpdater();

    /**
     * Has no qualifier, so it shares the SyncHelper binding with getEatingSummaryUpdater.
     */
    SyncHelper getMealProductsLoader();

    DishSyncManager getDishManager();

    DishBackIdStore dishBackIdStore();

    NotificationPermissionChecker getPermissionChecker();

    ReminderNotifier getReminderNotifier();

    AlarmScheduler getAlarmScheduler();

    PollScheduler getPollScheduler();

    FileCopier getStorageHelper();

    AnalyticsTracker getEventLogger();

    Gson getGson();

    BillingManager subscriptions();

    AdManager getAdManager();

    /**
     * Returns the ValueMatcher binding, which is also the second dependency
     * ProductDatabaseHelperFactory passes to ProductDatabaseHelper.
     */
    ValueMatcher newValueMatcher();
}
