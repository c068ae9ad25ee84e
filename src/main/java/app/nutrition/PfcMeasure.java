/*
 * A mutable holder for one measure's ids, name, protein, fat, carbs, water and calories, plus a
 * group id, two int dates and a uid. Values go in through setters and come out through getters. No
 * method here reads or writes remoteId, and calories has a setter but no getter, so both show up
 * only in toString.
 */
package app.nutrition;

/**
 * Per-measure macronutrient values.
 */
public class PfcMeasure {

    /**
     * No method here assigns this field, and toString prints it labelled as id.
     */
    private int remoteId;
    private int measureId;
    private String name;
    private double protein;
    private double fat;
    private double carbs;
    private double water;
    private double calories;
    private String groupId;
    /**
     * Both dates are plain ints, and they pass through get and set with no conversion.
     */
    private int createDate;
    private int activateDate;
    /**
     * Only uid has an initializer, so a new instance returns a non-null uid while name and groupId
     * start as null.
     */
    private String uid = "";

    public int getActivateDate() {
        return activateDate;
    }

    public double getCarbs() {
        return carbs;
    }

    public int getCreateDate() {
        return createDate;
    }

    public double getFat() {
        return fat;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getMeasureId() {
        return measureId;
    }

    public String getName() {
        return name;
    }

    public double getProtein() {
        return protein;
    }

    public String getUid() {
        return uid;
    }

    public double getWater() {
        return water;
    }

    public void setActivateDate(int activateDate) {
        this.activateDate = activateDate;
    }

    public void setCarbs(double carbs) {
        this.carbs = carbs;
    }

    public void setCreateDate(int createDate) {
        this.createDate = createDate;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setMeasureId(int measureId) {
        this.measureId = measureId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProtein(double protein) {
        this.protein = protein;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWater(double water) {
        this.water = water;
    }

    @Override
    public String toString() {
        // Prints remoteId, measureId, name, the macros except water, calories and uid. groupId,
        // createDate and activateDate are not shown.
        return "PfcMeasure{" +
                "id=" + remoteId +
                ", measureId=" + measureId +
                ", name='" + name + '\'' +
                ", proteine=" + protein +
                ", fat=" + fat +
                ", carbs=" + carbs +
                ", kCal=" + calories +
                ", uid='" + uid + '\'' +
                '}';
    }

    /**
     * Calories are written here but read only by toString, which labels them kCal.
     */
    public void setCalories(double calories) {
        this.calories = calories;
    }
}
