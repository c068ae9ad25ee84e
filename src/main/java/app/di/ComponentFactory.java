/*
 * Builds the application's object graph once per Context and hands objects out on request. The
 * factory pairs the Context with three fresh modules and passes them into one component, whose
 * constructor wires every provider in a fixed order so that each factory receives providers that
 * are already assigned. Most providers are wrapped in DoubleCheck, so each of those builds its
 * object on the first get() and returns that same instance afterwards; a few are left unwrapped,
 * and several getters build new objects on every call. Screens and fragments call the matching
 * inject method, which sets their dependencies through static injector helpers, while other code
 * pulls objects through the getters.
 */
package app.di;

import android.content.Context;

import app.core.ActivityPreferenceHelper;
import app.core.ContextBoundFactory;
import app.core.AlarmScheduler;
import app.core.AlarmSchedulerFactory;
import app.core.AnalyticsTracker;
import app.core.ContextFactory;
import app.core.BillingManager;
import app.core.BillingManagerFactory;
import app.core.ContextFactory2;
import app.core.ContextHelperFactory;
import app.core.ContextProviderFactory;
import app.core.DataInitializer;
import app.core.DependencyFactory;
import app.core.DeviceManager;
import app.core.DeviceManagerFactory;
import app.core.DishBackIdStore;
import app.core.FileCopier;
import app.core.DisplayPreferences;
import app.core.DisplayPreferencesFactory;
import app.core.HolderSource;
import app.core.MainDbRepository;
import app.core.MainDbRepositoryFactory;
import app.core.MealSyncCoordinator;
import app.core.MealsManager;
import app.core.MealsManagerFactory;
import app.core.NotificationPermissionChecker;
import app.core.PfcRepository;
import app.core.PreferencesHelper;
import app.core.PreferencesHelperFactory;
import app.core.ProductRepository;
import app.core.ProductQueryServiceFactory;
import app.core.ProductRepositoryProvider;
import app.core.ReminderNotifier;
import app.core.ReminderNotifierFactory;
import app.core.ResourceStrings;
import app.core.ResourceStringsFactory;
import app.core.SingletonFactory;
import app.core.StartupManager;
import app.core.ValueMatcher;
import app.core.ValueMatcherFactory;
import app.core.WorkTimeManager;
import app.core.WorkTimeManagerFactory;
import app.database2.DatabaseHelperFactory;
import app.database2.MainDataBaseHelper;
import app.database2.ProductDatabaseHelper;
import app.database2.ProductDatabaseHelperFactory;
import app.di.modules.AppModule;
import app.di.modules.AuthModule;
import app.di.modules.AuthModuleFactory;
import app.di.modules.NetworkModule;
import app.di.modules.NetworkModuleFactory;
import app.di.modules.RealmModule;
import app.factory.AdNetworkProvider;
import app.factory.PreferencesWrapperFactory;
import app.notifications.NotificationsPresenterFactory;
import app.repository.RealmDaoProvider;
import app.repository.UserRepository;
import app.repository.UserRepositoryProvider;
import app.subscriptions.SubscriptionsBinder;
import app.sync.DishSyncManagerFactory;
import app.sync.SyncHelper;
import app.ui.ads.AdBannerController;
import app.ui.ads.AdBannerInjector;
import app.ui.ads.AdManager;
import app.ui.ads.PresenterFactory;
import alarms.AlarmsActivityInjector;
import alarms.AlarmsPresenterFactory;
import com.google.gson.Gson;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import io.realm.Realm;
import polling.PollScheduler;
import polling.PollSchedulerProvider;
import sync.DishSyncManager;

