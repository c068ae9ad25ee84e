package app.parse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.products.ProductItem;
import app.serving.items.ServingItem;

/**
 * Reads the server's answers about products: found products ("products", nutrients per 100 g,
 * the extra under "productExtra"), serving names ("servings") and the backend id of a product
 * the server took ("uid").
 */
public abstract class ProductJsonParser {

    /**
     * Found on the backend, so none of them is local.
     */
    public static ArrayList<ProductItem> parseProducts(String data) throws JSONException {
        ArrayList<ProductItem> products = new ArrayList<>();
        JSONArray array = new JSONObject(data).getJSONArray("products");
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            ProductItem item = new ProductItem();
            item.local = false;
            item.name = json.getString("name");
            item.protein = json.getDouble("protein");
            item.fat = json.getDouble("fat");
            item.carbs = json.getDouble("carbs");
            item.kcal = json.getDouble("kCal");
            item.verified = json.optBoolean("verified");
            item.setBackendId(json.getString("_id"));
            item.setProductBarCode(json.optString("barCode"));
            if (json.has("productExtra")) {
                item.setExtraJson(json.get("productExtra").toString());
            }
            products.add(item);
        }
        return products;
    }

    public static ArrayList<ServingItem> parseServings(String data) throws JSONException {
        ArrayList<ServingItem> servings = new ArrayList<>();
        JSONArray array = new JSONObject(data).getJSONArray("servings");
        for (int i = 0; i < array.length(); i++) {
            servings.add(new ServingItem(array.getJSONObject(i).getString("name")));
        }
        return servings;
    }

    public static String parseProductReference(String data) throws JSONException {
        return new JSONObject(data).getString("uid");
    }
}
