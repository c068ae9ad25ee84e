/*
 * Holds a product's protein, fat, carbs and kcal values together with the weight they apply to,
 * defaulting to 100, and derives percentages, macro-based calorie counts and display strings from
 * them. Instances start empty, are copied from another model or are filled from a ProductItem,
 * with bar code, extra JSON and backend id held by the ProductWithExtra superclass. Equality
 * compares id, name and the derived percentages before deferring to the superclass, so it follows
 * the ratio of values to weight rather than the raw values.
 */
package product2;

import app.common2.RateFormatter;

import app.nutrition2.ProductWithExtra;

import app.products.ProductItem;

public class ProductModel extends ProductWithExtra {
    private int     productId;
    private int     tableNumber;
    private String  productName;
    private double  proteinValue;
    private double  fatValue;
    private double  carbsValue;
    private double  kCalValue;
    private boolean isFavorite;
    private double  productWeight;
    private boolean selected;
    private int     dateTimeStamp;

    public ProductModel() {
        selected = false;
        // A weight of 100 makes every percent getter return the raw value unchanged, and
        // hasCustomWeight reports false.
        productWeight = 100;
        productId = -1;
        tableNumber = -1;
        productName = "";
        isFavorite = true;
        proteinValue = 0;
        fatValue = 0;
        carbsValue = 0;
        kCalValue = 0;
        dateTimeStamp = 0;
    }

    public ProductModel(ProductModel other) {
        selected = other.selected;
        productWeight = other.productWeight;
        productId = other.productId;
        tableNumber = other.tableNumber;
        productName = other.productName;
        isFavorite = other.isFavorite;
        proteinValue = other.proteinValue;
        fatValue = other.fatValue;
        carbsValue = other.carbsValue;
        kCalValue = other.kCalValue;
        dateTimeStamp = other.dateTimeStamp;
        // The bar code is read straight from the source's superclass field, while extra data goes
        // through getJson and setExtraJson.
        this.setProductBarCode(other.productBarCode);
        this.setExtraJson(other.getJson());
        setBackendId(other.getBackendId());
    }

    public ProductModel(ProductItem productItem) {
        this(productItem, productItem.getBarCode());
    }

    public ProductModel(ProductItem productItem, String productBarCode) {
        selected = false;
        productWeight = 100;
        productId     = productItem.id;
        // Products built from a ProductItem always get table number 5, whereas the no-argument and
        // boolean constructors use -1.
        tableNumber   = 5;
        productName   = productItem.name;
        isFavorite    = productItem.favorite;
        proteinValue  = productItem.protein;
        fatValue      = productItem.fat;
        carbsValue    = productItem.carbs;
        kCalValue     = productItem.kcal;
        dateTimeStamp = productItem.date;
        this.setProductBarCode(productBarCode);
        this.setExtraJson(productItem.getJson());
        setBackendId(productItem.getBackendId());
    }

    public ProductModel(boolean selected) {
        this.selected = selected;
        productWeight = 100;
        productId     = -1;
        tableNumber   = -1;
        productName   = "";
        isFavorite    = true;
        proteinValue  = 0;
        fatValue      = 0;
        carbsValue    = 0;
        kCalValue     = 0;
        dateTimeStamp = 0;
    }

    /**
     * True when the macros add up to more than the weight, e.g. protein 30, fat 40 and carbs 35 at
     * weight 100 give 105, which counts as overweight.
     */
    public boolean isOverweight() {
        return (proteinValue + fatValue + carbsValue > productWeight);
    }

    /**
     * Exact double comparison, so a weight of 100.0 set through setProductWeight also counts as
     * not custom.
     */
    public boolean hasCustomWeight() {
        return (productWeight != 100);
    }

    /**
     * Clears only the nutrient values; weight, name, id and favorite flag are kept.
     */
    public void reset() {
        proteinValue = 0;
        fatValue     = 0;
        carbsValue   = 0;
        kCalValue    = 0;
    }

    /**
     * Gives the value per 100 of weight; a weight of 0 yields infinity or NaN rather than an
     * exception, since this is double division.
     */
    public double getProteinPercent() {
        return proteinValue * 100 / productWeight;
    }

    public double getFatPercent() {
        return fatValue * 100 / productWeight;
    }

    public double getCarbsPercent() {
        return carbsValue * 100 / productWeight;
    }

    public double getKcalPercent() {
        return kCalValue * 100 / productWeight;
    }

