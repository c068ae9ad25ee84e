// Stand-in for Play Billing's BillingClient (the Play Store can't be reached here): a store that
// sells nothing. It connects, lists the products asked for with titles and prices made from their
// ids, finds no purchases, and every purchase flow ends with USER_CANCELED and no purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BillingClient {

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    // The purchases the store holds, by type ("inapp" and "subs"). Nothing in the app fills them.
    static final List<Purchase> inappPurchases = new ArrayList<>();
    static final List<Purchase> subsPurchases = new ArrayList<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    /**
     * The flow starts, and the buyer leaves it without paying: the listener hears USER_CANCELED
     * with no purchases.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                new BillingResult(BillingResponseCode.USER_CANCELED), null));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> skuDetailsList = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            skuDetailsList.add(makeSkuDetails(sku, params.getSkuType()));
        }
        listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), skuDetailsList);
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK),
                new ArrayList<>(purchasesOfType(skuType)));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        int responseCode = BillingResponseCode.ITEM_NOT_OWNED;
        for (List<Purchase> purchases : List.of(inappPurchases, subsPurchases)) {
            for (int i = 0; i < purchases.size(); i++) {
                Purchase purchase = purchases.get(i);
                if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                    try {
                        JSONObject json = new JSONObject(purchase.getOriginalJson());
                        json.put("acknowledged", true);
                        purchases.set(i, new Purchase(json.toString(), purchase.getSignature()));
                        responseCode = BillingResponseCode.OK;
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        listener.onAcknowledgePurchaseResponse(new BillingResult(responseCode));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        int responseCode = BillingResponseCode.ITEM_NOT_OWNED;
        for (List<Purchase> purchases : List.of(inappPurchases, subsPurchases)) {
            Iterator<Purchase> iterator = purchases.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getPurchaseToken().equals(params.getPurchaseToken())) {
                    iterator.remove();
                    responseCode = BillingResponseCode.OK;
                }
            }
        }
        listener.onConsumeResponse(new BillingResult(responseCode), params.getPurchaseToken());
    }

    private static List<Purchase> purchasesOfType(String skuType) {
        if ("inapp".equals(skuType)) {
            return inappPurchases;
        }
        if ("subs".equals(skuType)) {
            return subsPurchases;
        }
        return new ArrayList<>();
    }

    /**
     * A product made from its id: the title is the id with spaces for underscores, the price is
     * the last number in the id (RUB when the id says "rub", else USD), and a subscription lasts
     * a year, three months or a month as the id says.
     */
    private static SkuDetails makeSkuDetails(String sku, String skuType) {
        long amount = 0;
        Matcher matcher = Pattern.compile("\\d+").matcher(sku);
        while (matcher.find()) {
            amount = Long.parseLong(matcher.group());
        }
        String currency = sku.contains("rub") ? "RUB" : "USD";
        String title = sku.replace('_', ' ');
        try {
            JSONObject json = new JSONObject();
            json.put("productId", sku);
            json.put("type", skuType);
            json.put("title", title);
            json.put("name", title);
            json.put("description", title);
            json.put("price", String.format(Locale.US, "%d %s", amount, currency));
            json.put("price_amount_micros", amount * 1000000L);
            json.put("price_currency_code", currency);
            if ("subs".equals(skuType)) {
                json.put("subscriptionPeriod", sku.contains("year") ? "P1Y" : sku.contains("3_months") ? "P3M" : "P1M");
            }
            return new SkuDetails(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {

        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
