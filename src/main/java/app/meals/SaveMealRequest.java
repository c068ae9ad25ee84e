/*
 * Builds and sends a "SaveMeal" message that uploads one meal with its food entries, and handles
 * the server reply. The full constructor captures the meal values plus the app package name and
 * subscription details read from preferences. getData later serializes them, with the subscription
 * data nested under premiumInfo. getSaveKey tags the message with the meal's calendar day and meal
 * number, and isSameEating tests another key for that same suffix. onReceive reads the reply and,
 * when it carries both ids, links the returned uid to the local meal row.
 */
package app.meals;

import app.common2.AppPreferences;
import app.food.FoodEntry;
import app.message.BaseMessage;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import bridetec.ui.Xbb;

public class SaveMealRequest extends BaseMessage {

    private String eatingName;
    private int eatingLocalId;
    private long eatingTime;
    private long nextEatingTime;
    private int measureId;
    private String measureUid;
    private ArrayList products;
    private String packageName;
    private String subscriptionId;
    private String subscriptionToken;
    private String subscriptionOrderId;
    private long subscriptionPurchaseDate;
    private int notifyBeforeMinutes;
    private String photoPath;
    private int eatingNum;

    public SaveMealRequest(String a, String b, String c) {
        super(a, b, c);
    }

    public SaveMealRequest(String eatingName, ArrayList foodEntryArrayList, int eatingLocalId, long eatingDateTime, long nextEatingDateTime, int measureId,
                           String measureUid, int notifyBeforeMinutes, String photoPath) {

        this.eatingName = eatingName;
        // A null list becomes empty, so the eatingNum choice below, getData and the product loop
        // can call isEmpty and iterate without null checks.
        this.products = foodEntryArrayList != null ? foodEntryArrayList : new ArrayList();
        this.eatingLocalId = eatingLocalId;
        this.eatingTime = eatingDateTime;
        this.nextEatingTime = nextEatingDateTime;
        this.measureId = measureId;
        this.measureUid = measureUid != null ? measureUid : "";
        this.notifyBeforeMinutes = notifyBeforeMinutes;
        this.photoPath = photoPath;

        // Subscription values come from preferences with empty-string or zero defaults, so a user
        // without a stored subscription still produces a complete premiumInfo object.
        packageName = Xbb.getInstance().getPackageName();
        subscriptionId = AppPreferences.getStringWithDefault(Xbb.getInstance(), "currentSubscribe", "");
        subscriptionOrderId = AppPreferences.getStringWithDefault(Xbb.getInstance(), "PREF_CURRENT_SUBSCRIBE_ORDER_ID", "");
        subscriptionToken = AppPreferences.getStringWithDefault(Xbb.getInstance(), "PREF_CURRENT_SUBSCRIBE_PURCHASE_TOKEN", "");
        subscriptionPurchaseDate = AppPreferences.getLongWithDefault(Xbb.getInstance(), "PREF_CURRENT_SUBSCRIBE_PURCHASE_DATE", 0);

        // The meal number is taken from the first entry's calc mode, and an empty meal defaults to
        // 1. The same value ends getSaveKey's suffix.
        eatingNum = this.products.isEmpty() ? 1 : ((FoodEntry) this.products.get(0)).getCalcMode();
    }

