// Stand-in for the data of the app's own server (https://www.fitness-app.example): what AppServer
// keeps in memory for as long as it runs: device sessions, accounts with their profile, meals,
// nutrient targets (PFC measures), dishes, own products and cardio exercises, the shared product
// catalogue, uploaded images, reports, feedback, the trainer poll, purchase checks and the mail
// the server would send.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ServerData {

    /**
     * What one client keeps on the server: an account once signed in, else its device session.
     * Maps are keyed by the server uid ("_id") and keep insertion order.
     */
    public static class Owner {
        public final Map<String, JsonObject> meals = new LinkedHashMap<>();
        public final Map<String, JsonObject> pfcMeasures = new LinkedHashMap<>();
        public final Map<String, JsonObject> dishes = new LinkedHashMap<>();
        public final List<String> productIds = new ArrayList<>();
        public final Map<String, JsonObject> cardioExercises = new LinkedHashMap<>();
        public final List<JsonObject> cardioSelections = new ArrayList<>();

        public boolean hasData() {
            return !meals.isEmpty() || !pfcMeasures.isEmpty() || !dishes.isEmpty() || !productIds.isEmpty();
        }
    }

    /** A device, known by the token its Register message got. */
    public static class Session extends Owner {
        public final String token;
        public final JsonObject device;
        public String accountEmail;

        Session(String token, JsonObject device) {
            this.token = token;
            this.device = device;
        }
    }

    /** An account, made by the first SignIn of an e-mail. */
    public static class Account extends Owner {
        public final String email;
        public String pswHash;
        public final String token = newId() + newId();
        public final String hash = newId();
        public String name;
        public String avatar;
        public Long bDay;
        public Integer gender;
        public Double lastWeight;
        public Double lastHeight;
        public boolean confirmed;
        public String confirmCode;
        public String restoreCode;
        public long restoreCodeTime;
        public long lastEditTime = System.currentTimeMillis();

        Account(String email) {
            this.email = email;
        }
    }

    public final Map<String, Session> sessions = new LinkedHashMap<>();
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Products added by every client, searched by FindProductByName and FindProductByBarCode. */
    public final Map<String, JsonObject> products = new LinkedHashMap<>();
    public final List<JsonObject> productReports = new ArrayList<>();
    public final Map<String, byte[]> images = new LinkedHashMap<>();
    public final List<JsonObject> feedback = new ArrayList<>();
    /** Trainer poll answers by e-mail. */
    public final Map<String, JsonObject> trainerPoll = new LinkedHashMap<>();
    public final List<JsonObject> purchaseChecks = new ArrayList<>();
    /** Mail the server sends (confirmation links, password codes): {to, subject, text}. */
    public final List<JsonObject> mails = new ArrayList<>();
    /** Every message received, in order: {type, uid, cuid, token, data}. */
    public final List<JsonObject> received = new ArrayList<>();
    /** Replies already given, by the client message uid, so a message sent again gets the same answer. */
    public final Map<String, List<JsonObject>> replies = new LinkedHashMap<>();
    /** Uids of server messages the client acknowledged with Success. */
    public final List<String> acknowledged = new ArrayList<>();

    /** The settings the System message hands out; changed here they reach the app on its next start. */
    public final JsonObject settings = new JsonObject();

    /** Help pages by the type HelpActivity asks for, and texts by name (the sign-in policy). */
    public final Map<String, String> helpPages = new LinkedHashMap<>();
    public final Map<String, String> contents = new LinkedHashMap<>();

    public ServerData() {
        settings.addProperty("useNewSubscriptions", true);
        settings.addProperty("useVkShareForPro", true);
        settings.addProperty("minDaysToReshowDialogRateApp", 2);
        settings.addProperty("minDaysToReshowDialogVk", 3);
        settings.addProperty("showBmr", true);
        settings.addProperty("bmrStatus", true);
        settings.addProperty("hideMealImgInList", true);
        settings.addProperty("delaySendWaterTime", 2);
        settings.addProperty("showTrainer", true);
        settings.addProperty("showInAppUpdateDialog", false);
        settings.addProperty("changeList", "");
        settings.addProperty("adsNetwork", 1);
        settings.addProperty("showVkDonutForRusBel", false);

        helpPages.put("mainMeal", "<h2>Meals</h2>"
                + "<p>Each day lists its meals. Tap the plus button to add a meal, then add products from your "
                + "lists or from the search, with the weight you ate.</p>"
                + "<p>The totals at the top add up protein, fat, carbohydrates and calories of the day against "
                + "your targets. Tap a meal to change it; hold it to copy or delete it.</p>");
        contents.put("policy", "This server keeps what the app sends it: your e-mail address and password, "
                + "the profile you fill in (name, birth date, sex, height, weight, picture), your meals, "
                + "nutrient targets, dishes and products, so that they can be restored after you sign in "
                + "on another device. Nothing is passed to anyone else.");
    }

    /** Cardio exercises every client sees: kilocalories burned per kilogram of body weight per minute. */
    public final Map<String, Double> cardioCatalogue = new LinkedHashMap<>();

    {
        // Per-minute rates from the usual MET values (MET / 60 kcal per kg per minute).
        cardioCatalogue.put("Walking", 3.5 / 60);
        cardioCatalogue.put("Brisk walking", 5.0 / 60);
        cardioCatalogue.put("Jogging", 7.0 / 60);
        cardioCatalogue.put("Running", 9.8 / 60);
        cardioCatalogue.put("Cycling", 7.5 / 60);
        cardioCatalogue.put("Swimming", 6.0 / 60);
        cardioCatalogue.put("Rowing machine", 7.0 / 60);
        cardioCatalogue.put("Elliptical trainer", 5.0 / 60);
        cardioCatalogue.put("Stair climbing", 8.8 / 60);
        cardioCatalogue.put("Jumping rope", 12.3 / 60);
        cardioCatalogue.put("Aerobics", 7.3 / 60);
        cardioCatalogue.put("Dancing", 5.0 / 60);
    }

    public static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }
}
