/*
 * A Dagger factory that builds a new AdManager on every get call. It pulls a HolderSource and an
 * AdNetworkProvider from two raw Providers and casts them. A provider yielding another type fails
 * with ClassCastException only at get time, not at construction.
 */
package app.ui.ads;

import app.core.HolderSource;

import app.factory.AdNetworkProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PresenterFactory implements Factory {

    private final Provider dataProvider;
    private final Provider adProvider;


    public PresenterFactory(Provider dataProvider, Provider adProvider) {
        this.dataProvider = dataProvider;
        this.adProvider = adProvider;
    }

    public static PresenterFactory create(Provider dataProvider, Provider adProvider) {
        return new PresenterFactory(dataProvider, adProvider);
    }

    /**
     * Usable without a factory instance, for example when the two dependencies are already at
     * hand.
     */
    public static AdManager newInstance(HolderSource dataHolder, AdNetworkProvider adProvier) {
        return new AdManager(dataHolder, adProvier);
    }

    @Override
    public AdManager get() {
        return newInstance((HolderSource) this.dataProvider.get(), (AdNetworkProvider) this.adProvider.get());
    }

}
