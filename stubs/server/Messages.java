// Stand-in for the message handling of the app's own server: answers each message type the app
// sends (the data keys its message classes write) with the reply data their onReceive or parsers
// read, keeping what is sent in ServerData. Purchase and subscription checks always answer not
// valid: nothing is sold.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import server.ServerData.Account;
import server.ServerData.Owner;
import server.ServerData.Session;

class Messages {

    /** Products a search answers at once; the app asks for the next ones with "load". */
    private static final int PAGE_SIZE = 20;
    /** A password code is good for an hour. */
    private static final long RESTORE_CODE_MILLIS = 60 * 60 * 1000L;

    private final ServerData data;
    private final String address;
    private final Random random = new Random();

    Messages(ServerData data, String address) {
        this.data = data;
        this.address = address;
    }

    /**
     * Returns the reply data for one message, or null when the message gets no reply of its own
     * type (it is still acknowledged with Success). Messages that need an account answer code 1
     * without one.
     */
    JsonObject handle(String type, JsonObject d, Session session, Account account) {
        Owner owner = account != null ? account : session;
        switch (type) {
            case "Register":
                return register(d);
            case "GetCurrentTime":
                return reply("time", System.currentTimeMillis() / 1000);
            case "System":
                return system(d, account);
            case "SignIn":
                return signIn(d, session);
            case "RestorePassword":
                return restorePassword(d);
            case "SetNewPsw":
                return setNewPsw(d);
            case "GetAccountConfirmStatus":
                if (account == null) return code(1);
                JsonObject status = code(200);
                status.addProperty("confirmed", account.confirmed);
                return status;
            case "ResendConfirmEmail":
                if (account == null) return code(1);
                sendConfirmMail(account);
                return code(200);
            case "UpdateUserInfo":
                return updateUserInfo(d, account);
            case "GetUserDailyPfckw":
                return dailyPfckw(d);
            case "SaveMeal":
                return saveMeal(d, owner);
            case "GetMeals":
                return getMeals(owner);
            case "DeleteMeal":
                return deleteMeal(d, owner);
            case "SavePfcMeasure":
                return savePfcMeasure(d, owner);
            case "SetDefaultPfcMeasure":
                return setDefaultPfcMeasure(d, owner);
            case "DeletePfcMeasure":
                return deletePfcMeasure(d, owner);
            case "SetPfcMeasureForDate":
                return setPfcMeasureForDate(d, owner);
            case "DishSave":
                return dishSave(d, owner);
            case "DishGet":
                return dishGet(owner);
            case "DishDelete":
                owner.dishes.remove(str(d, "uid"));
                return code(200);
            case "AddNewProduct":
                return addProduct(d, owner);
            case "EditProduct":
                return editProduct(d, owner);
            case "FindProductByName":
                return findByName(d);
            case "FindProductByBarCode":
                return findByBarCode(d);
            case "GetAccountProducts":
                return accountProducts(owner);
            case "GetProductServings":
                return productServings(d);
            case "ProductReport":
                return productReport(d, session);
            case "AddNewCardioExercise":
                return addCardioExercise(d, owner);
            case "GetCardioExerciseList":
                return cardioExerciseList(d, owner);
            case "SelectCardioExercise":
                JsonObject selection = d.deepCopy();
                selection.addProperty("time", System.currentTimeMillis());
                owner.cardioSelections.add(selection);
                return code(200);
            case "SubscribeTrainer":
                return subscribeTrainer(d);
            case "CheckPurchase":
            case "CheckSubscribe":
                return checkPurchase(type, d, session);
            case "GetHelpPage":
                return helpPage(d);
            case "GetContent":
                return content(d);
            case "Feedback":
                return feedback(d, session);
            default:
                return code(400);
        }
    }

    // ---- device, system, account ----

    private JsonObject register(JsonObject d) {
        Session created = new Session(ServerData.newId() + ServerData.newId(), d.deepCopy());
        data.sessions.put(created.token, created);
        JsonObject res = code(200);
        res.addProperty("token", created.token);
        return res;
    }

