/*
 * Builds AlarmScheduler instances for dependency injection from three javax.inject Providers. The
 * constructor and create only store the providers. get() calls each provider's get on every call,
 * casts the raw results and passes them to newInstance, which reaches the package-private
 * AlarmScheduler constructor.
 */
package app.core;

import android.app.AlarmManager;
import android.content.Context;

import app.repository.UserAlarmsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlarmSchedulerFactory implements Factory {
    private final Provider alarmManagerProvider;
    private final Provider contextProvider;
    private final Provider repositoryProvider;

    /**
     * The providers arrive in repository, context, alarm-manager order. Because all are raw
     * Provider, swapping two still compiles and only fails at the casts in get().
     */
    public AlarmSchedulerFactory(Provider repositoryProvider, Provider contextProvider, Provider alarmManagerProvider) {
        this.repositoryProvider = repositoryProvider;
        this.contextProvider = contextProvider;
        this.alarmManagerProvider = alarmManagerProvider;
    }

    public static AlarmSchedulerFactory create(Provider repositoryProvider, Provider contextProvider, Provider alarmManagerProvider) {
        return new AlarmSchedulerFactory(repositoryProvider, contextProvider, alarmManagerProvider);
    }

    public static AlarmScheduler newInstance(UserAlarmsManager repository, Context context, AlarmManager alarmManager) {
        return new AlarmScheduler(repository, context, alarmManager);
    }

    @Override
    public AlarmScheduler get() {
        // Each cast throws ClassCastException if a provider yields a different type.
        return newInstance(
                (UserAlarmsManager) repositoryProvider.get(),
                (Context) contextProvider.get(),
                (AlarmManager) alarmManagerProvider.get());
    }
}
