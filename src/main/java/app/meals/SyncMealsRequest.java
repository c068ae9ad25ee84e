/*
 * Downloads the user's saved nutrition measures and meals from the server and writes them into
 * local storage. The no-argument constructor captures package and subscription details from
 * preferences, which getData sends as the only payload of a "GetMeals" message. fetchMeals sends
 * the message in the background, takes the first response and passes its text to importData, which
 * stores PFC measures first and then meals. Work is subscribed on the io scheduler. JSON errors
 * are caught and reported inside the import instead of failing the Completable.
 */
package app.meals;

import app.common2.AppPreferences;
import app.common2.NutritionPrefs;
import app.database.PfcMeasureTable;
import app.food.FoodEntry;
import app.message.BaseMessage;
import app.storage.DateKeyFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Completable;
import bridetec.ui.Xbb;
import io.reactivex.schedulers.Schedulers;

public class SyncMealsRequest extends BaseMessage {
    private String packageName;
    private String subscriptionId;
    private String subscriptionToken;
    private String subscriptionOrderId;
    private long subscriptionPurchaseDate;

    public SyncMealsRequest(String a, String b, String c) {
        super(a, b, c);
    }

    public SyncMealsRequest() {

        packageName = Xbb.getInstance().getPackageName();
        subscriptionId = AppPreferences.getStringWithDefault(Xbb.getInstance(), "currentSubscribe", "");
        subscriptionOrderId = AppPreferences.getStringWithDefault(Xbb.getInstance(), "PREF_CURRENT_SUBSCRIBE_ORDER_ID", "");
        subscriptionToken = AppPreferences.getStringWithDefault(Xbb.getInstance(), "PREF_CURRENT_SUBSCRIBE_PURCHASE_TOKEN", "");
        subscriptionPurchaseDate = AppPreferences.getLongWithDefault(Xbb.getInstance(), "PREF_CURRENT_SUBSCRIBE_PURCHASE_DATE", 0);
    }

