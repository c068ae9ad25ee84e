package bridetec.ui.screens.evdaFenHistoryViewer;

import app.core.DisplayPreferences;
import app.core.MainDbRepository;
import app.core.PreferencesHelper;

/**
 * Builds presenters from three providers. The providers are read on every get, never cached.
 */
public final class EvdaFenHistoryPresenter_Factory implements u9.b_2<EvdaFenHistoryPresenter> {
    private final ya.a_2<MainDbRepository> activityRepositoryProvider;
    private final ya.a_2<PreferencesHelper> preferencesProvider;
    private final ya.a_2<DisplayPreferences> userProfileProvider;

    public EvdaFenHistoryPresenter_Factory(ya.a_2<MainDbRepository> activityRepositoryProvider,
                                              ya.a_2<PreferencesHelper> preferencesProvider,
                                              ya.a_2<DisplayPreferences> userProfileProvider) {
        this.activityRepositoryProvider = activityRepositoryProvider;
        this.preferencesProvider = preferencesProvider;
        this.userProfileProvider = userProfileProvider;
    }

    public static EvdaFenHistoryPresenter_Factory create(ya.a_2<MainDbRepository> activityRepositoryProvider,
                                                            ya.a_2<PreferencesHelper> preferencesProvider,
                                                            ya.a_2<DisplayPreferences> userProfileProvider) {
        return new EvdaFenHistoryPresenter_Factory(activityRepositoryProvider, preferencesProvider, userProfileProvider);
    }

    /**
     * Builds a presenter from given dependencies, skipping the providers.
     */
    public static EvdaFenHistoryPresenter newInstance(MainDbRepository activityRepository,
                                                         PreferencesHelper preferences,
                                                         DisplayPreferences userProfile) {
        return new EvdaFenHistoryPresenter(activityRepository, preferences, userProfile);
    }

    @Override
    public EvdaFenHistoryPresenter get() {
        // Each call creates a new presenter, so callers must keep the instance they need to reuse.
        return newInstance(activityRepositoryProvider.get(), preferencesProvider.get(), userProfileProvider.get());
    }
}
