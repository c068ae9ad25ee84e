package app.ui.ads;

import android.app.Activity;

import app.core.HolderSource;
import app.factory.AdNetworkProvider;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Network ads: the banner state that AdBannerController waits for, and the interstitial shown
 * after every third meal. No ad network library is part of this build, so no network ad ever
 * loads: observeAds keeps reporting false and showInterstitial finds nothing to show.
 */
public class AdManager {

    private final HolderSource dataHolder;
    private final AdNetworkProvider adProvider;

    /**
     * Whether a network banner is loaded; new subscribers get the current value at once.
     */
    private final BehaviorSubject<Boolean> bannerLoaded = BehaviorSubject.createDefault(false);
    private boolean interstitialLoaded = false;

    public AdManager(HolderSource dataHolder, AdNetworkProvider adProvider) {
        this.dataHolder = dataHolder;
        this.adProvider = adProvider;
    }

    public Observable<Boolean> observeAds() {
        return bannerLoaded;
    }

    /**
     * Would preload an interstitial from adProvider's network; without a network library nothing
     * loads and interstitialLoaded stays false.
     */
    public void loadInterstitial() {
    }

    public void showInterstitial(Activity activity) {
        if (!interstitialLoaded || activity == null) {
            return;
        }
        interstitialLoaded = false;
    }
}
