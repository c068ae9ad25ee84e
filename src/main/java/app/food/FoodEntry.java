/*
 * Models one meal entry: either a product (type 0) with nutrient values per 100 g and a weight, or
 * a recipe item (type 1) that holds a Utensil. The portion getters scale each per-100 g value by
 * getTotalProductWeight, which rounds productWeightValue times productWeightCoeff to whole grams.
 * The nutrient getters map NaN to 0 so that portions stay numeric. The weight is an amount in some
 * unit plus a factor to grams, and getProductWeightValueName shows the unit alone or with its gram
 * equivalent.
 */
package app.food;

import app.common2.AppUtils;

import app.dish2.Utensil;
import app.nutrition2.ProductWithExtra;
import app.products.ProductItem;

import com.bridetec.lite.R;

import java.io.Serializable;

import bridetec.ui.Xbb;

public class FoodEntry extends ProductWithExtra implements Serializable{

    public int productId;
    /**
     * Filled from ProductItem.type, not from its id.
     */
    public int productDb;
    public String productName;
    public Utensil recipeItem;
    public double productWeightValue;
    public String productWeightValueName;
    public float productWeightCoeff; // множитель веса: вес в граммах = productWeightValue * productWeightCoeff
    public double productProtein;
    public double productFat;
    public double productCarbs;
    public double productKCal;
    public int type;
    /**
     * Stays -1 until setTimestamp is called.
     */
    private long timestamp;
    public boolean pending;
    public int sortIndex;
    public String note;
    /**
     * Starts at 1 in every constructor and changes only through setCalcMode.
     */
    private int calcMode;

    public FoodEntry() {
        this.note = "";
        this.timestamp = -1L;
        this.calcMode = 1;
        this.type = 0;
        this.productId = -1;
        this.productDb = -1;
        this.productName = "";
        this.productWeightValueName = "";
        this.productWeightCoeff = 1.0F;
        this.productProtein = 0.0;
        this.productFat = 0.0;
        this.productCarbs = 0.0;
        this.productKCal = 0.0;
        this.productWeightValue = 0.0;
        this.pending = false;
        this.sortIndex = 0;
    }

    /**
     * Copies the id, name, per-100 g nutrients, backend id and extra JSON from the ProductItem.
     * The caller supplies the amount, the unit name and the factor to grams. For example, amount 2
     * with factor 60 gives 120 g.
     */
    public FoodEntry(ProductItem item, double productWeightValue, float productWeightCoeff, String productWeightValueName) {
        this.note = "";
        this.timestamp = -1L;
        this.calcMode = 1;
        this.type = 0;
        this.productId = item.id;
        this.productDb = item.type;
        this.productName = item.name;
        this.productProtein = item.protein;
        this.productFat = item.fat;
        this.productCarbs = item.carbs;
        this.productKCal = item.kcal;
        this.setBackendId(item.getBackendId());
        this.setExtraJson(item.getJson());
        this.pending = false;
        this.sortIndex = 0;
        this.productWeightValue = productWeightValue;
        this.productWeightCoeff = productWeightCoeff;
        this.productWeightValueName = productWeightValueName;

    }

    /**
     * Product fields keep Java defaults here: productName is null, the coefficient is 0 and all
     * nutrients are 0. getTotalProductWeight and every portion therefore return 0 until those
     * fields are set.
     */
    public FoodEntry(Utensil recipeItem) {
        this.note = "";
        this.timestamp = -1L;
        this.calcMode = 1;
        this.type = 1;
        this.recipeItem = recipeItem;
    }

    public int getType(){ return  this.type;}

    public void setCalcMode(int calcMode) {
        this.calcMode = calcMode;
    }

    public int getCalcMode() {
        return this.calcMode;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return this.note;
    }

    public void setProductDb(int productDb) {
        this.productDb = productDb;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return this.timestamp;
    }



    public double getProductProtein() {
        // NaN counts as 0, so one missing value cannot turn every portion and sum into NaN. The
        // fat, carbs and kcal getters below follow the same rule.
        return Double.isNaN(this.productProtein) ? 0.0 : this.productProtein;
    }

    public void setProductProtein(double productProtein) {
        this.productProtein = productProtein;
    }

    public double getProductFat() {
        return Double.isNaN(this.productFat) ? 0.0 : this.productFat;
    }