    /**
     * Rebuilds the day-and-number suffix exactly as getSaveKey appends it (year, zero-based month
     * and day joined without padding, then '_' and the number) and checks whether the given key
     * ends with it.
     */
    public static boolean isSameEating(long eatingTime, int eatingNumber, String request) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(eatingTime);
        return request.endsWith("" + c.get(Calendar.YEAR) + c.get(Calendar.MONTH) + c.get(Calendar.DATE) + "_" + eatingNumber);

    }

    @Override
    public String getMethodName() {
        return "SaveMeal";
    }

    @Override
    public JSONObject getData() throws JSONException {

        JSONObject data = new JSONObject();
        data.put("v", 2);
        data.put("eatingName", eatingName);
        data.put("eatingLocalId", eatingLocalId);
        data.put("eatingTime", eatingTime);
        data.put("measureId", measureId);
        data.put("measureUid", measureUid);
        data.put("eatingNum", eatingNum);
        // The first entry's note is sent as the meal uid, and a null or empty note leaves uid out.
        if (!products.isEmpty() && ((FoodEntry) products.get(0)).getNote() != null && !((FoodEntry) products.get(0)).getNote().isEmpty()) {
            data.put("uid", ((FoodEntry) products.get(0)).getNote());
        }

        if (nextEatingTime > 0)
            data.put("nextEatingTime", nextEatingTime);

        // The reminder time is the meal time shifted back by the lead time, so 30 minutes gives
        // eatingTime minus 1,800,000 ms. Zero or negative means no notifyTime key is sent.
        if (notifyBeforeMinutes > 0) {
            Calendar notifyTime = Calendar.getInstance();
            notifyTime.setTimeInMillis(eatingTime);
            notifyTime.add(Calendar.MINUTE, -notifyBeforeMinutes);
            data.put("notifyTime", notifyTime.getTimeInMillis());
        }

        if (photoPath != null && !photoPath.isEmpty())
            data.put("photoPath", photoPath);

        JSONArray productList = new JSONArray();
        // Each entry becomes one product object, and its weight unit, coefficient and amount are
        // nested under weightInfo.
        for (FoodEntry productInfo : (ArrayList<FoodEntry>) products) {
            JSONObject product = new JSONObject();
            product.put("localId", productInfo.getTimestamp());
            product.put("backId", productInfo.getBackendId());

            product.put("name", productInfo.getProductName());
            product.put("protein", productInfo.getProductProtein());
            product.put("fat", productInfo.getProductFat());
            product.put("carbs", productInfo.getProductCarbs());
            product.put("kCal", productInfo.getProductKCal());
            product.put("extra", productInfo.getJson());

            JSONObject weightInfo = new JSONObject();
            weightInfo.put("name", productInfo.getProductWeightUnit());
            weightInfo.put("coef", productInfo.getProductWeightCoeff());
            weightInfo.put("value", productInfo.getProductWeightAmount());

            product.put("weightInfo", weightInfo);

            productList.put(product);
        }

        data.put("products", productList);

        JSONObject premiumInfo = new JSONObject();
        premiumInfo.put("packageName", packageName);
        premiumInfo.put("subscriptionId", subscriptionId);
        premiumInfo.put("subscriptionToken", subscriptionToken);
        premiumInfo.put("subscriptionOrderId", subscriptionOrderId);
        premiumInfo.put("subscriptionPurchaseDate", subscriptionPurchaseDate);

        data.put("premiumInfo", premiumInfo);

        return data;
    }

    @Override
    public String getSaveKey() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(eatingTime);
        // For month index 2 (Calendar months start at 0), day 5 and eatingNum 1, this appends the
        // year followed by "25_1" to the base key.
        return super.getSaveKey() + c.get(Calendar.YEAR) + c.get(Calendar.MONTH) + c.get(Calendar.DATE) + "_" + eatingNum;
    }

    @Override
    public int getTimestamp() {
        return getMaxRetries();
    }

    @Override
    public void onReceive() {
        // The base handling runs first, and the reply text is then read from dataObject. A JSON
        // error is printed and reported. The repository update runs asynchronously, and its
        // failures are also sent to onError.
        super.onReceive();
        try {
            JSONObject data = new JSONObject(dataObject);
            if (data.has("uid") && data.has("foodEatingId")) {
                Xbb.getInstance().getAppComponent()
                        .getMealRepository()
                        .assignFoodUidAsync(data.getInt("foodEatingId"), data.getString("uid"))
                        .doOnError(Xbb.getInstance()::onError)
                        .subscribe();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Xbb.getInstance().onError(e);
        }
    }

}
