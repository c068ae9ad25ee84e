/*
 * Assigns the lazily provided presenter straight into the presenter field of an AlarmsActivity.
 */
package alarms;

import dagger.Lazy;

import bridetec.ui.screens.alarms.AlarmsActivity;

public abstract class AlarmsActivityInjector {

    public static void injectPresenter(final AlarmsActivity instance, final Lazy presenter) {
        instance.presenter = presenter;
    }
}
