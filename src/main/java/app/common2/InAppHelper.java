/*
 * Keeps in-app product and subscription data in preferences. saveProductsInfo turns raw product
 * JSON strings into one array stored under "IN_APP_PRODUCTS_INFO". Each getter reparses that array
 * on every call and uses the first entry whose "productId" equals the given SKU.
 * getSubscriptionPeriod returns a period code such as "P1M", and getSubscriptionPeriodTitle and
 * getSubscriptionTermsText map that code to string resources. Purchase state lives in separate
 * keys: isInAppEnabled reads "currentSubscribe", and clearSubscription removes it together with
 * the order, token, date and renewal keys.
 */
package app.common2;

import android.content.Context;

import com.bridetec.lite.R;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import bridetec.ui.Xbb;

public abstract class InAppHelper {

    private static String tag = "InAppUtil";

    /**
     * True while a purchase is stored (BillingManager keeps it under "currentSubscribe").
     */
    public static boolean isInAppEnabled(Context context) {
        return !AppPreferences.getStringWithDefault(context, "currentSubscribe", "").isEmpty();
    }

    /**
     * Соранение информации о подписках
     */
    public static void saveProductsInfo(Context context, ArrayList<String> skuDetails) {

        // Сохраняем в IN_APP_PRODUCTS_INFO в формате JSON
        JSONArray ja = new JSONArray();
        // Each string is parsed on its own, so a malformed entry is reported and dropped while the
        // rest are still saved. The stored array replaces any earlier one, and an empty list
        // stores "[]".
        for (String si : skuDetails) {
            try {
                ja.put(new JSONObject(si));
            } catch (JSONException e) {
                Xbb.getInstance().onError(e);
            }
        }
        PrefsHelper.setString(context, "IN_APP_PRODUCTS_INFO", ja.toString());

    }

    /**
     * Очистка настроек покупки подписка
     *
     * @param context Context
     */
    public static void clearSubscription(Context context) {
        PrefsHelper.removePreference(context, "currentSubscribe");
        PrefsHelper.removePreference(context, "PREF_CURRENT_SUBSCRIBE_ORDER_ID");
        PrefsHelper.removePreference(context, "PREF_CURRENT_SUBSCRIBE_PURCHASE_TOKEN");
        PrefsHelper.removePreference(context, "PREF_CURRENT_SUBSCRIBE_PURCHASE_DATE");
        PrefsHelper.removePreference(context, "PREF_CURRENT_SUBSCRIBE_AUTORENEWING");
    }

    /**
     * Получить цену подписки из настроек приложения
     *
     * @param context    Context
     * @param productSku Product SKU
     * @return цена подписки
     */
    public static String getProductPrice(Context context, String productSku) {
        AppLog.trace(tag, "getProductPrice, productSku:" + productSku);

        try {
            // With nothing saved, the default "" makes the JSONArray constructor throw, so the
            // catch reports it and "" is returned. An entry without "productId" also throws and
            // ends the search.
            String productsPricesJSON = PrefsHelper.getStringWithDefault(context, "IN_APP_PRODUCTS_INFO", "");
            JSONArray ja = new JSONArray(productsPricesJSON);
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                // Duplicate SKUs resolve to the first match in saved order.
                if (jo.getString("productId").equals(productSku)) {

                    String price = "";
                    // A matching entry without "price" yields "" rather than an error.
                    if (jo.has("price")) {
                        price = jo.getString("price");
                    }
                    AppLog.trace(tag, "price:" + price);
                    return price;
                }
            }
        } catch (JSONException e) {
            Xbb.getInstance().onError(e);
        }

