package app.nutrition2;

import com.bridetec.lite.R;

import bridetec.ui.Xbb;

/**
 * The nutrients a product can carry. The key is the code stored in a product's extra JSON
 * ("productExtra"). Extra values are entered on the product screen in their own unit; grams gives
 * how many grams one unit is, and the category is the macro (or group) whose amount they are part
 * of. PROTEIN, FAT, CARBS and KCAL are the product's main values, VITAMIN and MINERAL only group
 * extras. primaryKey and secondaryKey are indexes of the food, shown as stored.
 */
public enum NutrientKey {
    PROTEIN("protein", R.string.nutrient_protein, R.string.nutrient_protein_short, R.color.foodOne_listItem_protein_bar, 1, false, null),
    FAT("fat", R.string.nutrient_fat, R.string.nutrient_fat_short, R.color.foodOne_listItem_fat_bar, 1, false, null),
    CARBS("carbs", R.string.nutrient_carbs, R.string.nutrient_carbs_short, R.color.foodOne_listItem_carbs_bar, 1, false, null),
    KCAL("kcal", R.string.nutrient_kcal, R.string.nutrient_kcal_short, R.color.foodOne_listItem_cKal_bar, 0, false, null),
    VITAMIN("vitamin", R.string.nutrient_vitamin, R.string.nutrient_vitamin_short, R.color.nutrient_vitamin, 1, false, null),
    MINERAL("mineral", R.string.nutrient_mineral, R.string.nutrient_mineral_short, R.color.nutrient_mineral, 1, false, null),
    primaryKey("gi", R.string.nutrient_gi, R.string.nutrient_gi_short, R.color.nutrient_index, 0, true, null),
    secondaryKey("ii", R.string.nutrient_ii, R.string.nutrient_ii_short, R.color.nutrient_index, 0, true, null),
    FIBER("fiber", R.string.nutrient_fiber, R.string.nutrient_fiber_short, R.color.foodOne_listItem_carbs_bar, 1, true, CARBS),
    SUGAR("sugar", R.string.nutrient_sugar, R.string.nutrient_sugar_short, R.color.foodOne_listItem_carbs_bar, 1, true, CARBS),
    SATURATED_FAT("saturatedFat", R.string.nutrient_saturatedFat, R.string.nutrient_saturatedFat_short, R.color.foodOne_listItem_fat_bar, 1, true, FAT),
    CHOLESTEROL("cholesterol", R.string.nutrient_cholesterol, R.string.nutrient_cholesterol_short, R.color.foodOne_listItem_fat_bar, 0.001, true, FAT),
    SODIUM("sodium", R.string.nutrient_sodium, R.string.nutrient_sodium_short, R.color.nutrient_mineral, 0.001, true, MINERAL),
    POTASSIUM("potassium", R.string.nutrient_potassium, R.string.nutrient_potassium_short, R.color.nutrient_mineral, 0.001, true, MINERAL),
    CALCIUM("calcium", R.string.nutrient_calcium, R.string.nutrient_calcium_short, R.color.nutrient_mineral, 0.001, true, MINERAL),
    IRON("iron", R.string.nutrient_iron, R.string.nutrient_iron_short, R.color.nutrient_mineral, 0.001, true, MINERAL),
    VITAMIN_A("vitaminA", R.string.nutrient_vitaminA, R.string.nutrient_vitaminA_short, R.color.nutrient_vitamin, 0.000001, true, VITAMIN),
    VITAMIN_C("vitaminC", R.string.nutrient_vitaminC, R.string.nutrient_vitaminC_short, R.color.nutrient_vitamin, 0.001, true, VITAMIN);

    private final String key;
    private final int label;
    private final int shortName;
    private final int colorRes;
    private final double grams;
    private final boolean extraValue;
    private final NutrientKey category;

    NutrientKey(String key, int label, int shortName, int colorRes, double grams, boolean extraValue, NutrientKey category) {
        this.key = key;
        this.label = label;
        this.shortName = shortName;
        this.colorRes = colorRes;
        this.grams = grams;
        this.extraValue = extraValue;
        this.category = category;
    }

    /**
     * The nutrient with this code, or null for a code this version does not know.
     */
    public static NutrientKey fromKey(String key) {
        for (NutrientKey nutrientKey : values()) {
            if (nutrientKey.key.equals(key)) {
                return nutrientKey;
            }
        }
        return null;
    }

    public String getKey() {
        return key;
    }

    /**
     * String resource of the input label, with its unit.
     */
    public int getLabel() {
        return label;
    }

    public String getDisplayName() {
        return Xbb.getInstance().getString(shortName);
    }

    public String getName() {
        return Xbb.getInstance().getString(label);
    }

    public String getShortName() {
        return getDisplayName();
    }

    public int getColorRes() {
        return colorRes;
    }

    /**
     * Grams in one unit of the entered value: 1 for grams, 0.001 for milligrams, 0 for indexes.
     */
    public double getGrams() {
        return grams;
    }

    /**
     * The nutrient carries its own unit data.
     */
    public NutrientKey getInfo() {
        return this;
    }

    /**
     * The group this nutrient's amount belongs to; a main value or group is its own category.
     */
    public NutrientKey getCategory() {
        return category != null ? category : this;
    }

    public boolean isExtraValue() {
        return extraValue;
    }
}
