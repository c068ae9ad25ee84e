/*
 * Builds a new AdNetworkProvider on each get call, taking its PreferencesHelper from the injected
 * provider; create and newInstance are static routes to the same construction.
 */
package app.factory;

import app.core.PreferencesHelper;

public final class PreferencesWrapperFactory implements dagger.internal.Factory {

    private final javax.inject.Provider provider;

    public PreferencesWrapperFactory(javax.inject.Provider preferencesHelper) {
        provider = preferencesHelper;
    }

    public static PreferencesWrapperFactory create(javax.inject.Provider provider) {
        return new PreferencesWrapperFactory(provider);
    }

    public static AdNetworkProvider newInstance(PreferencesHelper preferencesHelper) {
        return new AdNetworkProvider(preferencesHelper);
    }


    @Override
    public AdNetworkProvider get() {
        // The cast throws ClassCastException if the provider yields something other than a
        // PreferencesHelper.
        return newInstance((PreferencesHelper) provider.get());
    }
}
