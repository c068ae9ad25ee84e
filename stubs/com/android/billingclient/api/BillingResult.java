// Stand-in for Play Billing's BillingResult (the Play Store can't be reached here): the response
// code of a call to the store stand-in, BillingClient.
package com.android.billingclient.api;

public final class BillingResult {

    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
