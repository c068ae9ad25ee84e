/*
 * Holds one food row of a meal for FoodThreeAdapter: its name, weight, main nutrient amounts and
 * local bookkeeping ids, on top of the extra nutrient map and JSON it inherits from
 * ProductWithExtra. getOrderedNutrients rebuilds that map into the order in which the adapter lays
 * out its extra bars.
 */
package bridetec.ui.screens.food.mealDetails;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.nutrition2.NutrientKey;
import app.nutrition2.ProductWithExtra;

public class FoodThreeAdapterData extends ProductWithExtra {

    /**
     * The public numbers start at zero; the adapter reads protein, fat, carbs and kcal as they
     * stand, while weight scales the extra nutrients.
     */
    public String productName = "";
    public int productNum = 0;
    public double weight = 0.0;
    public double protein = 0.0;
    public double fat = 0.0;
    public double carbs = 0.0;
    public double kcal = 0.0;
    public double water = 0.0;
    private String extraLabel;
    /**
     * The ids and ordinal stay -1 until their setters are called.
     */
    private int localId = -1;
    private int groupId = -1;
    private int ordinal = -1;
    /**
     * The food table keeps no product database, so a loaded row reports -1 (unknown), as a new
     * FoodEntry does.
     */
    private int productDb = -1;

    public int getProductDb() {
        return productDb;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public String getExtraLabel() {
        return extraLabel;
    }

    public int getLocalId() {
        return localId;
    }

    @Override
    public String toString() {
        return "FoodThreeAdapterData{" +
                "productName='" + productName + '\'' +
                ", productNum=" + productNum +
                ", weight=" + weight +
                ", protein=" + protein +
                ", fat=" + fat +
                ", carbs=" + carbs +
                ", kCal=" + kcal +
                ", water=" + water +
                ", getExtraForLocalDb=" + getJson() +
                '}';
    }

    // Primary and secondary keys come first, the remaining extras keep their order
    Map getOrderedNutrients(){
        // Example: extras in the order {a, secondary, primary} come out as {primary, secondary,
        // a}; a special key absent from the map is simply skipped.
        ArrayList<String> specificOrderKeys = new ArrayList<>();
        specificOrderKeys.add(NutrientKey.primaryKey.getKey());
        specificOrderKeys.add(NutrientKey.secondaryKey.getKey());

        Map nutrients = new LinkedHashMap();
        for (String specificOrderKey : specificOrderKeys) {
            if (extraInfoMap.containsKey(specificOrderKey))
                nutrients.put(specificOrderKey, extraInfoMap.get(specificOrderKey));
        }

        // Keys already placed are skipped, so each key appears once in the result.
        for (Object key : extraInfoMap.keySet()) {
            if (!nutrients.containsKey(key))
                nutrients.put(key, extraInfoMap.get(key));
        }

        return nutrients;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public void setExtraLabel(String extraLabel) {
        this.extraLabel = extraLabel;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
