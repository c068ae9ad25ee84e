package app.ui.ads;

import app.core.HolderSource;

import app.factory.AdNetworkProvider;

import u9.b_2;

import ya.a_2;

/**
 * Builds a new AdManager on every get(), reading both providers at that moment.
 */
public final class PresenterFactory implements b_2 {

    private final a_2 dataProvider;
    private final a_2 adProvider;


    public PresenterFactory(a_2 dataProvider, a_2 adProvider) {
        this.dataProvider = dataProvider;
        this.adProvider = adProvider;
    }

    public static PresenterFactory create(a_2 dataProvider, a_2 adProvider) {
        return new PresenterFactory(dataProvider, adProvider);
    }

    public static AdManager newInstance(HolderSource dataHolder, AdNetworkProvider adProvier) {
        return new AdManager(dataHolder, adProvier);
    }

    /**
     * The provider values must be HolderSource and AdNetworkProvider, or the casts throw
     * ClassCastException.
     */
    @Override
    public AdManager get() {
        return newInstance((HolderSource) this.dataProvider.get(), (AdNetworkProvider) this.adProvider.get());
    }

}