import bridetec.ui.HomeActivity;
import bridetec.ui.HomeActivityInjector;
import bridetec.ui.Xbb;
import bridetec.ui.navigationDrawer.NavigationFragment;
import bridetec.ui.navigationDrawer.NavigationFragmentInjector;
import bridetec.ui.screens.alarms.AlarmsActivity;
import bridetec.ui.screens.auth.AuthActivity;
import bridetec.ui.screens.auth.AuthActivityPresenterBinder;
import bridetec.ui.screens.auth.AuthPresenter;
import bridetec.ui.screens.auth.AuthPresenterFactory;
import bridetec.ui.screens.evdaFen.CardioExerciseActivity;
import bridetec.ui.screens.evdaFen.CardioExerciseInjector;
import bridetec.ui.screens.evdaFen.CardioExercisePresenter;
import bridetec.ui.screens.evdaFen.CardioExercisePresenterFactory;
import bridetec.ui.screens.evdaFenHistoryViewer.EvdaFenHistoryActivity;
import bridetec.ui.screens.evdaFenHistoryViewer.EvdaFenHistoryPresenter;
import bridetec.ui.screens.evdaFenHistoryViewer.EvdaFenHistoryPresenterInjector;
import bridetec.ui.screens.evdaFenHistoryViewer.EvdaFenHistoryPresenter_Factory;
import bridetec.ui.screens.chart.ChartDataModule;
import bridetec.ui.screens.chart.ChartDataSource;
import bridetec.ui.screens.chart.ChartFragmentInjector;
import bridetec.ui.screens.chart.ChartPresenterModule;
import bridetec.ui.screens.chart.NewChartFragment;
import bridetec.ui.screens.chart.NewChartPresenter;
import bridetec.ui.screens.food.addWater.AddWaterActivity;
import bridetec.ui.screens.food.addWater.AddWaterActivityInjector;
import bridetec.ui.screens.food.addWater.AddWaterPresenter;
import bridetec.ui.screens.food.addWater.AddWaterPresenterFactory;
import bridetec.ui.screens.food.addWater.waterEditor.WaterEditorActivity;
import bridetec.ui.screens.food.addWater.waterEditor.WaterEditorInjector;
import bridetec.ui.screens.food.addWater.waterEditor.WaterEditorPresenter;
import bridetec.ui.screens.food.addWater.waterEditor.WaterEditorPresenterFactory;
import bridetec.ui.screens.food.create.product.CreateProductPresenter;
import bridetec.ui.screens.food.create.product.ProductEditorActivity;
import bridetec.ui.screens.food.create.product.ProductEditorInjector;
import bridetec.ui.screens.food.create.product.ProductPresenterFactory;
import bridetec.ui.screens.food.create.product.selectServing.SelectServingDialog;
import bridetec.ui.screens.food.create.product.selectServing.SelectServingInjector;
import bridetec.ui.screens.food.create.product.selectServing.SelectServingPresenter;
import bridetec.ui.screens.food.create.product.selectServing.SelectServingPresenterProvider;
import bridetec.ui.screens.food.findProduct.FindProductActivity;
import bridetec.ui.screens.food.findProduct.FindProductActivityMembersInjector;
import bridetec.ui.screens.food.findProduct.FindProductModule;
import bridetec.ui.screens.food.findProduct.FindProductPresenter;
import bridetec.ui.screens.food.findProduct.FindProductPresenterMembersInjector;
import bridetec.ui.screens.food.findProduct.matchBarCodeToTheProduct.MatchBarCodeToTheProductActivity;
import bridetec.ui.screens.food.findProduct.matchBarCodeToTheProduct.ActivityInjector;
import bridetec.ui.screens.food.meal.MealsFragment;
import bridetec.ui.screens.food.meal.MealsFragmentInjector;
import bridetec.ui.screens.food.meal.mealDay.MainFoodItemFragment;
import bridetec.ui.screens.food.meal.mealDay.MainFoodItemFragmentSetters;
import bridetec.ui.screens.inAppPurchases.SubscriptionsActivity;
import bridetec.ui.screens.preferences.EatingPref;
import bridetec.ui.screens.preferences.EatingPrefBinder;
import bridetec.ui.screens.preferences.notifications.NotificationsActivity;
import bridetec.ui.screens.preferences.notifications.NotificationsActivityInjector;
import bridetec.ui.screens.preferences.notifications.NotificationsPresenter;
import bridetec.ui.screens.profile.ProfileActivity;
import bridetec.ui.screens.profile.ProfilePresenter;
import bridetec.ui.screens.profile.ProfilePresenterBinder;
import bridetec.ui.screens.profile.ProfilePresenterFactory;
import bridetec.ui.screens.shop.BuyCoinsActivity;
import bridetec.ui.screens.shop.BuyCoinsActivityInjector;
import bridetec.ui.screens.trainer.TrainerFragment;
import bridetec.ui.screens.trainer.TrainerFragmentHelper;

/**
 * Реализация DI-компонента приложения (Dagger).
 */
public abstract class ComponentFactory {

    /**
     * Each call returns a new factory, and each create() on it yields a separate component with
     * its own cached instances, so two components never share singletons.
     */
    public static AppComponent.Factory factory() {
        return new FactoryImpl();
    }

    /**
     * Holds no state; all wiring happens in AppComponentImpl once create() passes it the modules
     * and the Context.
     */
    private static final class FactoryImpl implements AppComponent.Factory {

        @Override
        public AppComponent create(Context context) {
            // A null Context fails here with a NullPointerException, before any module or provider
            // exists, instead of later inside some factory.
            Preconditions.checkNotNull(context);
            // The three modules are created fresh for each component, so nothing a module holds is
            // shared between components.
            return new AppComponentImpl(
                    new NetworkModule(),
                    new AppModule(),
                    new AuthModule(),
                    context
            );
        }
    }

    /**
     * Owns every provider field; initialize() assigns each of them once and nothing reassigns them
     * later, so cached instances live as long as this component.
     */
    private static final class AppComponentImpl implements AppComponent {

        /**
         * Cached through DoubleCheck; HomeActivity, MealsFragment and the profile presenter all
         * receive the same coordinator from it.
         */
        private Provider mealSyncCoordinatorProvider;

        private Provider billingManagerProvider;

        /**
         * Cached; getStorageHelper() casts its value to FileCopier, and the profile presenter
         * factory receives this provider itself.
         */
        private Provider imageLoaderProvider;

        private Provider displayPreferencesProvider;

        private Provider activityPreferenceHelperProvider;

        private Provider resourceStringsProvider;

        /**
         * Cached, so every CardioExerciseActivity injected by this component gets the same
         * presenter and whatever state it keeps.
         */
        private Provider cardioExercisePresenterProvider;

        private Provider evdaFenHistoryPresenterProvider;

        private Provider addWaterPresenterProvider;

        private Provider createProductPresenterProvider;

        private Provider notificationsPresenterProvider;

        private Provider productQueryServiceProvider;

        private Provider profilePresenterProvider;

        private Provider notificationPermissionCheckerProvider;

        /**
         * Left unwrapped; AlarmsActivity receives it through DoubleCheck.lazy, so each activity
         * builds its presenter at most once, on first use.
         */
        private Provider alarmsPresenterProvider;

        private Provider selectServingPresenterProvider;

        private Provider holderSourceProvider;

        /**
         * Returns the Context given to create() on every get(); every context-dependent factory in
         * initialize() reads it through this provider.
         */
        private Provider contextProvider;

