// Stand-in for Play Billing's BillingClientStateListener: told when BillingClient.startConnection
// has connected to the store stand-in.
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