    private JsonObject system(JsonObject d, Account account) {
        JsonObject res = data.settings.deepCopy();
        // The version the client runs is the latest one this server knows of.
        if (!res.has("latestAppVer") && d.has("cv")) res.add("latestAppVer", d.get("cv"));
        Account user = account;
        String userHash = str(d, "userHash");
        for (Account a : data.accounts.values()) {
            if (!userHash.isEmpty() && a.hash.equals(userHash)) user = a;
        }
        if (user != null) res.addProperty("lastEditTime", user.lastEditTime);
        return res;
    }

    private JsonObject signIn(JsonObject d, Session session) {
        String email = str(d, "email").trim().toLowerCase(Locale.ROOT);
        String psw = str(d, "psw");
        session.accountEmail = null;
        if (email.isEmpty() || psw.isEmpty()) return code(500);
        Account account = data.accounts.get(email);
        if (account == null) {
            // An unknown e-mail registers a new account with the profile the app sends.
            account = new Account(email);
            account.pswHash = sha256(psw);
            if (d.has("bDay")) account.bDay = d.get("bDay").getAsLong();
            if (d.has("gender")) account.gender = d.get("gender").getAsInt();
            if (d.has("lastHeight")) account.lastHeight = d.get("lastHeight").getAsDouble();
            if (d.has("lastWeight")) account.lastWeight = d.get("lastWeight").getAsDouble();
            data.accounts.put(email, account);
            sendConfirmMail(account);
        } else if (!account.pswHash.equals(sha256(psw))) {
            return code(1);
        }
        session.accountEmail = email;
        return user(account);
    }

    private JsonObject restorePassword(JsonObject d) {
        Account account = data.accounts.get(str(d, "email").trim().toLowerCase(Locale.ROOT));
        if (account == null) return code(404);
        account.restoreCode = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        account.restoreCodeTime = System.currentTimeMillis();
        mail(account.email, "Your password code",
                "Enter this code in the app to set a new password: " + account.restoreCode);
        return code(200);
    }

    /** Codes: 200 set, 1 wrong code, 2 bad e-mail, 3 unknown e-mail, 4 code expired. */
    private JsonObject setNewPsw(JsonObject d) {
        String email = str(d, "email").trim().toLowerCase(Locale.ROOT);
        if (!email.contains("@")) return code(2);
        Account account = data.accounts.get(email);
        if (account == null) return code(3);
        if (account.restoreCode == null || !account.restoreCode.equals(str(d, "restorePswUid").trim())) return code(1);
        if (System.currentTimeMillis() - account.restoreCodeTime > RESTORE_CODE_MILLIS) return code(4);
        if (str(d, "psw").isEmpty()) return code(500);
        account.pswHash = sha256(str(d, "psw"));
        account.restoreCode = null;
        return code(200);
    }

    private JsonObject updateUserInfo(JsonObject d, Account account) {
        if (account == null) return null;
        if (d.has("name")) account.name = str(d, "name");
        if (d.has("avatarUrl")) account.avatar = str(d, "avatarUrl");
        if (d.has("bDay")) account.bDay = d.get("bDay").getAsLong();
        if (d.has("gender")) account.gender = d.get("gender").getAsInt();
        if (d.has("height")) account.lastHeight = d.get("height").getAsDouble();
        if (d.has("weight")) account.lastWeight = d.get("weight").getAsDouble();
        account.lastEditTime = System.currentTimeMillis();
        return user(account);
    }

    /** The account as UserModel reads it. */
    private static JsonObject user(Account a) {
        JsonObject u = code(200);
        u.addProperty("token", a.token);
        u.addProperty("email", a.email);
        u.addProperty("hash", a.hash);
        if (a.name != null) u.addProperty("name", a.name);
        if (a.avatar != null) u.addProperty("avatar", a.avatar);
        if (a.bDay != null) u.addProperty("bDay", a.bDay);
        if (a.gender != null) u.addProperty("gender", a.gender);
        if (a.lastWeight != null) u.addProperty("lastWeight", a.lastWeight);
        if (a.lastHeight != null) u.addProperty("lastHeight", a.lastHeight);
        u.addProperty("confirmed", a.confirmed);
        u.addProperty("lastEditTime", a.lastEditTime);
        u.addProperty("hasDataToLoad", a.hasData());
        return u;
    }

