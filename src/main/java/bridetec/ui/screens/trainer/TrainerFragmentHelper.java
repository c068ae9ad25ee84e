package bridetec.ui.screens.trainer;

import app.core.PreferencesHelper;

public abstract class TrainerFragmentHelper {

    // Injects the preferences into the fragment.
    public static void setPrefs(TrainerFragment instance, PreferencesHelper prefs) {
        // This writes the package-private field directly, so the helper must stay in the
        // fragment's package.
        instance.prefs = prefs;
    }
}
