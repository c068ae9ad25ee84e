/*
 * Builds EvdaFenHistoryPresenter objects for dependency injection. Three providers supply the
 * repository, the preferences and the display preferences; get() asks each provider for a value
 * and passes them to newInstance, which calls the package-private constructor. create is a static
 * shortcut for the constructor, and newInstance can also be used directly when the dependencies
 * are already at hand.
 */
package bridetec.ui.screens.evdaFenHistoryViewer;

import app.core.DisplayPreferences;
import app.core.MainDbRepository;
import app.core.PreferencesHelper;

public final class EvdaFenHistoryPresenter_Factory implements dagger.internal.Factory<EvdaFenHistoryPresenter> {
    /**
     * Providers are held rather than values, so each get() fetches the dependencies at that
     * moment.
     */
    private final javax.inject.Provider<MainDbRepository> activityRepositoryProvider;
    private final javax.inject.Provider<PreferencesHelper> preferencesProvider;
    private final javax.inject.Provider<DisplayPreferences> userProfileProvider;

    public EvdaFenHistoryPresenter_Factory(javax.inject.Provider<MainDbRepository> activityRepositoryProvider,
                                              javax.inject.Provider<PreferencesHelper> preferencesProvider,
                                              javax.inject.Provider<DisplayPreferences> userProfileProvider) {
        this.activityRepositoryProvider = activityRepositoryProvider;
        this.preferencesProvider = preferencesProvider;
        this.userProfileProvider = userProfileProvider;
    }

    public static EvdaFenHistoryPresenter_Factory create(javax.inject.Provider<MainDbRepository> activityRepositoryProvider,
                                                            javax.inject.Provider<PreferencesHelper> preferencesProvider,
                                                            javax.inject.Provider<DisplayPreferences> userProfileProvider) {
        return new EvdaFenHistoryPresenter_Factory(activityRepositoryProvider, preferencesProvider, userProfileProvider);
    }

    public static EvdaFenHistoryPresenter newInstance(MainDbRepository activityRepository,
                                                         PreferencesHelper preferences,
                                                         DisplayPreferences userProfile) {
        // This works only because the factory shares the presenter's package, where the
        // constructor is visible.
        return new EvdaFenHistoryPresenter(activityRepository, preferences, userProfile);
    }

    @Override
    public EvdaFenHistoryPresenter get() {
        // Each call builds a new presenter; whether the dependencies are shared between calls
        // depends only on the providers.
        return newInstance(activityRepositoryProvider.get(), preferencesProvider.get(), userProfileProvider.get());
    }
}