    /**
     * Uses 4 kcal per protein and carbs and 9 per fat, then truncates: protein 10, fat 5 and carbs
     * 20 at weight 200 give 165 * 100 / 200 = 82.5, returned as 82.
     */
    public int getCaloriesPercent() {
        return (int) ((4 * proteinValue + 9 * fatValue + 4 * carbsValue) * 100 / productWeight);
    }

    /**
     * Weight left after subtracting protein and fat; it goes negative when those two exceed the
     * weight.
     */
    public double getCarbsBudget() {
        return productWeight - proteinValue - fatValue;
    }

    public double getWeightWithoutFat() {
        return productWeight - proteinValue - carbsValue;
    }

    public int getProductId() {
        return productId;
    }

    public String getCarbsText() {
        // Zero and negative values both yield an empty string instead of a formatted number.
        return carbsValue > 0 ? RateFormatter.format(carbsValue) : "";
    }

    public double getCarbs() {
        return carbsValue;
    }

    public String getFatText() {
        return fatValue > 0 ? RateFormatter.format(fatValue) : "";
    }

    public double getFat() {
        return fatValue;
    }

    public String getProteinText() {
        return proteinValue > 0 ? RateFormatter.format(proteinValue) : "";
    }

    public double getProtein() {
        return proteinValue;
    }

    public String getKcalPercentText() {
        return getKcalPercent() > 0 ? RateFormatter.format(getKcalPercent()) : "";
    }

    public String getKcalText() {
        return kCalValue > 0 ? RateFormatter.format(kCalValue) : "";
    }

    public double getKcal() {
        return kCalValue;
    }

    /**
     * Recomputes calories from the macros instead of returning kCalValue, dropping the fraction:
     * protein 2.5 and fat 1 give 10 + 9 = 19.
     */
    public int getCalories() {
        return (int) (4 * proteinValue + 9 * fatValue + 4 * carbsValue);
    }

    public String getCaloriesText() {
        return getCalories() > 0 ? String.valueOf(getCalories()) : "";
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public String getProductName() {
        return productName;
    }

    public double getProductWeight() {
        return productWeight;
    }

    public int getTableNumber() {
        return tableNumber;
    }

    /**
     * Subtracts fat and carbs from the weight, leaving protein in, unlike getCarbsBudget and
     * getWeightWithoutFat.
     */
    public double getRemainingWeight() {
        return productWeight - fatValue - carbsValue;
    }

    public void setCarbs(double carbsValue) {
        this.carbsValue = carbsValue;
    }

    public void setFat(double fatValue) {
        this.fatValue = fatValue;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setProductId(int newId) {
        this.productId = newId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductWeight(double weightGrams) {
        this.productWeight = weightGrams;
    }

    public void setProtein(double proteinValueIn) {
        this.proteinValue = proteinValueIn;
    }

    public void setTableNumber(int tableNumberIn) {
        this.tableNumber = tableNumberIn;
    }

    public void setKcal(double kCalValueIn) {
        this.kCalValue = kCalValueIn;
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof ProductModel)) return false;
        ProductModel other = (ProductModel) obj;
        // Percentages are compared rather than raw values, so protein 10 at weight 100 matches
        // protein 20 at weight 200 when everything else agrees.
        if (this.productId != other.productId) return false;
        // productName must not be null here, since its equals method is called on it directly.
        if (!this.productName.equals(other.productName)) return false;
        if (this.getProteinPercent() != other.getProteinPercent()) return false;
        if (this.getFatPercent() != other.getFatPercent()) return false;
        if (this.getCarbsPercent() != other.getCarbsPercent()) return false;
        if (this.getKcalPercent() != other.getKcalPercent()) return false;
        if (this.getCaloriesPercent() != other.getCaloriesPercent()) return false;
        if (!super.equals(obj)) return false;
        return true;
    }

    public void toggleFavorite() {
        isFavorite = !isFavorite;
    }

    public int getDateTimeStamp() {
        return dateTimeStamp;
    }

    @Override
    public String toString() {
        // Includes toJsonString for the extra values and appends the superclass toString at the
        // end.
        return "ProductModel{" +
                "id=" + productId +
                ", productName='" + productName + '\'' +
                ", dateTimeStamp='" + dateTimeStamp + '\'' +
                ", productBarCode='" + getProductBarCode() + '\'' +
                ", tableNumber=" + tableNumber +
                ", proteinValue=" + proteinValue +
                ", fatValue=" + fatValue +
                ", carbsValue=" + carbsValue +
                ", kCalValue=" + kCalValue +
                ", isFavorite=" + isFavorite +
                ", productWeight=" + productWeight +
                ", getExtraValuesString=" + toJsonString() +
                "} " + super.toString();
    }
}
