package app.database2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.common2.AppLog;
import app.core.ValueMatcher;
import app.food.FoodEntry;
import app.products.ProductItem;
import bridetec.ui.Xbb;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import product2.ProductModel;
import search.SearchMode;

/**
 * Reads and writes the products database "xbbproducts": the bundled product lists (rus, eng), the
 * user's own products (user), the user's dishes (myDishesTable, one row per product of a dish),
 * favourites, how often products were eaten (usingProduct) and a key/value table (systemtbl).
 * Nutrients are stored per 100 g. A product is addressed by its table number and its row id: 1
 * rus, 2 eng, 3 dishes (the id is the dish id), 5 user products. Values go into the SQL as
 * parameters.
 */
public class ProductDatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "ProductDatabaseHelper";
    private static final String DATABASE_NAME = "xbbproducts";
    private static final int DATABASE_VERSION = 1;

    public static final int TABLE_RUS = 1;
    public static final int TABLE_ENG = 2;
    public static final int TABLE_DISHES = 3;
    public static final int TABLE_USER = 5;

    /**
     * How long a connection may stay open before the watchdog reports it.
     */
    private static final long OPEN_TIMEOUT_MILLIS = 15000L;

    private final Context context;
    private final ValueMatcher matcher;
    private SQLiteDatabase database;
    private Disposable openWatchdog;
    private boolean timeoutsEnabled = true;

    public ProductDatabaseHelper(Context context, ValueMatcher matcher) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        this.matcher = matcher;
    }

    /**
     * path is passed as the database name, so an absolute path opens a file outside the default
     * databases directory (a backup copy, for example).
     */
    public ProductDatabaseHelper(Context context, String path) {
        super(context, path, null, DATABASE_VERSION);
        this.context = context;
        this.matcher = new ValueMatcher();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        AppLog.info(TAG, "DB:onCreate");
        // IF NOT EXISTS everywhere, so a file copied from the bundled asset keeps its tables and
        // only gains the ones it lacks.
        for (String table : new String[]{"rus", "eng", "user"}) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + "(" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "name TEXT," +
                    "protein REAL DEFAULT 0," +
                    "fat REAL DEFAULT 0," +
                    "carbs REAL DEFAULT 0," +
                    "kcal REAL DEFAULT 0," +
                    "barCode TEXT DEFAULT ''," +
                    "extra TEXT DEFAULT ''," +
                    "backId TEXT DEFAULT ''," +
                    "date INTEGER DEFAULT 0" +
                    ");");
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS myDishesTable(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "dishId INTEGER," +
                "dishName TEXT," +
                "dishWeight REAL DEFAULT 0," +
                "dishExtra TEXT DEFAULT ''," +
                "productName TEXT," +
                "protein REAL DEFAULT 0," +
                "fat REAL DEFAULT 0," +
                "carbs REAL DEFAULT 0," +
                "kcal REAL DEFAULT 0," +
                "productWeight REAL DEFAULT 0," +
                "productExtra TEXT DEFAULT ''," +
                "backId TEXT DEFAULT ''," +
                "date INTEGER DEFAULT 0" +
                ");");
        db.execSQL("CREATE TABLE IF NOT EXISTS favoriteProduct(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "productType INTEGER," +
                "productId INTEGER," +
                "date INTEGER DEFAULT 0" +
                ");");
        db.execSQL("CREATE TABLE IF NOT EXISTS usingProduct(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "productType INTEGER," +
                "productId INTEGER," +
                "useCount INTEGER DEFAULT 0," +
                "lastUse INTEGER DEFAULT 0" +
                ");");
        db.execSQL("CREATE TABLE IF NOT EXISTS systemtbl(" +
                "name TEXT PRIMARY KEY," +
                "value TEXT" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists; creating missing tables is all an older file can need.
        onCreate(db);
    }

    /**
     * Makes sure the database file exists with all its tables. When the app bundles an asset named
     * "xbbproducts" and no file exists yet, the asset is copied first. Returns false when the copy
     * or the open fails.
     */
    public boolean createDataBase() {
        File file = context.getDatabasePath(DATABASE_NAME);
        try {
            if (!file.exists() && Arrays.asList(context.getAssets().list("")).contains(DATABASE_NAME)) {
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                try (InputStream in = context.getAssets().open(DATABASE_NAME);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                }
            }
            openDatabase();
            close();
            return true;
        } catch (IOException | SQLiteException e) {
            Xbb.getInstance().onError(e);
            return false;
        }
    }

    /**
     * While timeouts are disabled, openDatabase starts no watchdog, so a long job such as the first
     * copy is not reported as stuck.
     */
    public void disableTimeouts() {
        timeoutsEnabled = false;
    }

    public void resetTimeouts() {
        timeoutsEnabled = true;
    }

    /**
     * Opens the database for a caller that works on getDatabase() itself and calls close() when
     * done. Unless timeouts are disabled, a caller that keeps it open longer than 15 s is
     * reported.
     */
    public synchronized boolean openDatabase() {
        if (openWatchdog != null && !openWatchdog.isDisposed()) {
            openWatchdog.dispose();
        }
        if (timeoutsEnabled) {
            final String caller = MainDataBaseHelper.callerClassName();
            openWatchdog = Observable.timer(OPEN_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                    .subscribe(t -> AppLog.error(TAG, "[PRODUCT DB] open longer than " + OPEN_TIMEOUT_MILLIS + " ms, caller[" + caller + "]"));
        }
        try {
            db();
        } catch (Throwable ex) {
            AppLog.error(TAG, "getWritableDatabase failed");
            Xbb.getInstance().onError(ex);
        }
        return database != null;
    }

    /**
     * The open connection, opened first when needed. The helper's own methods work through it and
     * leave it open for the next call.
     */
    private synchronized SQLiteDatabase db() {
        if (database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }
        return database;
    }

    public synchronized SQLiteDatabase getDatabase() {
        return database;
    }

    @Override
    public synchronized void close() {
        if (openWatchdog != null && !openWatchdog.isDisposed()) {
            openWatchdog.dispose();
        }
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = null;
        super.close();
    }

    public int countUserProducts() {
        return countRows("SELECT COUNT(*) FROM user", null);
    }

    public int countDishes() {
        return countRows("SELECT COUNT(DISTINCT dishId) FROM myDishesTable", null);
    }

    /**
     * Rows of the user table with this name and bar code.
     */
    public int countProductsByName(String name, String barCode) {
        return countRows("SELECT COUNT(*) FROM user WHERE name=? AND barCode=?",
                new String[]{name, barCode == null ? "" : barCode});
    }

    public void deleteAllDishes() {
        deleteRows("myDishesTable", null, null);
        deleteRows("favoriteProduct", "productType=?", new String[]{String.valueOf(TABLE_DISHES)});
    }

    public void deleteAllFavorites() {
        deleteRows("favoriteProduct", null, null);
    }

    public void deleteAllUserProducts() {
        deleteRows("user", null, null);
        deleteRows("favoriteProduct", "productType=?", new String[]{String.valueOf(TABLE_USER)});
    }

    /**
     * Deletes the given products. An element may be a ProductItem, which names its own table, or a
     * plain id, which is taken as a user product.
     */
    public void deleteProducts(ArrayList items) {
        for (Object item : items) {
            if (item instanceof ProductItem) {
                deleteProductById(((ProductItem) item).type, ((ProductItem) item).id);
            } else if (item instanceof Number) {
                deleteProductById(TABLE_USER, ((Number) item).intValue());
            }
        }
    }

    public void deleteProduct(ProductItem item) {
        deleteProductById(item.type, item.id);
    }

    public void deleteDish2(int dishId) {
        deleteProductById(TABLE_DISHES, dishId);
    }

    /**
     * Deletes one product, or every row of one dish for table 3, together with its favourite and
     * usage rows.
     */
    public void deleteProductById(int tableNumber, int id) {
        String[] args = new String[]{String.valueOf(id)};
        if (tableNumber == TABLE_DISHES) {
            deleteRows("myDishesTable", "dishId=?", args);
        } else {
            deleteRows(tableName(tableNumber), "_id=?", args);
        }
        String[] keyArgs = new String[]{String.valueOf(tableNumber), String.valueOf(id)};
        deleteRows("favoriteProduct", "productType=? AND productId=?", keyArgs);
        deleteRows("usingProduct", "productType=? AND productId=?", keyArgs);
    }

    /**
     * Stores a new user product with its nutrients per 100 g. A product marked favourite is added
     * to the favourites too. Returns false when the insert fails.
     */
    public boolean insertUserProduct(ProductModel product) {
        try {
            long id = db().insert("user", null, productValues(product));
            if (id != -1) product.setProductId((int) id);
            if (id != -1 && product.isFavorite()) {
                insertFavorite(TABLE_USER, (int) id);
            }
            return id != -1;
        } catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
            return false;
        }
    }

    /**
     * Rewrites the stored row of a user product and brings its favourite mark in line.
     */
    public boolean updateProduct(ProductModel product) {
        try {
            String[] args = new String[]{String.valueOf(product.getProductId())};
            db().update("user", productValues(product), "_id=?", args);
            String[] keyArgs = new String[]{String.valueOf(TABLE_USER), String.valueOf(product.getProductId())};
            db().delete("favoriteProduct", "productType=? AND productId=?", keyArgs);
            if (product.isFavorite()) {
                insertFavorite(TABLE_USER, product.getProductId());
            }
            return true;
        } catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
            return false;
        }
    }

    /**
     * Stores the server id on the user product with this local id; true when a row took it.
     */
    public Boolean updateBackId(String backId, int localId) {
        ContentValues cv = new ContentValues();
        cv.put("backId", backId);
        return db().update("user", cv, "_id=?", new String[]{String.valueOf(localId)}) > 0;
    }

    /**
     * One stored product as a ProductModel; an empty model when no row matches.
     */
    public ProductModel getProduct(int productId, int productType) {
        ProductModel model = new ProductModel();
        ArrayList<ProductItem> items = queryProducts(productType,
                (productType == TABLE_DISHES ? "dishId" : "_id") + "=?",
                new String[]{String.valueOf(productId)});
        if (!items.isEmpty()) {
            ProductItem item = items.get(0);
            model.setProductId(item.id);
            model.setTableNumber(productType);
            model.setProductName(item.name);
            model.setProtein(item.protein);
            model.setFat(item.fat);
            model.setCarbs(item.carbs);
            model.setKcal(item.kcal);
            model.setFavorite(item.favorite);
            model.setProductBarCode(item.getBarCode());
            model.setExtraJson(item.getJson());
            model.setBackendId(item.getBackendId());
        }
        return model;
    }

    /**
     * User products with exactly this name whose brand (kept in the extra JSON) is brand.
     */
    public ArrayList<ProductItem> findProductsByName(String name, String brand) {
        ArrayList<ProductItem> result = new ArrayList<>();
        for (ProductItem item : queryProducts(TABLE_USER, "name=?", new String[]{name})) {
            if (matcher.matches(item.getJson(), brand == null ? "" : brand)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Returns 1 when the product became a favourite, 0 when it already was one or on error.
     */
    public int addFavorite(int productType, int productId) {
        try {
            int added = insertFavorite(productType, productId) ? 1 : 0;
            return added;
        } catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
            return 0;
        }
    }

    public void removeFavorite(int productType, int productId) {
        deleteRows("favoriteProduct", "productType=? AND productId=?",
                new String[]{String.valueOf(productType), String.valueOf(productId)});
    }

    /**
     * The favourites of the product list of this language, the user's products and the dishes,
     * newest first.
     */
    public ArrayList<ProductItem> getFavorites(int language) {
        ArrayList<ProductItem> result = new ArrayList<>();
        for (int table : new int[]{languageTable(language), TABLE_USER, TABLE_DISHES}) {
            String key = table == TABLE_DISHES ? "dishId" : "_id";
            result.addAll(queryProducts(table,
                    key + " IN (SELECT productId FROM favoriteProduct WHERE productType=?)", new String[]{String.valueOf(table)}));
        }
        return result;
    }

    /**
     * Products whose name holds every tag, from the product list of this language, the user's
     * products and, when the mode takes them, the dishes. escaped tells that the tags carry
     * backslash escapes for % and _. With favouritesFirst the favourites lead; then the products
     * eaten most often, then the names in order.
     */
    public ArrayList<ProductItem> newFind2(ArrayList<String> tags, boolean escaped, int language, SearchMode mode) {
        ArrayList<ProductItem> result = new ArrayList<>();
        result.addAll(findByTags(languageTable(language), tags, escaped));
        result.addAll(findByTags(TABLE_USER, tags, escaped));
        if (mode.includesDishes()) {
            result.addAll(findByTags(TABLE_DISHES, tags, escaped));
        }
        final Map<String, Integer> uses = loadUseCounts();
        final boolean favoritesFirst = mode.favoritesFirst();
        java.util.Collections.sort(result, (a, b) -> {
            if (favoritesFirst && a.favorite != b.favorite) {
                return a.favorite ? -1 : 1;
            }
            int useA = uses.containsKey(a.type + ":" + a.id) ? uses.get(a.type + ":" + a.id) : 0;
            int useB = uses.containsKey(b.type + ":" + b.id) ? uses.get(b.type + ":" + b.id) : 0;
            if (useA != useB) {
                return Integer.compare(useB, useA);
            }
            return a.name.compareToIgnoreCase(b.name);
        });
        return result;
    }

    public ArrayList<ProductItem> findUserProducts(ArrayList<String> words, boolean escaped) {
        return findByTags(TABLE_USER, words, escaped);
    }

    public ArrayList<ProductItem> findDishes(ArrayList<String> words, boolean escaped) {
        return findByTags(TABLE_DISHES, words, escaped);
    }

    /**
     * Counts one more use for every product of a saved meal; the search puts often eaten products
     * first.
     */
    public void updateUsingProducts(ArrayList products) {
        try {
            long now = System.currentTimeMillis() / 1000L;
            for (Object o : products) {
                FoodEntry entry = (FoodEntry) o;
                String[] keyArgs = new String[]{String.valueOf(entry.productDb), String.valueOf(entry.productId)};
                db().execSQL("UPDATE usingProduct SET useCount=useCount+1, lastUse=? WHERE productType=? AND productId=?",
                        new Object[]{now, entry.productDb, entry.productId});
                if (countRows("SELECT COUNT(*) FROM usingProduct WHERE productType=? AND productId=?", keyArgs) == 0) {
                    ContentValues cv = new ContentValues();
                    cv.put("productType", entry.productDb);
                    cv.put("productId", entry.productId);
                    cv.put("useCount", 1);
                    cv.put("lastUse", now);
                    db().insert("usingProduct", null, cv);
                }
            }
        } catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
        }
    }

    public boolean updateTable(String table, ContentValues cv, String where) {
        try {
            db().update(table, cv, where, null);
            return true;
        } catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
            return false;
        }
    }

    /**
     * Stores a dish received from the server: one row per product, all under a new dish id and
     * with the server id in backId. weight is the whole dish and servings its serving sizes.
     * Returns the new dish id, or -1 on error.
     */
    public int saveDishWithBackId(String name, List<FoodEntry> products, double weight, boolean isFavorite, Map<String, ? extends Number> servings, String backId) {
        try {
            int dishId = 1;
            Cursor cursor = db().rawQuery("SELECT IFNULL(MAX(dishId), 0) + 1 AS nextId FROM myDishesTable", null);
            if (cursor.moveToFirst()) {
                dishId = cursor.getInt(cursor.getColumnIndex("nextId"));
            }
            cursor.close();

            JSONObject dishExtra = new JSONObject();
            JSONArray serving = new JSONArray();
            for (String key : servings.keySet()) {
                serving.put(new JSONObject().put("name", key).put("weight", servings.get(key)));
            }
            dishExtra.put("serving", serving);

            long now = System.currentTimeMillis() / 1000L;
            for (FoodEntry product : products) {
                ContentValues cv = new ContentValues();
                cv.put("dishId", dishId);
                cv.put("dishName", name);
                cv.put("dishWeight", weight);
                cv.put("dishExtra", dishExtra.toString());
                cv.put("productName", product.productName);
                cv.put("protein", product.productProtein);
                cv.put("fat", product.productFat);
                cv.put("carbs", product.productCarbs);
                cv.put("kcal", product.productKCal);
                cv.put("productWeight", product.productWeightValue * product.productWeightCoeff);
                cv.put("productExtra", product.getJson());
                cv.put("backId", backId);
                cv.put("date", now);
                db().insert("myDishesTable", null, cv);
            }
            if (isFavorite) {
                insertFavorite(TABLE_DISHES, dishId);
            }
            return dishId;
        } catch (SQLiteException | JSONException e) {
            Xbb.getInstance().onError(e);
            return -1;
        }
    }

    /**
     * The products of one dish, each with its weight in grams, in the order they were stored.
     */
    public ArrayList<FoodEntry> getDishProducts(int dishId) {
        ArrayList<FoodEntry> result = new ArrayList<>();
        try {
            Cursor cursor = db().rawQuery("SELECT productName, protein, fat, carbs, kcal, productWeight, productExtra FROM myDishesTable WHERE dishId=? ORDER BY _id",
                    new String[]{String.valueOf(dishId)});
            while (cursor.moveToNext()) {
                FoodEntry entry = new FoodEntry();
                entry.productName = cursor.getString(0);
                entry.productProtein = cursor.getDouble(1);
                entry.productFat = cursor.getDouble(2);
                entry.productCarbs = cursor.getDouble(3);
                entry.productKCal = cursor.getDouble(4);
                entry.setProductWeightValue(cursor.getDouble(5));
                entry.setGramWeightName();
                entry.setExtraJson(cursor.getString(6));
                result.add(entry);
            }
            cursor.close();
        } catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
        }
        return result;
    }

    /**
     * The stored weight of the whole dish, 0 when the dish has no rows.
     */
    public double getDishWeight(int dishId) {
        double weight = 0;
        try {
            Cursor cursor = db().rawQuery("SELECT MAX(dishWeight) FROM myDishesTable WHERE dishId=?", new String[]{String.valueOf(dishId)});
            if (cursor.moveToFirst()) {
                weight = cursor.getDouble(0);
            }
            cursor.close();
        } catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
        }
        return weight;
    }

    // ---------------------------------------------------------------------------------------------

    private static String tableName(int tableNumber) {
        switch (tableNumber) {
            case TABLE_RUS:
                return "rus";
            case TABLE_ENG:
                return "eng";
            case TABLE_DISHES:
                return "myDishesTable";
            default:
                return "user";
        }
    }

    /**
     * Language 1 reads the Russian list, any other the English one.
     */
    private static int languageTable(int language) {
        return language == 1 ? TABLE_RUS : TABLE_ENG;
    }

    private int countRows(String sql, String[] args) {
        int count = 0;
        try {
            Cursor cursor = db().rawQuery(sql, args);
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        } catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
        }
        return count;
    }

    private void deleteRows(String table, String where, String[] args) {
        try {
            db().delete(table, where, args);
        } catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
        }
    }

    /**
     * Adds the favourite unless it exists. The database must be open.
     */
    private boolean insertFavorite(int productType, int productId) {
        Cursor cursor = db().rawQuery("SELECT COUNT(*) FROM favoriteProduct WHERE productType=? AND productId=?",
                new String[]{String.valueOf(productType), String.valueOf(productId)});
        boolean exists = cursor.moveToFirst() && cursor.getInt(0) > 0;
        cursor.close();
        if (exists) {
            return false;
        }
        ContentValues cv = new ContentValues();
        cv.put("productType", productType);
        cv.put("productId", productId);
        cv.put("date", System.currentTimeMillis() / 1000L);
        return db().insert("favoriteProduct", null, cv) != -1;
    }

    private static ContentValues productValues(ProductModel product) {
        ContentValues cv = new ContentValues();
        cv.put("name", product.getProductName());
        // The model may hold its nutrients for another weight than 100 g.
        cv.put("protein", product.getProteinPercent());
        cv.put("fat", product.getFatPercent());
        cv.put("carbs", product.getCarbsPercent());
        cv.put("kcal", product.getKcalPercent());
        cv.put("barCode", product.getProductBarCode());
        cv.put("extra", product.getJson());
        cv.put("backId", product.getBackendId());
        cv.put("date", System.currentTimeMillis() / 1000L);
        return cv;
    }

    private ArrayList<ProductItem> findByTags(int tableNumber, ArrayList<String> tags, boolean escaped) {
        StringBuilder where = new StringBuilder();
        String[] args = new String[tags.size()];
        String nameColumn = tableNumber == TABLE_DISHES ? "dishName" : "name";
        for (int i = 0; i < tags.size(); i++) {
            if (i > 0) {
                where.append(" AND ");
            }
            where.append(nameColumn).append(" LIKE ?").append(escaped ? " ESCAPE '\\'" : "");
            args[i] = "%" + tags.get(i) + "%";
        }
        return queryProducts(tableNumber, tags.isEmpty() ? null : where.toString(), tags.isEmpty() ? null : args);
    }

    /**
     * Rows of one table as ProductItems. Dishes come one item per dish: the nutrients per 100 g of
     * the whole dish and the number of its products.
     */
    private ArrayList<ProductItem> queryProducts(int tableNumber, String where, String[] args) {
        ArrayList<ProductItem> result = new ArrayList<>();
        try {
            String sql;
            if (tableNumber == TABLE_DISHES) {
                sql = "SELECT dishId AS _id, dishName AS name, " +
                        "SUM(protein*productWeight/100)*100/MAX(dishWeight, 1) AS protein, " +
                        "SUM(fat*productWeight/100)*100/MAX(dishWeight, 1) AS fat, " +
                        "SUM(carbs*productWeight/100)*100/MAX(dishWeight, 1) AS carbs, " +
                        "SUM(kcal*productWeight/100)*100/MAX(dishWeight, 1) AS kcal, " +
                        "'' AS barCode, dishExtra AS extra, MAX(backId) AS backId, MAX(date) AS date, COUNT(*) AS products " +
                        "FROM myDishesTable" + (where == null ? "" : " WHERE " + where) + " GROUP BY dishId ORDER BY dishName";
            } else {
                sql = "SELECT _id, name, protein, fat, carbs, kcal, barCode, extra, backId, date, 0 AS products FROM " +
                        tableName(tableNumber) + (where == null ? "" : " WHERE " + where) + " ORDER BY name";
            }
            Cursor cursor = db().rawQuery(sql, args);
            if (cursor.moveToFirst()) {
                do {
                    ProductItem item = new ProductItem();
                    item.id = cursor.getInt(cursor.getColumnIndex("_id"));
                    item.type = tableNumber;
                    item.name = cursor.getString(cursor.getColumnIndex("name"));
                    item.protein = cursor.getDouble(cursor.getColumnIndex("protein"));
                    item.fat = cursor.getDouble(cursor.getColumnIndex("fat"));
                    item.carbs = cursor.getDouble(cursor.getColumnIndex("carbs"));
                    item.kcal = cursor.getDouble(cursor.getColumnIndex("kcal"));
                    item.date = cursor.getInt(cursor.getColumnIndex("date"));
                    item.dishProducts = cursor.getInt(cursor.getColumnIndex("products"));
                    item.setProductBarCode(cursor.getString(cursor.getColumnIndex("barCode")));
                    item.setExtraJson(cursor.getString(cursor.getColumnIndex("extra")));
                    item.setBackendId(cursor.getString(cursor.getColumnIndex("backId")));
                    result.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
            Cursor favorites = db().rawQuery("SELECT productId FROM favoriteProduct WHERE productType=?",
                    new String[]{String.valueOf(tableNumber)});
            ArrayList<Integer> favoriteIds = new ArrayList<>();
            while (favorites.moveToNext()) {
                favoriteIds.add(favorites.getInt(0));
            }
            favorites.close();
            for (ProductItem item : result) {
                item.favorite = favoriteIds.contains(item.id);
            }
        } catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
        }
        return result;
    }

    /**
     * Use counts keyed "table:id".
     */
    private Map<String, Integer> loadUseCounts() {
        Map<String, Integer> uses = new java.util.HashMap<>();
        try {
            Cursor cursor = db().rawQuery("SELECT productType, productId, useCount FROM usingProduct", null);
            while (cursor.moveToNext()) {
                uses.put(cursor.getInt(0) + ":" + cursor.getInt(1), cursor.getInt(2));
            }
            cursor.close();
        } catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
        }
        return uses;
    }
}