    private void sendConfirmMail(Account account) {
        account.confirmCode = ServerData.newId();
        mail(account.email, "Confirm your e-mail", "Open this link to confirm your e-mail: " + address
                + "/confirm?email=" + account.email + "&code=" + account.confirmCode);
    }

    private void mail(String to, String subject, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("to", to);
        m.addProperty("subject", subject);
        m.addProperty("text", text);
        data.mails.add(m);
        System.out.println("[server] mail to " + to + ": " + subject + ": " + text);
    }

    // ---- nutrition plan ----

    /**
     * Weekly targets on the way to the wanted weight (Harris-Benedict need times the activity
     * factor; fat 1 g per kg or 20% of the calories, the rest 20% protein and 80% carbohydrates;
     * water 35 ml per kg for men, 31 for women). Weeks whose need stays close are joined into one
     * row. Equal weights give one row that holds the weight.
     */
    private JsonObject dailyPfckw(JsonObject d) {
        int current = d.get("currentWeight").getAsInt();
        int wanted = d.get("wantedWeight").getAsInt();
        double perWeek = d.get("weightPerWeek").getAsDouble();
        int weeks = d.get("weekToGoal").getAsInt();
        boolean male = d.get("gender").getAsInt() == 1;
        int height = d.get("height").getAsInt();
        int age = d.get("age").getAsInt();
        double[] factors = {1.2, 1.375, 1.55, 1.725, 1.9};
        int level = d.get("activity").getAsInt();
        double activity = level >= 0 && level < factors.length ? factors[level] : 1.2;

        JsonArray rows = new JsonArray();
        if (current == wanted || weeks <= 0) {
            rows.add(weekRow("1", 1, (int) need(male, current, height, age, activity), current, male));
        } else {
            boolean increase = wanted > current;
            List<Integer> kcal = new ArrayList<>();
            double now = current;
            for (int i = 0; i < weeks; i++) {
                now += increase ? perWeek : -perWeek;
                kcal.add((int) (need(male, now, height, age, activity) * (!increase && male ? 0.9 : 1.0)));
            }
            int range = (increase ? 150 : 100) / weeks;
            for (int i = 0, j; i < kcal.size(); i = j) {
                j = i + 1;
                while (j < kcal.size() && Math.abs(kcal.get(j) - kcal.get(i)) < range) j++;
                int weight = (int) Math.round(current + (increase ? 1 : -1) * j * perWeek);
                String label = i == j - 1 ? String.valueOf(i + 1) : (i + 1) + "-" + j;
                rows.add(weekRow(label, j - i, kcal.get(j - 1), weight, male));
            }
        }
        JsonObject res = code(200);
        res.add("weeks", rows);
        return res;
    }

    private static double need(boolean male, double weight, double height, double age, double activity) {
        double bmr = male ? 13.7516 * weight + 66.4730 + 5.0033 * height - 6.755 * age
                : 9.5634 * weight + 655.0955 + 1.8496 * height - 4.6756 * age;
        return bmr * activity;
    }

    private static JsonObject weekRow(String label, int weeks, int kcal, int weight, boolean male) {
        int fatKcal = weight * 9;
        int fat = weight;
        if (kcal * 0.2f >= fatKcal) {
            fatKcal = (int) (0.2f * kcal);
            fat = fatKcal / 9;
        }
        float rest = kcal - fatKcal;
        JsonObject row = new JsonObject();
        row.addProperty("label", label);
        row.addProperty("weeks", weeks);
        row.addProperty("protein", (int) (0.2f * rest / 4));
        row.addProperty("fat", fat);
        row.addProperty("carbs", (int) (0.8f * rest / 4));
        row.addProperty("kCal", kcal);
        row.addProperty("weight", weight);
        row.addProperty("water", (male ? 35 : 31) * weight);
        return row;
    }

    // ---- meals and nutrient targets ----

