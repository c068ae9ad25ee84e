package alarms;

import app.core.AlarmScheduler;
import app.core.NotificationPermissionChecker;

import app.repository.UserAlarmsManager;

import u9.b_2;

import bridetec.ui.screens.alarms.AlarmsPresenter;

import ya.a_2;

/**
 * Builds a new AlarmsPresenter on every get(); nothing is cached.
 */
public final class AlarmsPresenterFactory implements b_2 {

    private final a_2<UserAlarmsManager> repositoryProvider;
    private final a_2<AlarmScheduler> interactorProvider;
    private final a_2<NotificationPermissionChecker> schedulerProvider;

    /**
     * Field names do not follow the types. schedulerProvider supplies the
     * NotificationPermissionChecker, and interactorProvider supplies the AlarmScheduler.
     */
    public AlarmsPresenterFactory(final a_2<UserAlarmsManager> repositoryProvider,
                                  final a_2<AlarmScheduler> interactorProvider,
                                  final a_2<NotificationPermissionChecker> schedulerProvider) {
        this.repositoryProvider = repositoryProvider;
        this.interactorProvider = interactorProvider;
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * Arguments are passed on in constructor order: manager, scheduler, permission checker.
     */
    public static AlarmsPresenterFactory create(final a_2<UserAlarmsManager> repositoryProvider,
                                                final a_2<AlarmScheduler> schedulerProvider,
                                                final a_2<NotificationPermissionChecker> permissionCheckerProvider) {
        return new AlarmsPresenterFactory(repositoryProvider, schedulerProvider, permissionCheckerProvider);
    }

    public static AlarmsPresenter createPresenter(final UserAlarmsManager repository, final AlarmScheduler interactor, final NotificationPermissionChecker schedulerProvider) {
        return new AlarmsPresenter(repository, interactor, schedulerProvider);
    }

    @Override
    public AlarmsPresenter get() {
        // Each provider is asked again on every call.
        return createPresenter(repositoryProvider.get(), interactorProvider.get(), schedulerProvider.get());
    }
}
