package app.factory;

import app.core.PreferencesHelper;
import app.message2.SystemMessage;

/**
 * Tells which ad network the banners use. SystemMessage stores the server's choice under
 * PREF_ADS_NETWORK.
 */
public class AdNetworkProvider {

    private final PreferencesHelper prefs;

    public AdNetworkProvider(PreferencesHelper prefs) {
        this.prefs = prefs;
    }

    /**
     * With nothing stored, or a code no network has, the default network is returned.
     */
    public SystemMessage.AdsNetwork getNetwork() {
        int code = prefs.getInt("PREF_ADS_NETWORK", SystemMessage.AdsNetwork.getDefault().getCode());
        for (SystemMessage.AdsNetwork network : SystemMessage.AdsNetwork.values()) {
            if (network.getCode() == code) {
                return network;
            }
        }
        return SystemMessage.AdsNetwork.getDefault();
    }
}
