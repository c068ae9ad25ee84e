package app.core;

import android.content.Context;
import u9.b_2;
import ya.a_2;

/**
 * Each get() builds a new NotificationPermissionChecker. The first provider must supply a Context
 * and the second an AlarmsManager, or the casts fail.
 */
public final class ContextHelperFactory implements b_2 {
    private final a_2 contextProvider;
    private final a_2 helperProvider;

    public ContextHelperFactory(a_2 contextProvider, a_2 helperProvider) {
        this.contextProvider = contextProvider;
        this.helperProvider = helperProvider;
    }

    public static ContextHelperFactory create(a_2 contextProvider, a_2 helperProvider) {
        return new ContextHelperFactory(contextProvider, helperProvider);
    }

    @Override
    public NotificationPermissionChecker get() {
        return newInstance((Context) this.contextProvider.get(), (AlarmsManager) this.helperProvider.get());
    }

    public static NotificationPermissionChecker newInstance(Context context, AlarmsManager helper) {
        return new NotificationPermissionChecker(context, helper);
    }
}
