/*
 * Builds DisplayPreferences for dependency injection. The constructor stores the context provider,
 * and get() reads it on each call and passes the Context through newInstance to the
 * package-private constructor.
 */
package app.core;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DisplayPreferencesFactory implements Factory {
    private final Provider contextProvider;

    public DisplayPreferencesFactory(Provider contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static DisplayPreferencesFactory create(Provider contextProvider) {
        return new DisplayPreferencesFactory(contextProvider);
    }

    public static DisplayPreferences newInstance(Context context) {
        return new DisplayPreferences(context);
    }

    @Override
    public DisplayPreferences get() {
        return newInstance((Context) contextProvider.get());
    }
}
