/*
 * Assigns billing and display objects to fields of a SubscriptionsActivity through two static
 * setters, each storing its second argument in one field of the activity.
 */
package app.subscriptions;

import app.core.BillingManager;
import app.core.DisplayPreferences;

import bridetec.ui.screens.inAppPurchases.SubscriptionsActivity;

public abstract class SubscriptionsBinder {

    public static void setBillingStatus(SubscriptionsActivity activity, BillingManager billingManager) {
        activity.productRepository = billingManager;
    }

    public static void setPurchaseHistory(SubscriptionsActivity activity, DisplayPreferences displayPreferences) {
        activity.inappManager = displayPreferences;
    }

}