        private Provider mainDataBaseHelperProvider;

        private Provider preferencesProvider;

        private Provider mealsManagerProvider;

        /**
         * Kept as RealmModule returns it, with no DoubleCheck wrapper added here.
         */
        private Provider realmProvider;

        /**
         * Unwrapped; the alarm scheduler and alarms presenter factories both read their Realm data
         * through it.
         */
        private Provider realmDaoProvider;

        private Provider alarmManagerProvider;

        private Provider alarmSchedulerProvider;

        private Provider productDatabaseHelperProvider;

        private Provider pollSchedulerProvider;

        /**
         * Holds the same object as the adNetworkProviderFactory local in initialize();
         * createAdNetworkProvider() builds its objects without it.
         */
        private Provider adNetworkProviderProvider;

        private Provider adManagerProvider;

        private Provider productRepositoryProvider;

        private Provider reminderNotifierProvider;

        private Provider mainDbRepositoryProvider;

        private Provider workTimeManagerProvider;

        private Provider analyticsTrackerProvider;

        private Provider deviceManagerProvider;

        private Provider gsonProvider;

        private Provider pfcRepositoryProvider;

        private Provider userRepositoryProvider;

        private Provider dishSyncManagerProvider;

        private final AppComponentImpl self = this;

        /**
         * Also read directly by getPermissionChecker() and both PfcRepository getters, which
         * bypass contextProvider.
         */
        private final Context context;

        /**
         * Holds the AppModule under the name realmContext; Realm access outside the providers goes
         * through RealmModule.provideRealm with this module.
         */
        private final AppModule realmContext;

        /**
         * The context and the AppModule are kept in fields so that getUserRealm(), getUserRepository()
         * and the chart methods can use them after construction.
         */
        private AppComponentImpl(NetworkModule networkModule,
                                 AppModule appModule,
                                 AuthModule authModule,
                                 Context context) {
            this.context = context;
            this.realmContext = appModule;
            // Runs after both fields are set, and initialize() reads only its parameters, not
            // these fields, so either order of those steps would work.
            initialize(networkModule, appModule, authModule, context);
        }

