/*
 * Assigns a BillingManager to the package-private billing field of a BuyCoinsActivity from outside
 * that class.
 */
package bridetec.ui.screens.shop;

import app.core.BillingManager;

public abstract class BuyCoinsActivityInjector {

    public static void setBilling(BuyCoinsActivity activity, BillingManager billing) {
        activity.billing = billing;
    }
}