    public void setProductFat(double productFat) {
        this.productFat = productFat;
    }

    public double getProductCarbs() {
        return Double.isNaN(this.productCarbs) ? 0.0 : this.productCarbs;
    }

    public void setProductCarbs(double productCarbs) {
        this.productCarbs = productCarbs;
    }

    public double getProductKCal() {
        return Double.isNaN(this.productKCal) ? 0.0 : this.productKCal;
    }

    public void setProductKCal(double productKCal) {
        this.productKCal = productKCal;
    }


    public String getProductName() {
        return this.productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Only the unit label changes, and the coefficient is left as it is. Switching to grams also
     * needs setProductWeightValue or setProductWeightCoeff(1).
     */
    public void setGramWeightName() {
        String gramName = Xbb.getInstance().getString(R.string.global_product_weight_measure_value_name_gram_short);
        this.productWeightValueName = gramName;
    }

    public void setProductWeightCoeff(float productWeightCoeff) {
        this.productWeightCoeff = productWeightCoeff;
    }

    public float getProductWeightCoeff() {
        return this.productWeightCoeff;
    }

    public String  getProductWeightValue() {
        // Returns formatted text for display. getProductWeightAmount returns the raw number.
        return AppUtils.formatNumber(this.productWeightValue);
    }

    public double getProductWeightAmount() {
        return this.productWeightValue;
    }

    /**
     * Setting an amount resets the coefficient to 1, so the amount is then read as grams. A
     * different coefficient has to be set after this call, not before it.
     */
    public void setProductWeightValue(double productWeightValue) {
        this.productWeightValue = productWeightValue;
        this.setProductWeightCoeff(1 );
    }

    public String getProductWeightUnit() {
        return this.productWeightValueName;
    }



    public boolean isProduct() {
        return this.type == 0;
    }

    public double getPortionProtein() {
        // The value per 100 g is multiplied by weight over 100. For example, 12.5 g protein per
        // 100 g at 240 g gives 12.5 * 2.4 = 30.
        return this.getProductProtein() * (this.getTotalProductWeight() / 100.0);
    }

    public double getPortionFat() {
        return this.getProductFat() * (this.getTotalProductWeight() / 100.0);
    }

    public double getPortionCarbs() {
        return this.getProductCarbs() * (this.getTotalProductWeight() / 100.0);
    }

    public double getPortionKCal() {
        return this.getProductKCal() * (this.getTotalProductWeight() / 100.0);
    }

    public int getTotalProductWeight() {
        // Rounds to whole grams. For example, amount 1.5 with coefficient 33.3 is about 49.95,
        // which becomes 50.
        return (int)Math.round(this.productWeightCoeff * this.productWeightValue);
    }

    public String getProductWeightValueName() {
        // This is an exact float comparison, so only a coefficient of exactly 1 shows the bare
        // unit. Otherwise unit "pc", coefficient 60 and amount 2 give "pc ~ 120" followed directly
        // by the global_gramm string.
        if (this.productWeightCoeff == 1) {
            return this.productWeightValueName;
        }
        return String.format("%s ~ %s%s", this.productWeightValueName, String.valueOf(this.getTotalProductWeight()), Xbb.getInstance().getString(R.string.global_gramm));
    }

    @Override
    public String toString() {
        return "DataModel{productId=" + this.productId + ", productDb=" + this.productDb + ", productName='" + this.getProductName() + "', productWeightValue=" + this.productWeightValue + ", productWeightValueName='" + this.productWeightValueName + "', productWeightCoeff=" + this.productWeightCoeff + ", productProtein=" + this.productProtein + ", productFat=" + this.productFat + ", productCarbs=" + this.productCarbs + ", productKCal=" + this.productKCal + ", type=" + this.type + ", getProteinPerHundredGram()=" + this.getPortionProtein() + ", getFatPerHundredGram()=" + this.getPortionFat() + ", getCarbsPerHundredGram()=" + this.getPortionCarbs() + ", getKCalPerHundredGram()=" + this.getPortionKCal() + ", getProductWeightValue()=" + this.getProductWeightValue() + ", getProductWeightValueName()=" + this.getProductWeightValueName() + ", getTotalProductWeight()=" + this.getTotalProductWeight() + "}";
    }
}
