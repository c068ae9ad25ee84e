/*
 * Runs product database work as RxJava chains over one ProductDatabaseHelper: user products,
 * dishes, favorites, backend ids and a table health check. Each public method starts from
 * openDatabase(), which emits the helper on an io thread. It then either maps the helper to a
 * result, or runs a side effect and drops the helper so only completion is signalled. Results
 * arrive on the Android main thread, except saveBackendId, which stays on io, and checkTables,
 * which sets no observer thread.
 */
package app.core;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.common2.AppLog;
import app.database2.ProductDatabaseHelper;
import app.parse.ProductJsonParser;
import app.products.ProductItem;
import product2.ProductModel;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import bridetec.ui.Xbb;

/**
 * Exposes ProductDatabaseHelper work as Observable/Completable chains. Every public method builds its chain from
 * openDatabase(), so all helper calls go through the same starting point.
 */
public class ProductRepository {

    /**
     * The one helper every chain emits; findMissingTables opens and closes this same instance.
     */
    private final ProductDatabaseHelper database;

    /**
     * The constructor is package-private, so instances are created by code in app.core such as
     * ProductRepositoryProvider.
     */
    ProductRepository(ProductDatabaseHelper database) {
        this.database = database;
    }

    /**
     * productReference must be JSON object text with an integer "localId". For example,
     * {"localId":7,...} leads to updateBackId(backId, 7). Text that is not JSON, or that lacks
     * localId, throws JSONException, which the calling map turns into onError.
     */
    private static Boolean updateBackId(String productReference, ProductDatabaseHelper database) throws JSONException {
        final String backId = ProductJsonParser.parseProductReference(productReference);
        return database.updateBackId(backId, new JSONObject(productReference).getInt("localId"));
    }

    private static Integer insertFavorite(int productType, int productId, ProductDatabaseHelper database) {
        return database.addFavorite(productType, productId);
    }

    /**
     * A product is inserted only when the helper counts zero existing products with its name and
     * barcode; others are skipped without notice, and an empty list does nothing.
     */
    private static void insertMissing(ArrayList<ProductItem> products, ProductDatabaseHelper database) {
        for (ProductItem product : products) {
            if (database.countProductsByName(product.name, product.getBarCode()) == 0) {
                final ProductModel parsed = new ProductModel(product);
                database.insertUserProduct(parsed);
            }
        }
    }

    private static void deleteList(ArrayList items, ProductDatabaseHelper database) {
        database.deleteProducts(items);
    }

    /**
     * Always yields 0, whatever the helper holds, so deleteProducts ends with 0 after the delete.
     */
    private static Integer emptyCount(ProductDatabaseHelper database) {
        return 0;
    }

    /**
     * Takes the id before the type, matching getProduct's argument order.
     */
    private static ProductModel loadItem(int productId, int productType, ProductDatabaseHelper database) {
        return database.getProduct(productId, productType);
    }

    private static ArrayList loadByNameAndBrand(String name, String brand, ProductDatabaseHelper database) {
        return database.findProductsByName(name, brand);
    }

    private static Boolean updateItem(ProductModel product, ProductDatabaseHelper database) {
        return database.updateProduct(product);
    }

    private static Boolean insertItem(ProductModel product, ProductDatabaseHelper database) {
        return database.insertUserProduct(product);
    }

    /**
     * Logs each failing table, then one Success or Unsuccess stage, and returns 0 whatever the
     * outcome.
     */
    private static Integer reportTableCheck(ArrayList<String> badTables) {
        for (String tbl : badTables) {
            Xbb.getInstance().logStage("CheckProductDbTablesCreate", "Tables", tbl);
            AppLog.error("Error in tbl:" + tbl);
        }
        Xbb.getInstance().logStage("CheckProductDbTablesCreate", "Check", badTables.isEmpty() ? "Success" : "Unsuccess");
        AppLog.trace("Check product db:" + (badTables.isEmpty() ? "Success" : "Unsuccess"));
        return 0;
    }