        /**
         * Assigns providers strictly in dependency order: each factory call captures the current
         * value of the provider fields it receives, so moving a line above the assignment of a
         * field it reads would pass null into that factory. The raw Provider type is why unchecked
         * warnings are suppressed here and why every getter casts.
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        private void initialize(final NetworkModule networkModule,
                                final AppModule appModule,
                                final AuthModule authModule,
                                final Context context) {

            // Cached; the ad manager, billing manager, sync coordinator and every SyncHelper share
            // this one holder source.
            this.holderSourceProvider = DoubleCheck.provider(SingletonFactory.getInstance());

            // InstanceFactory hands back the given Context on each get(); there is nothing to
            // build, so no DoubleCheck is needed.
            this.contextProvider = InstanceFactory.create(context);

            // Depends only on contextProvider; the meals manager, reminder notifier, main
            // repository and sync coordinator below capture this provider.
            this.mainDataBaseHelperProvider = DoubleCheck.provider(DatabaseHelperFactory.create(contextProvider));

            this.preferencesProvider = DoubleCheck.provider(PreferencesHelperFactory.create(contextProvider));

            // Must follow both preferencesProvider and mainDataBaseHelperProvider, which it
            // captures.
            this.mealsManagerProvider = DoubleCheck.provider(MealsManagerFactory.create(preferencesProvider, mainDataBaseHelperProvider));

            // Must come before realmDaoProvider and userRepositoryProvider, which capture it.
            this.realmProvider = RealmModule.provideRealmProvider(appModule);

            this.realmDaoProvider = RealmDaoProvider.create(realmProvider);

            // The value stored in alarmManagerProvider comes from AuthModuleFactory with
            // authModule and the context, and it must precede alarmSchedulerProvider.
            this.alarmManagerProvider = DoubleCheck.provider(AuthModuleFactory.create(authModule, contextProvider));

            // Cached, so getAlarmScheduler(), the reminder notifier, both permission checkers and
            // the alarms presenter all work with one scheduler.
            this.alarmSchedulerProvider = DoubleCheck.provider(AlarmSchedulerFactory.create(realmDaoProvider, contextProvider, alarmManagerProvider));

            // ValueMatcherFactory.getInstance() is passed in directly rather than through a stored
            // field; newValueMatcher() builds its matchers outside this chain.
            this.productDatabaseHelperProvider = DoubleCheck.provider(ProductDatabaseHelperFactory.create(contextProvider, ValueMatcherFactory.getInstance()));

            // Cached; getPollScheduler(), startServices() and every DishSyncManager from this
            // component get this same scheduler.
            this.pollSchedulerProvider = DoubleCheck.provider(PollSchedulerProvider.getInstance());

            // The assignment expression stores the provider in its field and yields that same
            // object, which the cast turns into a typed local for the ad manager factory below.
            PreferencesWrapperFactory adNetworkProviderFactory =
                    (PreferencesWrapperFactory) (this.adNetworkProviderProvider = PreferencesWrapperFactory.create(preferencesProvider));

            // Cached; MealsFragment, AdBannerController and getAdManager() share one ad manager
            // built from the holder source and the unwrapped ad network provider.
            this.adManagerProvider = DoubleCheck.provider(PresenterFactory.create(holderSourceProvider, adNetworkProviderFactory));

            // Cached over the product database helper; the product editor, profile and
            // find-product presenters share it with both ProductRepository getters.
            this.productRepositoryProvider = DoubleCheck.provider(ProductRepositoryProvider.create(productDatabaseHelperProvider));

            // Needs the alarm scheduler and so must follow it; getReminderNotifier() returns this
            // cached instance.
            this.reminderNotifierProvider = DoubleCheck.provider(ReminderNotifierFactory.create(mainDataBaseHelperProvider, contextProvider, alarmSchedulerProvider));

            // Cached; getMainDbRepository(), getErrorCountCheck(), AuthPresenter and several
            // screen presenters all receive this one object.
            this.mainDbRepositoryProvider = DoubleCheck.provider(MainDbRepositoryFactory.create(contextProvider, mainDataBaseHelperProvider));

            // Takes no inputs, so its place in the order is not constrained.
            this.workTimeManagerProvider = DoubleCheck.provider(WorkTimeManagerFactory.instance());

            this.analyticsTrackerProvider = DoubleCheck.provider(ContextFactory.create(contextProvider));

            // Follows preferencesProvider, which it captures; the cardio presenter holds it and
            // getActivityConfigurator() returns it.
            this.deviceManagerProvider = DoubleCheck.provider(DeviceManagerFactory.create(contextProvider, preferencesProvider));

            // Built from the NetworkModule made in create() and cached, so getGson() returns one
            // instance for the life of the component.
            this.gsonProvider = DoubleCheck.provider(NetworkModuleFactory.create(networkModule));

            // This is not wrapped in DoubleCheck, so each get() returns whatever
            // ContextProviderFactory produces. The sync coordinator and the profile presenter
            // receive it through this provider.
            this.pfcRepositoryProvider = ContextProviderFactory.create(contextProvider);

            // This provider is also unwrapped and is the one handed to the dish sync and profile
            // factories. getUserRepository() builds its repositories separately.
            this.userRepositoryProvider = UserRepositoryProvider.create(realmProvider, preferencesProvider);

            // Same assign-and-cast pattern as the ad network provider: field and local hold one
            // unwrapped object, which must exist before the sync coordinator captures it.
            // getDishManager() builds its managers without it.
            DishSyncManagerFactory dishSyncManagerFactory =
                    (DishSyncManagerFactory) (this.dishSyncManagerProvider = DishSyncManagerFactory.create(
                            userRepositoryProvider, productDatabaseHelperProvider, pollSchedulerProvider));

            // All seven inputs are assigned above; the cached coordinator is later shared by
            // HomeActivity, MealsFragment and the profile presenter.
            this.mealSyncCoordinatorProvider = DoubleCheck.provider(DependencyFactory.create(
                    mealsManagerProvider,
                    mainDataBaseHelperProvider,
                    pfcRepositoryProvider,
                    contextProvider,
                    holderSourceProvider,
                    pollSchedulerProvider,
                    dishSyncManagerFactory));

            // Cached; subscriptions(), HomeActivity, BuyCoinsActivity and SubscriptionsActivity
            // all see one billing manager.
            this.billingManagerProvider = DoubleCheck.provider(BillingManagerFactory.create(contextProvider, holderSourceProvider));

            this.imageLoaderProvider = DoubleCheck.provider(ContextFactory2.create(contextProvider));

            this.displayPreferencesProvider = DoubleCheck.provider(DisplayPreferencesFactory.create(contextProvider));

            // Needs preferencesProvider and contextProvider; HomeActivity gets the cached instance
            // as its settings holder.
            this.activityPreferenceHelperProvider = DoubleCheck.provider(ContextBoundFactory.create(preferencesProvider, contextProvider));

            // Cached; the add-water presenter and every AuthPresenter built by
            // createAuthPresenter() share it.
            this.resourceStringsProvider = DoubleCheck.provider(ResourceStringsFactory.create(contextProvider));

            this.cardioExercisePresenterProvider = DoubleCheck.provider(CardioExercisePresenterFactory.create(mainDbRepositoryProvider, deviceManagerProvider, preferencesProvider));

            // Must follow displayPreferencesProvider; cached, so every history activity injected
            // here shares one presenter.
            this.evdaFenHistoryPresenterProvider = DoubleCheck.provider(EvdaFenHistoryPresenter_Factory.create(mainDbRepositoryProvider, preferencesProvider, displayPreferencesProvider));

            // Captures resourceStringsProvider and displayPreferencesProvider, so it must come
            // after both.
            this.addWaterPresenterProvider = DoubleCheck.provider(AddWaterPresenterFactory.create(mealsManagerProvider, preferencesProvider, displayPreferencesProvider, resourceStringsProvider));

            this.createProductPresenterProvider = DoubleCheck.provider(ProductPresenterFactory.create(productRepositoryProvider));

            // No inputs; cached, so every NotificationsActivity gets the same presenter.
            this.notificationsPresenterProvider = DoubleCheck.provider(NotificationsPresenterFactory.create());

            // Must precede profilePresenterProvider, which captures it.
            this.productQueryServiceProvider = DoubleCheck.provider(ProductQueryServiceFactory.instance());

            // This must come after mealSyncCoordinatorProvider and productQueryServiceProvider,
            // because both are captured here.
            this.profilePresenterProvider = DoubleCheck.provider(ProfilePresenterFactory.create(
                    mainDbRepositoryProvider,
                    preferencesProvider,
                    userRepositoryProvider,
                    imageLoaderProvider,
                    productQueryServiceProvider,
                    productRepositoryProvider,
                    pfcRepositoryProvider,
                    mealsManagerProvider,
                    mealSyncCoordinatorProvider));

            // Same assign-and-cast pattern: one unwrapped provider, typed for the alarms presenter
            // factory; getPermissionChecker() builds its own checker instead.
            ContextHelperFactory notificationPermissionCheckerFactory =
                    (ContextHelperFactory) (this.notificationPermissionCheckerProvider =
                            ContextHelperFactory.create(contextProvider, alarmSchedulerProvider));

            // Not cached here; the alarms screen wraps it in DoubleCheck.lazy at injection time.
            this.alarmsPresenterProvider = AlarmsPresenterFactory.create(realmDaoProvider, alarmSchedulerProvider, notificationPermissionCheckerFactory);

            // No inputs; cached, so every SelectServingDialog shares one presenter.
            this.selectServingPresenterProvider = DoubleCheck.provider(SelectServingPresenterProvider.getInstance());
        }

        /**
         * Builds a new AdNetworkProvider over the shared PreferencesHelper on each call; only
         * injectAdBannerController() uses it, so each banner controller gets its own.
         */
        private AdNetworkProvider createAdNetworkProvider() {
            return new AdNetworkProvider((PreferencesHelper) this.preferencesProvider.get());
        }

