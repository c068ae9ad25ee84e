/*
 * Implements the AdPresenter interface with no methods of its own and exposes the
 * AdBannerController it is given as a public final field.
 */
package app.ui.pager;

import app.ui.ads.AdBannerController;

public final class TabSelectionListener implements AdBannerController.AdPresenter {
    public final AdBannerController controller;

    public TabSelectionListener(AdBannerController controller) {
        this.controller = controller;
    }
}
