/*
 * Builds ActivityPreferenceHelper for dependency injection from a PreferencesHelper provider and a
 * Context provider. get() reads both providers on every call and passes them to newInstance. The
 * constructor and create take the preferences provider first, which matches the helper's
 * constructor order.
 */
package app.core;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextBoundFactory implements Factory {
    private final Provider contextProvider;

    private final Provider preferencesHelperProvider;

    public ContextBoundFactory(Provider preferencesHelperProvider, Provider contextProvider) {
        this.preferencesHelperProvider = preferencesHelperProvider;
        this.contextProvider = contextProvider;
    }

    public static ContextBoundFactory create(Provider preferencesHelperProvider, Provider contextProvider) {
        return new ContextBoundFactory(preferencesHelperProvider, contextProvider);
    }

    public static ActivityPreferenceHelper newInstance(PreferencesHelper preferencesHelper, Context context) {
        return new ActivityPreferenceHelper(preferencesHelper, context);
    }

    @Override
    public ActivityPreferenceHelper get() {
        // Raw providers are cast here; a provider of the wrong type fails with ClassCastException.
        return newInstance((PreferencesHelper) preferencesHelperProvider.get(), (Context) contextProvider.get());
    }
}