    // Queries every table once; the names of tables that cannot be read are returned.
    private static ArrayList findMissingTables(ProductDatabaseHelper database) {
        final ArrayList<String> badTables = new ArrayList<>();
        // The database is opened once before the probes and closed once after the last one.
        database.openDatabase();

        try {
            // Each unfiltered query's cursor is closed at once, and only a thrown exception
            // counts. The name is recorded, and the following probes still run because each has
            // its own try block.
            database.getDatabase().query("user", null, null, null, null, null, null).close();
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
            badTables.add("user");
        }
        try {
            database.getDatabase().query("rus", null, null, null, null, null, null).close();
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
            badTables.add("rus");
        }
        try {
            database.getDatabase().query("eng", null, null, null, null, null, null).close();
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
            badTables.add("eng");
        }
        try {
            database.getDatabase().query("myDishesTable", null, null, null, null, null, null).close();
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
            badTables.add("myDishesTable");
        }
        try {
            database.getDatabase().query("usingProduct", null, null, null, null, null, null).close();
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
            badTables.add("usingProduct");
        }
        try {
            database.getDatabase().query("systemtbl", null, null, null, null, null, null).close();
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
            badTables.add("systemtbl");
        }
        try {
            database.getDatabase().query("favoriteProduct", null, null, null, null, null, null).close();
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
            badTables.add("favoriteProduct");
        }
        database.close();
        return badTables;
    }

    /**
     * doOnNext performs the delete, and ignoreElements drops the helper, so subscribers see only
     * completion or an error, delivered on the main thread.
     */
    public Completable deleteAllDishes() {
        return openDatabase().doOnNext(db -> ((ProductDatabaseHelper) db).deleteAllDishes())
                .ignoreElements()
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Completable deleteAllFavorites() {
        return openDatabase().doOnNext(db -> ((ProductDatabaseHelper) db).deleteAllFavorites())
                .ignoreElements()
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Completable deleteAllUserProducts() {
        return openDatabase().doOnNext(db -> ((ProductDatabaseHelper) db).deleteAllUserProducts())
                .ignoreElements()
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The delete runs in doOnNext, and the map then always emits 0.
     */
    public Observable<Integer> deleteProducts(ArrayList items) {
        return openDatabase().doOnNext(db -> deleteList(items, (ProductDatabaseHelper) db))
                .map(db -> emptyCount((ProductDatabaseHelper) db))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The branch is chosen when the method is called, from the product id: -1 means a new product
     * and leads to insertUserProduct, while any other id, for example 42, leads to updateProduct.
     */
    public Observable<Boolean> upsertItem(ProductModel product) {
        if (product.getProductId() != -1) {
            return openDatabase().map(db -> updateItem(product, (ProductDatabaseHelper) db))
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            return openDatabase().map(db -> insertItem(product, (ProductDatabaseHelper) db))
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * The result is delivered on io, so a caller that touches the UI must switch threads.
     */
    public Observable<Boolean> saveBackendId(String productReference) {
        return openDatabase().map(db -> updateBackId(productReference, (ProductDatabaseHelper) db))
                .observeOn(Schedulers.io());
    }

    public Completable insertMissingAll(ArrayList<ProductItem> products) {
        // The inserts run on io, and completion is signalled on the main thread.
        return openDatabase().doOnNext(db -> insertMissing(products, (ProductDatabaseHelper) db)).observeOn(AndroidSchedulers.mainThread()).ignoreElements();
    }

    public Observable<Integer> addFavorite(int productType, int productId) {
        return openDatabase().map(db -> insertFavorite(productType, productId, (ProductDatabaseHelper) db))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The trace line is logged when the method is called, not on subscription. The emitted value
     * is always 0 and arrives on an io thread.
     */
    public Observable<Integer> checkTables() {
        AppLog.trace("checkDatabaseQuery start");
        return loadBadTables()
                .map(badTables -> reportTableCheck((ArrayList<String>) badTables))
                .subscribeOn(Schedulers.io());
    }

    private Observable loadBadTables() {
        AppLog.trace("getBadTables start");
        return openDatabase().map(db -> findMissingTables((ProductDatabaseHelper) db))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Emits the helper once per subscription on io; every public chain starts here.
     */
    private Observable openDatabase() {
        return Observable.just(database).subscribeOn(Schedulers.io());
    }

    /**
     * Passes productId and productType to loadItem in the reverse of this method's parameter
     * order.
     */
    public Observable<ProductModel> getItem(int productType, int productId) {
        return openDatabase()
                .map(db -> loadItem(productId, productType, (ProductDatabaseHelper) db))
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ArrayList<ProductItem>> getByNameAndBrand(String name, String brand) {
        return openDatabase().map(db -> loadByNameAndBrand(name, brand, (ProductDatabaseHelper) db))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
