package app.core;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() builds a new NotificationPermissionChecker. The first provider must supply a Context
 * and the second an AlarmScheduler, or the casts fail.
 */
public final class ContextHelperFactory implements Factory {
    private final Provider contextProvider;
    private final Provider helperProvider;

    public ContextHelperFactory(Provider contextProvider, Provider helperProvider) {
        this.contextProvider = contextProvider;
        this.helperProvider = helperProvider;
    }

    public static ContextHelperFactory create(Provider contextProvider, Provider helperProvider) {
        return new ContextHelperFactory(contextProvider, helperProvider);
    }

    @Override
    public NotificationPermissionChecker get() {
        return newInstance((Context) this.contextProvider.get(), (AlarmScheduler) this.helperProvider.get());
    }

    public static NotificationPermissionChecker newInstance(Context context, AlarmScheduler helper) {
        return new NotificationPermissionChecker(context, helper);
    }
}
