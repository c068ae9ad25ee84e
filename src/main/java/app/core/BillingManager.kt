/*
 * Wraps the Play Billing client to sell coin packs, a one-time "forever" product and
 * subscriptions, and records what was bought in AppPreferences. Purchases reach the class through
 * the client listener, or through a restore that queries existing purchases. Each purchase is
 * routed by its first SKU to the in-app or the subscription handler, which save preferences,
 * acknowledge or consume it, and run server checks. Public query and launch methods each start
 * their own connection before doing work. launchPurchaseFlow and launchSubscriptionPurchase store
 * a one-shot pendingCallback that onPurchasesUpdated calls once the handlers have finished.
 */
package app.core

import android.app.Activity
import android.content.Context
import app.common2.AppPreferences
import app.common2.AppUtils
import app.common2.AppUtils2
import app.common2.InAppHelper
import app.purchase.CheckPurchaseRequest
import app.purchase.CheckSubscribeRequest
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryPurchasesAsync
import com.android.billingclient.api.querySkuDetails
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import bridetec.ui.Xbb
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * rxGlobalManager supplies the holder that collects the Rx subscriptions created for purchase
 * checks.
 */
class BillingManager(context: Context, private val rxGlobalManager: HolderSource) {

    /**
     * Set by the two launch methods just before a billing flow starts; only the latest one is kept
     * and it is never cleared, so a later purchase update calls it again.
     */
    private var pendingCallback: ((List<Purchase>) -> Unit)? = null

    private val appContext: Context = context