    private JsonObject saveMeal(JsonObject d, Owner owner) {
        JsonObject meal = owner.meals.get(str(d, "uid"));
        if (meal == null) {
            // A meal sent again before its uid came back is found by its local id and day.
            for (JsonObject m : owner.meals.values()) {
                if (m.get("eatingLocalId").getAsInt() == d.get("eatingLocalId").getAsInt()
                        && sameDay(m.get("eatingDate").getAsLong(), d.get("eatingTime").getAsLong())) meal = m;
            }
        }
        String uid = meal != null ? meal.get("_id").getAsString() : ServerData.newId();
        meal = new JsonObject();
        meal.addProperty("_id", uid);
        for (Map.Entry<String, JsonElement> e : d.entrySet()) {
            if (!e.getKey().equals("products") && !e.getKey().equals("premiumInfo") && !e.getKey().equals("uid")) {
                meal.add(e.getKey(), e.getValue());
            }
        }
        meal.add("eatingDate", d.get("eatingTime"));
        JsonArray products = new JsonArray();
        for (JsonElement p : d.getAsJsonArray("products")) {
            JsonObject product = p.getAsJsonObject().deepCopy();
            // Meals come back with the extra text under "productExtra".
            JsonElement extra = product.remove("extra");
            product.addProperty("productExtra", extra == null || extra.isJsonNull() ? ""
                    : extra.isJsonPrimitive() ? extra.getAsString() : extra.toString());
            products.add(product);
        }
        meal.add("products", products);
        owner.meals.put(uid, meal);
        JsonObject res = new JsonObject();
        res.addProperty("uid", uid);
        res.add("foodEatingId", d.get("eatingLocalId"));
        return res;
    }

    private JsonObject getMeals(Owner owner) {
        JsonObject res = code(200);
        JsonArray measures = new JsonArray();
        owner.pfcMeasures.values().forEach(measures::add);
        res.add("pfcMeasures", measures);
        JsonArray meals = new JsonArray();
        owner.meals.values().forEach(meals::add);
        res.add("meals", meals);
        return res;
    }

    private JsonObject deleteMeal(JsonObject d, Owner owner) {
        if (owner.meals.remove(str(d, "uid")) == null) {
            owner.meals.values().removeIf(m -> m.get("eatingLocalId").getAsInt() == d.get("localId").getAsInt());
        }
        return code(200);
    }

    private JsonObject savePfcMeasure(JsonObject d, Owner owner) {
        JsonObject measure = owner.pfcMeasures.get(str(d, "uid"));
        if (measure == null) measure = byLocalId(owner.pfcMeasures, d.get("localId").getAsInt());
        String uid = measure != null ? measure.get("_id").getAsString() : ServerData.newId();
        measure = new JsonObject();
        measure.addProperty("_id", uid);
        measure.add("localId", d.get("localId"));
        measure.addProperty("name", str(d, "name"));
        measure.addProperty("groupId", str(d, "groupId"));
        measure.addProperty("useByDefault", d.has("useByDefault") && d.get("useByDefault").getAsBoolean());
        measure.add("protein", d.get("p"));
        measure.add("fat", d.get("f"));
        measure.add("carbs", d.get("c"));
        measure.add("kCal", d.get("kCal"));
        measure.add("water", d.get("water"));
        // The app sends seconds and reads milliseconds back.
        long activate = d.has("activateDateStamp") ? d.get("activateDateStamp").getAsLong() : -1;
        if (activate > 0) measure.addProperty("activateDate", activate * 1000);
        long create = d.has("createDateStamp") ? d.get("createDateStamp").getAsLong() : -1;
        measure.addProperty("createDate", create > 0 ? create * 1000 : System.currentTimeMillis());
        if (measure.get("useByDefault").getAsBoolean()) {
            owner.pfcMeasures.values().forEach(m -> m.addProperty("useByDefault", false));
        }
        owner.pfcMeasures.put(uid, measure);
        JsonObject res = new JsonObject();
        res.addProperty("uid", uid);
        res.add("localId", d.get("localId"));
        return res;
    }

