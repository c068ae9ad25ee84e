/*
 * Static setters that fill NavigationFragment's package-visible preferences and userRepository
 * fields. Both must be set before onCreateView, which uses them.
 */
package bridetec.ui.navigationDrawer;

import app.core.PreferencesHelper;

import app.repository.UserRepository;

public abstract class NavigationFragmentInjector {
    public static void injectPreferences(NavigationFragment navigationFragment, PreferencesHelper preferences) {
        navigationFragment.preferences = preferences;
    }

    public static void injectUserRepository(NavigationFragment navigationFragment, UserRepository userRepository) {
        navigationFragment.userRepository = userRepository;
    }
}
