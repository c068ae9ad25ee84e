/*
 * Hands a preferences store to an EatingPref by setting its prefStore field.
 */
package bridetec.ui.screens.preferences;

import app.core.PreferencesHelper;

public abstract class EatingPrefBinder {
    public static void bindListener(EatingPref pref, PreferencesHelper prefStore) {
        pref.prefStore = prefStore;
    }
}
