/*
 * Stores drink entries in the userWater table and turns them into WaterModel objects. Each row
 * holds a name, an integer value, a creation time in seconds and a JSON text column whose optional
 * "products" array lists food items with name, weight, prot, fat, carbs and kCal. saveWater writes
 * that JSON and both read methods parse it back key by key, so the keys on both sides must stay in
 * step. Editing an entry deletes its old row and inserts a fresh one.
 */
package app.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.common2.AppLog;
import app.food.FoodEntry;
import app.model.water.WaterModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import bridetec.ui.Xbb;

public class UserWaterTable {

    /**
     * Any exception, such as a missing table, is reported and turns into false.
     */
    public boolean isTableAccessible(final SQLiteDatabase db) {
        try {
            final String table = "userWater";
            final Cursor cursor = db.query(table, null, null, null, null, null, null);
            cursor.close();
            return true;

        } catch (final Exception ex) {
            Xbb.getInstance().onError(ex);
            return false;
        }
    }

    /**
     * Unlike createTable in the other table classes, nothing is caught here, so an SQL failure
     * reaches the caller. The '{}' default keeps rows saved without products parseable as an empty
     * JSON object.
     */
    public void createTable(final SQLiteDatabase db) {
        final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS userWater(_userWaterid INTEGER PRIMARY KEY AUTOINCREMENT,userWaterCreateDateTs INTEGER, userWaterName TEXT, userWaterAdditional TEXT DEFAULT '{}', userWaterValue INTEGER);";

        db.execSQL(CREATE_TABLE);
    }

    public void deleteWater(SQLiteDatabase db, int oldId) {
        AppLog.log("ADD_WATER", "deleteWater, id:" + oldId);
        db.delete("userWater", "_userWaterid=?", new String[]{String.valueOf(oldId)});
    }

    public ArrayList getAllWater(final SQLiteDatabase db) {
        final ArrayList result = new ArrayList();

        final Cursor c = db.query("userWater", null, null, null, null, null, null);
        // An empty table gives an empty list after the cursor is closed.
        if (!c.moveToFirst()) {
            c.close();
            return result;
        }

        do {
            // A fresh list per row keeps one entry's products out of the next.
            final ArrayList products = new ArrayList();

            try {
                final String additional = c.getString(c.getColumnIndex("userWaterAdditional"));
                final JSONObject jAdditional = new JSONObject(additional);
                if (jAdditional.has("products")) {
                    final JSONArray jProducts = jAdditional.getJSONArray("products");
                    for (int i = 0; i < jProducts.length(); i++) {
                        final JSONObject jProduct = jProducts.getJSONObject(i);
                        final FoodEntry foodEntry = new FoodEntry();
                        foodEntry.setProductName(jProduct.getString("name"));
                        foodEntry.setProductWeightValue(jProduct.getInt("weight"));
                        foodEntry.setGramWeightName();
                        foodEntry.setProductProtein(jProduct.getDouble("prot"));
                        foodEntry.setProductFat(jProduct.getDouble("fat"));
                        foodEntry.setProductCarbs(jProduct.getDouble("carbs"));
                        foodEntry.setProductKCal(jProduct.getDouble("kCal"));
                        products.add(foodEntry);
                    }
                }

            } catch (JSONException e) {
                Xbb.getInstance().onError(e);
            }

            // The id comes from _userWaterid, so a model read after saveWater carries the newly
            // inserted row's id, not the oldId that was passed in.
            final WaterModel model = new WaterModel(c.getInt(c.getColumnIndex("_userWaterid")),
                    c.getString(c.getColumnIndex("userWaterName")),
                    c.getInt(c.getColumnIndex("userWaterValue")), products);
            result.add(model);

        } while (c.moveToNext());

        c.close();

        return result;
    }

    public WaterModel getWater(SQLiteDatabase db, int oldId) {
        final Cursor c = db.query("userWater", null, "_userWaterid=?", new String[]{String.valueOf(oldId)}, null, null, null);

        // With no row for that id, this throws instead of returning null, closing the cursor
        // first.
        if (!c.moveToFirst()) {
            c.close();
            throw new RuntimeException("Didn't find water with id:" + oldId);
        }

        final ArrayList products = new ArrayList();

        try {
            final String additional = c.getString(c.getColumnIndex("userWaterAdditional"));
            final JSONObject jAdditional = new JSONObject(additional);

            // A row saved without products holds the default '{}' and so yields an empty product
            // list.
            if (jAdditional.has("products")) {
                final JSONArray jProducts = jAdditional.getJSONArray("products");
                for (int i = 0; i < jProducts.length(); i++) {
                    final JSONObject jProduct = jProducts.getJSONObject(i);
                    final FoodEntry foodEntry = new FoodEntry();
                    foodEntry.setProductName(jProduct.getString("name"));
                    foodEntry.setProductWeightValue(jProduct.getInt("weight"));
                    foodEntry.setGramWeightName();
                    foodEntry.setProductProtein(jProduct.getDouble("prot"));
                    foodEntry.setProductFat(jProduct.getDouble("fat"));
                    foodEntry.setProductCarbs(jProduct.getDouble("carbs"));
                    foodEntry.setProductKCal(jProduct.getDouble("kCal"));
                    products.add(foodEntry);
                }
            }

        } catch (JSONException e) {
            Xbb.getInstance().onError(e);
        }

        final WaterModel model = new WaterModel(c.getInt(c.getColumnIndex("_userWaterid")),
                c.getString(c.getColumnIndex("userWaterName")),
                c.getInt(c.getColumnIndex("userWaterValue")), products);

        c.close();

        return model;
    }

    public void saveWater(SQLiteDatabase db, int oldId, String waterName, int waterValue, ArrayList products) throws JSONException {
        AppLog.log("ADD_WATER", "saveWater, oldId:" + oldId + ", waterName:" + waterName + ", waterValue:" + waterValue + ", additions:" + products);

        // Deleting and then inserting replaces the entry; with AUTOINCREMENT the new row gets a
        // new id, and if no row has oldId, nothing is removed and the call just adds an entry.
        db.delete("userWater", "_userWaterid=?", new String[]{String.valueOf(oldId)});

        final ContentValues cv = new ContentValues();
        // Milliseconds divided by 1000 give whole seconds; for example, 5,999 ms becomes 5.
        cv.put("userWaterCreateDateTs", (int) (System.currentTimeMillis() / 1000L));
        cv.put("userWaterName", waterName);
        cv.put("userWaterValue", waterValue);

        // With no products, the column is left out of the insert, so the table default '{}' is
        // stored.
        if (products != null && products.size() > 0) {
            JSONArray jProducts = new JSONArray();
            for (FoodEntry product : (ArrayList<FoodEntry>) products) {
                final JSONObject jProduct = new JSONObject();
                jProduct.put("name", product.productName);
                // The stored weight comes from getTotalProductWeight(), while the read methods put
                // it back through setProductWeightValue as an int.
                jProduct.put("weight", product.getTotalProductWeight());
                jProduct.put("prot", product.getProductProtein());
                jProduct.put("fat", product.getProductFat());
                jProduct.put("carbs", product.getProductCarbs());
                jProduct.put("kCal", product.getProductKCal());
                jProducts.put(jProduct);
            }
            final JSONObject additional = new JSONObject();
            additional.put("products", jProducts);

            cv.put("userWaterAdditional", additional.toString());
        }

        db.insert("userWater", null, cv);
    }
}