        /**
         * New presenter per call over the shared meals manager and display preferences, so each
         * WaterEditorActivity injection gets a distinct one.
         */
        private WaterEditorPresenter createWaterEditorPresenter() {
            return WaterEditorPresenterFactory.providePresenter((MealsManager) this.mealsManagerProvider.get(), (DisplayPreferences) this.displayPreferencesProvider.get());
        }

        /**
         * This creates a new presenter per call and obtains a new user repository through
         * getUserRepository(). Each AuthActivity injection therefore gets its own presenter and
         * repository, while ResourceStrings and MainDbRepository stay shared.
         */
        private AuthPresenter createAuthPresenter() {
            return AuthPresenterFactory.createPresenter((ResourceStrings) this.resourceStringsProvider.get(), getUserRepository(), (MainDbRepository) this.mainDbRepositoryProvider.get());
        }

        /**
         * Builds a chart data source from the stored context on each call;
         * createNewChartPresenter() pairs it with a new presenter.
         */
        private ChartDataSource createChartDataSource() {
            return ChartDataModule.provideChartDataSource(this.context);
        }

        /**
         * Gets a presenter from FindProductModule and fills its four dependencies before
         * returning, so the activity never receives a half-built presenter.
         */
        private FindProductPresenter createFindProductPresenter() {
            return injectFindProductPresenter(FindProductModule.providePresenter());
        }

        /**
         * Passes the cached presenter, so it is shared across activity instances; the same
         * instance is returned so callers can chain.
         */
        @SuppressWarnings("ConstantConditions")
        private AddWaterActivity injectAddWaterActivity(AddWaterActivity instance) {
            AddWaterActivityInjector.injectPresenter(instance, (AddWaterPresenter) this.addWaterPresenterProvider.get());
            return instance;
        }

        /**
         * DoubleCheck.lazy defers building to the activity's first get() and returns that
         * presenter on later calls of the same Lazy; a new Lazy per injection means a new
         * presenter per activity.
         */
        @SuppressWarnings("ConstantConditions")
        private AlarmsActivity injectAlarmsActivity(AlarmsActivity instance) {
            AlarmsActivityInjector.injectPresenter(instance, DoubleCheck.lazy(this.alarmsPresenterProvider));
            return instance;
        }

        /**
         * Each injection builds a fresh AuthPresenter, unlike most screens here, which get cached
         * presenters.
         */
        @SuppressWarnings("ConstantConditions")
        private AuthActivity injectAuthActivity(AuthActivity instance) {
            AuthActivityPresenterBinder.bindPresenter(instance, createAuthPresenter());
            return instance;
        }

        @SuppressWarnings("ConstantConditions")
        private EvdaFenHistoryActivity injectEvdaFenHistoryActivity(EvdaFenHistoryActivity instance) {
            EvdaFenHistoryPresenterInjector.inject(instance, (EvdaFenHistoryPresenter) this.evdaFenHistoryPresenterProvider.get());
            return instance;
        }

        @SuppressWarnings("ConstantConditions")
        private BuyCoinsActivity injectBuyCoinsActivity(BuyCoinsActivity instance) {
            BuyCoinsActivityInjector.setBilling(instance, (BillingManager) this.billingManagerProvider.get());
            return instance;
        }

        @SuppressWarnings("ConstantConditions")
        private CardioExerciseActivity injectCardioExerciseActivity(CardioExerciseActivity instance) {
            CardioExerciseInjector.injectPresenter(instance, (CardioExercisePresenter) this.cardioExercisePresenterProvider.get());
            return instance;
        }

        /**
         * EatingPref receives the shared PreferencesHelper through EatingPrefBinder.bindListener.
         */
        @SuppressWarnings("ConstantConditions")
        private EatingPref injectEatingPref(EatingPref instance) {
            EatingPrefBinder.bindListener(instance, (PreferencesHelper) this.preferencesProvider.get());
            return instance;
        }

        /**
         * Each activity gets a new FindProductPresenter that already carries its four
         * dependencies.
         */
        @SuppressWarnings("ConstantConditions")
        private FindProductActivity injectFindProductActivity(FindProductActivity instance) {
            FindProductActivityMembersInjector.injectPresenter(instance, createFindProductPresenter());
            return instance;
        }

