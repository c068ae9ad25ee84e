/*
 * Builds the outgoing "System" message that carries device and app details, and applies the
 * server's reply as app preferences. getData gathers the user hash (when there is one), the
 * default locale language, the OS version, the version tag, the version code and the Android id
 * into a JSON object. onReceive parses the raw reply in dataObject and reads each setting with a
 * fallback value. It writes each setting to a preference key, updates the user repository's last
 * edit time, and resets the changelog "watched" flag when the changelog changes. AdsNetwork maps
 * the ad choice to an int code.
 */
package app.message2;

import app.common2.AppLog;
import app.common2.AppPreferences;
import app.common2.AppUtils2;

import java.util.Locale;

import app.parse.JsonUtils;

import app.message.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

import bridetec.ui.Xbb;

public class SystemMessage extends BaseMessage {

    public SystemMessage() {
    }

    public SystemMessage(String uid, String dataObject, String cuid) {
        super(uid, dataObject, cuid);
    }

    @Override
    public String getMethodName() {
        return "System";
    }

    @Override
    public JSONObject getData() throws JSONException {
        JSONObject json = new JSONObject();
        String userHash = Xbb.getInstance().getAppComponent().getUserRepository().getHash();
        // When the repository has no hash, the "userHash" key is left out entirely rather than
        // sent as null.
        if (userHash != null) json.put("userHash", userHash);
        json.put("lang", Locale.getDefault().getLanguage());
        json.put("os", AppUtils2.getOsVersion());
        json.put("v", AppUtils2.getVersionTag(Xbb.getInstance()));
        json.put("cv", AppUtils2.getVersionCode());
        json.put("a", AppUtils2.getAndroidId(Xbb.getInstance()));
        return json;
    }

