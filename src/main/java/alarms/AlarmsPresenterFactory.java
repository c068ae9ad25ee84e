/*
 * Builds AlarmsPresenter instances from three providers, each fetched afresh on every get call.
 * The static create method wraps the providers in a factory, while createPresenter builds a
 * presenter directly from dependencies that are already resolved.
 */
package alarms;

import app.core.AlarmScheduler;
import app.core.NotificationPermissionChecker;

import app.repository.UserAlarmsManager;

import dagger.internal.Factory;

import bridetec.ui.screens.alarms.AlarmsPresenter;

import javax.inject.Provider;

public final class AlarmsPresenterFactory implements Factory {

    private final Provider<UserAlarmsManager> repositoryProvider;
    private final Provider<AlarmScheduler> interactorProvider;
    /**
     * Holds the NotificationPermissionChecker provider, which reaches the presenter as its third
     * constructor argument.
     */
    private final Provider<NotificationPermissionChecker> schedulerProvider;

    public AlarmsPresenterFactory(final Provider<UserAlarmsManager> repositoryProvider,
                                  final Provider<AlarmScheduler> interactorProvider,
                                  final Provider<NotificationPermissionChecker> schedulerProvider) {
        this.repositoryProvider = repositoryProvider;
        this.interactorProvider = interactorProvider;
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * Arguments pass through in constructor order, so schedulerProvider here lands in the
     * interactorProvider field and permissionCheckerProvider lands in schedulerProvider.
     */
    public static AlarmsPresenterFactory create(final Provider<UserAlarmsManager> repositoryProvider,
                                                final Provider<AlarmScheduler> schedulerProvider,
                                                final Provider<NotificationPermissionChecker> permissionCheckerProvider) {
        return new AlarmsPresenterFactory(repositoryProvider, schedulerProvider, permissionCheckerProvider);
    }

    public static AlarmsPresenter createPresenter(final UserAlarmsManager repository, final AlarmScheduler interactor, final NotificationPermissionChecker schedulerProvider) {
        return new AlarmsPresenter(repository, interactor, schedulerProvider);
    }

    /**
     * Resolves every provider on each call, so each call returns a new presenter rather than a
     * cached one.
     */
    @Override
    public AlarmsPresenter get() {
        return createPresenter(repositoryProvider.get(), interactorProvider.get(), schedulerProvider.get());
    }
}