        /**
         * Also reached through inject(FindProductPresenter), so a presenter created elsewhere gets
         * the same four cached objects as one built by createFindProductPresenter().
         */
        @SuppressWarnings("ConstantConditions")
        private FindProductPresenter injectFindProductPresenter(FindProductPresenter instance) {
            FindProductPresenterMembersInjector.injectFourthDependency(instance, (ProductDatabaseHelper) this.productDatabaseHelperProvider.get());
            FindProductPresenterMembersInjector.injectThirdDependency(instance, (ProductRepository) this.productRepositoryProvider.get());
            FindProductPresenterMembersInjector.injectSecondDependency(instance, (PreferencesHelper) this.preferencesProvider.get());
            FindProductPresenterMembersInjector.injectFirstDependency(instance, (DisplayPreferences) this.displayPreferencesProvider.get());
            return instance;
        }

        /**
         * All three are cached; the coordinator and billing manager set here are the same
         * instances MealsFragment and the purchase screens receive.
         */
        @SuppressWarnings("ConstantConditions")
        private HomeActivity injectHomeActivity(HomeActivity instance) {
            HomeActivityInjector.injectDataHolder(instance, (MealSyncCoordinator) this.mealSyncCoordinatorProvider.get());
            HomeActivityInjector.injectStateHolder(instance, (BillingManager) this.billingManagerProvider.get());
            HomeActivityInjector.injectSettingsHolder(instance, (ActivityPreferenceHelper) this.activityPreferenceHelperProvider.get());
            return instance;
        }

        /**
         * All three come from cached providers, so every MainFoodItemFragment shares them with the
         * rest of the component.
         */
        @SuppressWarnings("ConstantConditions")
        private MainFoodItemFragment injectMainFoodItemFragment(MainFoodItemFragment instance) {
            MainFoodItemFragmentSetters.setProfile(instance, (DisplayPreferences) this.displayPreferencesProvider.get());
            MainFoodItemFragmentSetters.setFoodRepository(instance, (MainDbRepository) this.mainDbRepositoryProvider.get());
            MainFoodItemFragmentSetters.setDayRepository(instance, (MealsManager) this.mealsManagerProvider.get());
            return instance;
        }

        /**
         * Uses the PresenterFactory of the matchBarCodeToTheProduct package, written out in full
         * because the imported PresenterFactory is the ads one; it takes nothing from this
         * component.
         */
        @SuppressWarnings("ConstantConditions")
        private MatchBarCodeToTheProductActivity injectMatchBarCodeActivity(MatchBarCodeToTheProductActivity instance) {
            ActivityInjector.injectPresenter(instance, bridetec.ui.screens.food.findProduct.matchBarCodeToTheProduct.PresenterFactory.createPresenter());
            return instance;
        }

        /**
         * Five cached dependencies; the ad manager and sync coordinator are the same objects
         * served by getAdManager() and given to HomeActivity.
         */
        @SuppressWarnings("ConstantConditions")
        private MealsFragment injectMealsFragment(MealsFragment instance) {
            MealsFragmentInjector.injectAdManager(instance, (AdManager) this.adManagerProvider.get());
            MealsFragmentInjector.injectSubscriptionStatus(instance, (DisplayPreferences) this.displayPreferencesProvider.get());
            MealsFragmentInjector.injectSettingsStore(instance, (PreferencesHelper) this.preferencesProvider.get());
            MealsFragmentInjector.injectDailySummaryLoader(instance, (MealsManager) this.mealsManagerProvider.get());
            MealsFragmentInjector.injectSyncManager(instance, (MealSyncCoordinator) this.mealSyncCoordinatorProvider.get());
            return instance;
        }

        @SuppressWarnings("ConstantConditions")
        private NavigationFragment injectNavigationFragment(NavigationFragment instance) {
            NavigationFragmentInjector.injectPreferences(instance, (PreferencesHelper) this.preferencesProvider.get());
            // Preferences is the shared instance, but the user repository is new for every
            // injection because getUserRepository() builds one on each call.
            NavigationFragmentInjector.injectUserRepository(instance, getUserRepository());
            return instance;
        }

        /**
         * Each fragment gets a new chart presenter with a new data source, both built from the
         * stored context.
         */
        @SuppressWarnings("ConstantConditions")
        private NewChartFragment injectNewChartFragment(NewChartFragment instance) {
            ChartFragmentInjector.injectPresenter(instance, createNewChartPresenter());
            return instance;
        }

        @SuppressWarnings("ConstantConditions")
        private NotificationsActivity injectNotificationsActivity(NotificationsActivity instance) {
            NotificationsActivityInjector.injectPresenter(instance, (NotificationsPresenter) this.notificationsPresenterProvider.get());
            return instance;
        }

        /**
         * Shared cached presenter built over the product repository.
         */
        @SuppressWarnings("ConstantConditions")
        private ProductEditorActivity injectProductEditorActivity(ProductEditorActivity instance) {
            ProductEditorInjector.injectPresenter(instance, (CreateProductPresenter) this.createProductPresenterProvider.get());
            return instance;
        }

        /**
         * Shared cached presenter, built once with its nine dependencies.
         */
        @SuppressWarnings("ConstantConditions")
        private ProfileActivity injectProfileActivity(ProfileActivity instance) {
            ProfilePresenterBinder.injectPresenter(instance, (ProfilePresenter) this.profilePresenterProvider.get());
            return instance;
        }

        /**
         * The ad manager is shared, while the ad network provider is new per controller through
         * createAdNetworkProvider().
         */
        @SuppressWarnings("ConstantConditions")
        private AdBannerController injectAdBannerController(AdBannerController instance) {
            AdBannerInjector.injectPresenter(instance, (AdManager) this.adManagerProvider.get());
            AdBannerInjector.injectAdProvider(instance, createAdNetworkProvider());
            return instance;
        }