    private JsonObject setDefaultPfcMeasure(JsonObject d, Owner owner) {
        JsonObject measure = owner.pfcMeasures.get(str(d, "uid"));
        if (measure == null) return code(404);
        owner.pfcMeasures.values().forEach(m -> m.addProperty("useByDefault", false));
        measure.addProperty("useByDefault", true);
        return code(200);
    }

    private JsonObject deletePfcMeasure(JsonObject d, Owner owner) {
        if (owner.pfcMeasures.remove(str(d, "uid")) == null) {
            JsonObject measure = byLocalId(owner.pfcMeasures, d.get("localId").getAsInt());
            if (measure != null) owner.pfcMeasures.remove(measure.get("_id").getAsString());
        }
        return code(200);
    }

    /** Points the listed meals of one day at a nutrient target. */
    private JsonObject setPfcMeasureForDate(JsonObject d, Owner owner) {
        int updated = 0;
        for (JsonElement mealUid : d.getAsJsonArray("mealUid")) {
            JsonObject meal = owner.meals.get(mealUid.getAsString());
            if (meal != null) {
                meal.addProperty("measureUid", str(d, "uid"));
                meal.add("measureId", d.get("localId"));
                updated++;
            }
        }
        JsonObject res = code(200);
        res.addProperty("updated", updated);
        return res;
    }

    // ---- dishes ----

    private JsonObject dishSave(JsonObject d, Owner owner) {
        JsonObject dish = owner.dishes.get(str(d, "uid"));
        if (dish == null) dish = byLocalId(owner.dishes, d.get("localId").getAsInt());
        String uid = dish != null ? dish.get("_id").getAsString() : ServerData.newId();
        dish = new JsonObject();
        dish.addProperty("_id", uid);
        dish.add("localId", d.get("localId"));
        dish.addProperty("name", str(d, "dishName"));
        dish.add("weight", d.get("dishWeight"));
        dish.add("isFavorite", d.get("isFavorite"));
        dish.add("create", d.get("create"));
        JsonArray products = new JsonArray();
        for (JsonElement p : d.getAsJsonArray("products")) {
            JsonObject product = p.getAsJsonObject().deepCopy();
            product.add("productExtra", extraObject(product.remove("extra")));
            products.add(product);
        }
        dish.add("products", products);
        owner.dishes.put(uid, dish);
        JsonObject res = new JsonObject();
        res.addProperty("uid", uid);
        res.add("localId", d.get("localId"));
        return res;
    }

    private JsonObject dishGet(Owner owner) {
        JsonObject res = code(200);
        JsonArray dishes = new JsonArray();
        owner.dishes.values().forEach(dishes::add);
        res.add("dishes", dishes);
        return res;
    }

    // ---- products ----

    /** Nutrients are per 100 g; the extra is kept as the object the app writes (serving, productExtra, productBrand). */
    private JsonObject addProduct(JsonObject d, Owner owner) {
        JsonObject product = null;
        for (String id : owner.productIds) {
            JsonObject p = data.products.get(id);
            if (p != null && p.get("localId").getAsInt() == d.get("localId").getAsInt()) product = p;
        }
        if (product == null) {
            product = new JsonObject();
            product.addProperty("_id", ServerData.newId());
            product.addProperty("verified", false);
            data.products.put(product.get("_id").getAsString(), product);
            owner.productIds.add(product.get("_id").getAsString());
        }
        fillProduct(product, d);
        JsonObject res = new JsonObject();
        res.add("uid", product.get("_id"));
        res.add("localId", d.get("localId"));
        res.add("name", product.get("name"));
        return res;
    }

    private JsonObject editProduct(JsonObject d, Owner owner) {
        String id = str(d, "id");
        if (!owner.productIds.contains(id) || !data.products.containsKey(id)) return code(404);
        fillProduct(data.products.get(id), d);
        JsonObject res = code(200);
        res.addProperty("uid", id);
        return res;
    }

    private static void fillProduct(JsonObject product, JsonObject d) {
        product.addProperty("name", str(d, "name"));
        product.addProperty("barCode", str(d, "barCode"));
        product.add("protein", d.get("protein"));
        product.add("fat", d.get("fat"));
        product.add("carbs", d.get("carbs"));
        product.add("kCal", d.get("kCal"));
        product.add("productExtra", extraObject(d.get("extra")));
        product.add("localId", d.get("localId"));
    }

