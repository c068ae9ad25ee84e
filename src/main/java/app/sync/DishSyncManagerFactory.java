/*
 * Builds DishSyncManager instances for the dependency injector. create stores three providers, and
 * each get pulls one value from each provider, casts it and hands all three to newInstance, which
 * calls the constructor. Because the providers are raw types, a provider that yields the wrong
 * type fails with a ClassCastException only when get runs. newInstance also builds a manager
 * directly from ready objects.
 */
package app.sync;

import app.database2.ProductDatabaseHelper;
import app.repository.UserRepository;
import polling.PollScheduler;
import sync.DishSyncManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get builds a new DishSyncManager from whatever the three providers yield at that moment.
 */
public final class DishSyncManagerFactory implements Factory<DishSyncManager> {
    /**
     * The three providers are kept in the same order as the DishSyncManager constructor
     * parameters.
     */
    private final Provider userRepositoryProvider;
    private final Provider productDatabaseHelperProvider;
    private final Provider pollSchedulerProvider;

    public DishSyncManagerFactory(Provider userRepositoryProvider, Provider productDatabaseHelperProvider, Provider pollSchedulerProvider) {
        this.userRepositoryProvider = userRepositoryProvider;
        this.productDatabaseHelperProvider = productDatabaseHelperProvider;
        this.pollSchedulerProvider = pollSchedulerProvider;
    }

    public static DishSyncManagerFactory create(Provider userRepositoryProvider, Provider productDatabaseHelperProvider, Provider pollSchedulerProvider) {
        return new DishSyncManagerFactory(userRepositoryProvider, productDatabaseHelperProvider, pollSchedulerProvider);
    }

    public static DishSyncManager newInstance(UserRepository userRepository, ProductDatabaseHelper productDatabaseHelper, PollScheduler pollScheduler) {
        return new DishSyncManager(userRepository, productDatabaseHelper, pollScheduler);
    }

    @Override
    public DishSyncManager get() {
        // Each provider is called once per get, in parameter order. Whether the repository, helper
        // and scheduler are shared or new each time depends on the providers, not on this factory.
        return newInstance(
                (UserRepository) userRepositoryProvider.get(),
                (ProductDatabaseHelper) productDatabaseHelperProvider.get(),
                (PollScheduler) pollSchedulerProvider.get());
    }
}