        @SuppressWarnings("ConstantConditions")
        private SelectServingDialog injectSelectServingDialog(SelectServingDialog instance) {
            SelectServingInjector.injectPresenter(instance, (SelectServingPresenter) this.selectServingPresenterProvider.get());
            return instance;
        }

        /**
         * Both values come from cached providers, the same billing manager and display preferences
         * the other screens receive.
         */
        @SuppressWarnings("ConstantConditions")
        private SubscriptionsActivity injectSubscriptionsActivity(SubscriptionsActivity instance) {
            SubscriptionsBinder.setBillingStatus(instance, (BillingManager) this.billingManagerProvider.get());
            SubscriptionsBinder.setPurchaseHistory(instance, (DisplayPreferences) this.displayPreferencesProvider.get());
            return instance;
        }

        /**
         * Only the shared preferences helper is set on the fragment.
         */
        @SuppressWarnings("ConstantConditions")
        private TrainerFragment injectTrainerFragment(TrainerFragment instance) {
            TrainerFragmentHelper.setPrefs(instance, (PreferencesHelper) this.preferencesProvider.get());
            return instance;
        }

        @SuppressWarnings("ConstantConditions")
        private WaterEditorActivity injectWaterEditorActivity(WaterEditorActivity instance) {
            WaterEditorInjector.inject(instance, createWaterEditorPresenter());
            return instance;
        }

        /**
         * The context goes in both directly and through a new data source, so each chart presenter
         * owns its data source.
         */
        private NewChartPresenter createNewChartPresenter() {
            return ChartPresenterModule.providePresenter(this.context, createChartDataSource());
        }

        /**
         * Each public inject method delegates to its private counterpart, which sets the fields
         * and returns the instance; the return value is dropped here.
         */
        @Override
        public void inject(NotificationsActivity notificationsActivity) {
            injectNotificationsActivity(notificationsActivity);
        }