    /** Every word of the name must be in the product's name or brand; "load" skips those already shown. */
    private JsonObject findByName(JsonObject d) {
        List<String> words = new ArrayList<>();
        if (d.has("name")) {
            for (JsonElement w : d.getAsJsonArray("name")) {
                if (!w.getAsString().trim().isEmpty()) words.add(w.getAsString().trim().toLowerCase(Locale.ROOT));
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : data.products.values()) {
            String text = (str(p, "name") + " " + str(p.getAsJsonObject("productExtra"), "productBrand")).toLowerCase(Locale.ROOT);
            boolean all = !words.isEmpty();
            for (String w : words) all &= text.contains(w);
            if (all) found.add(p);
        }
        int load = d.has("load") ? d.get("load").getAsInt() : 0;
        return products(found.subList(Math.min(load, found.size()), Math.min(load + PAGE_SIZE, found.size())));
    }

    private JsonObject findByBarCode(JsonObject d) {
        List<JsonObject> found = new ArrayList<>();
        String barCode = str(d, "barCode").trim();
        for (JsonObject p : data.products.values()) {
            if (!barCode.isEmpty() && barCode.equals(str(p, "barCode"))) found.add(p);
        }
        return products(found);
    }

    private JsonObject accountProducts(Owner owner) {
        List<JsonObject> own = new ArrayList<>();
        for (String id : owner.productIds) {
            if (data.products.containsKey(id)) own.add(data.products.get(id));
        }
        return products(own);
    }

    private static JsonObject products(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(p -> array.add(p.deepCopy()));
        JsonObject res = code(200);
        res.add("products", array);
        return res;
    }

    /** The serving sizes stored with the products of that name. */
    private JsonObject productServings(JsonObject d) {
        Map<String, JsonElement> servings = new LinkedHashMap<>();
        String name = str(d, "productName").trim();
        for (JsonObject p : data.products.values()) {
            if (str(p, "name").trim().equalsIgnoreCase(name)) {
                for (JsonElement s : p.getAsJsonObject("productExtra").getAsJsonArray("serving")) {
                    servings.putIfAbsent(str(s.getAsJsonObject(), "name"), s.getAsJsonObject().get("weight"));
                }
            }
        }
        JsonArray array = new JsonArray();
        for (Map.Entry<String, JsonElement> e : servings.entrySet()) {
            JsonObject s = new JsonObject();
            s.addProperty("name", e.getKey());
            s.add("weight", e.getValue());
            array.add(s);
        }
        JsonObject res = code(200);
        res.add("servings", array);
        return res;
    }

    private JsonObject productReport(JsonObject d, Session session) {
        JsonObject report = d.deepCopy();
        report.addProperty("token", session.token);
        report.addProperty("time", System.currentTimeMillis());
        data.productReports.add(report);
        return code(200);
    }

    // ---- cardio ----

    private JsonObject addCardioExercise(JsonObject d, Owner owner) {
        String name = str(d, "name").trim();
        JsonObject exercise = null;
        for (JsonObject e : owner.cardioExercises.values()) {
            if (str(e, "name").equalsIgnoreCase(name)) exercise = e;
        }
        if (exercise == null) {
            exercise = new JsonObject();
            exercise.addProperty("_id", ServerData.newId());
            owner.cardioExercises.put(exercise.get("_id").getAsString(), exercise);
        }
        double time = d.get("time").getAsDouble();
        double weight = d.get("weight").getAsDouble();
        exercise.addProperty("name", name);
        exercise.addProperty("perKgMinute", time > 0 && weight > 0 ? d.get("burned").getAsDouble() / time / weight : 0);
        JsonObject res = new JsonObject();
        res.add("uid", exercise.get("_id"));
        res.addProperty("name", name);
        return res;
    }

    /**
     * "value" is the kilocalories a minute for the body weight the app sends as c = weight * 0.02;
     * the client's own exercises come first, marked isCreate.
     */
    private JsonObject cardioExerciseList(JsonObject d, Owner owner) {
        double c = d.has("c") ? d.get("c").getAsDouble() : 0;
        double weight = c > 0 ? c / 0.02 : 1;
        JsonArray list = new JsonArray();
        for (JsonObject e : owner.cardioExercises.values()) {
            list.add(cardioItem(e.get("_id").getAsString(), str(e, "name"), e.get("perKgMinute").getAsDouble() * weight, true));
        }
        for (Map.Entry<String, Double> e : data.cardioCatalogue.entrySet()) {
            String id = e.getKey().toLowerCase(Locale.ROOT).replace(' ', '-');
            list.add(cardioItem(id, e.getKey(), e.getValue() * weight, false));
        }
        JsonObject res = code(200);
        res.add("exercises", list);
        return res;
    }

    private static JsonObject cardioItem(String id, String name, double value, boolean isCreate) {
        JsonObject item = new JsonObject();
        item.addProperty("_id", id);
        item.addProperty("name", name);
        item.addProperty("value", Math.round(value * 100) / 100.0);
        item.addProperty("isCreate", isCreate);
        return item;
    }

    // ---- trainer poll, purchases, pages, feedback ----

    private JsonObject subscribeTrainer(JsonObject d) {
        JsonObject answer = d.deepCopy();
        answer.addProperty("time", System.currentTimeMillis());
        data.trainerPoll.put(str(d, "email").trim().toLowerCase(Locale.ROOT), answer);
        return code(200);
    }

    /** Nothing is sold: every purchase or subscription is reported not valid. */
    private JsonObject checkPurchase(String type, JsonObject d, Session session) {
        JsonObject check = d.deepCopy();
        check.addProperty("type", type);
        check.addProperty("token", session.token);
        data.purchaseChecks.add(check);
        JsonObject res = new JsonObject();
        res.addProperty("valid", false);
        return res;
    }

    private JsonObject helpPage(JsonObject d) {
        String type = str(d, "type");
        if (!data.helpPages.containsKey(type)) return code(404);
        JsonObject res = code(200);
        res.addProperty("url", address + "/help/" + type);
        return res;
    }

    private JsonObject content(JsonObject d) {
        String text = data.contents.get(str(d, "name"));
        if (text == null) return code(404);
        JsonObject res = code(200);
        res.addProperty("text", text);
        return res;
    }

    private JsonObject feedback(JsonObject d, Session session) {
        JsonObject message = d.deepCopy();
        message.addProperty("token", session.token);
        message.addProperty("time", System.currentTimeMillis());
        data.feedback.add(message);
        return code(200);
    }

    // ---- helpers ----

    private static JsonObject code(int code) {
        JsonObject res = new JsonObject();
        res.addProperty("code", code);
        return res;
    }

    private static JsonObject reply(String key, long value) {
        JsonObject res = new JsonObject();
        res.addProperty(key, value);
        return res;
    }

    /** The string at key, or "" when it is absent or null. */
    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject byLocalId(Map<String, JsonObject> map, int localId) {
        for (JsonObject o : map.values()) {
            if (o.has("localId") && o.get("localId").getAsInt() == localId) return o;
        }
        return null;
    }

    /** The extra as an object with serving, productExtra and productBrand, from its text or object form. */
    private static JsonObject extraObject(JsonElement extra) {
        JsonObject o = new JsonObject();
        try {
            if (extra != null && extra.isJsonObject()) o = extra.getAsJsonObject().deepCopy();
            else if (extra != null && extra.isJsonPrimitive() && !extra.getAsString().trim().isEmpty()) {
                o = JsonParser.parseString(extra.getAsString()).getAsJsonObject();
            }
        } catch (RuntimeException e) {
            o = new JsonObject();
        }
        if (!o.has("serving")) o.add("serving", new JsonArray());
        if (!o.has("productExtra")) o.add("productExtra", new JsonArray());
        if (!o.has("productBrand")) o.addProperty("productBrand", "");
        return o;
    }

    private static boolean sameDay(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