    @Override
    public void onReceive() {
        super.onReceive();
        AppLog.trace("SystemMessage, receive:" + dataObject);
        AppLog.trace("ApiThreads", "SystemMessage::onReceive::thread:" + Thread.currentThread().getName());

        try {
            // A malformed body throws here, so the catch below skips every setting.
            JSONObject jsBody = new JSONObject(dataObject);

            // The last argument of each JsonUtils getter is the fallback stored when the reply
            // lacks the key. For example, a reply without "useNewSubscriptions" stores true.
            boolean openSubsNewActivity = JsonUtils.getBooleanOrDefault(jsBody, "useNewSubscriptions", true);
            AppLog.trace("SystemMessage, useNewSubscriptions:" + openSubsNewActivity);
            AppPreferences.setBoolean(Xbb.getInstance(), "openSubsActivity", openSubsNewActivity);

            boolean useVkForPro = JsonUtils.getBooleanOrDefault(jsBody, "useVkShareForPro", true);
            AppLog.trace("SystemMessage, useVkShareForPro:" + useVkForPro);
            // The "useVkShareForPro" value is stored under the "HIDE_MEAL_TIME" key, so code that
            // reads that key gets this flag.
            AppPreferences.setBoolean(Xbb.getInstance(), "HIDE_MEAL_TIME", useVkForPro);

            // Stores 0 when the server sends no latest version.
            int lastVersionCode = JsonUtils.getIntOrDefault(jsBody, "latestAppVer", 0);
            AppPreferences.setInt(Xbb.getInstance(), "PREF_SETTINGS_LATEST_APP_VERSION", lastVersionCode);

            int minDays = JsonUtils.getIntOrDefault(jsBody, "minDaysToReshowDialogRateApp", 2);
            AppPreferences.setInt(Xbb.getInstance(), "ADASDASFASACASDASD", minDays);

            int minDaysVk = JsonUtils.getIntOrDefault(jsBody, "minDaysToReshowDialogVk", 3);
            AppPreferences.setInt(Xbb.getInstance(), "ADASDASFASACASDASDasdasd", minDaysVk);

            boolean burnedBmrStatus = JsonUtils.getBooleanOrDefault(jsBody, "showBmr", true);
            AppPreferences.setBoolean(Xbb.getInstance(), "PREF_BURNED_BMR_STATUS", burnedBmrStatus);

            boolean bmrStatus = JsonUtils.getBooleanOrDefault(jsBody, "bmrStatus", true);
            AppPreferences.setBoolean(Xbb.getInstance(), "PREF_BMR_LOCK_STATUS", bmrStatus);

            boolean hideMealImg = JsonUtils.getBooleanOrDefault(jsBody, "hideMealImgInList", true);
            AppPreferences.setBoolean(Xbb.getInstance(), "PREF_HIDE_MEAL_IMG_IN_LIST", hideMealImg);

            int waterTime = JsonUtils.getIntOrDefault(jsBody, "delaySendWaterTime", 2);
            AppPreferences.setInt(Xbb.getInstance(), "PREF_WATER_MEDIAN", waterTime);

            boolean trainer = JsonUtils.getBooleanOrDefault(jsBody, "showTrainer", false);
            AppPreferences.setBoolean(Xbb.getInstance(), "PREF_TRAINER", trainer);

            // optJSONObject gives null when "proItems" is missing or is not an object, and then
            // the block is skipped. If "subs" or "items" exists but is not an array, getJSONArray
            // throws and every later setting in this method is skipped.
            if (jsBody.optJSONObject("proItems") != null) {
                JSONObject itemsAndSubs = jsBody.optJSONObject("proItems");

                if (itemsAndSubs.has("subs")) {
                    String subs = itemsAndSubs.getJSONArray("subs").toString();
                    AppPreferences.setString(Xbb.getInstance(), "IN_APP_AVAILABLE_SUBSCRIBES", subs);
                }
                if (itemsAndSubs.has("items")) {
                    String items = itemsAndSubs.getJSONArray("items").toString();
                    AppPreferences.setString(Xbb.getInstance(), "IN_APP_AVAILABLE_CONSUMABLE_ITEMS", items);
                }

                // The "BACK" marker is written whenever a proItems object is present, even when it
                // holds neither array.
                AppPreferences.setString(Xbb.getInstance(), "IN_APP_AVAILABLE_PRO_ITEMS_SOURCE", "BACK");
            }

            if (jsBody.has("lastEditTime")) {
                // getLong throws on a non-numeric value, and that aborts the remaining settings.
                Xbb.getInstance().getAppComponent().getUserRepository().updateLastEditTime(jsBody.getLong("lastEditTime"));
            }

            boolean showInUpdateDialog = JsonUtils.getBooleanOrDefault(jsBody, "showInAppUpdateDialog", false);
            AppPreferences.setBoolean(Xbb.getInstance(), "PREF_IN_APP_UPDATE", showInUpdateDialog);

            String changeLogList = JsonUtils.getStringOrEmpty(jsBody, "changeList");
            String oldChangeLogList = AppPreferences.getStringWithDefault(Xbb.getInstance(), "PREF_UPDATE_CHANGELIST", "");

            // The stored changelog is replaced, and its watched flag cleared, only when the new
            // list is non-empty and differs. Stored "a", received "a": nothing changes. Received
            // "b": "b" is stored and watched becomes false. Received empty: nothing changes.
            if (!changeLogList.isEmpty() && !changeLogList.equals(oldChangeLogList)) {
                AppPreferences.setString(Xbb.getInstance(), "PREF_UPDATE_CHANGELIST", changeLogList);
                AppPreferences.setBoolean(Xbb.getInstance(), "PREF_UPDATE_CHANGELIST_WATCHED", false);
            }

            // Without the key, the default network's code is stored, which is YANDEX with code 1.
            int adsNetwork = JsonUtils.getIntOrDefault(jsBody, "adsNetwork", AdsNetwork.getDefault().code);
            AppPreferences.setInt(Xbb.getInstance(), "PREF_ADS_NETWORK", adsNetwork);

            boolean showVkDonut = JsonUtils.getBooleanOrDefault(jsBody, "showVkDonutForRusBel", false);
            AppPreferences.setBoolean(Xbb.getInstance(), "PREF_SHOW_VK_DONUT", showVkDonut);

            String vkDonutUrl = JsonUtils.getStringOrEmpty(jsBody, "vkDonutUrlForRusBel");
            // A missing or empty URL is replaced by the built-in fallback, so the preference never
            // holds an empty string from here.
            if (vkDonutUrl.isEmpty()) vkDonutUrl = "https://vk.com/example_app";
            AppPreferences.setString(Xbb.getInstance(), "PREF_VK_DONUT_URL", vkDonutUrl);

        } catch (JSONException e) {
            // Preferences written before the failing key keep their new values. Only the later
            // ones are skipped.
            e.printStackTrace();
            Xbb.getInstance().onError(e);
        }
    }

    /**
     * Network for ads
     */
    public enum AdsNetwork {

        ADMOB(0),

        YANDEX(1);

        /**
         * This code is the int written to "PREF_ADS_NETWORK" and compared with the server's
         * "adsNetwork" value.
         */
        final int code;

        AdsNetwork(int code) {
            this.code = code;
        }

        public static AdsNetwork getDefault() {
            return YANDEX;
        }

        public int getCode() {
            return code;
        }

    }

}
