/*
 * Holds a product's backend id, brand and barcode, plus optional extras carried as JSON: a
 * code-to-value map, a serving-name-to-weight map and a CustomServingWeight list built from the
 * servings. setExtraJson parses that JSON into the fields, and toJsonObject writes the same three
 * keys back. Within this class, setServingsMap is the only code that fills the serving list, so
 * change servings through it to keep the map and the list matching.
 */
package app.nutrition2;

import app.nutrition.serving.CustomServingWeight;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import bridetec.ui.Xbb;

public abstract class ProductWithExtra implements Serializable {
    protected String backendId = "";
    protected String productBrand = "";
    protected String productBarCode = "";
    /**
     * LinkedHashMap keeps insertion order, so toJsonObject emits entries in the order they were
     * parsed or put.
     */
    protected Map<String, Double> extraInfoMap = new LinkedHashMap<>();
    protected Map<String, Integer> servingsMap = new LinkedHashMap<>();

    /**
     * Raw JSON last given to setExtraJson, kept only when non-empty and not written back by
     * toJsonObject.
     */
    protected String extra = "";

    protected ArrayList<CustomServingWeight> extraWeightMeasureValues = new ArrayList<>();

    private void parseExtra(String json) {
        // Null or empty JSON leaves every field as it was.
        if (json == null || json.isEmpty()) {
            return;
        }
        extra = json;
        try {
            JSONObject root = new JSONObject(json);
            // An absent section leaves its current map untouched, but a missing productBrand
            // resets the brand to an empty string.
            if (root.has("productExtra")) {
                Map<String, Double> extrasMap = new LinkedHashMap<String, Double>();
                JSONArray extrasArray = root.getJSONArray("productExtra");
                for (int i = 0; i < extrasArray.length(); i++) {
                    // A repeated code overwrites the earlier value and keeps its first position in
                    // the map.
                    extrasMap.put(extrasArray.getJSONObject(i).getString("code"), extrasArray.getJSONObject(i).getDouble("value"));
                }
                setExtraInfoMap(extrasMap);
            }
            if (root.has("serving")) {
                Map<String, Integer> servingList = new LinkedHashMap<>();
                JSONArray servingArray = root.getJSONArray("serving");
                for (int i = 0; i < servingArray.length(); i++) {
                    servingList.put(servingArray.getJSONObject(i).getString("name"), servingArray.getJSONObject(i).getInt("weight"));
                }
                setServingsMap(servingList);
            }
            productBrand = root.has("productBrand") ? root.getString("productBrand") : "";
        } catch (JSONException e) {
            e.printStackTrace();
            Xbb.getInstance().onError(e);
        }
    }

    public String getBackendId() {
        return backendId;
    }

    public String getJson() {
        return toJsonString();
    }

    public Map<String, Double> getExtraInfoMap() {
        return extraInfoMap;
    }

    public JSONObject toJsonObject() throws JSONException {
        JSONObject root = new JSONObject();
        JSONArray serving = new JSONArray();
        JSONArray productExtra = new JSONArray();
        for (String a : servingsMap.keySet()) {
            JSONObject servingItem = new JSONObject();
            servingItem.put("name", a);
            servingItem.put("weight", servingsMap.get(a));
            serving.put(servingItem);
        }
        for (String a : extraInfoMap.keySet()) {
            JSONObject extraItem = new JSONObject();
            extraItem.put("code", a);
            extraItem.put("value", extraInfoMap.get(a));
            productExtra.put(extraItem);
        }
        // All three keys are always written, as empty arrays when a map is empty, so parsing this
        // output replaces both maps.
        root.put("serving", serving);
        root.put("productExtra", productExtra);
        root.put("productBrand", productBrand);
        return root;
    }

    public String toJsonString() {
        try {
            return toJsonObject().toString();
        } catch (JSONException e) {
            e.printStackTrace();
            Xbb.getInstance().onError(e);
        }
        // Reached only when serialization failed, so callers get an empty JSON object instead of
        // an exception.
        return "{}";
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ProductWithExtra)) {
            return false;
        }
        ProductWithExtra productWithExtra = (ProductWithExtra) obj;
        // Scalar fields are compared by value. For the maps, only keys are checked, and only that
        // this object's keys exist in the other, so values and extra keys on the other side do not
        // affect the result.
        boolean b = backendId.equals(productWithExtra.backendId) &&
                productBrand.equals(productWithExtra.productBrand) &&
                getProductBarCode().equals(productWithExtra.getProductBarCode());
        for (String a : servingsMap.keySet()) {
            if (!productWithExtra.getServingsMap().containsKey(a)) {
                b = false;
            }
        }
        for (String a : extraInfoMap.keySet()) {
            if (!productWithExtra.getExtraInfoMap().containsKey(a)) {
                b = false;
            }
        }
        return b;
    }

    public String getProductBarCode() {
        return productBarCode == null ? "" : productBarCode;
    }

    public String getProductBrand() {
        return productBrand;
    }

    public Map<String, Integer> getServingsMap() {
        return servingsMap;
    }

    public boolean hasExtra() {
        // True when any extra data is present: an extra code, a serving, or a non-empty brand.
        return extraInfoMap.size() > 0 || servingsMap.size() > 0 || !productBrand.isEmpty();
    }

    public void setBackendId(String backendId) {
        // Null is stored as an empty string so equals can call backendId.equals without a null
        // check.
        this.backendId = backendId == null ? "" : backendId;
    }

    public void setExtraJson(String json) {
        parseExtra(json);
    }

    public void setExtraInfoMap(Map<String, Double> extraInfoMap) {
        this.extraInfoMap = extraInfoMap;
    }

    public void setProductBarCode(String productBarCode) {
        this.productBarCode = productBarCode;
    }

    public void setProductBrand(String productBrand) {
        this.productBrand = productBrand;
    }

    public void setServingsMap(Map<String, Integer> servingsMap) {
        // Keeps the given map itself, then rebuilds the list with one CustomServingWeight per
        // entry in map order; e.g. {cup=240, slice=30} yields two entries, with cup first.
        this.servingsMap = servingsMap;
        extraWeightMeasureValues.clear();
        for (String key : servingsMap.keySet()) {
            extraWeightMeasureValues.add(new CustomServingWeight(key, servingsMap.get(key)));
        }
    }

    @Override
    public String toString() {
        return "ProductWithExtra{" +
                "backendId='" + backendId + '\'' +
                ", productBrand='" + productBrand + '\'' +
                ", productBarCode='" + productBarCode + '\'' +
                ", extraInfoMap=" + extraInfoMap +
                ", servingsMap=" + servingsMap +
                ", extra='" + extra + '\'' +
                ", extraWeightMeasureValues=" + extraWeightMeasureValues +
                '}';
    }
}