    private val purchasesListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            onPurchasesUpdated(billingResult, purchases)
        }

    /**
     * One client serves every method; each public entry point calls startConnection on this same
     * instance rather than building a new one.
     */
    private val billingClient: BillingClient = BillingClient
        .newBuilder(context)
        .setListener(purchasesListener)
        .enablePendingPurchases()
        .build()

    /**
     * billingResult is ignored; whether the purchase succeeded is judged only by whether purchases
     * is null and by what the callback finds in the list.
     */
    private fun onPurchasesUpdated(
        @Suppress("UNUSED_PARAMETER") billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        if (purchases != null) {
            // runBlocking blocks the calling thread until the launched loop completes, so every
            // purchase is processed before the callback sees the list.
            runBlocking {
                launch {
                    for (purchase in purchases) {
                        // Only the first SKU of each purchase picks the handler; a purchase whose
                        // first SKU is in neither group is skipped.
                        if (purchase.skus.firstOrNull() == getForeverSku()) {
                            processInAppPurchase(purchase)
                        } else if (getSubscriptionSkus().contains(purchase.skus.firstOrNull())) {
                            processSubscriptionPurchase(purchase)
                        }
                    }
                }.join()
                pendingCallback?.invoke(purchases)
            }
        } else {
            // A null list, as on cancel or error, still notifies the waiting caller, which then
            // finds no matching SKU and reports failure.
            pendingCallback?.invoke(listOf())
        }
    }

    /**
     * Used for the forever product, which is stored under the same keys as a subscription but
     * without an auto-renewing flag.
     */
    private fun saveSubscriptionPrefs(parsed: JsonObject) {
        val productId = parsed.get("productId").asString
        val orderId = parsed.get("orderId").asString
        val purchaseToken = parsed.get("purchaseToken").asString
        val purchaseTime = parsed.get("purchaseTime").asLong
        AppPreferences.setString(appContext, "currentSubscribe", productId)
        AppPreferences.setString(appContext, "PREF_CURRENT_SUBSCRIBE_ORDER_ID", orderId)
        AppPreferences.setString(appContext, "PREF_CURRENT_SUBSCRIBE_PURCHASE_TOKEN", purchaseToken)
        AppPreferences.setLong(appContext, "PREF_CURRENT_SUBSCRIBE_PURCHASE_DATE", purchaseTime)
    }

    /**
     * Same as saveSubscriptionPrefs plus the autoRenewing flag; a missing JSON field throws, which
     * the caller's catch reports.
     */
    private fun saveSubscriptionPrefsWithRenewal(parsed: JsonObject) {
        val productId = parsed.get("productId").asString
        val orderId = parsed.get("orderId").asString
        val purchaseToken = parsed.get("purchaseToken").asString
        val purchaseTime = parsed.get("purchaseTime").asLong
        val autoRenewing = parsed.get("autoRenewing").asBoolean
        AppPreferences.setString(appContext, "currentSubscribe", productId)
        AppPreferences.setString(appContext, "PREF_CURRENT_SUBSCRIBE_ORDER_ID", orderId)
        AppPreferences.setString(appContext, "PREF_CURRENT_SUBSCRIBE_PURCHASE_TOKEN", purchaseToken)
        AppPreferences.setLong(appContext, "PREF_CURRENT_SUBSCRIBE_PURCHASE_DATE", purchaseTime)
        AppPreferences.setBoolean(appContext, "PREF_CURRENT_SUBSCRIBE_AUTORENEWING", autoRenewing)
    }

    /**
     * Maps a coin SKU to its coin count, e.g. "lite_coins_250" gives 250 when isNeverEnabled is
     * false. The prefix must match the current mode, so "test_coins_250" in lite mode gives 0.
     */
    private fun coinsForSku(sku: String): Int {
        val prefix = if (AppUtils.isNeverEnabled(appContext)) "test_" else "lite_"
        return when (sku) {
            prefix + "coins_100" -> 100
            prefix + "coins_250" -> 250
            prefix + "coins_600" -> 600
            prefix + "coins_1050" -> 1050
            prefix + "coins_1600" -> 1600
            else -> 0
        }
    }

    /**
     * Handles one in-app purchase: the forever product is saved, sent for a check and
     * acknowledged, while coin packs are checked, consumed and credited. Any exception goes to
     * Xbb.getInstance().onError.
     */
    private suspend fun processInAppPurchase(purchase: Purchase) {
        try {
            val parsed = JsonParser.parseString(purchase.originalJson).asJsonObject
            if (purchase.purchaseState != 1) return // PURCHASED == 1

            val productId = parsed.get("productId").asString
            val orderId = parsed.get("orderId").asString
            val purchaseToken = parsed.get("purchaseToken").asString
            val purchaseTime = parsed.get("purchaseTime").asLong

            // A product id is either forever or a coin SKU, so at most one of the two branches
            // below runs.
            if (getForeverSku() == productId) {
                saveSubscriptionPrefs(parsed)
                val checkPurchase = CheckPurchaseRequest(productId, orderId, purchaseToken, purchaseTime)
                checkPurchase.saveAsync()

                // Acknowledging only once avoids a second call for purchases already handled, for
                // example during a restore.
                if (!purchase.isAcknowledged) {
                    val acknowledgePurchaseParams = AcknowledgePurchaseParams
                        .newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                    billingClient.acknowledgePurchase(
                        acknowledgePurchaseParams
                    )
                }
            }

            // Coin packs are consumed instead of acknowledged so they can be bought again.
            if (getCoinSkus().contains(productId)) {
                val checkPurchase = CheckPurchaseRequest(
                    purchase.skus.first(), purchase.orderId, purchase.purchaseToken, purchase.purchaseTime
                )
                // The check runs asynchronously, so coins are credited after this method returns,
                // not before pendingCallback runs.
                rxGlobalManager.holder.add(
                    checkPurchase.observe().onErrorReturn {
                        false
                    }.doOnNext { result ->
                        runBlocking {
                            var coins = 0
                            // Consume the coin purchase and credit coins only when the check passed
                            launch {
                                // For an acknowledged purchase the consume is skipped and coins
                                // stays 0, so addCoins is called with 0.
                                if (purchase.isAcknowledged) return@launch
                                val params =
                                    ConsumeParams
                                        .newBuilder()
                                        .setPurchaseToken(purchase.purchaseToken)
                                        .build()
                                val consumeResult =
                                    billingClient.consumePurchase(
                                        params
                                    )
                                // Coins are credited only when both the server check passed and
                                // the consume returned response code 0 (OK); e.g. a passed check
                                // with a failed consume gives 0.
                                coins = if (result && consumeResult.billingResult.responseCode == 0) {
                                    coinsForSku(purchase.skus.first())
                                } else 0
                            }.join()
                            AppPreferences.addCoins(appContext, coins)
                        }
                    }.subscribe()
                )
            }
        } catch (e: Throwable) {
            Xbb.getInstance().onError(e)
        }
    }

    /**
     * Saves the subscription's details, acknowledges it if needed, then always starts a
     * subscription check, even when parsing or acknowledging threw.
     */
    private suspend fun processSubscriptionPurchase(purchase: Purchase) {
        try {
            val parsed = JsonParser.parseString(purchase.originalJson).asJsonObject

            saveSubscriptionPrefsWithRenewal(parsed)
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams
                    .newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
                billingClient.acknowledgePurchase(
                    acknowledgePurchaseParams
                )
            }
        } catch (e: Throwable) {
            Xbb.getInstance().onError(e)
        }
        val checkSubscribe = CheckSubscribeRequest()
        checkSubscribe.saveAsync(true)
    }

    /**
     * Wipes the stored subscription first, so if Play returns no subscriptions the app ends up
     * with none recorded; subscriptions are then processed before in-app purchases.
     */
    private suspend fun restorePurchases(inappPurchases: PurchasesResult, subsPurchases: PurchasesResult) {
        InAppHelper.clearSubscription(appContext)
        subsPurchases.purchasesList.forEach { purchase ->
            processSubscriptionPurchase(purchase)
        }
        inappPurchases.purchasesList.forEach { purchase ->
            processInAppPurchase(purchase)
        }
    }

    /**
     * Connects, then passes coin SKU details to coins sorted by ascending price. Nothing is called
     * back if setup fails.
     */
    fun queryCoinSkus(coins: (List<SkuDetails>) -> Unit) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == 0) {
                    runBlocking {
                        launch {
                            val v = SkuDetailsParams.newBuilder()
                            v.setSkusList(getCoinSkus())
                            v.setType("inapp")
                            val result = billingClient.querySkuDetails(v.build())
                            // A null detail list from Play becomes an empty list, so the callback
                            // always receives a list.
                            coins(result.skuDetailsList?.sortedWith(SkuPriceComparator) ?: listOf())
                        }
                    }
                }
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    /**
     * Connects, restores existing purchases, then fetches subscription and forever details. It
     * caches their JSON and passes both lists to subsAndItems; on setup failure nothing is called
     * back.
     */
    fun queryForeverAndSubscriptionSkus(subsAndItems: (List<SkuDetails>, List<SkuDetails>) -> Unit) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == 0) {
                    runBlocking {
                        launch {
                            // Restoring here means every product query, including the one inside
                            // launchPurchaseFlow, also reprocesses owned purchases.
                            restorePurchases(
                                billingClient.queryPurchasesAsync("inapp"),
                                billingClient.queryPurchasesAsync("subs")
                            )

                            val svDetailsSubs =
                                billingClient.querySkuDetails(
                                    SkuDetailsParams
                                        .newBuilder()
                                        .setSkusList(getSubscriptionSkus())
                                        .setType("subs")
                                        .build()
                                )

                            val svDetailsInApp =
                                billingClient.querySkuDetails(
                                    SkuDetailsParams
                                        .newBuilder()
                                        .setSkusList(listOf(getForeverSku()))
                                        .setType("inapp")
                                        .build()
                                )

                            // Subscription JSON comes first, followed by the forever product's, in
                            // the list handed to InAppHelper.saveProductsInfo.
                            val skuList = ArrayList<String>()
                            svDetailsSubs.skuDetailsList?.forEach {
                                skuList.add(it.originalJson)
                            }
                            svDetailsInApp.skuDetailsList?.forEach {
                                skuList.add(it.originalJson)
                            }
                            InAppHelper.saveProductsInfo(appContext, skuList)

                            subsAndItems.invoke(
                                svDetailsSubs.skuDetailsList ?: listOf(),
                                svDetailsInApp.skuDetailsList ?: listOf()
                            )
                        }
                    }
                }
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    /**
     * Runs the restore only when AppUtils2.isRestoreNeeded allows it, and only after a successful
     * connection.
     */
    fun restorePurchasesIfNeeded() {
        if (!AppUtils2.isRestoreNeeded(appContext)) return

        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == 0) {
                    runBlocking {
                        launch {
                            restorePurchases(
                                billingClient.queryPurchasesAsync("inapp"),
                                billingClient.queryPurchasesAsync("subs")
                            )
                        }
                    }
                }
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    /**
     * Looks up sku among subscriptions and the forever product, then launches the flow;
     * onPurchaseComplete gets true only if the updated purchases contain that SKU.
     */
    fun launchPurchaseFlow(activity: Activity, sku: String, onPurchaseComplete: (Boolean) -> Unit) {
        queryForeverAndSubscriptionSkus { skuDetailsSubs, skuDetailsItem ->
            var skuDetails = skuDetailsSubs.firstOrNull { skuDetail -> skuDetail.sku == sku }
            val skuDetailsFound = skuDetailsItem.firstOrNull { skuDetail -> skuDetail.sku == sku }
            // An in-app match wins over a subscription match for the same SKU.
            if (skuDetailsFound != null) skuDetails = skuDetailsFound

            // With no match the caller gets false right away and no flow is launched.
            if (skuDetails == null) {
                onPurchaseComplete(false)
            }

            if (skuDetails != null) {
                // Set before launchBillingFlow so the listener finds it when the result arrives.
                pendingCallback = { purchases ->
                    onPurchaseComplete(
                        purchases.any {
                            it.skus.contains(sku)
                        }
                    )
                }

                billingClient.launchBillingFlow(
                    activity,
                    BillingFlowParams
                        .newBuilder()
                        .setSkuDetails(skuDetails)
                        .build()
                )
            }
        }
    }

    /**
     * Used for coin packs: the purchase is checked, consumed and credited, and onPurchaseComplete
     * gets the check result and the coins added. For example, a passed check on "lite_coins_600"
     * with a good consume gives (true, 600).
     */
    fun launchSubscriptionPurchase(activity: Activity, skuDetails: SkuDetails, onPurchaseComplete: (Boolean, Int) -> Unit) {
        pendingCallback = { purchases ->
            val purchase = purchases.firstOrNull {
                it.skus.contains(skuDetails.sku)
            }

            if (purchase != null) {
                // This check runs in addition to the one processInAppPurchase starts for the same
                // purchase from onPurchasesUpdated.
                val check = CheckPurchaseRequest(
                    purchase.skus.first(), purchase.orderId, purchase.purchaseToken, purchase.purchaseTime)
                rxGlobalManager.holder.add(
                    check.observe().onErrorReturn {
                        false
                    }.doOnNext { result ->
                        runBlocking {
                            var coins = 0
                            launch {
                                // Whichever path consumes first wins: if this purchase is already
                                // acknowledged, coins stays 0 here.
                                if (purchase.isAcknowledged) return@launch
                                val params =
                                    ConsumeParams
                                        .newBuilder()
                                        .setPurchaseToken(purchase.purchaseToken)
                                        .build()
                                val consumeResult = billingClient.consumePurchase(params)
                                coins = if (result && consumeResult.billingResult.responseCode == 0) {
                                    coinsForSku(skuDetails.sku)
                                } else 0
                            }.join()
                            AppPreferences.addCoins(appContext, coins)
                            // Called after addCoins, so the caller sees the balance that already
                            // includes the credited coins.
                            onPurchaseComplete(result, coins)
                        }
                    }.subscribe()
                )
            } else {
                // No purchase for this SKU in the update, including a null list from a cancel, is
                // reported as (false, 0).
                onPurchaseComplete(false, 0)
            }
        }

        billingClient.launchBillingFlow(
            activity,
            BillingFlowParams
                .newBuilder()
                .setSkuDetails(skuDetails)
                .build()
        )
    }

    /**
     * Five coin SKUs, prefixed "test_" or "lite_" by AppUtils.isNeverEnabled; they must stay in
     * step with coinsForSku.
     */
    fun getCoinSkus(): List<String> {
        val prefix = if (AppUtils.isNeverEnabled(appContext)) "test_" else "lite_"
        return listOf(
            prefix + "coins_100",
            prefix + "coins_250",
            prefix + "coins_600",
            prefix + "coins_1050",
            prefix + "coins_1600"
        )
    }

    fun getForeverSku(): String = "forever_559rub"

    /**
     * A JSON array saved under "IN_APP_AVAILABLE_SUBSCRIBES" overrides the built-in SKUs;
     * otherwise one of two fixed sets of three is chosen.
     */
    fun getSubscriptionSkus(): List<String> {
        val subscriptionSkus: List<String>
        val productsInfo = AppPreferences.getStringWithDefault(appContext, "IN_APP_AVAILABLE_SUBSCRIBES", "")
        if (productsInfo.isEmpty()) {
            // The first set is used only when getDefaultLanguage is non-zero and the
            // "openSubsActivity" flag is false; any other case falls back to the second set.
            val isRu = AppUtils.getDefaultLanguage(appContext) != 0
            val isSubsActivityOpen = AppPreferences.getBooleanWithDefault(Xbb.getInstance(), "openSubsActivity", false)

            val subscriprion = if (isRu && !isSubsActivityOpen) {
                "month_59rub"
            } else {
                "month_new"
            }
            val threeMonths = if (isRu && !isSubsActivityOpen) {
                "3_months_159rub"
            } else {
                "3_months_new_with_trial"
            }
            val year = if (isRu && !isSubsActivityOpen) {
                "year_459rub"
            } else {
                "year_new_with_trial"
            }
            subscriptionSkus = listOf(
                subscriprion,
                threeMonths,
                year
            )
        } else {
            // Each array element must be a JSON string; any other value throws from asString.
            val jsonArray = JsonParser.parseString(productsInfo).asJsonArray
            val mutableListOf = mutableListOf<String>()
            jsonArray.forEach { mutableListOf.add(it.asString) }
            subscriptionSkus = mutableListOf
        }
        return subscriptionSkus
    }

    fun isForeverSku(sku: String): Boolean {
        return getForeverSku() == sku
    }

    /**
     * Sorts by price in micros, lowest first, e.g. 990000 sorts before 4990000.
     */
    private object SkuPriceComparator : Comparator<SkuDetails> {
        override fun compare(o1: SkuDetails, o2: SkuDetails): Int {
            return compareValues(o1.priceAmountMicros, o2.priceAmountMicros)
        }
    }
}
