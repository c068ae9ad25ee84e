/*
 * Static setters that dependency injection uses to place AdManager and AdNetworkProvider into
 * AdBannerController's package-private fields.
 */
package app.ui.ads;

import app.factory.AdNetworkProvider;

public abstract class AdBannerInjector {
    
    public static void injectPresenter(AdBannerController instance, AdManager adPresenter) {
        instance.presenter = (adPresenter);
    }
    public static void injectAdProvider(AdBannerController instance, AdNetworkProvider adProvider) {
        instance.adProvider = (adProvider);
    }
}
