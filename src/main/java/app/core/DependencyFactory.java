/*
 * Assembles a MealSyncCoordinator for dependency injection from seven providers: meals manager,
 * database helper, PfcRepository, context, holder source, poll scheduler and dish sync manager.
 * The constructor, create and newInstance share one parameter order, the order the
 * MealSyncCoordinator constructor takes them. The order in which the fields are declared differs
 * and has no effect. get() reads every provider each time and casts each raw result, so each call
 * builds a new coordinator.
 */
package app.core;

import android.content.Context;

import app.database2.MainDataBaseHelper;

import sync.DishSyncManager;

import polling.PollScheduler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DependencyFactory implements Factory {
    private final Provider dishSyncManagerProvider;
    private final Provider dataBaseHelperProvider;
    private final Provider contextProvider;
    private final Provider pollSchedulerProvider;
    private final Provider mealsManagerProvider;
    private final Provider holderSourceProvider;
    private final Provider pfcRepositoryProvider;

    /**
     * All parameters are raw Provider, so the compiler cannot catch two swapped arguments. A swap
     * shows up either as a ClassCastException in get() or, if the swapped types happen to be
     * compatible, as dependencies silently passed to the wrong slots.
     */
    public DependencyFactory(
            Provider mealsManagerProvider,
            Provider dataBaseHelperProvider,
            Provider pfcRepositoryProvider,
            Provider contextProvider,
            Provider holderSourceProvider,
            Provider pollSchedulerProvider,
            Provider dishSyncManagerProvider
    ) {
        this.mealsManagerProvider = mealsManagerProvider;
        this.dataBaseHelperProvider = dataBaseHelperProvider;
        this.pfcRepositoryProvider = pfcRepositoryProvider;
        this.contextProvider = contextProvider;
        this.holderSourceProvider = holderSourceProvider;
        this.pollSchedulerProvider = pollSchedulerProvider;
        this.dishSyncManagerProvider = dishSyncManagerProvider;
    }

    public static DependencyFactory create(Provider mealsManagerProvider, Provider dataBaseHelperProvider, Provider pfcRepositoryProvider, Provider contextProvider, Provider holderSourceProvider, Provider pollSchedulerProvider, Provider dishSyncManagerProvider) {
        return new DependencyFactory(mealsManagerProvider, dataBaseHelperProvider, pfcRepositoryProvider, contextProvider, holderSourceProvider, pollSchedulerProvider, dishSyncManagerProvider);
    }

    /**
     * The static entry point lets already-resolved instances be passed in directly, without
     * providers.
     */
    public static MealSyncCoordinator newInstance(
            MealsManager mealsManager,
            MainDataBaseHelper mainDataBaseHelper,
            PfcRepository pfcRepository,
            Context context,
            HolderSource holderSource,
            PollScheduler pollScheduler,
            DishSyncManager dishSyncManager
    ) {
        return new MealSyncCoordinator(mealsManager, mainDataBaseHelper, pfcRepository, context, holderSource, pollScheduler, dishSyncManager);
    }

    @Override
    public MealSyncCoordinator get() {
        // The casts follow the newInstance parameter order; a provider returning another type
        // throws ClassCastException here.
        return newInstance(
                (MealsManager) mealsManagerProvider.get(),
                (MainDataBaseHelper) dataBaseHelperProvider.get(),
                (PfcRepository) pfcRepositoryProvider.get(),
                (Context) contextProvider.get(),
                (HolderSource) holderSourceProvider.get(), (PollScheduler) pollSchedulerProvider.get(),
                (DishSyncManager) dishSyncManagerProvider.get());
    }
}
