// Stand-in for Play Billing's PurchasesUpdatedListener: told how a purchase flow launched on
// BillingClient ended (the store stand-in sells nothing: USER_CANCELED with no purchases).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