    /**
     * Parses the response root, where both sections are optional. A JSONException anywhere, for
     * example from a product without productExtra, stops the whole import at that point. The
     * exception is printed and reported, and rows already written stay in place.
     */
    private static void importData(String data) {
        try {
            JSONObject root = new JSONObject(data);

            if (root.has("pfcMeasures")) {
                JSONArray pfcMeasures = root.getJSONArray("pfcMeasures");
                // Each measure is stored with its server id. Millisecond timestamps are divided by
                // 1000 and cast to int seconds. A missing activateDate becomes 0 and a missing
                // createDate becomes the current time.
                PfcMeasureTable pfcTable = new PfcMeasureTable();
                for (int j = 0; j < pfcMeasures.length(); j++) {
                    JSONObject pfcObj = pfcMeasures.getJSONObject(j);
                    String measureUid = pfcObj.getString("_id");
                    int measureId = pfcObj.getInt("localId");
                    String name = pfcObj.getString("name");
                    String groupUid = pfcObj.has("groupId") ? pfcObj.getString("groupId") : "";
                    boolean active = pfcObj.getBoolean("useByDefault");
                    double protein = pfcObj.getDouble("protein");
                    double fat = pfcObj.getDouble("fat");
                    double carbo = pfcObj.getDouble("carbs");
                    // water is read with getInt, so a fractional value loses its
                    // fraction.
                    double kcal = pfcObj.getDouble("kCal");
                    double water = pfcObj.has("water") ? pfcObj.getInt("water") : 0;
                    long activateDate = pfcObj.has("activateDate") ? pfcObj.getLong("activateDate") : 0;
                    long createDate = pfcObj.has("createDate") ? pfcObj.getLong("createDate") : System.currentTimeMillis();

                    // The id returned by the table replaces the server's localId, so the
                    // preferences written below refer to the stored row.
                    measureId = pfcTable.saveNewPfcWithUid(Xbb.getInstance(), name, protein, fat, carbo, water, groupUid, (int) (activateDate / 1000), measureId, active, (int) (createDate / 1000), kcal, measureUid);
                    if (active) {
                        NutritionPrefs.savePfc(Xbb.getInstance(), measureId, (int) protein, (int) fat, (int) carbo, (int) water, (int) (createDate / 1000), (int) (activateDate / 1000), groupUid);
                    }
                }
            }

            if (root.has("meals")) {
                // dayNum holds the numbers already known to the repository per date key, and
                // mealNumDay holds the numbers assigned during this import, so several meals on
                // one day get consecutive numbers.
                Map<String, Integer> dayNum = Xbb.getInstance().getAppComponent().getMealRepository().getMealMap();
                JSONArray meals = root.getJSONArray("meals");
                Map<String, Integer> mealNumDay = new HashMap<>();
                for (int j = 0; j < meals.length(); j++) {
                    JSONObject mealObj = meals.getJSONObject(j);
                    JSONArray products = mealObj.getJSONArray("products");
                    ArrayList<FoodEntry> productsList = new ArrayList<>();
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject product = products.getJSONObject(i);
                        JSONObject weightInfo = product.getJSONObject("weightInfo");
                        FoodEntry productInfo = new FoodEntry();
                        productInfo.productName = product.getString("name");
                        productInfo.productProtein = product.getDouble("protein");
                        productInfo.productFat = product.getDouble("fat");
                        productInfo.productCarbs = product.getDouble("carbs");
                        productInfo.productKCal = product.getDouble("kCal");

                        productInfo.productWeightCoeff = (float) weightInfo.getDouble("coef");
                        productInfo.productWeightValue = weightInfo.getDouble("value");
                        productInfo.setBackendId(product.has("backId") ? product.getString("backId") : "");
                        // productExtra is required, while a missing backId falls back to an empty
                        // string.
                        productInfo.setExtraJson(product.getString("productExtra"));

                        productsList.add(productInfo);
                    }

                    // A meal with no products is skipped before numbering, so it uses up no meal
                    // number.
                    if (productsList.isEmpty())
                        continue;

                    Calendar date = Calendar.getInstance();
                    date.setTimeInMillis(mealObj.getLong("eatingDate"));
                    String key = DateKeyFormatter.INSTANCE.format(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
                    // If dayNum maps the key to 2, the first imported meal that day gets 3. The
                    // next one finds 3 in mealNumDay and gets 4, because the second check
                    // overrides the first.
                    int num = 1;
                    if (dayNum.containsKey(key))
                        num = dayNum.get(key) + 1;

                    if (mealNumDay.containsKey(key))
                        num = mealNumDay.get(key) + 1;

                    mealNumDay.put(key, num);

                    String eatingUid = mealObj.getString("_id");

                    String name = mealObj.getString("eatingName");
                    int eatingLocalId = mealObj.getInt("eatingLocalId");
                    int measureId = mealObj.getInt("measureId");
                    String photoPath = mealObj.has("photoPath") ? mealObj.getString("photoPath") : "";
                    // Day of week is stored shifted down by one, so Calendar's Sunday (1) becomes
                    // 0 and Saturday (7) becomes 6. Date, hour and minute come from the device's
                    // default time zone.
                    Xbb.getInstance().getAppComponent().getMainDatabase().insertFoodEating(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.DAY_OF_WEEK) - 1,
                            date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), measureId, name, productsList, photoPath, eatingLocalId, num, eatingUid);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Xbb.getInstance().onError(e);
        }
    }

    @Override
    public JSONObject getData() throws JSONException {
        JSONObject data = new JSONObject();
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
    public int getTimestamp() {
        return getMaxRetries();
    }

    @Override
    public String getMethodName() {
        return "GetMeals";
    }

    public Completable fetchMeals() {
        // Only the first emitted response is used. A stream that ends without one makes
        // firstOrError fail the Completable with NoSuchElementException.
        return sendInBackground().firstOrError().doOnSuccess(response -> {
            importData((String) response);
        }).ignoreElement().subscribeOn(Schedulers.io());
    }
}