        @Override
        public void inject(FindProductPresenter findProductPresenter) {
            injectFindProductPresenter(findProductPresenter);
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public Realm getUserRealm() {
            // Asks RealmModule for a Realm on every call; nothing is cached here, so the result's
            // lifetime depends on RealmModule and the caller.
            return RealmModule.provideRealm(realmContext);
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public ReminderNotifier getReminderNotifier() {
            return (ReminderNotifier) this.reminderNotifierProvider.get();
        }

        @Override
        public NotificationPermissionChecker getPermissionChecker() {
            // New checker per call over the stored context and the shared alarm scheduler,
            // separate from notificationPermissionCheckerProvider.
            return new NotificationPermissionChecker(context, (AlarmScheduler) alarmSchedulerProvider.get());
        }

        @Override
        public BillingManager subscriptions() {
            // Same billing manager that is injected into HomeActivity and the purchase screens.
            return (BillingManager) billingManagerProvider.get();
        }

        @Override
        public WorkTimeManager getWorkTimeManager() {
            return (WorkTimeManager) workTimeManagerProvider.get();
        }

        @Override
        public void inject(ProductEditorActivity activity) {
            injectProductEditorActivity(activity);
        }

        @Override
        public void inject(AlarmsActivity activity) {
            injectAlarmsActivity(activity);
        }

        @Override
        public void inject(AdBannerController presenter) {
            injectAdBannerController(presenter);
        }

        @Override
        public void inject(NewChartFragment fragment) {
            injectNewChartFragment(fragment);
        }

        @Override
        public ValueMatcher newValueMatcher() {
            // New matcher per call, separate from the one handed to the product database helper
            // factory in initialize().
            return new ValueMatcher();
        }

        @Override
        public void inject(ProfileActivity profileActivity) {
            injectProfileActivity(profileActivity);
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public AnalyticsTracker getEventLogger() {
            // Returns the cached tracker built from the context in initialize().
            return (AnalyticsTracker) this.analyticsTrackerProvider.get();
        }

        @Override
        public void inject(MealsFragment mealsFragment) {
            injectMealsFragment(mealsFragment);
        }

        @Override
        public void inject(SelectServingDialog selectServingDialog) {
            injectSelectServingDialog(selectServingDialog);
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public AdManager getAdManager() {
            // Same ad manager that MealsFragment and AdBannerController receive.
            return (AdManager) adManagerProvider.get();
        }

        @Override
        public void inject(AddWaterActivity activity) {
            injectAddWaterActivity(activity);
        }

        @Override
        public void inject(SubscriptionsActivity subscriptionsActivity) {
            injectSubscriptionsActivity(subscriptionsActivity);
        }

        @Override
        public void inject(BuyCoinsActivity activity) {
            injectBuyCoinsActivity(activity);
        }

        @Override
        public void inject(AuthActivity activity) {
            injectAuthActivity(activity);
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public FileCopier getStorageHelper() {
            // The cast requires the object built by ContextFactory2 to be a FileCopier; otherwise
            // this throws ClassCastException.
            return (FileCopier) this.imageLoaderProvider.get();
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public DishSyncManager getDishManager() {
            // A new object is created per call with its own user repository from
            // getUserRepository(). The product database helper and the poll scheduler are the
            // shared instances.
            return new DishSyncManager(
                    getUserRepository(),
                    (ProductDatabaseHelper) productDatabaseHelperProvider.get(),
                    (PollScheduler) pollSchedulerProvider.get()
            );
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public PreferencesHelper getPreferences() {
            // Shared PreferencesHelper, the same one set on most screens and fragments.
            return (PreferencesHelper) this.preferencesProvider.get();
        }

        @Override
        public void inject(FindProductActivity activity) {
            injectFindProductActivity(activity);
        }

        @Override
        public void inject(TrainerFragment trainerFragment) {
            injectTrainerFragment(trainerFragment);
        }

        @Override
        public void inject(CardioExerciseActivity activity) {
            injectCardioExerciseActivity(activity);
        }

        @Override
        public void inject(MainFoodItemFragment fragment) {
            injectMainFoodItemFragment(fragment);
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public AlarmScheduler getAlarmScheduler() {
            // Cached scheduler; scheduleWork() calls start() on this same instance.
            return (AlarmScheduler) this.alarmSchedulerProvider.get();
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public MainDbRepository getMainDbRepository() {
            return (MainDbRepository) this.mainDbRepositoryProvider.get();
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public UserRepository getUserRepository() {
            // Each call gets a Realm from RealmModule with the stored AppModule and builds a new
            // repository over it and the shared preferences, so two calls give two repositories.
            return UserRepositoryProvider.createRepository(RealmModule.provideRealm(realmContext), (PreferencesHelper) this.preferencesProvider.get());
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public PfcRepository getPfcRepository() {
            // A new repository is created per call over this component's context.
            return new PfcRepository(context);
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public PollScheduler getPollScheduler() {
            return (PollScheduler) this.pollSchedulerProvider.get();
        }

        @Override
        public void inject(WaterEditorActivity activity) {
            injectWaterEditorActivity(activity);
        }

        @Override
        public void inject(EatingPref eatingPref) {
            injectEatingPref(eatingPref);
        }

        @Override
        public PfcRepository newPfcRepository() {
            // A new wrapper is created on each call around this component's context. It is
            // separate from anything pfcRepositoryProvider produces.
            return new PfcRepository(context);
        }

        @Override
        public void inject(EvdaFenHistoryActivity activity) {
            injectEvdaFenHistoryActivity(activity);
        }

        @Override
        public void inject(NavigationFragment navigationFragment) {
            injectNavigationFragment(navigationFragment);
        }

        @Override
        public void inject(Xbb xbb) {
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public MainDataBaseHelper getMainDatabase() {
            // Cached helper, the same one used by the meals manager, reminder notifier, main
            // repository and every SyncHelper.
            return (MainDataBaseHelper) this.mainDataBaseHelperProvider.get();
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public ProductRepository getProductRepository() {
            return (ProductRepository) productRepositoryProvider.get();
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public MainDbRepository getErrorCountCheck() {
            // This returns the same MainDbRepository instance as getMainDbRepository().
            return (MainDbRepository) mainDbRepositoryProvider.get();
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public SyncHelper getEatingSummaryUpdater() {
            // Builds a new SyncHelper per call, but its three inputs are the cached holder source,
            // main database helper and meals manager, so every helper acts on the same objects.
            return new SyncHelper((HolderSource) holderSourceProvider.get(),
                    (MainDataBaseHelper) mainDataBaseHelperProvider.get(),
                    (MealsManager) mealsManagerProvider.get());
        }

        @Override
        public void inject(MatchBarCodeToTheProductActivity activity) {
            injectMatchBarCodeActivity(activity);
        }

        @Override
        public void inject(HomeActivity activity) {
            injectHomeActivity(activity);
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public Gson getGson() {
            // Gson comes from NetworkModule and is cached for the component's life.
            return (Gson) gsonProvider.get();
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public MealsManager getMealRepository() {
            // Returns the cached MealsManager shared with the meal, water and profile screens.
            return (MealsManager) mealsManagerProvider.get();
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public ProductRepository getCountCheck() {
            // This returns the same ProductRepository instance as getProductRepository().
            return (ProductRepository) productRepositoryProvider.get();
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public DeviceManager getActivityConfigurator() {
            // Returns the cached DeviceManager, the same one the cardio presenter holds.
            return (DeviceManager) this.deviceManagerProvider.get();
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public ProductDatabaseHelper getProductDatabaseHelper() {
            // Cached helper shared by the product repository, the find-product presenter, dish
            // sync managers and DishBackIdStore instances.
            return (ProductDatabaseHelper) this.productDatabaseHelperProvider.get();
        }

        /**
         * getPollScheduler() hands back the cached scheduler, so restart() acts on the instance
         * every DishSyncManager from this component holds.
         */
        @Override
        public void startServices() {
            // The sync poll lives only in memory, so every process starts it here once. Messages
            // left in the pool by an earlier run go out on its first pass.
            getPollScheduler().restart();
        }

        /**
         * start() runs on the cached scheduler shared with the reminder notifier and the alarms
         * presenter.
         */
        @Override
        public void scheduleWork() {
            // Arms the end-of-day meal, anthropometry and water reminders on a background thread.
            // Nothing else arms them until one of them fires.
            getAlarmScheduler().start();
        }

        @Override
        public DataInitializer getDataInitializer() {
            // New object per call; it takes nothing from this component.
            return new DataInitializer();
        }

        @Override
        public StartupManager getStartupManager() {
            // New object per call; it takes nothing from this component.
            return new StartupManager();
        }

        /**
         * Each call therefore returns a new SyncHelper built over the same cached inputs.
         */
        @Override
        public SyncHelper getMealProductsLoader() {
            // The meal details screen loads and reports changes through the same helper.
            return getEatingSummaryUpdater();
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public DishBackIdStore dishBackIdStore() {
            // New store per call over the cached product database helper.
            return new DishBackIdStore((ProductDatabaseHelper) this.productDatabaseHelperProvider.get());
        }
    }
}