        return "";
    }

    /**
     * Получить цену в месяц из настроек приложения
     *
     * @param context    Context
     * @param productSku Product SKU
     * @return цена подписки в месяц
     */
    public static String getProductPriceMonthly(Context context, String productSku) {
        AppLog.trace("getProductPriceMonthly" + ", productSku:" + productSku);

        try {
            String productsPricesJSON = PrefsHelper.getStringWithDefault(context, "IN_APP_PRODUCTS_INFO", "");
            JSONArray ja = new JSONArray(productsPricesJSON);
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                if (jo.getString("productId").equals(productSku)) {

                    // A missing or unknown period code counts as one month.
                    int subscriptionPeriodInMonth = 1;
                    if (jo.has("subscriptionPeriod")) {
                        String subscriptionPeriod = jo.getString("subscriptionPeriod");
                        switch (subscriptionPeriod) {
                            case "P1M":
                                subscriptionPeriodInMonth = 1;
                                break;
                            case "P3M":
                                subscriptionPeriodInMonth = 3;
                                break;
                            case "P1Y":
                                subscriptionPeriodInMonth = 12;
                                break;
                            default:
                                subscriptionPeriodInMonth = 1;
                        }
                    }

                    // Micros are divided as floats. For example, 2990000000 micros with "P1Y"
                    // gives 2990 / 12 = 249.1666… per month; NumberFormatter formats that value,
                    // then a space and the "price_currency_code" value follow.
                    long priceInMicros = jo.getLong("price_amount_micros");
                    float priceInMonth = priceInMicros / 1000000f / subscriptionPeriodInMonth;

                    return String.format(Locale.getDefault(), "%s %s",
                            NumberFormatter.format(priceInMonth),
                            jo.getString("price_currency_code"));
                }
            }
        } catch (JSONException e) {
            Xbb.getInstance().onError(e);
        }

        // Unlike the other getters, this one returns null, both when no entry matches and after
        // any JSON error, including a missing "price_amount_micros".
        return null;
    }

    /**
     * Получить период работы подписки
     *
     * @param context    Context
     * @param productSku Product SKU
     * @return период подписки
     */
    public static String getSubscriptionPeriod(Context context, String productSku) {
        AppLog.trace(tag, "getProductPrice, productSku:" + productSku);

        try {
            String productsPricesJSON = PrefsHelper.getStringWithDefault(context, "IN_APP_PRODUCTS_INFO", "");
            JSONArray ja = new JSONArray(productsPricesJSON);
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                if (jo.getString("productId").equals(productSku)) {

                    // An entry without "subscriptionPeriod" gives "", which the title and terms
                    // mappers treat as monthly.
                    String subscriptionPeriod = "";
                    if (jo.has("subscriptionPeriod")) {
                        subscriptionPeriod = jo.getString("subscriptionPeriod");
                    }
                    return subscriptionPeriod;
                }
            }
        } catch (JSONException e) {
            Xbb.getInstance().onError(e);
        }

        return "";
    }

    /**
     * Получить заголовок подписки для UI
     *
     * @param context    Context
     * @param productSku Product SKU
     */
    public static int getSubscriptionPeriodTitle(Context context, String productSku) {

        String basePeriod = getSubscriptionPeriod(context, productSku);
        // An empty or unrecognized period falls back to the monthly title, so an unknown product
        // still yields a valid resource id.
        switch (basePeriod) {
            case "P1M":
                return R.string.activity_subscribes_month;
            case "P3M":
                return R.string.activity_subscribes_3month;
            case "P1Y":
                return R.string.activity_subscribes_year;
            default:
                return R.string.activity_subscribes_month;
        }

    }

    /**
     * Получить название продукта (подписки) по ID
     *
     * @param context    Context
     * @param productSku Product SKU
     * @return название подписки
     */
    public static String getProductName(Context context, String productSku) {
        try {
            String productsPricesJSON = PrefsHelper.getStringWithDefault(context, "IN_APP_PRODUCTS_INFO", "");
            // The empty check skips parsing when nothing is saved, so that case returns null
            // without reporting an error. A match lacking "name" throws and also ends in null.
            if (!productsPricesJSON.isEmpty()) {
                JSONArray ja = new JSONArray(productsPricesJSON);
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.getJSONObject(i);
                    if (jo.getString("productId").equals(productSku)) {
                        return jo.getString("name");
                    }
                }
            }
        } catch (JSONException e) {
            Xbb.getInstance().onError(e);
        }

        return null;
    }

    /**
     * Получить текст для окна покупки
     *
     * @param context    Context
     * @param productSku Product SKU
     * @return id строки с условиями подписки
     */
    public static int getSubscriptionTermsText(Context context, String productSku) {

        String basePeriod = getSubscriptionPeriod(context, productSku);
        // Uses the same period-to-resource mapping as the title lookup, with the monthly terms as
        // the fallback.
        switch (basePeriod) {
            case "P1M":
                return R.string.dialog_subscribe_terms_monthly;
            case "P3M":
                return R.string.dialog_subscribe_terms_3month;
            case "P1Y":
                return R.string.dialog_subscribe_terms_yearly;
            default:
                return R.string.dialog_subscribe_terms_monthly;
        }
    }
}
