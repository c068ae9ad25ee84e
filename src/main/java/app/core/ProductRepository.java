package app.core;

import java.util.ArrayList;

import org.json.JSONException;

import app.common2.AppLog;
import app.database2.ProductDatabaseHelper;
import app.parse.ProductJsonParser;
import app.products.ProductItem;
import product2.ProductModel;
import w9.b_2;
import w9.p_2;
import bridetec.ui.Xbb;

/**
 * Exposes ProductDatabaseHelper work as p_2/b_2 chains. Every public method builds its chain from
 * openDatabase(), so all helper calls go through the same starting point.
 */
public class ProductRepository {

    private final ProductDatabaseHelper database;

    ProductRepository(ProductDatabaseHelper database) {
        this.database = database;
    }

    /**
     * The reference is parsed before the helper is used, so a JSONException from parsing leaves
     * the database untouched.
     */
    private static Boolean hasRecord(String productReference, ProductDatabaseHelper database) throws JSONException {
        final String backId = ProductJsonParser.parseProductReference(productReference);
        return database.updateBackId(backId);
    }

    private static Integer countRange(int productId, int productType, ProductDatabaseHelper database) {
        return database.addFavorite(productId, productType);
    }

    /**
     * Inserts only products with no stored row matching both name and bar code. Products already
     * present are skipped, not updated.
     */
    private static void insertMissing(ArrayList<ProductItem> products, ProductDatabaseHelper database) {
        for (ProductItem product : products) {
            if (database.countProductsByName(product.name, product.getBarCode()) == 0) {
                final ProductModel parsed = new ProductModel(product);
                database.insertUserProduct(parsed);
            }
        }
    }

    private static void saveList(ArrayList<Integer> items, ProductDatabaseHelper database) {
        database.deleteProducts(items);
    }

    /**
     * Always yields 0, whatever the helper holds, so saveAndCount ends with 0 after the delete.
     */
    private static Integer emptyCount(ProductDatabaseHelper database) {
        return 0;
    }

    private static ProductModel loadItem(int productId, int productType, ProductDatabaseHelper database) {
        return database.getProduct(productId, productType);
    }

    private static ArrayList loadByNames(String name, String barCode, ProductDatabaseHelper database) {
        return database.findProductsByName(name, barCode);
    }

    private static Boolean isValid(ProductModel product, ProductDatabaseHelper database) {
        return database.updateProduct(product);
    }

    private static Boolean insertItem(ProductModel product, ProductDatabaseHelper database) {
        return database.insertUserProduct(product);
    }

    /**
     * Logs each bad table, then one overall result, which is "Success" only when the list is
     * empty. Always returns 0.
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
        // Opened once for all checks and closed at the end. A failure here propagates, because it
        // lies outside the per-table try blocks.
        database.openDatabase();

        // Each table has its own try, so one unreadable table is reported and the rest are still
        // checked. The cursor is closed at once because only whether the query succeeds matters.
        try {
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
        // Reached even when tables fail, since every query failure is caught above.
        database.close();
        return badTables;
    }

    public b_2 loadUserList() {
        return openDatabase().l(db -> ((ProductDatabaseHelper) db).deleteAllDishes())
                .y()
                .l(z9.a_2.c());
    }

    public b_2 loadDishList() {
        return openDatabase().l(db -> ((ProductDatabaseHelper) db).deleteAllFavorites())
                .y()
                .l(z9.a_2.c());
    }

    public b_2 loadFavoriteList() {
        return openDatabase().l(db -> ((ProductDatabaseHelper) db).deleteAllUserProducts())
                .y()
                .l(z9.a_2.c());
    }

    public p_2 saveAndCount(ArrayList<Integer> items) {
        return openDatabase().l(db -> saveList(items, (ProductDatabaseHelper) db))
                .E(db -> emptyCount((ProductDatabaseHelper) db))
                .F(z9.a_2.c());
    }

    public p_2 upsertItem(ProductModel product) {
        // An id of -1 marks a product not yet stored, so it is inserted. Any other id updates the
        // existing row.
        if (product.getProductId() != -1) {
            return openDatabase().E(db -> isValid(product, (ProductDatabaseHelper) db))
                    .F(z9.a_2.c());
        } else {
            return openDatabase().E(db -> insertItem(product, (ProductDatabaseHelper) db))
                    .F(z9.a_2.c());
        }
    }

    public p_2 findByName(String barCode) {
        return openDatabase().E(db -> hasRecord(barCode, (ProductDatabaseHelper) db))
                .F(va.a_2.b());
    }

    public b_2 insertMissingAll(ArrayList<ProductItem> products) {
        return openDatabase().l(db -> insertMissing(products, (ProductDatabaseHelper) db)).F(z9.a_2.c()).y();
    }

    public p_2 countBetween(int productType, int productId) {
        return openDatabase().E(db -> countRange(productType, productId, (ProductDatabaseHelper) db))
                .F(z9.a_2.c());
    }

    /**
     * The table scan runs first and its list of names is then reported. The final value is always
     * 0 from reportTableCheck.
     */
    public p_2 checkTables() {
        AppLog.trace("checkDatabaseQuery start");
        return loadBadTables()
                .E(badTables -> reportTableCheck((ArrayList<String>) badTables))
                .T(va.a_2.b());
    }

    private p_2 loadBadTables() {
        AppLog.trace("getBadTables start");
        return openDatabase().E(db -> findMissingTables((ProductDatabaseHelper) db))
                .T(va.a_2.b());
    }

    private p_2 openDatabase() {
        return p_2.D(database).T(va.a_2.b());
    }

    public p_2 getItem(int productType, int productId) {
        return openDatabase()
                .E(db -> loadItem(productId, productType, (ProductDatabaseHelper) db))
                .F(z9.a_2.c());
    }

    public p_2 getByNames(String name, String barCode) {
        return openDatabase().E(db -> loadByNames(name, barCode, (ProductDatabaseHelper) db))
                .F(z9.a_2.c());
    }
}
